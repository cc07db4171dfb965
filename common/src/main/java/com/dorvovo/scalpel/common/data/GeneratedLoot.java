package com.dorvovo.scalpel.common.data;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.dorvovo.scalpel.core.ScalpelCore;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;

/**
 * Filters generated loot: cut enchantments are taken off the stacks, and cut items and enchanted
 * books left empty are dropped. Each table and id is reported once.
 */
public final class GeneratedLoot {

    /**
     * Keys take the form "table|id", so the same id is reported once per table.
     */
    private static final Set<String> reported = ConcurrentHashMap.newKeySet();

    private GeneratedLoot() {
    }

    /**
     * Clears the record so the next run reports everything again.
     */
    static void reset() {
        reported.clear();
    }

    /** Removes cut drops from a generated drop list. */
    public static void strip(List<ItemStack> loot, String table) {
        ScalpelCore core = Scalpel.core();
        if (!core.applies()) {
            return;
        }
        // Removes from the list in place, so the caller's list must be modifiable.
        loot.removeIf(stack -> isCutDrop(core, stack, table));
    }

    /** Whether one generated stack survives. */
    public static boolean keep(ItemStack stack, String table) {
        ScalpelCore core = Scalpel.core();
        // Even a kept stack has already had its cut enchantments taken off.
        return !core.applies() || !isCutDrop(core, stack, table);
    }

    private static boolean isCutDrop(ScalpelCore core, ItemStack stack, String table) {
        if (stack.isEmpty()) {
            return false;
        }
        // This runs first and changes the stack in place. A book stripped of all its enchantments
        // then counts as empty below and is dropped.
        for (String enchantment : CutEnchantments.strip(stack)) {
            if (reported.add(table + "|" + enchantment)) {
                DataFilter.change(core, "generated loot enchantment removed", enchantment,
                        "made by a loot function or modifier in " + table);
                core.writeReportLater();
            }
        }
        // An enchanted book left with no enchantments is dropped as well.
        if (CutEnchantments.isEmptyBook(stack)) {
            return true;
        }
        if (!RegistryCutter.isCutItem(stack.getItem())) {
            return false;
        }
        String id = RegistryCutter.itemId(stack.getItem());
        // Reports only the first drop of this id from this table.
        if (reported.add(table + "|" + id)) {
            DataFilter.change(core, "generated loot removed", id,
                    "made by a loot function or modifier in " + table);
            core.writeReportLater();
        }
        return true;
    }
}
