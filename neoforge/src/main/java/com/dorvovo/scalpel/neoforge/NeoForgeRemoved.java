/*
 * Registers the placeholder item and block in the scalpel namespace under RemovedItem.PATH, built
 * lazily by RemovedItem's factories. register must attach both deferred registers to the mod bus
 * during mod construction, or the holders never bind and NeoForgePlatform reports null for them.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.common.content.RemovedItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registration of the scalpel:removed placeholder item and block.
 */
public final class NeoForgeRemoved {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "scalpel");
    static final DeferredHolder<Item, Item> ITEM =
            ITEMS.register(RemovedItem.PATH, RemovedItem::newItem);

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "scalpel");
    static final DeferredHolder<Block, Block> BLOCK =
            BLOCKS.register(RemovedItem.PATH, RemovedItem::newBlock);

    private NeoForgeRemoved() {}

    /**
     * ScalpelNeoForge calls this once, from its constructor.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        BLOCKS.register(modBus);
    }
}
