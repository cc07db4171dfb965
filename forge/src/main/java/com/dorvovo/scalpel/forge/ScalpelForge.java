/*
 * Wires Scalpel into Forge at mod construction. It attaches ForgeRemoved to the mod bus group and
 * registers ForgeEvents. It then runs Scalpel.afterRegistration on common setup, which comes after
 * the registry events.
 */
package com.dorvovo.scalpel.forge;

import com.dorvovo.scalpel.common.Scalpel;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The Forge port's entry point: Forge constructs it with the mod's loading context. */
@Mod("scalpel")
public final class ScalpelForge {
    public ScalpelForge(FMLJavaModLoadingContext context) {
        // The deferred registers are attached here, before the registry events fire.
        ForgeRemoved.register(context.getModBusGroup());
        ForgeEvents.register();
        // afterRegistration runs at common setup, once the registries have been filled.
        FMLCommonSetupEvent.getBus(context.getModBusGroup()).addListener(event -> Scalpel.afterRegistration());
    }
}
