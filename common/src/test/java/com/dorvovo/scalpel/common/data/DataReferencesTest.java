/*
 * Exercises the advancement, loot-reference and typed-loot-enchantment cleaners on small JSON
 * trees, checking each one's return value and the tree it edits in place. Each test builds its
 * input with json, runs one cleaner against the GONE set, then compares the mutated tree with the
 * JSON expected afterwards. The bare string "gone" in the inputs stands for minecraft:gone, as
 * hits equal to GONE in the loot test shows.
 */
package com.dorvovo.scalpel.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The loader-free rules that the data filter rests on. */
class DataReferencesTest {

    /**
     * The one removed id every test checks against, in namespaced form.
     */
    private static final Set<String> GONE = Set.of("minecraft:gone");

    /**
     * Parses text into a tree, both for the input the cleaners edit in place and for the expected
     * result that assertEquals compares with it.
     */
    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void advancementCriterionNamingOnlyRemovedRecipesGivesAReason() {
        // The recipes array names one gone and one kept recipe, so the criterion survives with
        // only "kept" and fix returns no reason.
        JsonElement shortened = json("{\"criteria\":{\"a\":{\"trigger\":\"recipe_unlocked\","
                + "\"conditions\":{\"recipes\":[\"gone\",\"kept\"]}}}}");
        // The first set is read as removed recipes and the second as removed loot tables; the tree
        // is edited in place.
        assertNull(AdvancementReferences.fix(shortened, GONE, Set.of()));
        assertEquals(json("{\"criteria\":{\"a\":{\"trigger\":\"recipe_unlocked\","
                + "\"conditions\":{\"recipes\":[\"kept\"]}}}}"), shortened);
        // Here loot_tables is a single string naming the gone table, so there is nothing left to
        // keep and fix returns the reason text instead of null.
        JsonElement emptied = json("{\"criteria\":{\"a\":{\"trigger\":\"minecraft:player_generates_container_loot\","
                + "\"conditions\":{\"loot_tables\":\"gone\"}}}}");
        assertEquals("removed loot table minecraft:gone", AdvancementReferences.fix(emptied, Set.of(), GONE));
    }

    @Test
    void advancementRewardsNamingOnlyRemovedEntriesAreDropped() {
        // Both recipe and loot rewards name only gone ids, so both keys go while experience, which
        // names nothing, stays.
        JsonElement rewards = json("{\"rewards\":{\"recipes\":[\"gone\"],\"loot\":\"gone\",\"experience\":5}}");
        assertNull(AdvancementReferences.fix(rewards, GONE, GONE));
        assertEquals(json("{\"rewards\":{\"experience\":5}}"), rewards);
    }

    @Test
    void lootReferencesToRemovedTablesLeaveArrays() {
        // One loot_table entry names the gone table and one item entry names stone, which is not
        // gone.
        JsonElement pool = json("{\"entries\":[{\"type\":\"loot_table\",\"value\":\"gone\"},"
                + "{\"type\":\"minecraft:item\",\"name\":\"stone\"}]}");
        Set<String> hits = new LinkedHashSet<>();
        // The count is the number of entries taken out, and the gone ids met are added to hits.
        assertEquals(1, LootReferences.strip(pool, GONE, hits));
        assertEquals(GONE, hits);
        assertEquals(json("{\"entries\":[{\"type\":\"minecraft:item\",\"name\":\"stone\"}]}"), pool);
    }

    @Test
    void lootReferenceListsShortenAndModifierKeysGo() {
        // Under "a" the modifier names only gone tables; under "b" the value list names one gone
        // and one kept table.
        JsonElement json = json("{\"a\":{\"modifier\":{\"type\":\"minecraft:set_loot_table\",\"name\":[\"gone\"]}},"
                + "\"b\":[{\"type\":\"minecraft:loot_table\",\"value\":[\"gone\",\"kept\"]}]}");
        // The expected count is 1 while both "a" and "b" change.
        assertEquals(1, LootReferences.strip(json, GONE, new LinkedHashSet<>()));
        // The modifier key is dropped whole, leaving an empty object, while the value list only
        // shortens.
        assertEquals(json("{\"a\":{},\"b\":[{\"type\":\"minecraft:loot_table\",\"value\":[\"kept\"]}]}"), json);
    }

    @Test
    void typedLootEnchantmentFunctionsWithNothingLeftGo() {
        // The enchant_randomly function names only a gone option, set_enchantments holds one gone
        // and one kept key, and the apply_bonus modifier names the gone enchantment.
        JsonElement entry = json("{\"functions\":[{\"type\":\"enchant_randomly\",\"options\":[\"gone\"]},"
                + "{\"type\":\"set_enchantments\",\"enchantments\":{\"gone\":1,\"kept\":2}}],"
                + "\"modifier\":{\"type\":\"apply_bonus\",\"enchantment\":\"gone\"}}");
        // The gone ids met are returned; gone is given as a predicate here instead of a set.
        assertEquals(GONE, TypedLootEnchantments.strip(entry, GONE::contains));
        // The function left with no options and the modifier go; set_enchantments stays with only
        // its kept key.
        assertEquals(json("{\"functions\":[{\"type\":\"set_enchantments\",\"enchantments\":{\"kept\":2}}]}"), entry);
    }

    @Test
    void typedLootEnchantmentConditionsBecomeChances() {
        // The table_bonus term names the gone enchantment with chances [0.5, 1.0]; match_tool
        // names it in its predicate.
        JsonElement conditions = json("{\"condition\":{\"type\":\"any_of\",\"terms\":["
                + "{\"type\":\"table_bonus\",\"enchantment\":\"gone\",\"chances\":[0.5,1.0]},"
                + "{\"type\":\"match_tool\",\"predicate\":{\"enchantments\":[\"gone\"]}}]}}");
        TypedLootEnchantments.strip(conditions, GONE::contains);
        // table_bonus becomes a random_chance of 0.5, the first of its chances, and the match_tool
        // term becomes a random_chance of 0.0.
        assertEquals(json("{\"condition\":{\"type\":\"any_of\",\"terms\":["
                + "{\"type\":\"minecraft:random_chance\",\"chance\":0.5},"
                + "{\"type\":\"minecraft:random_chance\",\"chance\":0.0}]}}"), conditions);
    }
}
