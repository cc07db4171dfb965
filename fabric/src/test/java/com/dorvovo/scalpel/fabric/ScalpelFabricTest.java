/*
 * Exercises the Fabric port's own duties after FabricExample.start. These are the platform object,
 * the settings file written under the loader's config directory and counted in the rules hash, and
 * the two scalpel:removed registrations. The tests also cover the report on disk, the
 * operator-only scalpel command, client renderers and tooltips, and the join check. All tests
 * share that one start and the files it writes. Expected counts, such as nine rules and one
 * removed block, follow from the example's content.
 */
package com.dorvovo.scalpel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.client.RedactedEntityRenderer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Fabric port's own jobs: start, command, client and handshake. */
class ScalpelFabricTest {

    @BeforeAll
    static void start() {
        FabricExample.start();
    }

    private static List<String> tooltip(Item item) {
        // Turns the tooltip lines FabricExample gives for a stack into plain strings. The expected
        // values below are translation keys, which is what getString returns for these lines here.
        return FabricExample.tooltip(new ItemStack(item)).stream().map(Component::getString).toList();
    }

    @Test
    void initializeWritesTheSettingsRegistersTheStandInsAndReports() throws Exception {
        assertInstanceOf(FabricPlatform.class, Scalpel.platform());
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("scalpel/scalpel.toml")));
        assertTrue(Scalpel.core().hash().files().containsKey("scalpel.toml")); // in the hash from the first start
        Identifier removed = Identifier.parse("scalpel:removed");
        // The removed block and the removed item are both registered under the same id,
        // scalpel:removed, in their own registries.
        assertSame(Scalpel.platform().removedBlock(), BuiltInRegistries.BLOCK.getValue(removed));
        assertSame(Scalpel.platform().removedItem(), BuiltInRegistries.ITEM.getValue(removed));
        // The report is already on disk after start alone and lists exactly one removed block.
        assertTrue(Files.readString(Scalpel.core().reportPath()).contains("block removed (1):"));
    }

    @Test
    void scalpelCommandAnswersOperatorsOnly() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = FabricExample.commands();
        List<String> said = new ArrayList<>();
        // At permission level 2 the command runs and returns 1. Its first line holds the version,
        // the short rules hash, the rule count and state, and it ends with the report path. The
        // extra message argument prints that line if an assertion fails.
        assertEquals(1, dispatcher.execute("scalpel", new CommandSourceStack(2, line -> said.add(line.getString()))));
        assertTrue(said.get(0).startsWith("Scalpel 1.0.0, rules " + Scalpel.core().hash().shortForm()
                + ": 9 rules, applied, "), said.get(0));
        assertTrue(said.get(0).endsWith("Report: " + Scalpel.core().reportPath()), said.get(0));
        // At level 0 the command's requirement is not met, so Brigadier cannot parse it and
        // execute throws instead of answering.
        assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("scalpel", new CommandSourceStack(0, line -> { })));
    }

    @Test
    void clientDrawsPlaceholderEntitiesAndLabelsCutItems() {
        // Only the zombie, a placeholder type, gets a provider, and that provider builds a
        // RedactedEntityRenderer. The pig gets none.
        EntityRendererProvider<?> zombie = EntityRendererRegistry.provider(FabricExample.ZOMBIE);
        assertInstanceOf(RedactedEntityRenderer.class, zombie.create(new EntityRendererProvider.Context()));
        assertNull(EntityRendererRegistry.provider(FabricExample.PIG));
        // A cut vanilla item and the removed item each carry exactly one tooltip key, and dirt
        // carries none.
        assertEquals(List.of("tooltip.scalpel.redacted_vanilla"), tooltip(FabricExample.SPYGLASS));
        assertEquals(List.of("tooltip.scalpel.removed"), tooltip(Scalpel.platform().removedItem()));
        assertEquals(List.of(), tooltip(FabricExample.DIRT_ITEM));
    }

    @Test
    void handshakeRefusesOtherRulesNamingBoth() {
        // A null client version gives no refusal message. A client with another version string is
        // refused with a message naming the server's FabricHandshake.version first and the
        // client's string second.
        assertNull(FabricExample.join(null));
        String refused = FabricExample.join("0.9.0+rules.00000000");
        assertTrue(refused.contains("Server: " + FabricHandshake.version(Scalpel.core()) + ", you: 0.9.0+rules.00000000"),
                refused);
    }
}
