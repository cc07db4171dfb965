// Stand-in for Minecraft's VillagerTrade: a data-driven trade that rolls an offer.
package net.minecraft.world.item.trading;

import java.util.function.Function;

import net.minecraft.world.level.storage.loot.LootContext;

public class VillagerTrade {
    private final Function<LootContext, MerchantOffer> roll;

    public VillagerTrade(Function<LootContext, MerchantOffer> roll) {
        this.roll = roll;
    }

    public MerchantOffer getOffer(LootContext context) {
        return roll.apply(context);
    }
}
