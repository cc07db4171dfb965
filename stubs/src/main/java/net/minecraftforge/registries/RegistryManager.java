// Stand-in for Forge's RegistryManager: Forge's registries by key.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private RegistryManager() {
    }

    /** The registry under {@code key}, or null. */
    public ForgeRegistry<?> getRegistry(ResourceKey<? extends Registry<?>> key) {
        Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.identifier());
        // Builds a new wrapper on every call; Forge hands back the same registry object each time.
        return registry == null ? null : new ForgeRegistry<>(registry);
    }
}
