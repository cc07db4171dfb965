/*
 * Tests how ScalpelCore loads rule files and settings from a temporary game folder, and the
 * resolver, hash and report it builds from them. Each test first writes files under
 * config/scalpel, through rules or plain Files calls, and then calls load. load reads everything
 * again on each call, so the files must be written before it runs, and a second load after a
 * rewrite sees the new contents.
 */
package com.dorvovo.scalpel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScalpelCoreTest {

    /**
     * JUnit injects a fresh directory for each test. It serves as the game folder: config() and
     * the report path both resolve under it, so no files carry over between tests.
     */
    @TempDir
    Path game;

    private Path config() {
        return game.resolve("config/scalpel");
    }

    /**
     * Creates the rules folder on first use and writes one argument per line. A second call with
     * the same file name replaces the earlier rules in that file.
     */
    private void rules(String file, String... lines) throws IOException {
        Files.createDirectories(config().resolve("rules"));
        Files.write(config().resolve("rules").resolve(file), List.of(lines));
    }

    private ScalpelCore load() {
        // Nothing is cached between calls, so each call reads whatever rule and settings files
        // exist at that moment.
        return ScalpelCore.load(config(), game, "1.0.0");
    }

    @Test
    void readsRulesInFileOrderWithWarningsAndLaterRulesWinning() throws IOException {
        // b.txt is written first, yet its redact of stone wins over a.txt's remove and is credited
        // to rules/b.txt:1. This shows that files are read in name order and that later rules
        // override earlier ones.
        rules("b.txt", "redact block stone", "remove item stone_sword");
        rules("a.txt", "# comment", "", "remove block minecraft:stone  # trailing", "cut block dirt",
                "hide enchantment mending");
        ScalpelCore core = load();
        // Two rules come from b.txt, plus remove stone and hide mending from a.txt. The bad cut
        // line becomes a warning and is not counted as a rule.
        assertEquals(4, core.rules().size());
        assertEquals(List.of("rules/a.txt:4: unknown action 'cut' (remove, redact or hide)"), core.warnings());
        Resolver resolver = core.resolver();
        // The bare id stone is normalised to minecraft:stone before it is matched.
        assertEquals(new Decision(Decision.Action.REDACT, "rules/b.txt:1"),
                resolver.cutState(ContentType.BLOCK, "minecraft:stone"));
        assertTrue(resolver.isCut(ContentType.ITEM, "minecraft:stone_sword"));
        // Rules apply per content type: removing the stone block leaves the stone item with no cut
        // state, so the call returns null.
        assertNull(resolver.cutState(ContentType.ITEM, "minecraft:stone"));
        assertEquals(Decision.KEEP, resolver.decision(ContentType.BLOCK, "minecraft:dirt"));
        // hide marks an entry as hidden but not as cut, unlike remove and redact.
        assertTrue(resolver.isHidden(ContentType.ENCHANTMENT, "minecraft:mending"));
        assertFalse(resolver.isCut(ContentType.ENCHANTMENT, "minecraft:mending"));
        assertTrue(core.applies());
    }

    @Test
    void appliesOnlyWithRulesAndWithoutDryRun() throws IOException {
        // With no rules folder at all, applies is false.
        assertFalse(load().applies());
        rules("a.txt", "remove item stick");
        Files.writeString(config().resolve("scalpel.toml"), "dry_run = true  # only report\ncolour = red\n");
        ScalpelCore core = load();
        assertFalse(core.applies());
        assertEquals(List.of("scalpel.toml:2: unknown setting 'colour'"), core.warnings());
    }

    @Test
    void writesTheDefaultSettingsOnceAndReadsThemBack() throws IOException {
        Path file = config().resolve("scalpel.toml");
        // The first call creates the file with a comment line and dry_run = false. The second
        // call, made after the overwrite, must leave the user's dry_run = true in place.
        SettingsFile.writeDefaultsIfMissing(file);
        assertEquals(List.of("# " + SettingsFile.DRY_RUN_COMMENT, "dry_run = false"), Files.readAllLines(file));
        Files.writeString(file, "dry_run = true\n");
        SettingsFile.writeDefaultsIfMissing(file);
        // The warning sink does nothing here because the file holds only a known key.
        assertTrue(SettingsFile.read(file, warning -> { }).dryRun());
    }

    @Test
    void hashFollowsTheRulesFiles() throws IOException {
        rules("a.txt", "remove item stick");
        RulesHash before = load().hash();
        rules("a.txt", "remove item apple");
        RulesHash after = load().hash();
        // Changing a single rule line changes the hash. hex is 64 hexadecimal characters (256
        // bits), and shortForm is its first 8.
        assertNotEquals(before.hex(), after.hex());
        assertEquals(64, after.hex().length());
        assertEquals(after.hex().substring(0, 8), after.shortForm());
        // files() is keyed by paths relative to the config folder, with one entry per rules file.
        assertEquals(List.of("rules/a.txt"), List.copyOf(after.files().keySet()));
    }

    @Test
    void reportHoldsHashWarningsAndChanges() throws IOException {
        rules("a.txt", "remove item stick", "oops");
        ScalpelCore core = load();
        // change returns true only the first time a given category, id and reason are recorded.
        // The repeat returns false and is not listed again, so the report shows a count of 1.
        assertTrue(core.change("recipe removed", "minecraft:torch", "made from removed minecraft:stick"));
        assertFalse(core.change("recipe removed", "minecraft:torch", "made from removed minecraft:stick"));
        // writeReport returns the path it wrote, which is under logs/scalpel in the game folder
        // rather than under config.
        String report = Files.readString(core.writeReport());
        assertTrue(report.contains("rules hash: " + core.hash().hex()), report);
        assertTrue(report.contains("rules/a.txt:2: expected ACTION TYPE ID, found 'oops'"), report);
        assertTrue(report.contains("recipe removed (1):\n  minecraft:torch: made from removed minecraft:stick"),
                report);
        assertEquals(game.resolve("logs/scalpel/report.txt"), core.reportPath());
    }
}
