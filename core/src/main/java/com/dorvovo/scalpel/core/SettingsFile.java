/*
 * Reads and writes the one setting, dry_run, from a key = value text file. read starts from the
 * defaults and applies each valid line in order, so a later line wins; bad lines only warn.
 * writeDefaultsIfMissing creates the file with its comment line.
 */
package com.dorvovo.scalpel.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/**
 * {@code config/scalpel/scalpel.toml}: {@code key = value} lines, {@code #} comments. A missing
 * file gives the defaults; an unknown key or a bad value is a warning.
 */
public record SettingsFile(boolean dryRun) {

    /**
     * Used when the file is missing and as the starting value while reading.
     */
    public static final SettingsFile DEFAULTS = new SettingsFile(false);

    public static final String DRY_RUN = "dry_run";
    public static final String DRY_RUN_COMMENT =
            "With true, Scalpel changes nothing and only reports what the rules would change.";

    /** Writes the default file, with a comment line per setting, unless it exists. */
    public static void writeDefaultsIfMissing(Path file) throws IOException {
        if (Files.exists(file)) {
            return;
        }
        // The path is made absolute so that a bare file name still has a parent folder to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        // Writes two lines: the comment and dry_run = false.
        Files.write(file, List.of("# " + DRY_RUN_COMMENT, DRY_RUN + " = " + DEFAULTS.dryRun),
                StandardCharsets.UTF_8);
    }

    /** The settings in {@code file}. */
    public static SettingsFile read(Path file, Consumer<String> warn) throws IOException {
        if (!Files.exists(file)) {
            return DEFAULTS;
        }
        boolean dryRun = DEFAULTS.dryRun;
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            // strip trims Unicode whitespace at both ends before the blank and comment checks.
            String line = lines.get(i).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String where = "scalpel.toml:" + (i + 1) + ": ";
            int equals = line.indexOf('=');
            // A line with no = becomes its own key with an empty value, e.g. dry_run alone gives
            // the warning that it takes true or false.
            String key = equals < 0 ? line : line.substring(0, equals).strip();
            // a # after the value starts a comment, as in TOML
            String value = equals < 0 ? "" : line.substring(equals + 1).replaceFirst("#.*", "").strip();
            // Keys and values are case-sensitive, so True or DRY_RUN are reported, not applied.
            if (!key.equals(DRY_RUN)) {
                warn.accept(where + "unknown setting '" + key + "'");
            } else if (value.equals("true") || value.equals("false")) {
                // Each valid line overwrites dryRun, so the last one in the file wins.
                dryRun = Boolean.parseBoolean(value);
            } else {
                warn.accept(where + DRY_RUN + " takes true or false, not '" + value + "'");
            }
        }
        return new SettingsFile(dryRun);
    }
}
