// Stand-in for Minecraft's LootContext: the level a loot table or trade rolls in, and the table queried.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private final ServerLevel level;
    private final Identifier queriedLootTableId;

    public LootContext(ServerLevel level, Identifier queriedLootTableId) {
        this.level = level;
        this.queriedLootTableId = queriedLootTableId;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
