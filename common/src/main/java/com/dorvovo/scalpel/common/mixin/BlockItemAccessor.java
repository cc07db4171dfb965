package com.dorvovo.scalpel.common.mixin;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a block item's private block field directly. */
@Mixin(BlockItem.class)
public interface BlockItemAccessor { @Accessor("block") Block scalpel$block(); }
