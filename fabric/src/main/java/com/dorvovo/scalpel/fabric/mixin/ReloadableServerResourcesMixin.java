/*
 * Before the body of updateComponentsAndStaticRegistryTags runs, walks the loot table registry of
 * the loaded registries. It writes each holder's key into its table as a LootTableId.
 */
package com.dorvovo.scalpel.fabric.mixin;

import com.dorvovo.scalpel.fabric.LootTableId;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.ReloadableServerResources;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stamps each loaded loot table with its id, as a {@link LootTableId}, on reload. */
@Mixin(ReloadableServerResources.class)
public abstract class ReloadableServerResourcesMixin {

    @Shadow
    public abstract ReloadableServerRegistries.Holder fullRegistries();

    @Inject(method = "updateComponentsAndStaticRegistryTags", at = @At("HEAD"))
    private void scalpel$nameLootTables(CallbackInfo ci) {
        // When the lookup holds no loot table registry, nothing is stamped.
        fullRegistries()
                .lookup()
                .lookup(Registries.LOOT_TABLE)
                .ifPresent(tables -> tables.listElements().forEach(holder -> {
                    // The cast holds because LootTableMixin adds LootTableId to every LootTable.
                    LootTableId table = (LootTableId) holder.value();
                    // A table that already carries an id keeps it; only unnamed tables are
                    // stamped.
                    if (table.scalpel$id() == null)
                        table.scalpel$setId(holder.key().identifier().toString());
                }));
    }
}
