/*
 * Reads the key and the initializer of a DataComponentInitializers entry, a nested type named by
 * its binary name.
 */
package com.dorvovo.scalpel.common.mixin;

import net.minecraft.core.component.DataComponentInitializers;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net.minecraft.core.component.DataComponentInitializers$InitializerEntry")
public interface InitializerEntryAccessor {
    @Accessor("key") ResourceKey<?> scalpel$key();
    /**
     * The initializer's type argument is a wildcard, so callers must cast it.
     */
    @Accessor("initializer") DataComponentInitializers.Initializer<?> scalpel$initializer();
}
