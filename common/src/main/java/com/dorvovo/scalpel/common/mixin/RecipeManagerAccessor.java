/*
 * Gives read and write access to a recipe manager's recipe index and learnable recipes, so other
 * code can swap in replacement collections.
 */
package com.dorvovo.scalpel.common.mixin;

import java.util.Collection;

import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads and replaces the manager's recipe index and its learnable recipes. */
@Mixin(RecipeManager.class)
public interface RecipeManagerAccessor {
    @Accessor("recipes") RecipeMap scalpel$recipes();
    @Mutable @Accessor("recipes") void scalpel$setRecipes(RecipeMap recipes);
    @Mutable @Accessor("learnableRecipes") void scalpel$setLearnableRecipes(Collection<RecipeHolder<?>> recipes);
}
