// Stand-in for Minecraft's CreativeModeTab: a creative menu tab, its icon and its built contents.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CreativeModeTab {
    private final ItemStack iconItemStack;
    private final List<ItemStack> contents;
    private Collection<ItemStack> displayItems = List.of();
    private Set<ItemStack> displayItemsSearchTab = Set.of();

    public CreativeModeTab(ItemStack icon, List<ItemStack> contents) {
        this.iconItemStack = icon;
        this.contents = List.copyOf(contents);
    }

    public void buildContents(ItemDisplayParameters parameters) {
        // Ignores the parameters and copies the fixed list, while the game runs the tab's display
        // generator with them.
        displayItems = new ArrayList<>(contents);
        displayItemsSearchTab = new LinkedHashSet<>(contents);
    }

    public ItemStack getIconItem() {
        return iconItemStack;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }
}
