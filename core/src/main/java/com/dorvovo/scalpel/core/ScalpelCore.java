/*
 * Holds what the mod loaded for one game: settings, rules, their resolver and hash, and the
 * warnings and changes gathered while it runs. load reads everything once; other code then calls
 * warn and change, possibly from several threads, which the lock on this instance guards.
 * writeReport renders the kept state into logs/scalpel/report.txt, and writeReportLater does the
 * same in the background with at most one pending write.
 */
package com.dorvovo.scalpel.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The rules and settings of one game, what they changed, and the report of it.
 */
public final class ScalpelCore {

    private static final Logger LOGGER = LoggerFactory.getLogger("scalpel");

    private final Path gameDir;
    private final String modVersion;
    private final SettingsFile settings;
    private final List<Rule> rules;
    private final Resolver resolver;
    private final RulesHash hash;
    /**
     * Field initializers run before the constructor body, so warnings raised while reading
     * settings and rules land here.
     */
    private final Log log = new Log();
    private final List<String> warnings = new ArrayList<>();
    // kind to the "id: detail" lines of its changes, each kept once, in the order first made
    private final Map<String, Set<String>> changes = new LinkedHashMap<>();
    /**
     * Set while a background report write is queued but not yet started.
     */
    private final AtomicBoolean writePending = new AtomicBoolean();

    private ScalpelCore(Path scalpelConfigDir, Path gameDir, String modVersion) throws IOException {
        this.gameDir = gameDir;
        this.modVersion = modVersion;
        // Settings and rules both warn through this instance, so their problems are kept for the
        // report.
        this.settings = SettingsFile.read(scalpelConfigDir.resolve("scalpel.toml"), this::warn);
        this.rules = List.copyOf(RuleFiles.read(scalpelConfigDir.resolve("rules"), this::warn));
        this.resolver = new Resolver(rules);
        // The hash reads the files again on its own; it does not reuse the lines parsed above.
        this.hash = RulesHash.of(scalpelConfigDir);
    }

    /** Reads the rules and settings under {@code scalpelConfigDir} (config/scalpel). */
    public static ScalpelCore load(Path scalpelConfigDir, Path gameDir, String modVersion) {
        try {
            ScalpelCore core = new ScalpelCore(scalpelConfigDir, gameDir, modVersion);
            LOGGER.info("Scalpel {}: {} rules, rules hash {}, {}", modVersion, core.rules.size(),
                    core.hash.shortForm(), core.mode());
            return core;
        } catch (IOException e) {
            // IO failures surface unchecked, so load needs no throws clause.
            throw new UncheckedIOException("Could not read " + scalpelConfigDir, e);
        }
    }

    /** Whether the rules change the game: there are rules and this is no dry run. */
    public boolean applies() {
        // With no rules or with dry_run set, the game is left unchanged while changes may still be
        // reported.
        return !rules.isEmpty() && !settings.dryRun();
    }

    public List<Rule> rules() {
        return rules;
    }

    public Resolver resolver() {
        return resolver;
    }

    public String modVersion() {
        return modVersion;
    }

    public RulesHash hash() {
        return hash;
    }

    public Log log() {
        return log;
    }

    /** Logs a warning and keeps it for the report. */
    public void warn(String message) {
        // Only the list update is locked; the log call happens outside the lock.
        synchronized (this) {
            warnings.add(message);
        }
        log.warn(message);
    }

    /** Keeps a change once for the report and logs it as a detail. Whether it is new. */
    public boolean change(String kind, String id, String detail) {
        // A null or empty detail gives just the id, e.g. ("item", "minecraft:a", "hidden") gives
        // minecraft:a: hidden.
        String line = detail == null || detail.isEmpty() ? id : id + ": " + detail;
        boolean added;
        synchronized (this) {
            // Each kind keeps its lines in a set, so a repeated change is stored and logged once.
            added = changes.computeIfAbsent(kind, k -> new LinkedHashSet<>()).add(line);
        }
        if (added) {
            log.detail(kind + ": " + line);
        }
        return added;
    }

    public synchronized List<String> warnings() {
        // A copy, so callers cannot see or change later additions.
        return List.copyOf(warnings);
    }

    /** The number of changes kept. */
    public synchronized int changeCount() {
        return changes.values().stream().mapToInt(Set::size).sum();
    }

    /** logs/scalpel/report.txt under the game folder. */
    public Path reportPath() {
        return gameDir.resolve("logs/scalpel/report.txt");
    }

    private String mode() {
        if (rules.isEmpty()) {
            return "no rules";
        }
        return settings.dryRun() ? "dry run: only reporting what the rules would change" : "applied";
    }

    /** Writes the report now; returns its path. A failed write is logged. */
    public synchronized Path writeReport() {
        // Report layout: header, the hash and each file's hash, mode, rule count, warnings, then
        // the changes grouped by kind with a count per kind.
        List<String> out = new ArrayList<>();
        out.add("Scalpel report");
        out.add("mod version: " + modVersion);
        out.add("rules hash: " + hash.hex() + " (" + hash.shortForm() + ")");
        hash.files().forEach((file, fileHash) -> out.add("  " + file + ": " + fileHash));
        out.add("mode: " + mode());
        out.add("rules: " + rules.size());
        out.add("warnings: " + warnings.size());
        warnings.forEach(warning -> out.add("  " + warning));
        out.add("changes: " + changeCount());
        changes.forEach((kind, lines) -> {
            out.add(kind + " (" + lines.size() + "):");
            lines.forEach(line -> out.add("  " + line));
        });
        Path report = reportPath();
        try {
            // written beside it and moved in, so a reader never sees half a report
            Path written = Files.createDirectories(report.getParent()).resolve("report.txt.tmp");
            Files.write(written, out, StandardCharsets.UTF_8);
            // When an atomic move is unsupported, Files.move throws an IOException, which is
            // logged like any other write failure.
            Files.move(written, report, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            LOGGER.warn("Could not write {}: {}", report, e.getMessage());
        }
        return report;
    }

    /** Writes the report in the background; at most one such write is pending. */
    public void writeReportLater() {
        // Only the caller that flips false to true queues a write; the others rely on the one
        // already pending.
        if (writePending.compareAndSet(false, true)) {
            CompletableFuture.runAsync(() -> {
                // The flag is cleared before writing, so a change made during the write queues one
                // more write and is not lost.
                writePending.set(false);
                writeReport();
            });
        }
    }

    /** The {@code scalpel} logger: details at debug level, warnings that are not kept. */
    public static final class Log {
        /**
         * Only ScalpelCore creates this logger wrapper; warn here logs without keeping the message
         * for the report.
         */
        private Log() {}

        public void detail(String message) {
            LOGGER.debug(message);
        }

        public void warn(String message) {
            LOGGER.warn(message);
        }
    }
}
