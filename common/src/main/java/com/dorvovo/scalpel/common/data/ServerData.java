/*
 * A single server-stop hook: it resets GeneratedLoot and then writes the report through the shared
 * core.
 */
package com.dorvovo.scalpel.common.data;

import com.dorvovo.scalpel.common.Scalpel;

/**
 * What the server's lifecycle asks of the shared code.
 */
public final class ServerData {

    private ServerData() {
    }

    /** Forgets what was reported for generated loot, and writes the report. */
    public static void onServerStopping() {
        GeneratedLoot.reset();
        Scalpel.core().writeReport();
    }
}
