/*
 * After a creative tab builds its contents, strips unlisted stacks from both the tab's display
 * list and its search set. It then reports how many stacks left the tab. Nothing is touched while
 * Scalpel does not apply.
 */
package com.dorvovo.scalpel.fabric.mixin;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.data.TabsAndTrades;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Mixes into CreativeModeTab's build step so a cut ItemStack never reaches the creative menu. */
@Mixin(value = CreativeModeTab.class, priority = 1500)
public abstract class CreativeModeTabContentsMixin {

    @Shadow
    private Collection<ItemStack> displayItems;

    @Shadow
    private Set<ItemStack> displayItemsSearchTab;

    @Inject(method = "buildContents", at = @At("TAIL"))
    private void scalpel$leaveOutCut(CreativeModeTab.ItemDisplayParameters parameters, CallbackInfo ci) {
        if (!Scalpel.core().applies()) return;
        // The size is taken before removal so the difference is the count; 40 stacks down to 37
        // reports 3. Only the display list is counted, not the search set.
        int before = displayItems.size();
        boolean changed = displayItems.removeIf(RegistryCutter::isUnlisted);
        // Either collection losing an entry triggers the report, so a change in the search set
        // alone reports 0.
        changed |= displayItemsSearchTab.removeIf(RegistryCutter::isUnlisted);
        // Report the cut entries against the tabs they left.
        if (changed) {
            TabsAndTrades.reportTabEntries(
                    "" + BuiltInRegistries.CREATIVE_MODE_TAB.getKey((CreativeModeTab) (Object) this),
                    before - displayItems.size());
        }
    }
}
