// Stand-in for Minecraft's ShapelessRecipe: a crafting recipe without a pattern (a mixin accessor target).
package net.minecraft.world.item.crafting;

public class ShapelessRecipe {
}
