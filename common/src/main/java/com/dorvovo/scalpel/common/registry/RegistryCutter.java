package com.dorvovo.scalpel.common.registry;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.content.Redacted;
import com.dorvovo.scalpel.common.content.RedactedBlock;
import com.dorvovo.scalpel.common.content.RemovedBlock;
import com.dorvovo.scalpel.common.content.RemovedItem;
import com.dorvovo.scalpel.common.data.CutEnchantments;
import com.dorvovo.scalpel.common.data.DataFilter;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.Decision;
import com.dorvovo.scalpel.core.ScalpelCore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;

/**
 * Decides and reports each registration; while the core applies, changes it and keeps which
 * original value was refused, under which id, and what stands in for it.
 */
public final class RegistryCutter {

    /** What happens to a registration: skipped, or the replacement registered in its place. */
    public record Cut(boolean skip, Object replacement) {
    }

    // refused original value to the id it was registered under
    private static final Map<Object, String> refusedIds = new ConcurrentHashMap<>();
    // the same, dry run or not: each cut block and removed item to its id
    private static final Map<Object, String> cutIds = new ConcurrentHashMap<>();
    // refused original block to the block registered in its place
    private static final Map<Object, Block> standInBlocks = new ConcurrentHashMap<>();
    // refused original block to its block item, when that item stayed registered
    private static final Map<Block, Item> keptItems = new ConcurrentHashMap<>();
    // items that registration cut, registered or not
    private static final Set<Item> cutItems = ConcurrentHashMap.newKeySet();

    private RegistryCutter() {
    }

    /**
     * Decides one registration: null to register {@code value} unchanged. {@code unused} is not read;
     * the registry mixin passes null.
     */
    public static Cut beforeAdd(ResourceKey<? extends Registry<?>> registry, Identifier id, Object value,
                                Object unused) {
        ScalpelCore core = Scalpel.core();
        // a stand-in comes back here when it is registered in its original's place
        if (value instanceof Redacted) {
            return null;
        }
        if (registry.equals(Registries.BLOCK) && value instanceof Block block) {
            Decision decision = core.resolver().decision(ContentType.BLOCK, id.toString());
            // Blocks the resolver doesn't cut register unchanged and leave no trace in the maps.
            if (!decision.isCut()) {
                return null;
            }
            report(core, "block", id, decision, decision.rule());
            // cutIds is filled before the applies check, so block items follow a cut block even in
            // a dry run.
            cutIds.put(block, id.toString());
            if (!core.applies()) {
                return null; // a dry run only reports
            }
            // REMOVE gets a RemovedBlock; any other cutting action copies the original into a
            // RedactedBlock.
            Block standIn = decision.action() == Decision.Action.REMOVE
                    ? new RemovedBlock(id) : RedactedBlock.copying(id, block);
            refusedIds.put(block, id.toString());
            standInBlocks.put(block, standIn);
            return new Cut(false, standIn);
        }
        if (registry.equals(Registries.ITEM) && value instanceof Item item) {
            Decision decision = core.resolver().decision(ContentType.ITEM, id.toString());
            String why = decision.rule();
            Block block = item instanceof BlockItem blockItem ? blockItem.getBlock() : null;
            // Only an item its own rule keeps follows its block; an item with its own cut decision
            // keeps that one. If only block mymod:lamp is redacted, its BlockItem is KEEP, finds
            // the block in cutIds, takes REDACT and is reported as following its block.
            if (decision.action() == Decision.Action.KEEP && block != null && cutIds.containsKey(block)) {
                // a block item whose block was refused takes its block's action
                String blockId = cutIds.get(block);
                decision = core.resolver().decision(ContentType.BLOCK, blockId);
                why = "follows its block " + blockId;
            }
            if (!decision.isCut()) {
                return null;
            }
            report(core, "item", id, decision, why);
            // Only removed items enter cutIds, which isRefusedItem reads, so redacted items never
            // count as refused.
            if (decision.action() == Decision.Action.REMOVE) {
                cutIds.put(item, id.toString());
            }
            if (!core.applies()) {
                return null;
            }
            // cutItems takes redacted and removed items alike, while redacted items still
            // register.
            cutItems.add(item);
            if (decision.action() == Decision.Action.REDACT) {
                // The pairing is kept only when the block itself was refused, so
                // itemForRefusedBlock returns this redacted item instead of the removed item.
                if (block != null && refusedIds.containsKey(block)) {
                    keptItems.put(block, item);
                }
                return null;
            }
            refusedIds.put(item, id.toString());
            // A removed item is not registered at all; its original stays mapped to its id.
            return new Cut(true, null);
        }
        if (registry.equals(Registries.ENTITY_TYPE) && value instanceof EntityType<?>) {
            Decision decision = core.resolver().decision(ContentType.ENTITY, id.toString());
            if (decision.isCut()) {
                report(core, "entity type", id, decision, decision.rule());
            }
        }
        // Entity types and every other registry always register unchanged; cut entity types are
        // only reported.
        return null;
    }

    private static void report(ScalpelCore core, String what, Identifier id, Decision decision, String why) {
        // Any cutting action other than REMOVE is reported as redacted.
        String kind = what + (decision.action() == Decision.Action.REMOVE ? " removed" : " redacted");
        DataFilter.change(core, kind, id.toString(), why);
    }

    /** What stands in for a refused value: its stand-in block, or the removed item. Null for others. */
    public static Object standInFor(Object value) {
        Block block = standInBlocks.get(value);
        if (block != null) {
            return block;
        }
        return value instanceof Item && refusedIds.containsKey(value) ? RemovedItem.getOrNull() : null;
    }

    /** The id a refused value was registered under, or null when it was not refused. */
    public static String refusedId(Object value) {
        return refusedIds.get(value);
    }

    /** An item refused at registration under {@code id}, or that a dry run would refuse. */
    public static boolean isRefusedItem(String id) {
        // A linear scan that matches Item keys only, so a block under the same id does not count.
        // It reads cutIds, which a dry run fills too.
        return cutIds.entrySet().stream().anyMatch(refused -> refused.getKey() instanceof Item && refused.getValue().equals(id));
    }

    /** The item a refused block stands for: its kept block item, else the removed item. Null for others. */
    public static Item itemForRefusedBlock(Block block) {
        if (!standInBlocks.containsKey(block)) {
            return null;
        }
        Item kept = keptItems.get(block);
        return kept != null ? kept : RemovedItem.getOrNull();
    }

    /** Each refused flower pot and the block that stands in for it. */
    public static Map<FlowerPotBlock, Block> refusedFlowerPots() {
        Map<FlowerPotBlock, Block> pots = new LinkedHashMap<>();
        standInBlocks.forEach((block, standIn) -> {
            if (block instanceof FlowerPotBlock pot) {
                pots.put(pot, standIn);
            }
        });
        return pots;
    }

    /** The item's id: the id it was refused under, else its registered id. */
    public static String itemId(Item item) {
        // A refused item is not registered under its own id, so the refused id comes first.
        // Otherwise String.valueOf turns a missing registered key into the text null.
        String refused = refusedIds.get(item);
        if (refused != null) {
            return refused;
        }
        return String.valueOf(Scalpel.platform().registeredKey(Registries.ITEM, item));
    }

    /** A rule cuts the item, or it follows its refused block. */
    public static boolean isCutItem(Item item) {
        ScalpelCore core = Scalpel.core();
        // Nothing counts as cut in a dry run. cutItems also covers items cut only because they
        // followed their block, while the resolver covers items whose own id is cut.
        return core.applies() && (cutItems.contains(item) || core.resolver().isCut(ContentType.ITEM, itemId(item)));
    }

    /** Cut or hidden, or the item of a hidden block: left out of creative tabs. */
    public static boolean isUnlisted(Item item) {
        // Unlisted when cut or, while applying, when the item's id or its block's registered id is
        // hidden.
        return isCutItem(item) || Scalpel.core().applies()
                && (Scalpel.core().resolver().isHidden(ContentType.ITEM, itemId(item))
                || item instanceof BlockItem blockItem && Scalpel.core().resolver().isHidden(ContentType.BLOCK,
                        String.valueOf(Scalpel.platform().registeredKey(Registries.BLOCK, blockItem.getBlock()))));
    }

    /** A cut or hidden item, or an enchanted book that holds only cut or hidden enchantments. */
    public static boolean isUnlisted(ItemStack stack) {
        // Empty stacks are never unlisted.
        return !stack.isEmpty() && (isUnlisted(stack.getItem()) || CutEnchantments.isUnlistedBook(stack));
    }

    /** The rule's decision for a data entry, {@link Decision#KEEP} when none. */
    public static Decision decideData(ContentType type, Identifier id) {
        return Scalpel.core().resolver().decision(type, id.toString());
    }

    /** A cut entity type: it stays registered, as a placeholder. */
    public static boolean isPlaceholderEntityType(EntityType<?> type) {
        ScalpelCore core = Scalpel.core();
        // Cut entity types stay registered, so their registered key is the id the rules name; in a
        // dry run none counts as a placeholder.
        return core.applies() && core.resolver().isCut(ContentType.ENTITY,
                String.valueOf(Scalpel.platform().registeredKey(Registries.ENTITY_TYPE, type)));
    }
}
