package com.dorvovo.scalpel.common.client;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.content.Redacted;
import com.dorvovo.scalpel.common.content.RemovedItem;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Front for the placeholder resources: holds the shared {@link PlaceholderPack}, picks the
 * placeholder blockstate out of a resource stack, and gives the tooltip line for stand-ins.
 */
public final class Placeholders {

    private static PlaceholderPack pack;

    private Placeholders() {
    }

    /** The shared pack. Built once. */
    public static synchronized PlaceholderPack pack() {
        if (pack == null) {
            pack = new PlaceholderPack();
        }
        return pack;
    }

    /**
     * Keep only scalpel's placeholder blockstate when the placeholder pack provides this block's
     * blockstate; otherwise, or when none of the stack is scalpel's, the list is left untouched.
     */
    public static <T> List<T> filterBlockstateStack(Identifier blockId, List<T> stack,
                                                    Function<T, String> resourcePackId) {
        // Reads the field directly instead of calling pack(), so this never builds the pack.
        // Before the first pack() call, every stack passes through unchanged.
        PlaceholderPack resources = pack;
        // A stack with one entry has nothing to choose between.
        if (resources == null || resources.isEmpty() || stack.size() < 2) {
            return stack;
        }
        // For example, block minecraft:stone is looked up as minecraft:blockstates/stone.json.
        Identifier file = Identifier.fromNamespaceAndPath(
                blockId.getNamespace(), "blockstates/" + blockId.getPath() + ".json");
        if (!resources.providesBlockstate(file)) {
            return stack; // the placeholders don't cover this block: leave the stack alone
        }
        List<T> ours = new ArrayList<>();
        for (T json : stack) {
            // Only entries from the pack with this id are kept; entries from every other pack are
            // dropped.
            if (PlaceholderPack.LOCATION.id().equals(resourcePackId.apply(json))) {
                ours.add(json);
            }
        }
        // If the pack claims the file but none of the stack came from it, the whole stack is
        // returned so the block never loses its blockstate.
        return ours.isEmpty() ? stack : ours;
    }

    /**
     * The tooltip line for the removed item or a cut item, or null to show none. Scalpel's own
     * redacted entries get no line here.
     */
    public static Component tooltipLine(Item item) {
        if (item instanceof Redacted || !Scalpel.core().applies()) {
            return null;
        }
        // The removed item is checked before the cut check so that it gets its own line.
        if (RemovedItem.ID.equals(RegistryCutter.itemId(item))) {
            return Component.translatable("tooltip.scalpel.removed").withStyle(ChatFormatting.GRAY);
        }
        if (RegistryCutter.isCutItem(item)) {
            return Component.translatable("tooltip.scalpel.redacted_vanilla").withStyle(ChatFormatting.GRAY);
        }
        return null;
    }
}
