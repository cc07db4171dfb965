// Stand-in for Minecraft's Ingredient: what a recipe slot accepts. Fabric makes every one a FabricIngredient.
package net.minecraft.world.item.crafting;

import net.fabricmc.fabric.api.recipe.v1.ingredient.FabricIngredient;

public class Ingredient implements FabricIngredient {
    /** NeoForge's question: whether a custom ingredient type stands behind this one. */
    public boolean isCustom() {
        return getCustomIngredient() != null;
    }

    /** Forge's question: whether this is a plain vanilla ingredient. */
    public boolean isVanilla() {
        return !isCustom();
    }
}
