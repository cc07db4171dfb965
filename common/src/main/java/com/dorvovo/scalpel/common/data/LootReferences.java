package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Takes references to removed loot tables out of loot json: {@code minecraft:loot_table} and
 * {@code minecraft:set_loot_table} objects that name only removed tables are dropped from arrays
 * and from {@code modifier} keys. Returns how many were dropped.
 */
final class LootReferences {

    private LootReferences() {
    }

    /**
     * Works through arrays and objects recursively, adding each dropped id to hits and counting
     * the dropped objects.
     */
    static int strip(JsonElement json, Set<String> gone, Set<String> hits) {
        int removed = 0;
        if (json instanceof JsonArray array) {
            for (Iterator<JsonElement> it = array.iterator(); it.hasNext();) {
                JsonElement element = it.next();
                // An array element naming only gone tables is removed whole; any other element is
                // searched deeper.
                String removedId = namesGone(element, gone);
                if (removedId != null) {
                    hits.add(removedId);
                    it.remove();
                    removed++;
                } else {
                    // namesGone may already have taken gone ids out of this element's list even
                    // though the element survives.
                    removed += strip(element, gone, hits);
                }
            }
        } else if (json instanceof JsonObject object) {
            for (Iterator<Map.Entry<String, JsonElement>> it = object.entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, JsonElement> entry = it.next();
                // Inside an object only a "modifier" value is dropped whole; everything else is searched.
                String removedId = entry.getKey().equals("modifier") ? namesGone(entry.getValue(), gone) : null;
                if (removedId != null) {
                    hits.add(removedId);
                    it.remove();
                    removed++;
                } else {
                    removed += strip(entry.getValue(), gone, hits);
                }
            }
        }
        return removed;
    }

    private static String namesGone(JsonElement element, Set<String> gone) {
        if (!(element instanceof JsonObject object)) {
            return null;
        }
        String type = id(object.get("type"));
        // The type is normalised through asId, so an id without a namespace still matches.
        if ("minecraft:loot_table".equals(type)) {
            return onlyGone(object, "value", gone);
        }
        if ("minecraft:set_loot_table".equals(type)) {
            return onlyGone(object, "name", gone);
        }
        return null;
    }

    // Handles a bare string or a list of ids. A list still naming something survives shortened.
    private static String onlyGone(JsonObject object, String key, Set<String> gone) {
        JsonElement value = object.get(key);
        if (value == null) {
            return null;
        }
        // A bare string naming a gone table is reported but not changed here; the caller removes
        // the whole object.
        if (value.isJsonPrimitive()) {
            String id = JsonScrub.asId(value.getAsString());
            return id != null && gone.contains(id) ? id : null;
        }
        if (!(value instanceof JsonArray list)) {
            return null;
        }
        // For example, [a, b] with a gone becomes [b] and returns null, while [a] becomes [] and
        // returns a.
        String last = null;
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
            JsonElement entry = it.next();
            if (entry.isJsonPrimitive()) {
                String id = JsonScrub.asId(entry.getAsString());
                if (id != null && gone.contains(id)) {
                    last = id;
                    it.remove();
                }
            }
        }
        // Only a list that removed ids left empty counts as naming nothing.
        return last != null && list.isEmpty() ? last : null;
    }

    private static String id(JsonElement element) {
        // A type that is missing or not a string gives null, so the object is never matched.
        return element != null && element.isJsonPrimitive() ? JsonScrub.asId(element.getAsString()) : null;
    }
}
