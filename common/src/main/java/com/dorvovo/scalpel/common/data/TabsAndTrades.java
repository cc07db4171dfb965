package com.dorvovo.scalpel.common.data;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.dorvovo.scalpel.core.ScalpelCore;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jetbrains.annotations.Nullable;

/**
 * Reports removed creative tab entries, swaps in a new tab icon when the icon item was cut, and drops
 * trade offers that involve cut items or enchantments.
 */
public final class TabsAndTrades {

	/** Trades already reported, so each trade and cut pair is only reported once. */
	private static final Set<String> reportedTrades = ConcurrentHashMap.newKeySet();

	private TabsAndTrades() {
	}

	/**
	 * A zero or negative count reports nothing.
	 */
	public static void reportTabEntries(String tabId, int removed) {
		if (removed > 0) {
			DataFilter.change(Scalpel.core(), "creative tab entries removed", tabId, String.valueOf(removed));
		}
	}

	/**
	 * Null means the tab keeps its own icon. That happens when the core does not apply, when the
	 * icon is present and not cut, or when no shown stack qualifies.
	 */
	@Nullable
	public static ItemStack iconFor(CreativeModeTab tab, ItemStack icon, Collection<ItemStack> shown) {
		ScalpelCore core = Scalpel.core();
		if (!core.applies() || !(icon.isEmpty() || RegistryCutter.isCutItem(icon.getItem()))) {
			return null;
		}
		// The first non-empty, listed stack in display order becomes the icon.
		for (ItemStack stack : shown) {
			if (!stack.isEmpty() && !RegistryCutter.isUnlisted(stack.getItem())) {
				String was = icon.isEmpty() ? "no icon" : RegistryCutter.itemId(icon.getItem()) + " is cut";
				DataFilter.change(core, "creative tab icon replaced",
						String.valueOf(BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab)),
						was + ", now " + RegistryCutter.itemId(stack.getItem()));
				// A single-count copy, so the shown stack itself is not changed.
				return stack.copyWithCount(1);
			}
		}
		return null;
	}

	@Nullable
	public static MerchantOffer filterOffer(@Nullable MerchantOffer offer, Supplier<String> tradeId) {
		if (offer == null || !Scalpel.core().applies()) {
			return offer;
		}
		// the offer is dropped when any of its stacks is a cut item or carries a cut enchantment
		for (ItemStack stack : new ItemStack[] { offer.getResult(), offer.getBaseCostA(), offer.getCostB() }) {
			String cut = CutEnchantments.firstCut(stack);
			if (cut == null && !stack.isEmpty() && RegistryCutter.isCutItem(stack.getItem())) {
				cut = RegistryCutter.itemId(stack.getItem());
			}
			if (cut != null) {
				// The trade id is only computed once something is cut.
				String id = tradeId.get();
				String source = id == null ? "a villager trade" : id;
				// Reports are keyed by trade and cut id, for example "a villager trade|<cut id>".
				// A repeat is still dropped but not reported again.
				if (reportedTrades.add(source + "|" + cut)) {
					DataFilter.change(Scalpel.core(), "trade offer removed", cut,
							source + " (made while rolling the trade)");
					Scalpel.core().writeReportLater();
				}
				return null;
			}
		}
		return offer;
	}

}
