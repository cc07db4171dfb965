// Stand-in for Minecraft's ShapedRecipe: a crafting recipe with a pattern (a mixin accessor target).
package net.minecraft.world.item.crafting;

public class ShapedRecipe {
}
