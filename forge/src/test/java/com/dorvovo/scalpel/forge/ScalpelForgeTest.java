/*
 * Checks the Forge port through the events that ForgeExample posts. It covers the default settings
 * written on the first core read, scalpel:removed registered by the registry events, creative tab
 * filtering with its report count, and the scalpel command. All tests share the one start.
 */
package com.dorvovo.scalpel.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.SettingsFile;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Forge port's jobs, through the events that Forge and the game post. */
class ScalpelForgeTest {

    @BeforeAll
    static void start() {
        ForgeExample.start();
    }

    @Test
    void firstCoreReadWritesTheDefaultSettings() throws Exception {
        // Reading the written file back gives exactly SettingsFile.DEFAULTS. Warnings are ignored
        // in this test.
        assertEquals(SettingsFile.DEFAULTS,
                SettingsFile.read(FMLPaths.CONFIGDIR.get().resolve("scalpel/scalpel.toml"), warning -> { }));
        // The report file exists once start has finished.
        assertTrue(Files.exists(Scalpel.core().reportPath()));
    }

    @Test
    void removedStandInsAreRegisteredByTheRegistryEvents() {
        Identifier removed = Identifier.parse("scalpel:removed");
        assertSame(BuiltInRegistries.ITEM.getValue(removed), Scalpel.platform().removedItem());
        assertSame(BuiltInRegistries.BLOCK.getValue(removed), Scalpel.platform().removedBlock());
    }

    @Test
    void tabBuildLeavesOutCutAndHiddenEntriesAndReportsTheCount() throws Exception {
        ItemStack dirt = new ItemStack(ForgeExample.DIRT);
        List<ItemStack> kept = new ArrayList<>();
        // Of the four stacks, only dirt survives the tab build. writeReport then records 3 entries
        // removed from minecraft:tools, under a heading counted as (1) with one line for that tab.
        ForgeExample.buildTab("minecraft:tools", List.of(new ItemStack(ForgeExample.SPYGLASS),
                new ItemStack(ForgeExample.BEDROCK), new ItemStack(ForgeExample.STONE), dirt)).getEntries().forEach(entry -> kept.add(entry.getKey()));
        assertEquals(List.of(dirt), kept);
        assertTrue(Files.readString(Scalpel.core().writeReport()).contains("creative tab entries removed (1):\n  minecraft:tools: 3"));
    }

    @Test
    void commandsEventRegistersScalpel() throws Exception {
        List<String> said = new ArrayList<>();
        // At console level 4 the first reply names the version and the short hash, and this
        // example's settings give 3 rules.
        ForgeExample.commands().execute("scalpel", new CommandSourceStack(4, line -> said.add(line.getString())));
        assertTrue(said.get(0).startsWith("Scalpel 1.0.0, rules " + Scalpel.core().hash().shortForm() + ": 3 rules, applied"),
                said.get(0));
    }
}
