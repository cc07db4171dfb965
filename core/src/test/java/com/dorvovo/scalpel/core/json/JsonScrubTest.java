/*
 * Tests the JSON helpers that find and remove references to removed ids in data files. GONE is the
 * set of removed ids, and KEEP is a policy that keeps emptied arrays and has no keys that force a
 * drop. Each test parses a literal, runs one helper and compares the resulting tree. scrub edits
 * the tree in place and reports what it took out, while findReferences and references only read
 * it.
 */
package com.dorvovo.scalpel.core.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class JsonScrubTest {

    /**
     * The set holds only full ids, so matches on bare names such as stick depend on the helpers
     * normalising them to minecraft:stick before the lookup.
     */
    private static final Predicate<String> GONE = Set.of("minecraft:stick", "minecraft:mending")::contains;
    private static final JsonScrub.Policy KEEP = new JsonScrub.Policy(JsonScrub.EmptyArrays.KEEP, Set.of());

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    void scrubTakesElementsOutOfArrays() {
        // Both the bare string stick and the object naming minecraft:stick are taken out of the
        // array. The number n is untouched.
        JsonElement tree = json("{\"items\":[\"stick\",{\"item\":\"minecraft:stick\"},\"apple\"],\"n\":1}");
        JsonScrub.Result result = JsonScrub.scrub(tree, GONE, KEEP);
        assertEquals(json("{\"items\":[\"apple\"],\"n\":1}"), tree);
        // The result lists the removed id, has dropWhole false because an array entry could be
        // removed on its own, and carries the count 2.
        assertEquals(new JsonScrub.Result(Set.of("minecraft:stick"), false, 2), result);
    }

    @Test
    void scrubDropsWholeForABareValueOrAPolicyKey() {
        // A removed id held as a plain object value, not inside an array, can't be taken out by
        // itself, so the whole file is flagged to be dropped.
        assertTrue(JsonScrub.scrub(json("{\"result\":{\"id\":\"stick\"}}"), GONE, KEEP).dropWhole());
        JsonScrub.Policy keyed = new JsonScrub.Policy(JsonScrub.EmptyArrays.KEEP, Set.of("result"));
        // A policy key such as result forces dropping the whole file, even when the id sits in an
        // array that could have been trimmed.
        assertTrue(JsonScrub.scrub(json("{\"result\":[\"stick\",\"apple\"]}"), GONE, keyed).dropWhole());
    }

    @Test
    void emptiedArraysStayUnderKeepAndDropUnderDrop() {
        JsonElement kept = json("{\"a\":[\"stick\"],\"b\":[]}");
        // Under KEEP, the array emptied by the scrub stays as [], and the already empty b is left
        // alone.
        assertFalse(JsonScrub.scrub(kept, GONE, KEEP).dropWhole());
        assertEquals(json("{\"a\":[],\"b\":[]}"), kept);
        JsonScrub.Policy drop = new JsonScrub.Policy(JsonScrub.EmptyArrays.DROP, Set.of());
        // Under DROP, an array emptied by the scrub drops the whole file. An array that was empty
        // beforehand does not, as the next call shows.
        assertTrue(JsonScrub.scrub(json("{\"a\":[\"stick\"]}"), GONE, drop).dropWhole());
        assertFalse(JsonScrub.scrub(json("{\"a\":[],\"b\":[\"apple\"]}"), GONE, drop).dropWhole());
    }

    @Test
    void findsReferencesByValueNotByKey() {
        // Only values are checked and keys are ignored: the key stick is not counted, and #stick
        // is a tag reference, not an id. The bare stick and mending are normalised, so the two
        // unprefixed entries match.
        JsonElement tree = json("{\"stick\":[\"#stick\",\"mending\",\"stick\",\"minecraft:mending\"]}");
        assertEquals(Set.of("minecraft:mending", "minecraft:stick"), JsonScrub.findReferences(tree, GONE));
        // references is the yes/no form. A removed id used only as an object key gives false.
        assertFalse(JsonScrub.references(json("{\"minecraft:stick\":1}"), GONE));
    }

    @Test
    void asIdNormalisesOrRefuses() {
        // A bare name gains the minecraft namespace, and slashes and dots in the path are
        // accepted. A tag, spaces or a second colon make asId return null.
        assertEquals("minecraft:stone", JsonScrub.asId("stone"));
        assertEquals("mod:block/a.b", JsonScrub.asId("mod:block/a.b"));
        assertNull(JsonScrub.asId("#minecraft:logs"));
        assertNull(JsonScrub.asId("Stone Block"));
        assertNull(JsonScrub.asId("a:b:c"));
    }

    @Test
    void lootEnchantmentsStripFunctionsAndRewriteConditions() {
        // enchant_randomly loses its only option, mending, and goes away entirely.
        // set_enchantments keeps sharpness. The table_bonus condition on mending becomes
        // random_chance with the first chance, 0.25.
        JsonElement table = json("{\"functions\":["
                + "{\"function\":\"minecraft:enchant_randomly\",\"options\":[\"mending\"]},"
                + "{\"function\":\"minecraft:set_enchantments\",\"enchantments\":{\"mending\":1,\"sharpness\":2}}],"
                + "\"conditions\":[{\"condition\":\"minecraft:table_bonus\",\"enchantment\":\"mending\","
                + "\"chances\":[0.25,0.5]}]}");
        assertEquals(Set.of("minecraft:mending"), LootEnchantments.strip(table, GONE));
        assertEquals(json("{\"functions\":["
                + "{\"function\":\"minecraft:set_enchantments\",\"enchantments\":{\"sharpness\":2}}],"
                + "\"conditions\":[{\"condition\":\"minecraft:random_chance\",\"chance\":0.25}]}"), table);
    }

    @Test
    void recipeIngredientsFindDeadTagsUnlessAnAlternativeLives() {
        // emptied marks tags that were left with no members, and cutItem marks removed items.
        Predicate<String> emptied = "minecraft:planks"::equals;
        Predicate<String> cutItem = "minecraft:stick"::equals;
        JsonElement dead = json("{\"key\":{\"#\":{\"tag\":\"planks\"}},\"result\":{\"id\":\"chest\"}}");
        // The only key symbol needs #planks, which is emptied, so that tag is reported as dead.
        assertEquals(Set.of("minecraft:planks"), RecipeIngredients.deadTags(dead, cutItem, emptied, true));
        // Every slot lists a live alternative next to #planks, across ingredient, key and input
        // and whether bare or wrapped in objects, so no tag is dead.
        JsonElement alive = json("{\"ingredient\":[\"#planks\",\"minecraft:apple\"],\"key\":{\"s\":[\"#planks\",\"apple\"]},"
                + "\"input\":[{\"tag\":\"planks\"},{\"item\":\"apple\",\"amount\":2}]}");
        assertTrue(RecipeIngredients.deadTags(alive, cutItem, emptied, true).isEmpty());
    }
}
