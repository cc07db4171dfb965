// Stand-in for Minecraft's Registries: the keys of the registries that Scalpel names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.VillagerTrade;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = key("block");
    public static final ResourceKey<Registry<Item>> ITEM = key("item");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = key("entity_type");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = key("creative_mode_tab");
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = key("enchantment");
    /**
     * These keys are typed Registry<Object> here, whereas in the game the enchantment-provider,
     * recipe, advancement and trim registries carry their own element types.
     */
    public static final ResourceKey<Registry<Object>> ENCHANTMENT_PROVIDER = key("enchantment_provider");
    public static final ResourceKey<Registry<Object>> RECIPE = key("recipe");
    public static final ResourceKey<Registry<Object>> ADVANCEMENT = key("advancement");
    public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = key("loot_table");
    public static final ResourceKey<Registry<VillagerTrade>> VILLAGER_TRADE = key("villager_trade");
    public static final ResourceKey<Registry<Object>> TRADE_SET = key("trade_set");
    public static final ResourceKey<Registry<Object>> TRIM_MATERIAL = key("trim_material");
    public static final ResourceKey<Registry<Object>> TRIM_PATTERN = key("trim_pattern");

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name));
    }
}
