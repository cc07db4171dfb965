package com.dorvovo.scalpel.core.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Finds emptied tags in recipe ingredients that can never match once cut
 * items and emptied tags are gone. Ingredients are item or tag holder
 * objects, optionally bare strings, or arrays of such alternatives.
 *
 * Pure model, no IO.
 */
public final class RecipeIngredients {
    /** Keys never inspected as ingredients. */
    private static final Set<String> SKIP = Set.of("conditions");

    /** Keys that mark an object as a typed ingredient rather than a plain
     *  item/tag holder; such objects are not classified. */
    private static final Set<String> NOT_ITEMS = Set.of(
            "amount", "fluid", "gas", "infuse_type", "pigment", "slurry", "chemical");

    private RecipeIngredients() {}

    /** Returns the emptied tags named by dead ingredients under {@code root}. */
    public static Set<String> deadTags(
            JsonElement root, Predicate<String> isCutItem, Predicate<String> isEmptiedTag) {
        return deadTags(root, isCutItem, isEmptiedTag, false);
    }

    /** As above; {@code stringValues} additionally reads bare string elements
     *  as ingredients. */
    public static Set<String> deadTags(
            JsonElement root, Predicate<String> isCutItem, Predicate<String> isEmptiedTag,
            boolean stringValues) {
        // A LinkedHashSet keeps the tags in the order first found and drops repeats.
        Set<String> dead = new LinkedHashSet<>();
        walk(root, null, isCutItem, isEmptiedTag, stringValues, dead);
        return dead;
    }

    private static void walk(
            JsonElement el, String key, Predicate<String> isCutItem,
            Predicate<String> isEmptiedTag, boolean stringValues, Set<String> dead) {
        // The whole subtree under a skipped key is ignored, at any depth.
        if (key != null && SKIP.contains(key)) {
            return;
        }
        // A bare string that does not start with '#' names an item, not a tag, so it is never
        // reported. Either way the walk stops here.
        if (stringValues && el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
            String raw = el.getAsString();
            // For example, "#c:ingots" gives c:ingots and "#logs" gives minecraft:logs.
            if (raw.startsWith("#") && isEmptiedTag.test(tagId(raw))) {
                dead.add(tagId(raw));
            }
            return;
        }
        if (el.isJsonObject()) {
            JsonObject obj = el.getAsJsonObject();
            // A holder is classified as a whole, so its other fields are never walked.
            Value v = value(obj, isCutItem, isEmptiedTag);
            if (v != null) {
                // A holder: report its tag if dead, never descend into it.
                if (v.dead() && v.tag() != null) {
                    dead.add(v.tag());
                }
                return;
            }
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                walk(e.getValue(), e.getKey(), isCutItem, isEmptiedTag, stringValues, dead);
            }
            return;
        }
        if (el.isJsonArray()) {
            JsonArray arr = el.getAsJsonArray();
            // An array under a key not ending in 's', a one-letter key (a
            // shaped recipe's) or a bare array of holders is one
            // ingredient's alternatives: its tags are dead only if every
            // alternative is dead. One live alternative keeps the whole list.
            boolean slotKey = key == null || !key.endsWith("s") || key.length() == 1;
            if (slotKey && !arr.isEmpty() && allValues(arr, stringValues)) {
                Set<String> tags = new LinkedHashSet<>();
                for (JsonElement alt : arr) {
                    Value v = alt.isJsonObject()
                            ? value(alt.getAsJsonObject(), isCutItem, isEmptiedTag)
                            : stringValue(alt.getAsString(), isCutItem, isEmptiedTag);
                    // One live alternative means nothing from this array is reported, including
                    // dead tags beside it. For example, [{"tag":"c:a"} dead, {"item":"x"} live]
                    // adds nothing. A typed alternative (null) is not classified, so it counts as
                    // live.
                    if (v == null || !v.dead()) {
                        return;
                    }
                    if (v.tag() != null) {
                        tags.add(v.tag());
                    }
                }
                dead.addAll(tags);
                return;
            }
            // Elements are walked with a null key, so a nested array inside a plural list counts
            // as a slot.
            for (JsonElement e : arr) {
                walk(e, null, isCutItem, isEmptiedTag, stringValues, dead);
            }
            return;
        }
    }

    /** A recognized holder: {@code dead} when it can never match. {@code tag}
     *  is the tag it names, null for an item holder. */
    private record Value(boolean dead, String tag) {}

    /** Classifies a holder object, or returns null if {@code obj} is not one
     *  (in particular when it carries any {@link #NOT_ITEMS} key). */
    private static Value value(
            JsonObject obj, Predicate<String> isCutItem, Predicate<String> isEmptiedTag) {
        // An object with a foreign key is not a holder even if it also has a tag or item. It is
        // walked into instead.
        for (String foreign : NOT_ITEMS) {
            if (obj.has(foreign)) {
                return null;
            }
        }
        // When both keys are present, tag takes precedence over item.
        String tag = string(obj, "tag");
        if (tag != null) {
            String id = tagId(tag);
            return new Value(isEmptiedTag.test(id), id);
        }
        String item = string(obj, "item");
        if (item != null) {
            // An item id that asId cannot parse counts as live.
            String id = JsonScrub.asId(item);
            return new Value(id != null && isCutItem.test(id), null);
        }
        return null;
    }

    /** A bare string element classifies like a shorthand holder. */
    private static Value stringValue(
            String raw, Predicate<String> isCutItem, Predicate<String> isEmptiedTag) {
        if (raw.startsWith("#")) {
            String id = tagId(raw);
            return new Value(isEmptiedTag.test(id), id);
        }
        String id = JsonScrub.asId(raw);
        return new Value(id != null && isCutItem.test(id), null);
    }

    /** Whether every element is a holder shape: a bare string (when strings
     *  are read as ingredients) or an object with an item or tag. */
    private static boolean allValues(JsonArray arr, boolean stringValues) {
        // An empty array returns true here, so callers check isEmpty separately.
        for (JsonElement e : arr) {
            if (!((stringValues && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
                    || (e.isJsonObject()
                            && (string(e.getAsJsonObject(), "item") != null
                                    || string(e.getAsJsonObject(), "tag") != null)))) {
                return false;
            }
        }
        return true;
    }

    private static String string(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()
                ? el.getAsString()
                : null;
    }

    private static String tagId(String raw) {
        String id = raw.startsWith("#") ? raw.substring(1) : raw;
        return id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }
}
