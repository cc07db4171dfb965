// Stand-in for Minecraft's Entity: something in the world that isn't a block.
package net.minecraft.world.entity;

public abstract class Entity {
}
