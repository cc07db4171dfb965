// Stand-in for Minecraft's RegistryLoadTask: the task that loads one data-driven registry (a mixin target).
package net.minecraft.resources;

public abstract class RegistryLoadTask {
}
