/*
 * Pairs the action the rules chose for an entry with the source of the rule that chose it; KEEP
 * stands for entries no rule names.
 */
package com.dorvovo.scalpel.core;

/**
 * What the rules decided for one entry, and the rule that decided it ({@code rules/a.txt:3}, null
 * when no rule names the entry).
 */
public record Decision(Action action, String rule) {

    /** No rule names the entry. */
    public static final Decision KEEP = new Decision(Action.KEEP, null);

    /**
     * KEEP has no rules-file word, so a rule can only ask for HIDE, REDACT or REMOVE.
     */
    public enum Action {
        KEEP, HIDE, REDACT, REMOVE;

        /** The action a rules file word names, or null when it names none. */
        static Action fromWord(String word) {
            // Matching is case-sensitive, and a switch on a null string throws, so callers pass
            // only split words.
            return switch (word) {
                case "remove" -> REMOVE;
                case "redact" -> REDACT;
                case "hide" -> HIDE;
                default -> null;
            };
        }
    }

    /** Redacted or removed. */
    public boolean isCut() {
        // KEEP and HIDE leave the entry in place; only REDACT and REMOVE count as cut.
        return action == Action.REDACT || action == Action.REMOVE;
    }
}
