/*
 * Wraps the JSON parse inside a pending registration's loadFromResource so that each parsed tree
 * goes through a filter chosen by the entry's registry. The filter gets the registry, the entry id
 * and the tree, and the tree it returns replaces the parsed one for the rest of the load.
 */
package com.dorvovo.scalpel.common.mixin;

import com.google.gson.JsonElement;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.dorvovo.scalpel.common.data.CutEnchantments;
import com.dorvovo.scalpel.common.data.WorldgenFilter;

import java.io.Reader;

import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Filters each parsed registry file before the load sees it. */
@Mixin(targets = "net.minecraft.resources.RegistryLoadTask$PendingRegistration")
public abstract class PendingRegistrationMixin {

    @WrapOperation(
        method = "loadFromResource",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/util/StrictJsonParser;parse(Ljava/io/Reader;)Lcom/google/gson/JsonElement;")
    )
    private static JsonElement scalpel$filter(Reader reader, Operation<JsonElement> op,
                                              @Local(argsOnly = true) ResourceKey<?> element) {
        // The real parse runs first, so a parse failure propagates before any filter is reached.
        var tree = op.call(reader);
        // Registries CutEnchantments handles go through it; everything else through WorldgenFilter.
        if (CutEnchantments.handles(element.registry()))
            return CutEnchantments.filter(element.registry(), element.identifier(), tree);
        // Whatever WorldgenFilter returns is passed on as the tree.
        return WorldgenFilter.filter(element.registry(), element.identifier(), tree);
    }
}
