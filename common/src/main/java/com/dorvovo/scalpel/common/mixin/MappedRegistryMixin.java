package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.registry.RegistryCutter;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets RegistryCutter skip or replace entries as they are registered, and answers key and id
 * lookups for a cut value with those of its stand-in.
 */
@Mixin(MappedRegistry.class)
public abstract class MappedRegistryMixin<T> {

    @Shadow
    private boolean frozen;

    @Shadow
    public abstract ResourceKey<? extends Registry<T>> key();

    @Shadow
    public abstract Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info);

    @Inject(
            method = "register(Lnet/minecraft/resources/ResourceKey;Ljava/lang/Object;Lnet/minecraft/core/RegistrationInfo;)Lnet/minecraft/core/Holder$Reference;",
            at = @At("HEAD"),
            cancellable = true)
    @SuppressWarnings("unchecked")
    private void scalpel$beforeRegister(
            ResourceKey<T> key,
            T value,
            RegistrationInfo info,
            CallbackInfoReturnable<Holder.Reference<T>> cir) {
        // A null value is never passed to the cutter, so the vanilla body meets it as usual.
        if (frozen || value == null) return; // a frozen registry is left to vanilla
        RegistryCutter.Cut cut = RegistryCutter.beforeAdd((ResourceKey) key(), key.identifier(), value, null);
        // A null cut means no rule touches this key, so registration goes on unchanged.
        if (cut == null) return;
        // The replacement path calls register again, so the nested call passes this hook once
        // more, with the replacement as its value, before vanilla stores it.
        if (cut.skip()) {
            // Nothing is stored under the key, yet the caller still receives a holder for it,
            // built stand-alone on this registry, and the vanilla body is cancelled.
            cir.setReturnValue(Holder.Reference.createStandAlone((HolderOwner<T>) this, key));
        } else {
            // Register the replacement under the same key in the value's place.
            cir.setReturnValue(register(key, (T) cut.replacement(), info));
        }
    }

    @Inject(method = "getKey", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInKey(T value, CallbackInfoReturnable<Identifier> cir) {
        if (cir.getReturnValue() != null) return;
        Object standIn = RegistryCutter.standInFor(value);
        if (standIn == null || standIn == value) return;
        var key = ((Registry) (Object) this).getKey(standIn);
        if (key != null) cir.setReturnValue(key);
    }

    @Inject(method = "getResourceKey", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInResourceKey(T value, CallbackInfoReturnable<Optional<ResourceKey<T>>> cir) {
        // An empty Optional is vanilla's miss; a present key is kept.
        if (cir.getReturnValue().isPresent()) return;
        Object standIn = RegistryCutter.standInFor(value);
        if (standIn == null || standIn == value) return;
        var key = ((Registry) (Object) this).getResourceKey(standIn);
        if (key.isPresent()) cir.setReturnValue(key);
    }

    @Inject(method = "getId(Ljava/lang/Object;)I", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInId(T value, CallbackInfoReturnable<Integer> cir) {
        // -1 is vanilla's "not registered" id; any other id is left as it is.
        if (cir.getReturnValueI() != -1) return;
        Object standIn = RegistryCutter.standInFor(value);
        if (standIn == null || standIn == value) return;
        int id = ((Registry) (Object) this).getId(standIn);
        if (id != -1) cir.setReturnValue(id);
    }
}
