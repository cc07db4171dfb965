// Stand-in for Minecraft's DataComponentInitializers: the mixin target that lists default component initializers.
package net.minecraft.core.component;

public final class DataComponentInitializers {
    public interface Initializer<T> {
    }
}
