// Stand-in for Minecraft's LootTable: a loot table, known here as a registry entry.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
