/*
 * Runs when NeoForge constructs the mod and only wires things up: the local config file, the
 * deferred registries, loot, the handshake and the event listeners, plus client setup on the
 * client side.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.neoforge.client.ScalpelClient;
import com.dorvovo.scalpel.neoforge.data.CutLoot;
import com.dorvovo.scalpel.neoforge.net.Handshake;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entry point. Wiring only; platform access lives in
 * {@link NeoForgePlatform}.
 */
@Mod("scalpel")
public final class ScalpelNeoForge {
    public ScalpelNeoForge(IEventBus modBus, ModContainer container) {
        // The config file lives under config/scalpel/.
        container.registerConfig(
                ModConfig.Type.LOCAL, NeoForgeSettings.SPEC, "scalpel/scalpel.toml");
        NeoForgeRemoved.register(modBus);
        CutLoot.register(modBus);
        // Common setup fires after the registration events, so afterRegistration sees the
        // registries already filled.
        modBus.addListener((FMLCommonSetupEvent event) -> Scalpel.afterRegistration());
        NeoForgeEvents.register(modBus, NeoForge.EVENT_BUS);
        modBus.addListener(Handshake::register);
        // Client-only setup.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ScalpelClient.init(modBus);
        }
    }
}
