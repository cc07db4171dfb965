package com.dorvovo.scalpel.common.content;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * The stand-in for a removed block. Its item form is the shared removed item, or air when there
 * is none.
 */
public class RemovedBlock extends RedactedBlock {

    public RemovedBlock(Identifier originalId) {
        super(originalId);
    }

    @Override
    public Item asItem() {
        // Air when the loader registered no removed item, so this never returns null.
        Item removed = RemovedItem.getOrNull();
        return removed == null ? Items.AIR : removed;
    }
}
