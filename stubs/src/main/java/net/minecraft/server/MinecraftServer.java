// Stand-in for Minecraft's MinecraftServer: the running server.
package net.minecraft.server;

public class MinecraftServer {
}
