/*
 * Lists the content kinds a rule can name, each tied to its rules-file word so that a parsed word
 * can be mapped back to its kind.
 */
package com.dorvovo.scalpel.core;

/**
 * The kinds of content a rule can name, each with the word used for it in rules files.
 */
public enum ContentType {
    BLOCK("block"),
    ITEM("item"),
    ENTITY("entity"),
    ENCHANTMENT("enchantment");

    private final String word;

    ContentType(String word) {
        this.word = word;
    }

    /** The type a rules file word names, or null when it names none. */
    public static ContentType fromWord(String word) {
        // Linear search over the four constants; a word matching none, including null, gives null.
        for (ContentType type : values()) {
            if (type.word.equals(word)) {
                return type;
            }
        }
        return null;
    }
}
