// Stand-in for Minecraft's ResourceManagerRegistryLoadTask: a registry load from a resource manager (a mixin target).
package net.minecraft.resources;

public abstract class ResourceManagerRegistryLoadTask extends RegistryLoadTask {
}
