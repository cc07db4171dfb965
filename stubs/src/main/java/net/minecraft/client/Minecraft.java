// Stand-in for Minecraft's Minecraft: the running client.
package net.minecraft.client;

public class Minecraft {
}
