package com.dorvovo.scalpel.fabric;

import com.dorvovo.scalpel.common.Platform;
import com.dorvovo.scalpel.fabric.mixin.FlowerPotBlockAccessor;

import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.recipe.v1.ingredient.FabricIngredient;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;

/** The Fabric 26.3 port's seam between the shared core and Minecraft 26.3. */
public final class FabricPlatform implements Platform {

    /** The stand-ins, registered by {@link ScalpelFabric#onInitialize} and filed here for the seam to hand out. */
    static volatile Item removedItem;

    static volatile Block removedBlock;

    @Override
    public String port() {
        return "fabric-26.3";
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public Path gameDir() {
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public String modVersion() {
        // Without a "scalpel" mod container this gives "unknown", and that string then enters the
        // handshake.
        return FabricLoader.getInstance()
                .getModContainer("scalpel")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    @Override
    public boolean isClient() {
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }

    @Override
    public Object registeredValue(ResourceKey<? extends Registry<?>> registry, Identifier name) {
        // A registry is itself an entry of BuiltInRegistries.REGISTRY.
        Registry<?> found = BuiltInRegistries.REGISTRY.getValue(registry.identifier());
        // The containsKey check makes a missing name give null. A defaulted registry such as items
        // would otherwise hand back its default entry.
        return found != null && found.containsKey(name) ? found.getValue(name) : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Identifier registeredKey(ResourceKey<? extends Registry<?>> registry, Object value) {
        // The unchecked cast lets any value be looked up. It is null when the registry is missing,
        // or when the value is not registered in it.
        Registry<Object> found = (Registry<Object>) BuiltInRegistries.REGISTRY.getValue(registry.identifier());
        if (found == null) return null;
        return found.getResourceKey(value).map(ResourceKey::identifier).orElse(null);
    }

    /**
     * Callers always get null here.
     */
    @Override
    public String spawnEggEntityId(SpawnEggItem egg) {
        // This port looks up no entity id for an egg.
        return null;
    }

    @Override
    public void forgetSpawnEgg(SpawnEggItem egg) {
        // Nothing to forget on this port.
    }

    @Override
    public void forgetFlowerPot(FlowerPotBlock pot, Block replacement) {
        // Repoint every plant potted in the cut pot at the replacement, or drop those plants'
        // entries when there is none.
        Map<Block, Block> potted = FlowerPotBlockAccessor.scalpel$pottedByContent();
        if (replacement != null) {
            // Keys stay the same. Only entries whose pot is this pot, by identity, get the
            // replacement.
            potted.replaceAll((plant, block) -> block == pot ? replacement : block);
        } else {
            // Removing through the values view drops the whole map entry for each such plant.
            potted.values().removeIf(block -> block == pot);
        }
    }

    @Override
    public Item removedItem() {
        return removedItem;
    }

    @Override
    public Block removedBlock() {
        return removedBlock;
    }

    /**
     * Any Ingredient that is not a FabricIngredient would throw ClassCastException here.
     */
    @Override
    public boolean isVanillaIngredient(Ingredient ingredient) {
        // On Fabric every Ingredient is a FabricIngredient; a vanilla one has no custom part.
        return ((FabricIngredient) ingredient).getCustomIngredient() == null;
    }
}
