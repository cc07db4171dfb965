/*
 * Makes getLevel answer zero for cut enchantments by returning before the method's own lookup
 * runs.
 */
package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.data.CutEnchantments;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A cut enchantment reads as level zero in an item's enchantments. */
@Mixin(ItemEnchantments.class)
public abstract class ItemEnchantmentsMixin {
    /**
     * The injection is at the head, so the real lookup is skipped for inert enchantments, while
     * any other enchantment falls through to the normal level.
     */
    @Inject(method = "getLevel", at = @At("HEAD"), cancellable = true)
    private void scalpel$inertLevel(Holder<Enchantment> enchantment, CallbackInfoReturnable<Integer> answer) {
        // CutEnchantments.isInert alone decides which enchantments count as inert.
        if (CutEnchantments.isInert(enchantment)) answer.setReturnValue(0);
    }
}
