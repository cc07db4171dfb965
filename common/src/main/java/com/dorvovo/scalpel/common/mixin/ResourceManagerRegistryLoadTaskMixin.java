/*
 * Wraps the asynchronous file listing in a resource-manager registry load so the listed files pass
 * through RegistryFiles.beforeLoad before loading begins. beforeLoad receives the original listing
 * with the registry key, the id converter and the resource manager, and the map it returns becomes
 * the future's result. The wrapped supplyAsync still runs on the original executor.
 */
package com.dorvovo.scalpel.common.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.dorvovo.scalpel.common.data.RegistryFiles;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceManagerRegistryLoadTask;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/** Passes the listed registry files through RegistryFiles before they are loaded. */
@Mixin(ResourceManagerRegistryLoadTask.class)
public abstract class ResourceManagerRegistryLoadTaskMixin {
    @Shadow @Final private ResourceManager resourceManager;

    /**
     * The idConverter local is captured from the frame of load by its type.
     */
    @WrapOperation(
        method = "load",
        at = @At(value = "INVOKE", target = "Ljava/util/concurrent/CompletableFuture;supplyAsync(Ljava/util/function/Supplier;Ljava/util/concurrent/Executor;)Ljava/util/concurrent/CompletableFuture;")
    )
    private CompletableFuture<?> scalpel$listFiles(Supplier<?> list, Executor executor, Operation<CompletableFuture<?>> supplyAsync,
                                                   @Local FileToIdConverter idConverter) {
        // Registry key and manager are captured here; the listing itself still runs on the executor.
        var registry = ((RegistryLoadTaskAccessor) this).scalpel$registryKey();
        var files = resourceManager;
        // The original supplier is called inside the new one, so listing and filtering both happen
        // on the executor thread.
        return supplyAsync.call((Supplier<Map<Identifier, Resource>>)
            () -> RegistryFiles.beforeLoad(registry, idConverter, (Map<Identifier, Resource>) list.get(), files), executor);
    }
}
