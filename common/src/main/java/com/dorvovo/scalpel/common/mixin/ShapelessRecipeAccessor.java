/*
 * Accessors read a shapeless recipe's private result template and ingredient list, and this
 * interface offers no way to replace either field.
 */
package com.dorvovo.scalpel.common.mixin;

import java.util.List;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShapelessRecipe.class)
public interface ShapelessRecipeAccessor {
    @Accessor("result") ItemStackTemplate scalpel$result();
    @Accessor("ingredients") List<Ingredient> scalpel$ingredients();
}
