package com.dorvovo.scalpel.core.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Neutralizes removed enchantments inside loot JSON, in place.
 *
 * Enchanting functions ({@code set_enchantments}, {@code enchant_randomly},
 * {@code enchant_with_levels}) have their removed entries filtered out and are
 * dropped from their array once nothing is left; {@code apply_bonus} and
 * {@code enchanted_count_increase} are dropped when their enchantment is
 * removed. Tag keys in {@code options} are left alone.
 *
 * Conditions naming a removed enchantment are rewritten into a constant
 * {@code random_chance} rather than deleted. Composite conditions are not
 * rewritten themselves; their children are visited by the recursion.
 */
public final class LootEnchantments {
    private static final String RANDOM_CHANCE = "minecraft:random_chance";
    private static final Set<String> COMPOSITE = Set.of(
            "minecraft:inverted", "minecraft:alternative",
            "minecraft:any_of", "minecraft:all_of");

    private LootEnchantments() {}

    /** Strips every removed-enchantment reference in place, returning the
     *  removed ids found. */
    public static Set<String> strip(JsonElement root, Predicate<String> isRemoved) {
        // A LinkedHashSet keeps the removed ids in the order first found and lists each id once,
        // however often it appears.
        Set<String> hits = new LinkedHashSet<>();
        walk(root, isRemoved, hits);
        return hits;
    }

    private static void walk(JsonElement el, Predicate<String> isRemoved, Set<String> hits) {
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // The rewrite runs before the children are visited. A rewritten condition keeps only
            // its condition and chance keys, so nothing it used to contain is walked.
            rewriteCondition(obj, isRemoved, hits);
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                walk(entry.getValue(), isRemoved, hits);
            }
        } else if (el.isJsonArray()) {
            // An explicit iterator lets a function that ends up doing nothing be removed from its
            // array during the walk. A removed entry is never visited further.
            Iterator<JsonElement> it = el.getAsJsonArray().iterator();
            while (it.hasNext()) {
                JsonElement entry = it.next();
                // functionDoesNothing may filter the function even when it returns false. The
                // filtered function is kept and then walked like any other object.
                if (entry.isJsonObject() && functionDoesNothing(entry.getAsJsonObject(), isRemoved, hits)) {
                    it.remove();
                } else {
                    walk(entry, isRemoved, hits);
                }
            }
        }
    }

    /** Filters removed enchantments out of a loot function and reports
     *  whether the function is left doing nothing. */
    private static boolean functionDoesNothing(
            JsonObject fn, Predicate<String> isRemoved, Set<String> hits) {
        String id = stringId(fn, "function");
        if (id == null) {
            return false;
        }
        switch (id) {
            case "minecraft:set_enchantments" -> {
                // A map that is absent, not an object or already empty keeps the function and
                // falls through to the final false. Only a map emptied here drops it.
                if (fn.get("enchantments") instanceof JsonObject map && map.size() > 0) {
                    map.keySet().removeIf(raw -> hit(raw, isRemoved, hits));
                    return map.size() == 0;
                }
            }
            case "minecraft:enchant_randomly" -> {
                // An empty or absent array goes on to the options check below. Non-string elements
                // are never treated as removed.
                if (fn.get("enchantments") instanceof JsonArray arr && !arr.isEmpty()) {
                    arr.asList().removeIf(el -> el.isJsonPrimitive()
                            && hit(el.getAsString(), isRemoved, hits));
                    return arr.isEmpty();
                }
                // Without an enchantments array, only the options entry can
                // name an enchantment.
                return optionsGone(fn, isRemoved, hits);
            }
            case "minecraft:enchant_with_levels" -> {
                return optionsGone(fn, isRemoved, hits);
            }
            default -> {
                if (id.equals("minecraft:apply_bonus")
                        || id.equals("minecraft:enchanted_count_increase")) {
                    // A missing or non-string enchantment keeps the function.
                    String enchantment = stringId(fn, "enchantment");
                    return enchantment != null && hit(enchantment, isRemoved, hits);
                }
            }
        }
        return false;
    }

    private static boolean optionsGone(
            JsonObject fn, Predicate<String> isRemoved, Set<String> hits) {
        JsonElement options = fn.get("options");
        // An options array emptied here drops the function. One that was already empty keeps it.
        if (options instanceof JsonArray arr && !arr.isEmpty()) {
            arr.asList().removeIf(el -> el.isJsonPrimitive()
                    && hit(el.getAsString(), isRemoved, hits));
            return arr.isEmpty();
        }
        // A string starting with '#' is a tag and is left alone. A plain id that is removed drops
        // the function.
        if (options != null && options.isJsonPrimitive()
                && !options.getAsString().startsWith("#")) {
            return hit(options.getAsString(), isRemoved, hits);
        }
        return false;
    }

    /** Rewrites a condition that references a removed enchantment into a
     *  {@code random_chance}: chance 0 in general, or the first
     *  {@code chances} entry for a {@code table_bonus}. Composites are
     *  skipped: their children are visited by the recursion, so each atom is
     *  classified individually. */
    private static void rewriteCondition(
            JsonObject obj, Predicate<String> isRemoved, Set<String> hits) {
        String condition = stringId(obj, "condition");
        if (condition == null || COMPOSITE.contains(condition)) {
            return;
        }
        if (condition.equals("minecraft:table_bonus")) {
            String enchantment = stringId(obj, "enchantment");
            if (enchantment != null && hit(enchantment, isRemoved, hits)) {
                // A removed enchantment is never present, so the chance for
                // level zero (the first entry) is what remains.
                JsonElement chances = obj.get("chances");
                // Missing, non-array or empty chances give chance 0. For example, chances [0.1,
                // 0.2, 0.3] become random_chance 0.1.
                boolean any = chances != null && chances.isJsonArray()
                        && !chances.getAsJsonArray().isEmpty();
                becomeChance(obj, any ? chances.getAsJsonArray().get(0).getAsFloat() : 0f);
            }
            // table_bonus returns here whether or not it matched, so its other fields are never
            // scanned for references.
            return;
        }
        // Any other atom that names a removed id anywhere becomes chance 0. The ids found are
        // recorded as hits.
        Set<String> named = JsonScrub.findReferences(obj, isRemoved);
        if (!named.isEmpty()) {
            hits.addAll(named);
            becomeChance(obj, 0f);
        }
    }

    private static void becomeChance(JsonObject obj, float chance) {
        // Every key is cleared so no field of the old condition survives. The object is changed in
        // place, so its parent sees the rewrite.
        obj.keySet().clear();
        obj.addProperty("condition", RANDOM_CHANCE);
        obj.addProperty("chance", chance);
    }

    /**
     * Records the id as a side effect of a match. A string that asId turns into null never
     * matches.
     */
    private static boolean hit(String raw, Predicate<String> isRemoved, Set<String> hits) {
        String id = JsonScrub.asId(raw);
        if (id != null && isRemoved.test(id)) {
            hits.add(id);
            return true;
        }
        return false;
    }

    /**
     * Only string primitives are read. A number, object, array or missing key gives null.
     */
    private static String stringId(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()
                ? JsonScrub.asId(el.getAsString()) : null;
    }
}
