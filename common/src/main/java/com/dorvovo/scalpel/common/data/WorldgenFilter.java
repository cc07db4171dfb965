/*
 * Filters one parsed worldgen registry file at a time. Files outside worldgen/, null json, no
 * rules, or no reference to a removed block or item give back the same object. Otherwise a deep
 * copy is scrubbed, and while the core applies, a clean result replaces the file. A configured
 * feature that can't be cleaned becomes a no_op feature, and any other file that can't be cleaned
 * stays unchanged with a core warning. Cleaned and disabled files are reported even in a dry run.
 */
package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.Decision;
import com.dorvovo.scalpel.core.Resolver;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

/**
 * Cleans the {@code worldgen/*} registry files that name removed blocks or items. A configured
 * feature that can't be cleaned does nothing instead; any other such file stays with a warning.
 */
public final class WorldgenFilter {

    private static final JsonScrub.Policy KEEP = new JsonScrub.Policy(JsonScrub.EmptyArrays.KEEP, Set.of());

    /**
     * A no_op configured feature with an empty config takes the place of a feature whose removed
     * names can't be taken out.
     */
    private static final String NO_OP = "{\"type\":\"minecraft:no_op\",\"config\":{}}";

    private WorldgenFilter() {
    }

    /** The json to load for one registry file; the same json when nothing applies. */
    public static JsonElement filter(Identifier registry, Identifier id, JsonElement json) {
        if (json == null || !registry.getPath().startsWith("worldgen/")) {
            return json;
        }
        ScalpelCore core = Scalpel.core();
        if (core.rules().isEmpty()) {
            return json;
        }
        Resolver resolver = core.resolver();
        // Blocks count only when their decision is REMOVE; items also count when RegistryCutter
        // recorded them as removed, through DataFilter.removed.
        Predicate<String> gone = ref -> isRemoved(resolver, ContentType.BLOCK, ref)
                || DataFilter.removed(resolver, ContentType.ITEM).test(ref);
        if (!JsonScrub.references(json, gone)) {
            return json;
        }
        // Scrubbing the copy leaves the caller's json intact, to be returned in a dry run or when
        // scrubbing fails.
        JsonElement scrubbed = json.deepCopy();
        JsonScrub.Result result = JsonScrub.scrub(scrubbed, gone, KEEP);
        String hits = String.join(", ", result.hits());
        // Scrubbing fails when the scrubber asks to drop the whole file or when a removed name is
        // still referenced afterwards.
        if (result.dropWhole() || JsonScrub.references(scrubbed, gone)) {
            if (registry.getPath().equals("worldgen/configured_feature")) {
                DataFilter.change(core, "worldgen disabled", id.toString(), "placed removed " + hits);
                return core.applies() ? JsonParser.parseString(NO_OP) : json;
            }
            core.warn(registry.getPath() + " " + id + " names removed " + hits
                    + " where it can't be taken out. The world may fail to load; keep " + hits
                    + " or redact it instead.");
            return json;
        }
        DataFilter.change(core, "worldgen cleaned", id.toString(),
                registry.getPath() + ": " + result.removed() + " for " + hits);
        return core.applies() ? scrubbed : json;
    }

    private static boolean isRemoved(Resolver resolver, ContentType type, String ref) {
        Decision decision = resolver.cutState(type, ref);
        return decision != null && decision.action() == Decision.Action.REMOVE;
    }
}
