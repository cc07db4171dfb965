// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: a creative tab's entries, in the tab and
// in search, while the tab is built.
package net.neoforged.neoforge.event;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final Set<ItemStack> parentEntries;
    private final Set<ItemStack> searchEntries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.parentEntries = new LinkedHashSet<>(entries);
        this.searchEntries = new LinkedHashSet<>(entries);
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public Set<ItemStack> getParentEntries() {
        return parentEntries;
    }

    public Set<ItemStack> getSearchEntries() {
        return searchEntries;
    }

    /**
     * Stacks match by identity here, since ItemStack keeps Object's equals, unlike NeoForge, which
     * matches item and components.
     */
    public void remove(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (visibility != CreativeModeTab.TabVisibility.SEARCH_TAB_ONLY) {
            parentEntries.remove(stack);
        }
        if (visibility != CreativeModeTab.TabVisibility.PARENT_TAB_ONLY) {
            searchEntries.remove(stack);
        }
    }
}
