// Stand-in for Minecraft's Ingredient: what a recipe slot accepts.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
