/*
 * Indexes the parsed rules by content type and id so lookups need no scan of the list. The
 * constructor first records each id's final decision, with a later rule overwriting an earlier
 * one, and then splits those final decisions into cut and hidden maps. The query methods read
 * these three maps, which never change after construction.
 */
package com.dorvovo.scalpel.core;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers what the rules decided for an entry. A later rule for the same type and id wins.
 */
public final class Resolver {

    /**
     * Type to id to the last rule's decision for that id.
     */
    private final Map<ContentType, Map<String, Decision>> decisions = new EnumMap<>(ContentType.class);
    /**
     * The subset of decisions that are REDACT or REMOVE.
     */
    private final Map<ContentType, Map<String, Decision>> cut = new EnumMap<>(ContentType.class);
    /**
     * The subset of decisions that are HIDE.
     */
    private final Map<ContentType, Map<String, Decision>> hidden = new EnumMap<>(ContentType.class);

    public Resolver(List<Rule> rules) {
        // Every type gets its maps up front, so the get calls in the query methods never return
        // null.
        for (ContentType type : ContentType.values()) {
            decisions.put(type, new LinkedHashMap<>());
            cut.put(type, new LinkedHashMap<>());
            hidden.put(type, new LinkedHashMap<>());
        }
        for (Rule rule : rules) {
            // put overwrites, so for "remove item a" then "hide item a" the decision is HIDE; the
            // id keeps the position where it was first named.
            decisions.get(rule.type()).put(rule.id(), rule.decision());
        }
        // Split only after all rules are in, so an id overruled by a later rule lands in the map
        // of its final action only.
        decisions.forEach((type, byId) -> byId.forEach((id, decision) -> {
            if (decision.isCut()) {
                cut.get(type).put(id, decision);
            } else if (decision.action() == Decision.Action.HIDE) {
                hidden.get(type).put(id, decision);
            }
        }));
    }

    /** The rule's decision for the entry, {@link Decision#KEEP} when no rule names it. */
    public Decision decision(ContentType type, String id) {
        // Ids no rule names fall back to the shared KEEP.
        return decisions.get(type).getOrDefault(id, Decision.KEEP);
    }

    /** The decision when the entry is cut, else null. */
    public Decision cutState(ContentType type, String id) {
        return cut.get(type).get(id);
    }

    public boolean isCut(ContentType type, String id) {
        return cut.get(type).containsKey(id);
    }

    /** The cut entries of a type: id to decision. */
    public Map<String, Decision> cutEntries(ContentType type) {
        // A read-only view; its key set, used by cutIds, is read-only as well.
        return Collections.unmodifiableMap(cut.get(type));
    }

    public Set<String> cutIds(ContentType type) {
        return cutEntries(type).keySet();
    }

    /** The hidden entries of a type: id to decision. */
    public Map<String, Decision> hiddenEntries(ContentType type) {
        return Collections.unmodifiableMap(hidden.get(type));
    }

    public boolean isHidden(ContentType type, String id) {
        return hidden.get(type).containsKey(id);
    }
}
