package com.dorvovo.scalpel.fabric.mixin;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Opens FlowerPotBlock's map of plants to their potted blocks. */
@Mixin(FlowerPotBlock.class)
public interface FlowerPotBlockAccessor {

    /** Plant block to the pot holding it. */
    @Accessor("POTTED_BY_CONTENT")
    static Map<Block, Block> scalpel$pottedByContent() {
        // Mixin replaces this body. The throw is reached only if the accessor was never applied.
        // The map returned is the live static map.
        throw new AssertionError();
    }
}
