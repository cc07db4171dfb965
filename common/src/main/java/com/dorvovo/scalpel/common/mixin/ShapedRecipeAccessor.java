package com.dorvovo.scalpel.common.mixin;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the result template of a shaped recipe. */
@Mixin(ShapedRecipe.class)
public interface ShapedRecipeAccessor { @Accessor("result") ItemStackTemplate scalpel$result(); }
