package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Takes references to removed recipes and loot tables out of an advancement's criteria and rewards.
 */
final class AdvancementReferences {

    // Triggers whose conditions name recipes, and the key they are under.
    private static final Map<String, String> RECIPE_CRITERIA = Map.of(
            "minecraft:recipe_unlocked", "recipes",
            "minecraft:recipe_crafted", "recipes");

    // Triggers whose conditions name loot tables, and the key they are under.
    private static final Map<String, String> LOOT_CRITERIA = Map.of(
            "minecraft:player_generates_container_loot", "loot_tables");

    private AdvancementReferences() {
    }

    /**
     * Scrubs in place. Returns why the advancement can't stay when a criterion names only removed
     * entries, else null.
     */
    static String fix(JsonElement advancement, Set<String> goneRecipes, Set<String> goneLoot) {
        // Anything other than an object is left untouched and kept.
        if (!advancement.isJsonObject()) {
            return null;
        }
        JsonObject root = advancement.getAsJsonObject();
        if (root.get("criteria") instanceof JsonObject criteria) {
            for (Map.Entry<String, JsonElement> criterion : criteria.entrySet()) {
                // Criteria without an object body, an object of conditions or a string trigger are
                // skipped, not rejected.
                if (!(criterion.getValue() instanceof JsonObject body)
                        || !(body.get("conditions") instanceof JsonObject conditions)
                        || !body.has("trigger") || !body.get("trigger").isJsonPrimitive()) {
                    continue;
                }
                // The trigger is normalised to a full id before the map lookup.
                String trigger = JsonScrub.asId(body.get("trigger").getAsString());
                String missing = null;
                if (trigger != null && RECIPE_CRITERIA.containsKey(trigger)) {
                    missing = strip(conditions, RECIPE_CRITERIA.get(trigger), goneRecipes);
                    if (missing != null) {
                        missing = "removed recipe " + missing;
                    }
                } else if (trigger != null && LOOT_CRITERIA.containsKey(trigger)) {
                    missing = strip(conditions, LOOT_CRITERIA.get(trigger), goneLoot);
                    if (missing != null) {
                        missing = "removed loot table " + missing;
                    }
                }
                // Returns on the first criterion left naming nothing. Criteria already visited
                // have been scrubbed in place, and those after it are not touched.
                if (missing != null) {
                    return missing;
                }
            }
        }
        if (root.get("rewards") instanceof JsonObject rewards) {
            // Drop a reward that named only removed entries.
            if (strip(rewards, "loot", goneLoot) != null) {
                rewards.remove("loot");
            }
            if (strip(rewards, "recipes", goneRecipes) != null) {
                rewards.remove("recipes");
            }
        }
        return null;
    }

    // Handles a bare string or a list of ids; removed ids are taken out of a list.
    private static String strip(JsonObject holder, String key, Set<String> gone) {
        JsonElement value = holder.get(key);
        // With nothing gone there is nothing to strip.
        if (value == null || gone.isEmpty()) {
            return null;
        }
        if (value.isJsonPrimitive()) {
            String id = JsonScrub.asId(value.getAsString());
            // A bare string naming a removed id is reported but left in place; the caller removes
            // the key or drops the advancement.
            return id != null && gone.contains(id) ? id : null;
        }
        if (!(value instanceof JsonArray list)) {
            return null;
        }
        // For example, [a, b] with a gone becomes [b] and returns null, while [a] becomes [] and
        // returns a.
        String last = null;
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext();) {
            JsonElement element = it.next();
            if (element.isJsonPrimitive()) {
                String id = JsonScrub.asId(element.getAsString());
                if (id != null && gone.contains(id)) {
                    last = id;
                    it.remove();
                }
            }
        }
        // Only a list that removed ids left empty counts; a shortened list still names something.
        return last != null && list.isEmpty() ? last : null;
    }
}
