// Stand-in for Minecraft's Item: an item kind, built from its properties.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item {
    /** Each block's item, filled as block items are made. */
    static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();

    private final Holder.Reference<Item> builtInRegistryHolder;

    public Item(Properties properties) {
        // A missing id passes unchecked here, while the game's Item constructor throws when
        // Properties has no id set.
        this.builtInRegistryHolder = Holder.Reference.createStandAlone(BuiltInRegistries.ITEM, properties.id);
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    /** The item's own holder; unbound here, as no intrusive holders are bound. */
    public Holder.Reference<Item> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    /** This item's default components: none here. */
    public DataComponentMap components() {
        return DataComponentMap.EMPTY;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
