// Stand-in for Minecraft's DataComponentMap: a set of components; only the empty one is made here.
package net.minecraft.core.component;

public final class DataComponentMap {
    public static final DataComponentMap EMPTY = new DataComponentMap();

    private DataComponentMap() {
    }
}
