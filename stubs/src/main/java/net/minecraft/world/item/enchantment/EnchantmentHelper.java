// Stand-in for Minecraft's EnchantmentHelper: a mixin target whose level lookups Scalpel wraps.
package net.minecraft.world.item.enchantment;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }
}
