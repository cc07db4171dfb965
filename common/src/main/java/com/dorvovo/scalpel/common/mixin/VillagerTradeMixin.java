/*
 * Hooks the return of a villager trade's getOffer so TabsAndTrades can replace or drop each offer
 * it produces. The trade's registry id goes to the filter as a supplier, which is resolved from
 * the level's registry access only if the filter calls it.
 */
package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.data.TabsAndTrades;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.VillagerTrade;
import net.minecraft.world.level.storage.loot.LootContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets TabsAndTrades filter every offer a villager trade produces. */
@Mixin(VillagerTrade.class)
public abstract class VillagerTradeMixin {

    @Inject(method = "getOffer", at = @At("RETURN"), cancellable = true)
    private void scalpel$noCutOffer(LootContext context, CallbackInfoReturnable<MerchantOffer> answer) {
        var offer = answer.getReturnValue();
        // A trade that produced no offer is left alone.
        if (offer == null) return;
        var kept = TabsAndTrades.filterOffer(offer, () -> {
            // The trade's registry id, looked up only when the filter asks for it; null if unregistered.
            var registry = context.getLevel().registryAccess().lookup(Registries.VILLAGER_TRADE);
            // The cast treats the mixin instance as the VillagerTrade it is applied to.
            return registry.flatMap(holders -> holders.getResourceKey((VillagerTrade) (Object) this))
                .map(key -> key.identifier().toString()).orElse(null);
        });
        // The check is by reference, so the answer changes only when the filter returns a
        // different object, including null.
        if (kept != offer) answer.setReturnValue(kept);
    }
}
