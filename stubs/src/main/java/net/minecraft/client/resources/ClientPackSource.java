// Stand-in for Minecraft's ClientPackSource: the source of the client's built-in resource packs.
package net.minecraft.client.resources;

public class ClientPackSource {
}
