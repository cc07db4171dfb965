// Stand-in for Minecraft's Enchantment: an enchantment, known here by its holder's key.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
