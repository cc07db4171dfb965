/*
 * Runs as the game loads data files. Each public filter gets one registry's file map, works out an
 * Edit for each file that names cut content, and reports every edit through the core. It returns
 * the original map when there are no rules, no edits or only a dry run, and otherwise a copy where
 * dropped files are left out and cleaned files are served from rewritten json. Recipes are only
 * ever dropped whole. Loot tables are stripped in place and then rid of references to dropped
 * tables. Advancements are adjusted for dropped recipes and loot tables, and trade sets lose the
 * trades that filterTradeFiles drops. Checks that span registries run edits again over the other
 * registry's files from the ResourceManager, so the same decisions are recomputed rather than
 * shared.
 */
package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.Decision;
import com.dorvovo.scalpel.core.Resolver;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.dorvovo.scalpel.core.json.JsonScrub;
import com.dorvovo.scalpel.core.json.RecipeIngredients;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Reports changes, and cleans the recipe, advancement, loot table, villager trade and trade set files
 * that name cut content before the game reads them.
 */
public final class DataFilter {

    /**
     * The two policies differ only in their EmptyArrays setting: KEEP serves loot tables and trade
     * sets, DROP only advancements.
     */
    private static final JsonScrub.Policy KEEP = new JsonScrub.Policy(JsonScrub.EmptyArrays.KEEP, Set.of());
    private static final JsonScrub.Policy DROP = new JsonScrub.Policy(JsonScrub.EmptyArrays.DROP, Set.of());

    /** What becomes of one file: its cleaned json, or null when it is dropped; and why. */
    private record Edit(JsonElement json, String why) {
    }

    private DataFilter() {
    }

    /** Keeps a change for the report and logs it as a detail. */
    public static void change(ScalpelCore core, String kind, String id, String detail) {
        // Every report line from these filters and from RegistryCutter goes through this one call.
        core.change(kind, id, detail);
    }

    /** Filters recipe, advancement and loot table files. Returns what to read instead. */
    public static Map<Identifier, Resource> filterReloadableFiles(ResourceKey<? extends Registry<?>> registry,
                                                                  Map<Identifier, Resource> files,
                                                                  ResourceManager resources) {
        ScalpelCore core = Scalpel.core();
        // With no rules at all the map comes back untouched and no file is parsed.
        if (core.rules().isEmpty()) {
            return files;
        }
        FileToIdConverter converter = FileToIdConverter.registry(registry);
        // The registry path names the kind in the report; loot_table, for example, becomes loot
        // table.
        String what = registry.identifier().getPath().replace('_', ' ');
        return apply(core, what, converter, files, edits(core.resolver(), registry, converter, files, resources));
    }

    /** Drops the villager trades that name a removed item or enchantment. */
    public static Map<Identifier, Resource> filterTradeFiles(FileToIdConverter converter,
                                                             Map<Identifier, Resource> files,
                                                             ResourceManager resources) {
        ScalpelCore core = Scalpel.core();
        if (core.rules().isEmpty()) {
            return files;
        }
        return apply(core, "villager trade", converter, files, tradeEdits(core.resolver(), files));
    }

    /** Takes the dropped villager trades out of the trade sets. */
    public static Map<Identifier, Resource> filterTradeSetFiles(FileToIdConverter converter,
                                                                Map<Identifier, Resource> files,
                                                                ResourceManager resources) {
        ScalpelCore core = Scalpel.core();
        if (core.rules().isEmpty()) {
            return files;
        }
        // The trade files are listed from the ResourceManager and judged again by tradeEdits,
        // since this map holds only trade sets; gone collects the ids of the trades that would be
        // dropped.
        FileToIdConverter trades = FileToIdConverter.registry(Registries.VILLAGER_TRADE);
        Set<String> gone = dropped(trades, tradeEdits(core.resolver(), trades.listMatchingResources(resources)));
        Map<Identifier, Edit> edits = new LinkedHashMap<>();
        if (!gone.isEmpty()) {
            files.forEach((file, resource) -> {
                JsonElement json = read(resource);
                // An unreadable trade set is left as it is; a readable one is scrubbed of each
                // gone trade id, keeping arrays that end up empty.
                Edit edit = json == null ? null : scrubbed(json, gone::contains, KEEP, "removed villager trade");
                if (edit != null) {
                    edits.put(file, edit);
                }
            });
        }
        return apply(core, "trade set", converter, files, edits);
    }

    private static Map<Identifier, Edit> tradeEdits(Resolver resolver, Map<Identifier, Resource> files) {
        Predicate<String> removedItem = removed(resolver, ContentType.ITEM);
        Predicate<String> removedEnchantment = removed(resolver, ContentType.ENCHANTMENT);
        Map<Identifier, Edit> edits = new LinkedHashMap<>();
        files.forEach((file, resource) -> {
            JsonElement json = read(resource);
            // A trade is dropped whole when its json names any removed item or enchantment
            // anywhere. Redacted ids don't count, since removed matches only REMOVE decisions and
            // refused items.
            Set<String> hits = json == null ? Set.of()
                    : JsonScrub.findReferences(json, removedItem.or(removedEnchantment));
            if (!hits.isEmpty()) {
                edits.put(file, new Edit(null, "names removed " + String.join(", ", hits)));
            }
        });
        return edits;
    }

    /** The edits that these rules make to one registry's files. */
    private static Map<Identifier, Edit> edits(Resolver resolver, ResourceKey<? extends Registry<?>> registry,
                                               FileToIdConverter converter, Map<Identifier, Resource> files,
                                               ResourceManager resources) {
        Predicate<String> removedItem = removed(resolver, ContentType.ITEM);
        // Files that fail to parse are left out of parsed, so they never get an edit and pass
        // through apply unchanged.
        Map<Identifier, JsonElement> parsed = new LinkedHashMap<>();
        files.forEach((file, resource) -> {
            JsonElement json = read(resource);
            if (json != null) {
                parsed.put(file, json);
            }
        });
        Map<Identifier, Edit> edits = new LinkedHashMap<>();
        if (registry.equals(Registries.RECIPE)) {
            // cutItem counts any cut item, redacted ones too, while removedItem counts only
            // removed ones.
            Predicate<String> cutItem = id -> resolver.isCut(ContentType.ITEM, id);
            // Building the emptied tag set reads every item tag file. It is built once, on the
            // first recipe that neither names a removed item nor makes a cut one.
            Set<String> emptied = null;
            for (Map.Entry<Identifier, JsonElement> file : parsed.entrySet()) {
                JsonElement json = file.getValue();
                Set<String> named = JsonScrub.findReferences(json, removedItem);
                // Only the result member is tested with cutItem, so a recipe that makes a redacted
                // item is still dropped, while its other parts count only when they name removed
                // items.
                JsonElement result = json.isJsonObject() ? json.getAsJsonObject().get("result") : null;
                Set<String> results = result == null ? Set.of() : JsonScrub.findReferences(result, cutItem);
                String why = null;
                if (!named.isEmpty()) {
                    why = "names removed " + String.join(", ", named);
                } else if (!results.isEmpty()) {
                    why = "makes cut " + String.join(", ", results);
                } else {
                    if (emptied == null) {
                        emptied = emptiedItemTags(resources, cutItem);
                    }
                    // Last check: the tags RecipeIngredients.deadTags reports, judged against cut
                    // items and emptied tags, drop the recipe. Every recipe edit has null json, so
                    // recipes are never rewritten.
                    Set<String> dead = RecipeIngredients.deadTags(json, cutItem, emptied::contains, true);
                    if (!dead.isEmpty()) {
                        why = "needs emptied tag " + String.join(", ", dead);
                    }
                }
                if (why != null) {
                    edits.put(file.getKey(), new Edit(null, why));
                }
            }
        } else if (registry.equals(Registries.LOOT_TABLE)) {
            Predicate<String> removedEnchantment = removed(resolver, ContentType.ENCHANTMENT);
            parsed.forEach((file, json) -> {
                // Removed enchantments are stripped first, then removed items; both change json in
                // place, and their hits are merged for the report.
                Set<String> hits = new LinkedHashSet<>(TypedLootEnchantments.strip(json, removedEnchantment));
                JsonScrub.Result result = JsonScrub.scrub(json, removedItem, KEEP);
                hits.addAll(result.hits());
                // When the scrubber asks for the whole file to go, the table is dropped, and its
                // id feeds the second pass.
                if (result.dropWhole()) {
                    edits.put(file, new Edit(null, "names removed " + String.join(", ", result.hits())
                            + " where it can't be taken out"));
                } else if (!hits.isEmpty()) {
                    edits.put(file, new Edit(json, "removed " + String.join(", ", hits)));
                }
            });
            // Second pass: tables that still load, unedited or cleaned, lose their references to
            // dropped tables; a table already dropped is skipped. A table with both kinds of edit
            // gets both reasons, joined by a semicolon.
            Set<String> gone = dropped(converter, edits);
            if (!gone.isEmpty()) {
                parsed.forEach((file, json) -> {
                    Edit edit = edits.get(file);
                    Set<String> hits = new LinkedHashSet<>();
                    if ((edit == null || edit.json() != null) && LootReferences.strip(json, gone, hits) > 0) {
                        String why = "references to removed loot table " + String.join(", ", hits);
                        edits.put(file, new Edit(json, edit == null ? why : edit.why() + "; " + why));
                    }
                });
            }
        } else if (registry.equals(Registries.ADVANCEMENT)) {
            // The recipe and loot table drops are recomputed from every listed file of those
            // registries, so advancements see the same decisions those filters make.
            Set<String> goneRecipes = droppedFiles(resolver, Registries.RECIPE, resources);
            Set<String> goneLoot = droppedFiles(resolver, Registries.LOOT_TABLE, resources);
            parsed.forEach((file, json) -> {
                // The copy taken first lets a change made by AdvancementReferences that returns no
                // reason still be noticed.
                JsonElement before = json.deepCopy();
                String why = AdvancementReferences.fix(json, goneRecipes, goneLoot);
                // A reason from AdvancementReferences drops the advancement. Otherwise removed
                // items are scrubbed with empty arrays dropped, and only when neither has an edit
                // does the before and after comparison yield a cleaned edit.
                Edit edit = why != null ? new Edit(null, why) : scrubbed(json, removedItem, DROP, "removed");
                if (edit == null && !json.equals(before)) {
                    edit = new Edit(json, "references to removed recipes or loot tables");
                }
                if (edit != null) {
                    edits.put(file, edit);
                }
            });
        }
        return edits;
    }

    /** The ids of the files of {@code registry} in {@code resources} that these rules drop. */
    private static Set<String> droppedFiles(Resolver resolver, ResourceKey<? extends Registry<?>> registry,
                                            ResourceManager resources) {
        FileToIdConverter converter = FileToIdConverter.registry(registry);
        return dropped(converter,
                edits(resolver, registry, converter, converter.listMatchingResources(resources), resources));
    }

    /**
     * Only edits with null json, the dropped files, count. Their file paths turn back into ids;
     * for loot tables, minecraft:loot_table/chests/x.json becomes minecraft:chests/x.
     */
    private static Set<String> dropped(FileToIdConverter converter, Map<Identifier, Edit> edits) {
        Set<String> ids = new HashSet<>();
        edits.forEach((file, edit) -> {
            if (edit.json() == null) {
                ids.add(converter.fileToId(file).toString());
            }
        });
        return ids;
    }

    /** Scrubs {@code json} in place: the edit it makes, or null when it names nothing gone. */
    private static Edit scrubbed(JsonElement json, Predicate<String> gone, JsonScrub.Policy policy, String what) {
        JsonScrub.Result result = JsonScrub.scrub(json, gone, policy);
        String hits = String.join(", ", result.hits());
        if (result.dropWhole()) {
            // dropWhole means the scrubber met a name it could not take out, so the whole file is
            // dropped.
            return new Edit(null, "names " + what + " " + hits + " where it can't be taken out");
        }
        // Removing nothing yields null, the signal for no edit.
        return result.removed() > 0 ? new Edit(json, what + " " + hits) : null;
    }

    /** Item tags whose files list only cut items and emptied tags. */
    private static Set<String> emptiedItemTags(ResourceManager resources, Predicate<String> cutItem) {
        // Each item tag file with a values array is read. Object entries give their id member,
        // string entries give themselves, and anything else becomes an empty string.
        FileToIdConverter converter = FileToIdConverter.json("tags/item");
        Map<String, List<String>> tags = new LinkedHashMap<>();
        converter.listMatchingResources(resources).forEach((file, resource) -> {
            JsonElement json = read(resource);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().get("values") != null
                    && json.getAsJsonObject().get("values").isJsonArray()) {
                List<String> values = json.getAsJsonObject().getAsJsonArray("values").asList().stream()
                        .map(value -> value.isJsonObject() ? value.getAsJsonObject().get("id") : value)
                        .map(value -> value != null && value.isJsonPrimitive() ? value.getAsString() : "")
                        .toList();
                tags.put(converter.fileToId(file).toString(), values);
            }
        });
        Set<String> emptied = new HashSet<>();
        boolean grew = true;
        // Fixed-point loop: a tag is emptied when it has at least one value and every value is a
        // cut item or a # reference to a tag already emptied. Passes repeat until one adds
        // nothing. With tags b then a, where a lists only a cut item and b lists only #a: pass one
        // adds a, pass two adds b, and pass three adds nothing and stops. A tag with an empty
        // values list never counts.
        while (grew) {
            grew = false;
            for (Map.Entry<String, List<String>> tag : tags.entrySet()) {
                if (!emptied.contains(tag.getKey()) && !tag.getValue().isEmpty()
                        && tag.getValue().stream().allMatch(value -> value.startsWith("#")
                        ? emptied.contains(JsonScrub.asId(value.substring(1)))
                        : cutItem.test(String.valueOf(JsonScrub.asId(value))))) {
                    grew = emptied.add(tag.getKey());
                }
            }
        }
        return emptied;
    }

    /** Reports each edit, and applies them while the core applies: a copy in the same order. */
    private static Map<Identifier, Resource> apply(ScalpelCore core, String what, FileToIdConverter converter,
                                                   Map<Identifier, Resource> files, Map<Identifier, Edit> edits) {
        // With no edits the caller's own map comes back, and nothing is copied.
        if (edits.isEmpty()) {
            return files;
        }
        // kept keeps the incoming order, and dropped files are simply left out of it.
        Map<Identifier, Resource> kept = new LinkedHashMap<>();
        files.forEach((file, resource) -> {
            Edit edit = edits.get(file);
            if (edit == null) {
                kept.put(file, resource);
                return;
            }
            String id = converter.fileToId(file).toString();
            // Every edit is reported, dry run or not: as removed when dropped, as cleaned when
            // rewritten.
            change(core, what + (edit.json() == null ? " removed" : " cleaned"), id, edit.why());
            if (edit.json() != null) {
                // The rewritten json is encoded once and served as a new Resource from the same
                // pack source.
                byte[] bytes = edit.json().toString().getBytes(StandardCharsets.UTF_8);
                kept.put(file, new Resource(resource.source(), () -> new ByteArrayInputStream(bytes)));
            }
        });
        // In a dry run the reports above still happen, but the original map is returned.
        return core.applies() ? kept : files;
    }

    /**
     * Package-visible so WorldgenFilter shares the same test. Only REMOVE decisions count, plus
     * item ids that RegistryCutter recorded as removed at registration, dry run included; a
     * redacted id passes.
     */
    static Predicate<String> removed(Resolver resolver, ContentType type) {
        return id -> {
            Decision decision = resolver.cutState(type, id);
            // an item refused at registration, as one that follows its removed block, is removed too
            return decision != null && decision.action() == Decision.Action.REMOVE
                    || type == ContentType.ITEM && RegistryCutter.isRefusedItem(id);
        };
    }

    /** The file's json, or null when it can't be read. */
    private static JsonElement read(Resource resource) {
        // Any failure, reading or parsing, gives null, and every caller leaves a file with null
        // json alone.
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (Exception e) {
            return null;
        }
    }
}
