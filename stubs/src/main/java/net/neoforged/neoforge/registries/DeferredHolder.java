// Stand-in for NeoForge's DeferredHolder: a registry entry that is bound once its registry event runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

/**
 * Set only by DeferredRegister here; NeoForge's looks its value up in the registry.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final ResourceKey<R> key;
    private T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(T value) {
        this.value = value;
    }

    public boolean isBound() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + key.identifier());
        }
        return value;
    }
}
