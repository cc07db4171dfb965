// Stand-in for Minecraft's ReloadableServerResources: the server's reloadable data (a mixin target).
package net.minecraft.server;

public class ReloadableServerResources {
}
