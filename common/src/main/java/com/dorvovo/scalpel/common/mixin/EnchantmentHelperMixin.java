package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.data.CutEnchantments;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The helpers that work from an item instead of an item's enchantments: a cut enchantment counts
    as level zero by this route too. getTagEnchantmentLevel is optional (require = 0), so where it is
    absent the injection is skipped instead of failing. */
@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentHelperMixin {
    /**
     * Runs at HEAD and cancels, so a cut enchantment never reaches the item's own lookup and reads
     * as zero.
     */
    @Inject(
        method = "getItemEnchantmentLevel",
        at = @At("HEAD"), cancellable = true
    )
    private static void scalpel$inertItemLevel(Holder<Enchantment> enchantment, ItemInstance item,
                                               CallbackInfoReturnable<Integer> answer) {
        // Enchantments that are not cut fall through to the normal lookup.
        if (CutEnchantments.isInert(enchantment)) answer.setReturnValue(0);
    }

    /**
     * Same zero-level rule for the tag-based lookup.
     */
    @Inject(
        method = "getTagEnchantmentLevel",
        at = @At("HEAD"), cancellable = true, require = 0
    )
    private static void scalpel$inertTagLevel(Holder<Enchantment> enchantment, ItemInstance item,
                                              CallbackInfoReturnable<Integer> answer) {
        if (CutEnchantments.isInert(enchantment)) answer.setReturnValue(0);
    }
}
