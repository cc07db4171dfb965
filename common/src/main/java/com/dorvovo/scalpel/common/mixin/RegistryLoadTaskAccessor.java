package com.dorvovo.scalpel.common.mixin;

import net.minecraft.core.Registry;
import net.minecraft.resources.RegistryLoadTask;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the key of the registry a load task fills. */
@Mixin(RegistryLoadTask.class)
public interface RegistryLoadTaskAccessor {
    /**
     * An invoker, not an accessor: registryKey is called as a method on the load task.
     */
    @Invoker("registryKey") ResourceKey<? extends Registry<?>> scalpel$registryKey();
}
