/*
 * Checks the NeoForge port through the events that NeoForgeExample posts. It covers creative tab
 * filtering and its report, the cut_loot modifier decoded from its data file, tooltips and
 * placeholder renderers, the rules channel version, scalpel:removed, the scalpel command, and the
 * dry-run default in the settings spec and the written file. All tests share the one start, so
 * registry and report state carry across them.
 */
package com.dorvovo.scalpel.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.client.RedactedEntityRenderer;
import com.dorvovo.scalpel.core.SettingsFile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The NeoForge port's jobs, through the events that FML and the game post. */
class ScalpelNeoForgeTest {

    @BeforeAll
    static void start() {
        NeoForgeExample.start();
    }

    @Test
    void tabBuildLeavesOutCutAndHiddenStacksAndReportsThem() throws Exception {
        ItemStack dirt = new ItemStack(NeoForgeExample.DIRT);
        BuildCreativeModeTabContentsEvent tab = NeoForgeExample.buildTab("minecraft:tools",
                List.of(new ItemStack(NeoForgeExample.SPYGLASS), new ItemStack(NeoForgeExample.BEDROCK), dirt));
        // Both the parent and the search listings lose the cut spyglass and the hidden bedrock, so
        // only dirt is left. The report then counts 2 entries removed from minecraft:tools.
        assertEquals(List.of(dirt), List.copyOf(tab.getParentEntries()));
        assertEquals(List.of(dirt), List.copyOf(tab.getSearchEntries()));
        assertTrue(Files.readString(Scalpel.core().writeReport()).contains("creative tab entries removed (1):\n  minecraft:tools: 2"));
    }

    @Test
    void cutLootModifierStripsCutDrops() throws Exception {
        JsonObject json;
        // Loads the modifier definition from the resources and decodes it with the serializer
        // registered under the id in its "type" field. This only works after start has posted the
        // serializer registry event.
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/data/scalpel/loot_modifiers/cut_loot.json"),
                StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        IGlobalLootModifier modifier = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS
                .getValue(Identifier.parse(json.get("type").getAsString())).decode(json);
        ItemStack dirt = new ItemStack(NeoForgeExample.DIRT);
        ObjectArrayList<ItemStack> loot = ObjectArrayList.of(new ItemStack(NeoForgeExample.SPYGLASS), dirt);
        // The context is given only the table id, and strip receives it as the text
        // "minecraft:chests/test".
        modifier.apply(loot, new LootContext(null, Identifier.parse("minecraft:chests/test")));
        // The list is edited in place: the spyglass is dropped and the dirt stack stays as the
        // same object.
        assertEquals(List.of(dirt), loot);
    }

    @Test
    void tooltipsAndRenderersMarkCutContent() {
        // The cut spyglass gets its translation key as its only tooltip line, and dirt gets none.
        assertEquals(List.of("tooltip.scalpel.redacted_vanilla"), NeoForgeExample.tooltip(new ItemStack(NeoForgeExample.SPYGLASS))
                .stream().map(Component::getString).toList());
        assertTrue(NeoForgeExample.tooltip(new ItemStack(NeoForgeExample.DIRT)).isEmpty());
        var renderers = NeoForgeExample.modEvent(new EntityRenderersEvent.RegisterRenderers()).renderers();
        // Exactly one renderer is registered, for the zombie. The pig is not a placeholder, so it
        // is not among the keys.
        assertEquals(List.of(NeoForgeExample.ZOMBIE), List.copyOf(renderers.keySet()));
        assertInstanceOf(RedactedEntityRenderer.class,
                renderers.get(NeoForgeExample.ZOMBIE).create(new EntityRendererProvider.Context()));
    }

    @Test
    void handshakeRegistersTheRulesChannelWithTheVersion() {
        RegisterPayloadHandlersEvent payloads = NeoForgeExample.modEvent(new RegisterPayloadHandlersEvent());
        // The channel's network version is the mod version, "+rules." and the short hash.
        assertEquals("1.0.0+rules." + Scalpel.core().hash().shortForm(), payloads.channels().get("scalpel:rules"));
    }

    @Test
    void removedStandInsAreBoundAfterRegistration() {
        Identifier removed = Identifier.parse("scalpel:removed");
        // Both scalpel:removed entries are the objects the platform reports, once registration has
        // run.
        assertSame(BuiltInRegistries.ITEM.getValue(removed), Scalpel.platform().removedItem());
        assertSame(BuiltInRegistries.BLOCK.getValue(removed), Scalpel.platform().removedBlock());
    }

    @Test
    void scalpelCommandIsRegisteredOnTheGameBus() throws Exception {
        List<String> said = new ArrayList<>();
        NeoForgeExample.commands().execute("scalpel", new CommandSourceStack(4, line -> said.add(line.getString())));
        // Only the prefix is checked, so this test does not depend on the rule count.
        assertTrue(said.get(0).startsWith("Scalpel 1.0.0, rules "), said.get(0));
    }

    @Test
    void settingsSpecWritesTheDryRunDefault() throws Exception {
        // Reading the file turns any warning into a failure, so the file NeoForge wrote must parse
        // cleanly, with dryRun false. It must also contain the shared comment text.
        assertEquals(false, NeoForgeSettings.DRY_RUN.getDefault());
        Path file = FMLPaths.CONFIGDIR.get().resolve("scalpel/scalpel.toml");
        assertFalse(SettingsFile.read(file, warning -> { throw new AssertionError(warning); }).dryRun());
        assertTrue(Files.readString(file).contains(SettingsFile.DRY_RUN_COMMENT));
    }
}
