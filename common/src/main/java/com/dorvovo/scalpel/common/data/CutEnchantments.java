package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.Decision;
import com.dorvovo.scalpel.core.Resolver;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Cut enchantments: removed ones are left out of the registry, redacted ones stay with no effects
 * and a redacted name. Enchantment and provider data naming removed entries is scrubbed, and cut
 * enchantments are taken off item stacks.
 */
public final class CutEnchantments {

    // Scrub policy that keeps arrays left empty.
    private static final JsonScrub.Policy KEEP = new JsonScrub.Policy(JsonScrub.EmptyArrays.KEEP, Set.of());

    // An enchantment provider that gives nothing.
    private static final String NOTHING_PROVIDED =
            "{\"type\":\"minecraft:by_cost\",\"enchantments\":[],\"cost\":0}";

    /**
     * Both applied enchantments and those stored in books are checked, in this order.
     */
    private static final List<DataComponentType<ItemEnchantments>> COMPONENTS =
            List.of(DataComponents.ENCHANTMENTS, DataComponents.STORED_ENCHANTMENTS);

    // Cut enchantments kept in the registry with no effects and a redacted name.
    private static final Set<String> inert = ConcurrentHashMap.newKeySet();

    // Enchantments left out of the registry.
    private static final Set<String> removed = ConcurrentHashMap.newKeySet();

    private CutEnchantments() {
    }

    /**
     * Matches both the enchantment registry and the enchantment provider registry.
     */
    public static boolean handles(Identifier registry) {
        return registry.equals(Registries.ENCHANTMENT.identifier())
                || registry.equals(Registries.ENCHANTMENT_PROVIDER.identifier());
    }

    /** Filters the source files of the enchantment registry load. */
    public static Map<Identifier, Resource> beforeRegistryLoad(ResourceKey<? extends Registry<?>> registry,
                                                               FileToIdConverter converter,
                                                               Map<Identifier, Resource> files) {
        // Provider files are never left out here; their json is cleaned in filter.
        if (!registry.equals(Registries.ENCHANTMENT)) {
            return files;
        }
        ScalpelCore core = Scalpel.core();
        if (core.rules().isEmpty()) {
            return files;
        }
        // The copy is made only on the first removal, so a load with nothing removed returns the
        // caller's own map.
        Map<Identifier, Resource> kept = null;
        for (Map.Entry<Identifier, Resource> file : files.entrySet()) {
            Identifier id = converter.fileToId(file.getKey());
            Decision decision = RegistryCutter.decideData(ContentType.ENCHANTMENT, id);
            // Only removed enchantments are taken out of the files. Other cut enchantments stay
            // and are recorded as inert.
            if (!core.applies() || !decision.isCut()) {
                continue;
            }
            if (decision.action() == Decision.Action.REMOVE) {
                removed.add(id.toString());
                if (kept == null) {
                    kept = new LinkedHashMap<>(files);
                }
                kept.remove(file.getKey());
            } else {
                inert.add(id.toString());
            }
        }
        if (kept != null) {
            core.log().detail("enchantments left out of the registry: " + removed);
        }
        return kept == null ? files : kept;
    }

    /**
     * Filters the json of an enchantment or enchantment provider. An inert enchantment loses its
     * effects and gets a redacted description. References to removed enchantments or items are
     * scrubbed; a provider that can't be cleaned becomes one that gives nothing, and an enchantment
     * that can't be cleaned is kept as is with a warning.
     */
    public static JsonElement filter(Identifier registry, Identifier id, JsonElement json) {
        // Json that is not an object is passed through unchanged.
        if (json == null || !json.isJsonObject()) {
            return json;
        }
        ScalpelCore core = Scalpel.core();
        if (core.rules().isEmpty() || !core.applies()) {
            return json;
        }
        boolean enchantment = registry.equals(Registries.ENCHANTMENT.identifier());
        if (enchantment) {
            // Redacted enchantments are also recorded here.
            Decision decision = RegistryCutter.decideData(ContentType.ENCHANTMENT, id);
            if (decision.isCut() && decision.action() != Decision.Action.REMOVE) {
                inert.add(id.toString());
            }
        }
        JsonElement work = json;
        if (enchantment && inert.contains(id.toString())) {
            // Edits a deep copy so the caller's json is left unchanged.
            JsonObject redacted = json.getAsJsonObject().deepCopy();
            // An empty effects object leaves the enchantment with no effects at all.
            redacted.add("effects", new JsonObject());
            redacted.add("description", JsonParser.parseString(
                    "{\"translate\":\"enchantment.scalpel.redacted\",\"color\":\"dark_gray\"}"));
            work = redacted;
        }
        // A reference is gone when it names a removed enchantment or a removed item.
        Resolver resolver = core.resolver();
        Predicate<String> gone = DataFilter.removed(resolver, ContentType.ITEM).or(removed::contains);
        // Parsed as (nothing removed at all) or (no reference is gone); either way there is
        // nothing to scrub.
        if (removed.isEmpty() && !anyRemovedItem(resolver) || !JsonScrub.references(work, gone)) {
            return work;
        }
        String directory = enchantment ? "enchantment" : "enchantment_provider";
        // Scrubs a copy, so work is still intact for the fallback paths below.
        JsonElement scrubbed = work.deepCopy();
        JsonScrub.Result result = JsonScrub.scrub(scrubbed, gone, KEEP);
        String hits = String.join(", ", result.hits());
        // References left after the scrub count as a failure, just like a request to drop the
        // whole file.
        if (result.dropWhole() || JsonScrub.references(scrubbed, gone)) {
            if (!enchantment) {
                DataFilter.change(core, "enchantment provider emptied", id.toString(),
                        "gave removed " + hits);
                // A provider that can't be cleaned is swapped for an empty by_cost provider with
                // cost 0.
                return JsonParser.parseString(NOTHING_PROVIDED);
            }
            core.warn("enchantment " + id + " names removed " + hits
                    + " where it can't be taken out. The world may fail to load; "
                    + "keep " + hits + " or redact it instead.");
            // Keeps only the redaction changes; the references to removed entries stay.
            return work;
        }
        DataFilter.change(core, "enchantment references removed", id.toString(),
                directory + ": " + result.removed() + " for " + hits);
        return scrubbed;
    }

    static boolean anyRemovedItem(Resolver resolver) {
        for (Decision cut : resolver.cutEntries(ContentType.ITEM).values()) {
            if (cut.action() == Decision.Action.REMOVE) {
                return true;
            }
        }
        // a removed block takes its block item with it
        return resolver.cutEntries(ContentType.BLOCK).values().stream().anyMatch(cut -> cut.action() == Decision.Action.REMOVE);
    }

    /**
     * The empty check skips the lookup when nothing was removed.
     */
    public static boolean isRemoved(String id) {
        return !removed.isEmpty() && removed.contains(id);
    }

    /** Whether {@code enchantment} is registered but redacted. */
    public static boolean isInert(Holder<Enchantment> enchantment) {
        // A holder without a key is never treated as inert.
        return !inert.isEmpty() && enchantment.unwrapKey()
                .map(key -> inert.contains(key.identifier().toString()))
                .orElse(false);
    }

    private static boolean anyCut(Resolver resolver) {
        return !resolver.cutIds(ContentType.ENCHANTMENT).isEmpty();
    }

    private static String idOf(Holder<Enchantment> enchantment) {
        // A holder without a key yields an empty id, which is passed to the resolver like any
        // other id.
        return enchantment.unwrapKey().map(key -> key.identifier().toString()).orElse("");
    }

    /** The first cut enchantment on the stack, or null. */
    static String firstCut(ItemStack stack) {
        ScalpelCore core = Scalpel.core();
        // Returns early when the core does not apply, the stack is empty, or no enchantment is cut
        // at all.
        if (!core.applies() || stack.isEmpty() || !anyCut(core.resolver())) {
            return null;
        }
        for (DataComponentType<ItemEnchantments> type : COMPONENTS) {
            ItemEnchantments enchantments = stack.get(type);
            if (enchantments == null) {
                continue;
            }
            for (Holder<Enchantment> enchantment : enchantments.keySet()) {
                String id = idOf(enchantment);
                if (core.resolver().isCut(ContentType.ENCHANTMENT, id)) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * Takes the cut enchantments off the stack, both applied and stored. Returns the ones it took
     * off.
     */
    static List<String> strip(ItemStack stack) {
        List<String> stripped = new ArrayList<>();
        // Also covers the core not applying, since firstCut checks that first.
        if (firstCut(stack) == null) {
            return stripped;
        }
        Resolver resolver = Scalpel.core().resolver();
        for (DataComponentType<ItemEnchantments> type : COMPONENTS) {
            ItemEnchantments enchantments = stack.get(type);
            if (enchantments == null || enchantments.isEmpty()) {
                continue;
            }
            // ItemEnchantments is immutable, so it is copied into a mutable form, filtered, and
            // written back.
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantments);
            mutable.removeIf(enchantment -> {
                String id = idOf(enchantment);
                if (resolver.isCut(ContentType.ENCHANTMENT, id)) {
                    stripped.add(id);
                    return true;
                }
                return false;
            });
            // Written back even when nothing in this component was cut.
            stack.set(type, mutable.toImmutable());
        }
        return stripped;
    }

    /** An enchanted book with no stored enchantment, while any enchantment is cut. */
    static boolean isEmptyBook(ItemStack stack) {
        // Only true while some enchantment is cut, so ordinary empty books are left alone. A
        // missing component counts as empty.
        return anyCut(Scalpel.core().resolver())
                && stack.is(Items.ENCHANTED_BOOK)
                && stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    /**
     * An enchanted book that stores at least one enchantment, all of them cut or hidden.
     */
    public static boolean isUnlistedBook(ItemStack stack) {
        ScalpelCore core = Scalpel.core();
        Resolver resolver = core.resolver();
        // Returns false early when no enchantment is cut or hidden, since no book can qualify
        // then.
        if (!core.applies() || !stack.is(Items.ENCHANTED_BOOK)
                || (!anyCut(resolver) && resolver.hiddenEntries(ContentType.ENCHANTMENT).isEmpty())) {
            return false;
        }
        ItemEnchantments enchantments = stack.getOrDefault(
                DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            String id = idOf(enchantment);
            if (!resolver.isCut(ContentType.ENCHANTMENT, id)
                    && !resolver.isHidden(ContentType.ENCHANTMENT, id)) {
                return false;
            }
        }
        // An empty book passes the loop with nothing to check, so it is rejected here. For
        // example, [cut] gives true and [] gives false.
        return !enchantments.isEmpty();
    }
}
