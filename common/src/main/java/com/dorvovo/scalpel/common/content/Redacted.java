package com.dorvovo.scalpel.common.content;

import net.minecraft.resources.Identifier;

/**
 * Marks one of scalpel's stand-in entries, and carries the id it stands in for.
 */
public interface Redacted {

    /** The id of the cut entry this stands in for. */
    Identifier originalId();
}
