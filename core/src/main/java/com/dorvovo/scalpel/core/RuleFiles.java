/*
 * Loads the rules from the .txt files of a folder. list picks and orders the files, read walks
 * each line, strips comments and blank lines, and passes the rest to parse, which appends a Rule
 * or returns the reason for the warning. Rules keep file order and then line order, so Resolver
 * lets a later file or line override an earlier one.
 */
package com.dorvovo.scalpel.core;

import com.dorvovo.scalpel.core.json.JsonScrub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Reads {@code rules/*.txt}: one rule a line, {@code #} starts a comment, blank lines are skipped.
 */
public final class RuleFiles {

    private RuleFiles() {}

    /** The rules files of {@code rulesDir}, in file-name order; none when the folder is missing. */
    public static List<Path> list(Path rulesDir) throws IOException {
        // A missing rules folder means no rules, not an error.
        if (!Files.isDirectory(rulesDir)) {
            return List.of();
        }
        // The directory stream is closed by try-with-resources.
        try (Stream<Path> files = Files.list(rulesDir)) {
            // The suffix test is case-sensitive, and sorting Paths of one folder orders them by
            // file name.
            return files.filter(file -> file.getFileName().toString().endsWith(".txt")
                            && Files.isRegularFile(file))
                    .sorted()
                    .toList();
        }
    }

    /** Every rule of every file, in order. A line that does not parse is skipped with a warning. */
    public static List<Rule> read(Path rulesDir, Consumer<String> warn) throws IOException {
        List<Rule> rules = new ArrayList<>();
        for (Path file : list(rulesDir)) {
            String name = "rules/" + file.getFileName();
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // A # anywhere cuts the rest of the line, so a word beginning with # never reaches
                // asId.
                int comment = line.indexOf('#');
                String text = (comment < 0 ? line : line.substring(0, comment)).trim();
                if (text.isEmpty()) {
                    continue;
                }
                // Line numbers start at 1, e.g. the third line of a.txt gives rules/a.txt:3.
                String source = name + ":" + (i + 1);
                String why = parse(text, source, rules);
                if (why != null) {
                    warn.accept(source + ": " + why);
                }
            }
        }
        return rules;
    }

    /** Adds the rule on {@code text} to {@code rules}, or returns why it can't. */
    private static String parse(String text, String source, List<Rule> rules) {
        // text is already trimmed, so splitting on runs of whitespace yields no empty leading
        // word.
        String[] words = text.split("\\s+");
        if (words.length != 3) {
            return "expected ACTION TYPE ID, found '" + text + "'";
        }
        Decision.Action action = Decision.Action.fromWord(words[0]);
        if (action == null) {
            return "unknown action '" + words[0] + "' (remove, redact or hide)";
        }
        ContentType type = ContentType.fromWord(words[1]);
        if (type == null) {
            return "unknown type '" + words[1] + "' (block, item, entity or enchantment)";
        }
        // asId adds the minecraft namespace to a bare path and rejects uppercase or other
        // characters, e.g. stone becomes minecraft:stone.
        String id = JsonScrub.asId(words[2]);
        if (id == null) {
            return "'" + words[2] + "' is not an id";
        }
        rules.add(new Rule(action, type, id, source));
        return null;
    }
}
