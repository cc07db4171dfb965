package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.data.TabsAndTrades;

import java.util.Collection;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets TabsAndTrades replace a tab's icon, checked once after the tab's contents are built. */
@Mixin(CreativeModeTab.class)
public abstract class CreativeModeTabMixin {
    @Shadow private ItemStack iconItemStack;
    @Shadow public abstract Collection<ItemStack> getDisplayItems();

    /**
     * Set only once the contents are non-empty; after that the icon is never reconsidered, even if
     * the contents change.
     */
    @Unique private boolean scalpel$iconChecked;

    @Inject(method = "getIconItem", at = @At("RETURN"), cancellable = true)
    private void scalpel$iconNotCut(CallbackInfoReturnable<ItemStack> answer) {
        if (scalpel$iconChecked) return;
        // Until the contents exist there is nothing to check against, so try again later.
        var shown = getDisplayItems();
        if (shown.isEmpty()) return;
        scalpel$iconChecked = true;
        // Writing iconItemStack as well keeps the replacement in later returns, which skip this
        // check once the flag is set.
        var replacement = TabsAndTrades.iconFor((CreativeModeTab) (Object) this, answer.getReturnValue(), shown);
        // Null keeps the icon the tab picked.
        if (replacement != null) { iconItemStack = replacement; answer.setReturnValue(replacement); }
    }

}
