package com.dorvovo.scalpel.fabric;

/**
 * A loot table's id, stamped on the table on reload so the loot filter can name the table it is
 * working on.
 */
public interface LootTableId {
    /**
     * Null until a reload stamps the table.
     */
    String scalpel$id();

    void scalpel$setId(String id);
}
