package com.dorvovo.scalpel.common.content;

import com.dorvovo.scalpel.common.Scalpel;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The one shared item and block that stand in for removed entries.
 */
public final class RemovedItem {

    /**
     * The item and the block are both registered under this one id.
     */
    public static final String ID = "scalpel:removed";
    /** The path part of {@link #ID}. */
    public static final String PATH = "removed";

    private RemovedItem() {
    }

    /** A fresh item instance. */
    public static Item newItem() {
        // Builds a new instance on every call. The registered instance comes from getOrNull.
        return new Item(new Item.Properties().setId(
                ResourceKey.create(Registries.ITEM, Identifier.parse(ID))));
    }

    /** A fresh block instance: breaks instantly and drops nothing. */
    public static Block newBlock() {
        // Unlike RedactedBlock, this carries no redacted description and no original id.
        return new Block(BlockBehaviour.Properties.of()
                .instabreak()
                .noLootTable()
                .sound(SoundType.STONE)
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.parse(ID))));
    }

    /** The loader's registered removed item, or null when there is none. */
    public static Item getOrNull() {
        // A null from the platform is returned as is.
        return Scalpel.platform().removedItem();
    }

    /** The loader's registered removed block, or null when there is none. */
    public static Block blockOrNull() {
        return Scalpel.platform().removedBlock();
    }
}
