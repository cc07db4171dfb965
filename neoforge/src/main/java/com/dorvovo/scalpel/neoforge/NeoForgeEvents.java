/*
 * Hooks the mod into server shutdown, command registration and creative-tab building. register
 * puts the stop and command listeners on the game bus and the tab listener on the mod bus.
 * onBuildTab does nothing unless the core applies; otherwise it collects the unlisted stacks from
 * the tab's parent and search entries, removes each group with its matching visibility and reports
 * one count for the tab.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.command.ScalpelCommand;
import com.dorvovo.scalpel.common.data.ServerData;
import com.dorvovo.scalpel.common.data.TabsAndTrades;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Event wiring: server-stop cleanup, the /scalpel command, and
 * creative-tab stripping.
 */
final class NeoForgeEvents {
    private NeoForgeEvents() {}

    static void register(IEventBus modBus, IEventBus gameBus) {
        gameBus.addListener((ServerStoppingEvent event) -> ServerData.onServerStopping());
        gameBus.addListener((RegisterCommandsEvent event) -> ScalpelCommand.register(event.getDispatcher()));
        // LOWEST: strip after everything else has added its entries.
        modBus.addListener(EventPriority.LOWEST, NeoForgeEvents::onBuildTab);
    }

    // Removes unlisted stacks from the tab and from search, only when the
    // core applies.
    private static void onBuildTab(BuildCreativeModeTabContentsEvent event) {
        if (!Scalpel.core().applies()) {
            return;
        }
        // Both lists are filled before any removal call is made, so the entries being read are not
        // changed partway through the loops.
        List<ItemStack> parent = new ArrayList<>();
        for (ItemStack stack : event.getParentEntries()) {
            if (RegistryCutter.isUnlisted(stack)) {
                parent.add(stack);
            }
        }
        List<ItemStack> search = new ArrayList<>();
        for (ItemStack stack : event.getSearchEntries()) {
            if (RegistryCutter.isUnlisted(stack)) {
                search.add(stack);
            }
        }
        // A stack present in both lists is removed twice, once per visibility. For example, one
        // stack in both lists plus one only in search gives counts 1 and 2, and 2 is reported.
        for (ItemStack stack : parent) {
            event.remove(stack, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
        }
        for (ItemStack stack : search) {
            event.remove(stack, CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY);
        }
        // Reports the larger of the two removal counts for this tab.
        TabsAndTrades.reportTabEntries(
                event.getTabKey().identifier().toString(), Math.max(parent.size(), search.size()));
    }
}
