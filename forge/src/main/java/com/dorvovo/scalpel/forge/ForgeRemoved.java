package com.dorvovo.scalpel.forge;

import com.dorvovo.scalpel.common.content.RemovedItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holder for Scalpel's own `scalpel:removed` item and block, used as stand-ins
 * (see `RemovedItem`).
 */
public final class ForgeRemoved {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "scalpel");
    /**
     * The item and block share `RemovedItem.PATH`, so each gets the same id in its own registry.
     */
    static final RegistryObject<Item> ITEM = ITEMS.register(RemovedItem.PATH, RemovedItem::newItem);

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "scalpel");
    static final RegistryObject<Block> BLOCK = BLOCKS.register(RemovedItem.PATH, RemovedItem::newBlock);

    private ForgeRemoved() {}

    /** Register both DeferredRegisters on the mod-side bus. */
    public static void register(BusGroup modBusGroup) {
        ITEMS.register(modBusGroup);
        BLOCKS.register(modBusGroup);
    }
}
