package com.dorvovo.scalpel.forge;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.command.ScalpelCommand;
import com.dorvovo.scalpel.common.data.ServerData;
import com.dorvovo.scalpel.common.data.TabsAndTrades;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * All Forge bus wiring for the port, in one place.
 *
 * The creative-tab scrub only happens while the core applies ({@code Scalpel.core().applies()});
 * otherwise the tabs are untouched.
 */
final class ForgeEvents {
    private ForgeEvents() {}

    /** Register every static bus listener. */
    static void register() {
        // Drop server-side state when the server stops.
        ServerStoppingEvent.BUS.addListener(event -> ServerData.onServerStopping());

        // Register Scalpel's commands.
        RegisterCommandsEvent.BUS.addListener(event -> ScalpelCommand.register(event.getDispatcher()));

        // Remove unlisted items from creative tabs, at a very low priority so other listeners add their entries first.
        BuildCreativeModeTabContentsEvent.BUS.addListener((byte) -127, ForgeEvents::onBuildTab);
    }

    /**
     * Runs once for each tab being built. It does nothing unless the core applies. It reports a
     * count for every tab it scrubs, even when the count is zero.
     */
    private static void onBuildTab(BuildCreativeModeTabContentsEvent event) {
        if (!Scalpel.core().applies()) {
            return; // no rules, or a dry run: the tab stays as built
        }
        // Gather first, then remove, so the entries are not changed while being iterated.
        List<ItemStack> remove = new ArrayList<>();
        // Only the key stacks are collected; the visibility of each entry does not matter here.
        for (Map.Entry<ItemStack, CreativeModeTab.TabVisibility> entry : event.getEntries()) {
            if (RegistryCutter.isUnlisted(entry.getKey())) {
                remove.add(entry.getKey());
            }
        }
        // Removal uses the same key objects that were read from the entries, so each one matches
        // its map entry.
        for (ItemStack stack : remove) {
            event.getEntries().remove(stack);
        }
        // Report how many entries were removed from this tab.
        TabsAndTrades.reportTabEntries(event.getTabKey().identifier().toString(), remove.size());
    }
}
