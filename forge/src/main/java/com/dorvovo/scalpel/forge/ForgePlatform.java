package com.dorvovo.scalpel.forge;

import com.dorvovo.scalpel.common.Platform;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/** {@link Platform} for Forge. Registry access goes through the raw {@code ForgeRegistry} type. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ForgePlatform implements Platform {
    @Override
    public String port() {
        return "forge-26.3";
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Path gameDir() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public String modVersion() {
        try {
            // Reads the version of the first mod in the scalpel mod file. A missing file or an
            // empty mod list throws here and lands in the fallback.
            return LoadingModList.getModFileById("scalpel").getMods().get(0).getVersion().toString();
        } catch (RuntimeException e) {
            // The mod file could not be looked up; fall back to "unknown".
            return "unknown";
        }
    }

    @Override
    public boolean isClient() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    @Override
    public Object registeredValue(ResourceKey<? extends Registry<?>> registry, Identifier name) {
        // Null when Forge has no active registry for this key, so both lookups return null instead
        // of throwing.
        ForgeRegistry forgeRegistry = RegistryManager.ACTIVE.getRegistry(registry);
        return forgeRegistry == null ? null : forgeRegistry.getValue(name);
    }

    @Override
    public Identifier registeredKey(ResourceKey<? extends Registry<?>> registry, Object value) {
        ForgeRegistry forgeRegistry = RegistryManager.ACTIVE.getRegistry(registry);
        if (forgeRegistry == null) {
            return null;
        }
        // Values not held by the registry give null rather than an exception.
        return (Identifier) forgeRegistry.getResourceKey(value).map(key -> ((ResourceKey<?>) key).identifier()).orElse(null);
    }

    @Override
    public String spawnEggEntityId(SpawnEggItem egg) {
        // Not available on Forge.
        return null;
    }

    @Override
    public void forgetSpawnEgg(SpawnEggItem egg) {
        // A no-op on Forge.
    }

    @Override
    public void forgetFlowerPot(FlowerPotBlock pot, Block replacement) {
        // Every plant of the empty pot that resolves to the given pot is rebound to the
        // replacement block, or to air when there is none.
        if (!(Blocks.FLOWER_POT instanceof FlowerPotBlock empty)) {
            return; // not a flower pot block: nothing to update
        }
        // Chosen once, so every rebound plant supplies the same block.
        Block standIn = replacement != null ? replacement : Blocks.AIR;
        // Iterates over a copy because addPlant changes the map behind this view during the loop.
        for (Map.Entry<Identifier, Supplier<? extends Block>> plant : new ArrayList<>(empty.getFullPotsView()
                .entrySet())) {
            try {
                if (plant.getValue().get() == pot) {
                    // The plant id stays the same and only its target changes, so later lookups of
                    // that plant in the empty pot give the stand-in block.
                    empty.addPlant(plant.getKey(), () -> standIn);
                }
            } catch (RuntimeException ignored) {
                // The plant's supplier threw; leave that plant untouched.
            }
        }
    }

    @Override
    public Item removedItem() {
        // Null until the deferred registration has filled the holder, for example when register
        // was never called.
        return ForgeRemoved.ITEM.isPresent() ? ForgeRemoved.ITEM.get() : null;
    }

    @Override
    public Block removedBlock() {
        return ForgeRemoved.BLOCK.isPresent() ? ForgeRemoved.BLOCK.get() : null;
    }

    @Override
    public boolean isVanillaIngredient(Ingredient ingredient) {
        return ingredient.isVanilla();
    }
}
