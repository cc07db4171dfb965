package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Strips removed enchantments from loot data: conditions naming one become a random chance, and
 * functions left with nothing to apply are removed.
 */
final class TypedLootEnchantments {

	private static final String RANDOM_CHANCE = "minecraft:random_chance";

	/**
	 * These conditions only wrap other conditions. They are walked into rather than replaced
	 * whole.
	 */
	private static final Set<String> COMPOSITE = Set.of(
			"minecraft:inverted", "minecraft:any_of", "minecraft:all_of");

	private TypedLootEnchantments() {
	}

	/** Strips removed enchantments in place and returns the ones it found. **/
	static Set<String> strip(JsonElement root, Predicate<String> isRemoved) {
		Set<String> hits = new LinkedHashSet<>();
		walk(root, isRemoved, hits);
		return hits;
	}

	private static void walk(JsonElement element, Predicate<String> isRemoved, Set<String> hits) {
		if (element instanceof JsonArray array) {
			for (JsonElement child : array) {
				walk(child, isRemoved, hits);
			}
			return;
		}
		if (!(element instanceof JsonObject object)) {
			return;
		}
		// This iterates over a snapshot of the keys, because functions() may remove a key from
		// this object during the loop.
		for (String key : new ArrayList<>(object.keySet())) {
			JsonElement value = object.get(key);
			switch (key) {
				case "condition", "term" -> condition(value, isRemoved, hits);
				case "terms" -> {
					// terms may be a list of conditions or a single one
					if (value instanceof JsonArray terms) {
						for (JsonElement term : terms) {
							condition(term, isRemoved, hits);
						}
					} else {
						condition(value, isRemoved, hits);
					}
				}
				// Either key holds one function object or a list of them. A single function that
				// does nothing has its key removed.
				case "modifier", "functions" -> functions(object, key, isRemoved, hits);
				default -> walk(value, isRemoved, hits);
			}
		}
	}

	/** Removes functions that no longer do anything and walks the rest. **/
	private static void functions(JsonObject owner, String key, Predicate<String> isRemoved, Set<String> hits) {
		JsonElement value = owner.get(key);
		if (value instanceof JsonObject function) {
			if (doesNothing(function, isRemoved, hits)) {
				owner.remove(key);
			} else {
				walk(function, isRemoved, hits);
			}
		} else if (value instanceof JsonArray list) {
			Iterator<JsonElement> it = list.iterator();
			while (it.hasNext()) {
				JsonElement child = it.next();
				if (child instanceof JsonObject function && doesNothing(function, isRemoved, hits)) {
					it.remove();
				} else {
					walk(child, isRemoved, hits);
				}
			}
			// an emptied modifier list is dropped
			if (list.isEmpty() && key.equals("modifier")) {
				owner.remove(key);
			}
		}
	}

	/**
	 * True when the function has no enchantment left to apply. Where it lists several enchantments, the
	 * removed ones are taken out of the list.
	 **/
	private static boolean doesNothing(JsonObject function, Predicate<String> isRemoved, Set<String> hits) {
		// A function without a string type is always kept.
		String type = stringId(function, "type");
		if (type == null) {
			return false;
		}
		switch (type) {
			case "minecraft:set_enchantments" -> {
				// Example: {"a":1,"b":2} with a removed leaves {"b":2}, so the function stays. A
				// missing or empty map keeps the function.
				if (function.get("enchantments") instanceof JsonObject levels && !levels.isEmpty()) {
					levels.keySet().removeIf(id -> hit(id, isRemoved, hits));
					return levels.isEmpty();
				}
			}
			case "minecraft:enchant_randomly", "minecraft:enchant_with_levels" ->
					{
						return optionsGone(function, isRemoved, hits);
					}
			// tied to a single enchantment - with it removed, the function does nothing
			case "minecraft:apply_bonus", "minecraft:enchanted_count_increase" ->
					{
						String enchantment = stringId(function, "enchantment");
						return enchantment != null && hit(enchantment, isRemoved, hits);
					}
		}
		return false;
	}

	private static boolean optionsGone(JsonObject function, Predicate<String> isRemoved, Set<String> hits) {
		JsonElement options = function.get("options");
		if (options instanceof JsonArray list && !list.isEmpty()) {
			// drop the removed ones; the function goes only if none are left
			list.asList().removeIf(entry -> entry.isJsonPrimitive() && hit(entry.getAsString(), isRemoved, hits));
			return list.isEmpty();
		}
		// a single id (not a tag) - the function goes if that enchantment is removed
		if (options != null && options.isJsonPrimitive() && !options.getAsString().startsWith("#")) {
			return hit(options.getAsString(), isRemoved, hits);
		}
		return false;
	}

	private static void condition(JsonElement element, Predicate<String> isRemoved, Set<String> hits) {
		if (!(element instanceof JsonObject condition)) {
			return;
		}
		String type = stringId(condition, "type");
		if (type == null) {
			return;
		}
		// a combining condition - look at the conditions inside it
		if (COMPOSITE.contains(type)) {
			walk(condition, isRemoved, hits);
			return;
		}
		// a table bonus for a removed enchantment becomes a chance at its first value
		if (type.equals("minecraft:table_bonus")) {
			String enchantment = stringId(condition, "enchantment");
			if (enchantment != null && hit(enchantment, isRemoved, hits)) {
				JsonElement chances = condition.get("chances");
				// Example: chances [0.1, 0.25] becomes random_chance 0.1. Missing or empty chances
				// give 0.0, which never passes.
				boolean any = chances instanceof JsonArray list && !list.isEmpty();
				becomeChance(condition, any ? chances.getAsJsonArray().get(0).getAsFloat() : 0.0F);
			}
			// A table_bonus is never scanned further, even when its enchantment is kept.
			return;
		}
		// any other condition naming a removed enchantment never passes
		Set<String> named = JsonScrub.findReferences(condition, isRemoved);
		if (!named.isEmpty()) {
			hits.addAll(named);
			becomeChance(condition, 0.0F);
		}
	}

	private static void becomeChance(JsonObject condition, float chance) {
		// The object is rewritten in place, so its parent, which still holds this same object, now
		// sees a random chance.
		condition.keySet().clear();
		condition.addProperty("type", RANDOM_CHANCE);
		condition.addProperty("chance", chance);
	}

	private static boolean hit(String value, Predicate<String> isRemoved, Set<String> hits) {
		// Values that asId cannot turn into an id are never hits.
		String id = JsonScrub.asId(value);
		if (id != null && isRemoved.test(id)) {
			hits.add(id);
			return true;
		}
		return false;
	}

	/**
	 * A missing or non-string value gives null.
	 */
	private static String stringId(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
				? JsonScrub.asId(value.getAsString()) : null;
	}

}
