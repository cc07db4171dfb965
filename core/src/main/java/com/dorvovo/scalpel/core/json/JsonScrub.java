/*
 * Walks a JSON tree, reading string values as ids and testing them against a predicate of gone
 * ids. findReferences only collects them. scrub removes them in place: a reference bubbles up
 * through objects until an array drops the element holding it, and a reference no array can take
 * out, one under a policy key, or an array emptied under the DROP policy marks the whole file for
 * dropping instead.
 */
package com.dorvovo.scalpel.core.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Finds and takes out string values that name gone ids anywhere in a JSON tree. Object keys are
 * never read.
 */
public final class JsonScrub {

    /**
     * A namespace allows lowercase letters, digits, _, . and -; a path allows / as well.
     */
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    /** What an array that the scrub left empty means. */
    public enum EmptyArrays {
        /** It stays, empty. */
        KEEP,
        /** The whole file has to go. */
        DROP
    }

    /** Under one of {@code keys}, any reference means the whole file has to go. */
    public record Policy(EmptyArrays emptyArrays, Set<String> keys) {}

    /**
     * {@code hits}: the gone ids met. {@code dropWhole}: the file can't be cleaned. {@code removed}:
     * the array elements taken out.
     */
    public record Result(Set<String> hits, boolean dropWhole, int removed) {}

    private JsonScrub() {}

    /** {@code ns:path}, or a bare {@code path} in {@code minecraft}; null for a tag or no id. */
    public static String asId(String raw) {
        // A # prefix marks a tag, which is never an id.
        if (raw == null || raw.startsWith("#")) {
            return null;
        }
        // Only the first colon splits, so a:b:c gives path b:c, which fails the path pattern; an
        // empty path also fails.
        int colon = raw.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : raw.substring(0, colon);
        String path = raw.substring(colon + 1);
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches()
                ? namespace + ":" + path : null;
    }

    /** Whether any string value in the tree is an id that {@code gone} accepts. */
    public static boolean references(JsonElement json, Predicate<String> gone) {
        return !findReferences(json, gone).isEmpty();
    }

    /** The ids that {@code gone} accepts among the tree's string values, in order, each once. */
    public static Set<String> findReferences(JsonElement json, Predicate<String> gone) {
        Set<String> found = new LinkedHashSet<>();
        find(json, gone, found);
        return found;
    }

    /**
     * Numbers, booleans and nulls are leaves that goneId rejects.
     */
    private static void find(JsonElement json, Predicate<String> gone, Set<String> found) {
        if (json instanceof JsonObject object) {
            object.entrySet().forEach(entry -> find(entry.getValue(), gone, found));
        } else if (json instanceof JsonArray array) {
            array.forEach(element -> find(element, gone, found));
        } else {
            String id = goneId(json, gone);
            if (id != null) {
                found.add(id);
            }
        }
    }

    /**
     * Takes out, in place, every array element that is a gone id or holds one anywhere inside. A
     * reference outside every array, or under one of the policy's keys, sets {@code dropWhole}.
     */
    public static Result scrub(JsonElement json, Predicate<String> gone, Policy policy) {
        Scrub scrub = new Scrub(gone, policy);
        // true at the top means a reference lay outside every array, so nothing could remove it.
        if (scrub.walk(json, false)) {
            scrub.dropWhole = true;
        }
        return new Result(scrub.hits, scrub.dropWhole, scrub.removed);
    }

    private static final class Scrub {
        final Predicate<String> gone;
        final Policy policy;
        final Set<String> hits = new LinkedHashSet<>();
        boolean dropWhole;
        int removed;

        Scrub(Predicate<String> gone, Policy policy) {
            this.gone = gone;
            this.policy = policy;
        }

        /** Whether {@code json} still holds a reference that only its enclosing array can take out. */
        boolean walk(JsonElement json, boolean keyed) {
            // An object can't remove one of its own values, so a reference inside it makes the
            // object itself removable by its enclosing array.
            if (json instanceof JsonObject object) {
                boolean holds = false;
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    // |= does not short-circuit, so every value is still walked and every hit is
                    // collected; keyed stays set below a policy key.
                    holds |= walk(entry.getValue(), keyed || policy.keys().contains(entry.getKey()));
                }
                return holds;
            }
            if (json instanceof JsonArray array) {
                // An array that was already empty does not count as emptied by the scrub.
                boolean hadElements = !array.isEmpty();
                for (Iterator<JsonElement> it = array.iterator(); it.hasNext();) {
                    if (walk(it.next(), keyed)) {
                        it.remove();
                        removed++;
                    }
                }
                if (hadElements && array.isEmpty() && policy.emptyArrays() == EmptyArrays.DROP) {
                    dropWhole = true;
                }
                // An array removes the references it holds itself, so it never passes them up.
                return false;
            }
            String id = goneId(json, gone);
            if (id == null) {
                return false;
            }
            hits.add(id);
            // Under a policy key the file must go, yet the element is still reported as removable.
            if (keyed) {
                dropWhole = true;
            }
            return true;
        }
    }

    /** The gone id that a string value names, else null. */
    private static String goneId(JsonElement json, Predicate<String> gone) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
            return null;
        }
        String id = asId(json.getAsString());
        return id != null && gone.test(id) ? id : null;
    }
}
