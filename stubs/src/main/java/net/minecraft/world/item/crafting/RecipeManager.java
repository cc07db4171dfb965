// Stand-in for Minecraft's RecipeManager: the server's recipes (a mixin accessor target).
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
