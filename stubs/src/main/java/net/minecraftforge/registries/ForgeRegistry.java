// Stand-in for Forge's ForgeRegistry: Forge's view of a game registry.
package net.minecraftforge.registries;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Reads the wrapped vanilla registry only; Forge's also registers and tags.
 */
public class ForgeRegistry<V> {
    private final Registry<V> registry;

    ForgeRegistry(Registry<V> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() {
        return registry.key();
    }

    public V getValue(Identifier id) {
        return registry.getValue(id);
    }

    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return registry.getResourceKey(value);
    }
}
