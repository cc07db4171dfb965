// Stand-in for Minecraft's SpawnEggItem: the item that spawns an entity.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) {
        super(properties);
    }
}
