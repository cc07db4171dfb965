/*
 * Reads the wall block that a standing-and-wall block item places, next to its ordinary block.
 */
package com.dorvovo.scalpel.common.mixin;

import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StandingAndWallBlockItem.class)
public interface StandingAndWallBlockItemAccessor { @Accessor("wallBlock") Block scalpel$wallBlock(); }
