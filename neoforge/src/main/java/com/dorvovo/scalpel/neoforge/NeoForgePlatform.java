/*
 * Supplies NeoForge's answers to the shared Platform interface: paths from FMLPaths, the mod
 * version from the loading mod list, the side from FMLEnvironment, registry lookups through the
 * built-in root registry, and the placeholder item and block held by NeoForgeRemoved. The
 * spawn-egg and flower-pot hooks do nothing here, and spawnEggEntityId always gives null.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.common.Platform;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;

public final class NeoForgePlatform implements Platform {
    @Override public String port() { return "neoforge-26.3"; }
    @Override public Path configDir() { return FMLPaths.CONFIGDIR.get(); }
    @Override public Path gameDir() { return FMLPaths.GAMEDIR.get(); }

    @Override
    public String modVersion() {
        // Falls back when the loader's mod list is unavailable.
        try {
            // Takes the first mod of the scalpel mod file. A missing file or an empty mod list
            // throws inside this chain, and the catch below turns that into "unknown".
            return FMLLoader.getCurrent().getLoadingModList().getModFileById("scalpel")
                    .getMods().get(0).getVersion().toString();
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    @Override
    public boolean isClient() {
        return FMLEnvironment.getDist() == Dist.CLIENT;
    }

    @Override
    public Object registeredValue(ResourceKey<? extends Registry<?>> registry, Identifier name) {
        // Raw lookups go through the built-in root registry.
        Registry<?> found = BuiltInRegistries.REGISTRY.getValue(registry.identifier());
        // An unknown registry id yields null without attempting the name lookup.
        return found == null ? null : found.getValue(name);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Identifier registeredKey(ResourceKey<? extends Registry<?>> registry, Object value) {
        // The raw type lets an untyped Object be passed to getKey.
        Registry found = BuiltInRegistries.REGISTRY.getValue(registry.identifier());
        return found == null ? null : found.getKey(value);
    }

    @Override
    public String spawnEggEntityId(SpawnEggItem egg) {
        return null;
    }

    // No-ops on this platform.
    @Override public void forgetSpawnEgg(SpawnEggItem egg) {}
    @Override public void forgetFlowerPot(FlowerPotBlock pot, Block replacement) {}

    /**
     * Before the deferred holders are bound, these return null rather than calling get.
     */
    @Override public Item removedItem() { return NeoForgeRemoved.ITEM.isBound() ? NeoForgeRemoved.ITEM.get() : null; }
    @Override public Block removedBlock() { return NeoForgeRemoved.BLOCK.isBound() ? NeoForgeRemoved.BLOCK.get() : null; }

    @Override
    public boolean isVanillaIngredient(Ingredient ingredient) {
        // Any ingredient that NeoForge marks as custom counts as non-vanilla.
        return !ingredient.isCustom();
    }
}
