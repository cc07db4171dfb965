// Stand-in for Minecraft's ItemInstance: something that is an item with components.
package net.minecraft.world.item;

public interface ItemInstance {
    Item getItem();
}
