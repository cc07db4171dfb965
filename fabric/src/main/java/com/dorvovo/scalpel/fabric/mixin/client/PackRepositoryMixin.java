/*
 * Appends a placeholder pack source to a PackRepository's sources once its constructor returns,
 * but only when a ClientPackSource was passed in, so only client resource repositories get it.
 */
package com.dorvovo.scalpel.fabric.mixin.client;

import com.google.common.collect.ImmutableSet;
import com.dorvovo.scalpel.common.client.PlaceholderPack;
import com.dorvovo.scalpel.common.client.Placeholders;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.resources.ClientPackSource;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.RepositorySource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a source that loads Scalpel placeholders to every {@link PackRepository}
 * built with a {@code ClientPackSource}. The placeholder pack is added as a
 * required pack at the top of the stack, and only when it is not empty.
 */
@Mixin(PackRepository.class)
public abstract class PackRepositoryMixin {
    /**
     * Made mutable so the constructor hook can swap in a new set after the final field is
     * assigned.
     */
    @Shadow
    @Final
    @Mutable
    private Set<RepositorySource> sources;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void scalpel$addPlaceholders(RepositorySource[] given, CallbackInfo ci) {
        // Becomes true if any given source is a ClientPackSource.
        boolean clientResources = false;
        for (RepositorySource source : given) {
            clientResources |= source instanceof ClientPackSource;
        }

        if (!clientResources) return;

        // Copies into a new ordered set because the existing set may not accept additions;
        // existing sources keep their order and the new one goes last.
        Set<RepositorySource> all = new LinkedHashSet<>(this.sources);
        all.add(consumer -> {
            // Read on each call of this source, not once at construction.
            PlaceholderPack placeholders = Placeholders.pack();
            if (placeholders.isEmpty()) return;

            Pack created = Pack.readMetaAndCreate(PlaceholderPack.LOCATION, placeholders, PackType.CLIENT_RESOURCES,
                    new PackSelectionConfig(true, Pack.Position.TOP, true));
            // Offers the pack only when creation returns one.
            if (created != null) consumer.accept(created);
        });
        this.sources = ImmutableSet.copyOf(all);
    }
}
