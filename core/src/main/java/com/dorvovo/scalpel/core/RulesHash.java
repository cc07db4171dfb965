/*
 * Fingerprints the configuration: one SHA-256 over every rules file and the settings file, plus a
 * separate hash per file for the report. The rules files come in RuleFiles.list order and
 * scalpel.toml comes last, so the same files and contents always give the same hash.
 */
package com.dorvovo.scalpel.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SHA-256 over every rules file and {@code scalpel.toml}, in order (name and bytes), with each
 * file's own hash.
 */
public record RulesHash(String hex, Map<String, String> files) {

    /** The hash of the rules and settings under {@code configDir} (config/scalpel). */
    public static RulesHash of(Path configDir) throws IOException {
        // Insertion order fixes the hashing order: sorted rules files first, then scalpel.toml.
        Map<String, Path> named = new LinkedHashMap<>();
        for (Path file : RuleFiles.list(configDir.resolve("rules"))) {
            named.put("rules/" + file.getFileName(), file);
        }
        Path settings = configDir.resolve("scalpel.toml");
        if (Files.isRegularFile(settings)) {
            named.put("scalpel.toml", settings);
        }
        MessageDigest all = sha256();
        Map<String, String> files = new LinkedHashMap<>();
        for (Map.Entry<String, Path> file : named.entrySet()) {
            byte[] name = file.getKey().getBytes(StandardCharsets.UTF_8);
            byte[] bytes = Files.readAllBytes(file.getValue());
            // The overall digest takes each file's name followed by its bytes, so renaming a file
            // changes it too.
            all.update(name);
            all.update(bytes);
            // The per-file hash covers the bytes only, not the name.
            files.put(file.getKey(), HexFormat.of().formatHex(sha256().digest(bytes)));
        }
        return new RulesHash(HexFormat.of().formatHex(all.digest()), files);
    }

    /** The first 8 hex digits. */
    public String shortForm() {
        // A SHA-256 hex string is 64 characters, so taking the first 8 cannot fail.
        return hex.substring(0, 8);
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
