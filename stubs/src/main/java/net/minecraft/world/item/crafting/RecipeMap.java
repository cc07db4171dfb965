// Stand-in for Minecraft's RecipeMap: the recipe manager's index of recipes.
package net.minecraft.world.item.crafting;

public class RecipeMap {
}
