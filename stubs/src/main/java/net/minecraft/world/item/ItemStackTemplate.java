// Stand-in for Minecraft's ItemStackTemplate: a recipe's result, before it becomes a stack.
package net.minecraft.world.item;

public final class ItemStackTemplate {
}
