/*
 * Runs the registry-load filters over the data pack in the game folder's datapack directory and
 * checks what survives. load lists one registry's files the way the loader does, sends them
 * through RegistryFiles.beforeLoad and keys the kept resources by id. Other tests call
 * CutEnchantments and WorldgenFilter directly on JSON literals. start must run first, so that the
 * example entries are registered and Scalpel's rules are loaded before any filtering happens.
 */
package com.dorvovo.scalpel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.data.CutEnchantments;
import com.dorvovo.scalpel.common.data.RegistryFiles;
import com.dorvovo.scalpel.common.data.WorldgenFilter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The data pack files that name cut content, as the registry loads hand them to Scalpel. */
class DataFilesTest {

    /**
     * A single built-in pack read from <game dir>/datapack and shared by every test. The tests
     * only read from it.
     */
    private static final ResourceManager DATA = new MultiPackResourceManager(PackType.SERVER_DATA, List.of(
            new PathPackResources(new PackLocationInfo("test", Component.literal("test"), PackSource.BUILT_IN,
                    Optional.empty()), FabricLoader.getInstance().getGameDir().resolve("datapack"))));

    @BeforeAll
    static void start() {
        // FabricExample.start returns early after its first call, so running this class together
        // with GameplayTest registers everything only once.
        FabricExample.start();
    }

    /** The files a registry load reads, by id, after Scalpel's filter. */
    private static Map<String, Resource> load(ResourceKey<? extends Registry<?>> registry) {
        // The converter gives the registry's folder and file extension for listing, and maps file
        // paths back to ids, so listing and keying agree.
        FileToIdConverter converter = FileToIdConverter.registry(registry);
        // beforeLoad returns the files to load, keyed by file path, possibly leaving some out or
        // giving rewritten contents. The keys are converted to ids such as minecraft:glass_pane.
        return RegistryFiles.beforeLoad(registry, converter, converter.listMatchingResources(DATA), DATA)
                .entrySet().stream().collect(Collectors.toMap(file -> converter.fileToId(file.getKey()).toString(),
                        Map.Entry::getValue));
    }

    private static JsonElement json(Resource resource) throws Exception {
        // try-with-resources closes the reader even when parsing throws.
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        }
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void recipesGoForRemovedItemsCutResultsAndDeadTags() {
        // torch names the removed stick, stone_bricks the stone item removed with its block, spyglass makes a cut
        // item, map needs only the emptied #scopes
        assertEquals(List.of("minecraft:glass_pane"), List.copyOf(load(Registries.RECIPE).keySet()));
    }

    @Test
    void lootTablesLoseRemovedItemsAndEnchantments() throws Exception {
        // The trees are compared after parsing, so key order and spacing don't matter. The kept
        // gravel table holds one flint entry with an empty functions list.
        assertEquals(json("{\"type\":\"minecraft:block\",\"pools\":[{\"rolls\":1,\"entries\":["
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:flint\",\"functions\":[]}]}]}"),
                json(load(Registries.LOOT_TABLE).get("minecraft:blocks/gravel")));
    }

    @Test
    void advancementsGoWithTheRecipesTheyNamed() {
        // No advancement file survives, in line with the recipes removed in the test above.
        assertTrue(load(Registries.ADVANCEMENT).isEmpty());
    }

    @Test
    void tradesNamingRemovedItemsGoAndLeaveTheirSets() throws Exception {
        // Only the wheat trade is loaded, and the farmer set now lists only it. So trades that are
        // left out are also removed from the sets that named them.
        assertEquals(List.of("minecraft:wheat"), List.copyOf(load(Registries.VILLAGER_TRADE).keySet()));
        assertEquals(json("{\"trades\":[\"minecraft:wheat\"],\"amount\":2}"),
                json(load(Registries.TRADE_SET).get("minecraft:farmer")));
    }

    @Test
    void trimMaterialsMadeFromRemovedItemsGo() {
        // stone is made from the stone item, removed with its block
        assertTrue(load(Registries.TRIM_MATERIAL).isEmpty());
    }

    @Test
    void enchantmentsAreLeftOutOrKeptInert() {
        // The keys are sorted because the map does not guarantee an order. thorns still loads even
        // though it is checked below as inert.
        assertEquals(List.of("minecraft:thorns", "minecraft:unbreaking"),
                load(Registries.ENCHANTMENT).keySet().stream().sorted().toList());
        Identifier enchantments = Registries.ENCHANTMENT.identifier();
        // Filtering thorns replaces its description with a dark grey translated label, empties its
        // effects and removes mending from exclusive_set while keeping unbreaking.
        JsonElement thorns = CutEnchantments.filter(enchantments, Identifier.parse("minecraft:thorns"),
                json("{\"description\":\"Thorns\",\"effects\":{\"a\":[]},\"exclusive_set\":[\"mending\",\"unbreaking\"]}"));
        assertEquals(json("{\"description\":{\"translate\":\"enchantment.scalpel.redacted\",\"color\":\"dark_gray\"},"
                + "\"effects\":{},\"exclusive_set\":[\"unbreaking\"]}"), thorns);
        // The holders are built from keys alone in an empty registry with no enchantment value
        // behind them. Even so, thorns reads as inert and unbreaking does not.
        MappedRegistry<Enchantment> owner = new MappedRegistry<>(Registries.ENCHANTMENT);
        assertTrue(CutEnchantments.isInert(Holder.Reference.createStandAlone(owner,
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse("minecraft:thorns")))));
        assertFalse(CutEnchantments.isInert(Holder.Reference.createStandAlone(owner,
                ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse("minecraft:unbreaking")))));
        // Effects that still name mending make filter return the very object it was given, with no
        // changes made.
        JsonElement unclean = json("{\"description\":\"x\",\"effects\":{\"a\":{\"enchantment\":\"mending\"}}}");
        assertSame(unclean, CutEnchantments.filter(enchantments, Identifier.parse("minecraft:x"), unclean));
    }

    @Test
    void enchantmentProvidersThatCantBeCleanedGiveNothing() {
        // The provider files go through beforeLoad first. The returned map is not checked.
        load(Registries.ENCHANTMENT_PROVIDER);
        JsonElement provider = CutEnchantments.filter(Registries.ENCHANTMENT_PROVIDER.identifier(),
                Identifier.parse("minecraft:raid/pillager"),
                json("{\"type\":\"minecraft:single\",\"enchantment\":\"minecraft:mending\",\"level\":1}"));
        // A single provider naming the removed mending can't be trimmed, so it becomes a by_cost
        // provider with an empty enchantment list and cost 0, which gives nothing.
        assertEquals(json("{\"type\":\"minecraft:by_cost\",\"enchantments\":[],\"cost\":0}"), provider);
    }

    @Test
    void worldgenIsScrubbedOrDisabled() {
        Identifier features = Identifier.parse("minecraft:worldgen/configured_feature");
        // An ore feature keeps only the targets whose state names a live block, so the stone
        // target is removed and dirt stays.
        JsonElement ore = WorldgenFilter.filter(features, Identifier.parse("minecraft:ore"), json("{\"type\":\"minecraft:ore\","
                + "\"config\":{\"targets\":[{\"state\":{\"Name\":\"stone\"}},{\"state\":{\"Name\":\"dirt\"}}]}}"));
        assertEquals(json("{\"type\":\"minecraft:ore\",\"config\":{\"targets\":[{\"state\":{\"Name\":\"dirt\"}}]}}"), ore);
        // A simple_block that would place stone has nothing left to place, so it becomes no_op
        // with an empty config.
        JsonElement block = WorldgenFilter.filter(features, Identifier.parse("minecraft:rock"),
                json("{\"type\":\"minecraft:simple_block\",\"config\":{\"to_place\":{\"state\":{\"Name\":\"stone\"}}}}"));
        assertEquals(json("{\"type\":\"minecraft:no_op\",\"config\":{}}"), block);
        // This tree names minecraft:stone, yet the same object comes back for both the biome and
        // the dimension_type folders, so those folders pass through unfiltered.
        JsonElement biome = json("{\"carvers\":{\"state\":\"minecraft:stone\"}}");
        assertSame(biome, WorldgenFilter.filter(Identifier.parse("minecraft:worldgen/biome"),
                Identifier.parse("minecraft:plains"), biome));
        assertSame(biome, WorldgenFilter.filter(Identifier.parse("minecraft:dimension_type"),
                Identifier.parse("minecraft:overworld"), biome));
    }
}
