/*
 * Checks the in-game filters against the rules loaded by FabricExample.start: generated loot,
 * creative tab icons and entry counts, villager offers, and the client's placeholder resource
 * pack. All tests share the one started Scalpel core, so each report check writes the report out
 * and looks for its own lines among those other tests may have added. enchanted attaches
 * enchantments by id, using holders owned by the empty ENCHANTMENTS registry.
 */
package com.dorvovo.scalpel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.client.PlaceholderPack;
import com.dorvovo.scalpel.common.client.Placeholders;
import com.dorvovo.scalpel.common.data.GeneratedLoot;
import com.dorvovo.scalpel.common.data.TabsAndTrades;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What players meet in a running game: loot, tabs, trades and the placeholder look. */
class GameplayTest {

    private static final MappedRegistry<Enchantment> ENCHANTMENTS = new MappedRegistry<>(Registries.ENCHANTMENT);

    @BeforeAll
    static void start() {
        FabricExample.start();
    }

    private static ItemStack enchanted(ItemStack stack, String... enchantments) {
        // Starts from no enchantments and sets each given id to level 1.
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String id : enchantments) {
            levels.set(Holder.Reference.createStandAlone(ENCHANTMENTS,
                    ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))), 1);
        }
        // Enchanted books hold their enchantments under STORED_ENCHANTMENTS, and other stacks
        // under ENCHANTMENTS.
        stack.set(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS,
                levels.toImmutable());
        return stack;
    }

    @Test
    void generatedLootLosesCutDropsAndEnchantments() throws Exception {
        // The dirt stack stays, but mending is removed from it and unbreaking remains.
        ItemStack dirt = enchanted(new ItemStack(FabricExample.DIRT_ITEM), "minecraft:mending", "minecraft:unbreaking");
        ItemStack book = enchanted(new ItemStack(Items.ENCHANTED_BOOK), "minecraft:mending");
        List<ItemStack> loot = new ArrayList<>(List.of(new ItemStack(FabricExample.SPYGLASS), dirt, book));
        // strip edits the list in place. The spyglass is removed, and so is the book, whose only
        // stored enchantment was mending.
        GeneratedLoot.strip(loot, "minecraft:chests/test");
        assertEquals(List.of(dirt), loot);
        assertEquals(Set.of(Identifier.parse("minecraft:unbreaking")), dirt.get(DataComponents.ENCHANTMENTS).keySet()
                .stream().map(holder -> holder.unwrapKey().orElseThrow().identifier()).collect(java.util.stream.Collectors.toSet()));
        // keep judges a single stack, and plain dirt passes.
        assertTrue(GeneratedLoot.keep(new ItemStack(FabricExample.DIRT_ITEM), "minecraft:chests/test"));
        // The report is read only after writeReport, so the change recorded by strip is already in
        // the file.
        Scalpel.core().writeReport();
        assertTrue(Files.readString(Scalpel.core().reportPath()).contains(
                "generated loot removed (1):\n  minecraft:spyglass: made by a loot function or modifier in minecraft:chests/test"));
    }

    @Test
    void tabsSwapCutIconsAndReportLeftOutEntries() throws Exception {
        // A tab whose icon is the cut spyglass.
        CreativeModeTab tab = new CreativeModeTab(new ItemStack(FabricExample.SPYGLASS), List.of());
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.parse("minecraft:tools"), tab);
        List<ItemStack> shown = List.of(new ItemStack(FabricExample.BEDROCK), new ItemStack(FabricExample.DIRT_ITEM, 64));
        // Bedrock comes first in the shown list but is not picked. Dirt is picked, and the new
        // icon holds a count of 1 even though 64 were shown.
        ItemStack icon = TabsAndTrades.iconFor(tab, tab.getIconItem(), shown);
        assertSame(FabricExample.DIRT_ITEM, icon.getItem());
        assertEquals(1, icon.getCount());
        // A null result means the icon needs no swap, as here where it is already the live dirt.
        assertNull(TabsAndTrades.iconFor(tab, new ItemStack(FabricExample.DIRT_ITEM), shown));
        // Records 2 tab entries as removed. The report lines checked below show this count and the
        // earlier icon swap.
        TabsAndTrades.reportTabEntries("minecraft:tools", 2);
        Scalpel.core().writeReport();
        String report = Files.readString(Scalpel.core().reportPath());
        assertTrue(report.contains("minecraft:tools: minecraft:spyglass is cut, now minecraft:dirt"), report);
        assertTrue(report.contains("creative tab entries removed (1):\n  minecraft:tools: 2"), report);
    }

    @Test
    void tradeOffersWithCutStacksAreDropped() {
        // The result is a book enchanted with thorns, so the whole offer is dropped and
        // filterOffer returns null.
        MerchantOffer cut = new MerchantOffer(new ItemStack(FabricExample.DIRT_ITEM), ItemStack.EMPTY,
                enchanted(new ItemStack(Items.ENCHANTED_BOOK), "minecraft:thorns"));
        assertNull(TabsAndTrades.filterOffer(cut, () -> "minecraft:librarian_book"));
        MerchantOffer kept = new MerchantOffer(new ItemStack(FabricExample.DIRT_ITEM), ItemStack.EMPTY,
                new ItemStack(FabricExample.BEDROCK));
        // An offer with nothing cut is returned as the same object.
        assertSame(kept, TabsAndTrades.filterOffer(kept, () -> null));
    }

    @Test
    void placeholderPackServesCutBlocksOnly() throws Exception {
        PlaceholderPack pack = Placeholders.pack();
        assertFalse(pack.isEmpty());
        Identifier stone = Identifier.parse("minecraft:blockstates/stone.json");
        try (InputStream in = pack.getResource(PackType.CLIENT_RESOURCES, stone).get()) {
            // The empty variant key covers every state of the block with the one
            // scalpel:block/redacted model.
            assertEquals("{\"variants\":{\"\":{\"model\":\"scalpel:block/redacted\"}}}",
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The shrieker, which has a state property, is served a blockstate too, while the live
        // dirt gets none.
        assertTrue(pack.providesBlockstate(Identifier.parse("minecraft:blockstates/sculk_shrieker.json")));
        assertNull(pack.getResource(PackType.CLIENT_RESOURCES, Identifier.parse("minecraft:blockstates/dirt.json")));
        // Only minecraft is listed, since every cut block here is in that namespace.
        assertEquals(Set.of("minecraft"), pack.getNamespaces(PackType.CLIENT_RESOURCES));
        List<String> stack = List.of("vanilla", "scalpel_placeholders");
        // For a cut block, only the placeholder pack's entry is kept in the blockstate stack, so
        // vanilla's file is no longer used. For live dirt, the very same list object comes back.
        assertEquals(List.of("scalpel_placeholders"),
                Placeholders.filterBlockstateStack(Identifier.parse("stone"), stack, Function.identity()));
        assertSame(stack, Placeholders.filterBlockstateStack(Identifier.parse("dirt"), stack, Function.identity()));
    }
}
