/*
 * Exposes the private initializers list of DataComponentInitializers, typed as plain objects, so
 * its entries can be read directly.
 */
package com.dorvovo.scalpel.common.mixin;

import java.util.List;

import net.minecraft.core.component.DataComponentInitializers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(DataComponentInitializers.class)
public interface DataComponentInitializersAccessor {
    @Accessor("initializers") List<Object> scalpel$initializers();
}
