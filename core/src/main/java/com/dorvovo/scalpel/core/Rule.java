/*
 * One parsed rules line together with its file and line number, from which the line's decision is
 * built.
 */
package com.dorvovo.scalpel.core;

/**
 * One parsed rules line: {@code ACTION TYPE ID}, with the file and line it came from.
 */
public record Rule(Decision.Action action, ContentType type, String id, String source) {

    /** The decision this rule makes. */
    public Decision decision() {
        // The source text, such as rules/a.txt:3, becomes the decision's rule.
        return new Decision(action, source);
    }
}
