package com.dorvovo.scalpel.common;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerPotBlock;

/**
 * The things that differ between loaders. Each loader implements this once.
 */
public interface Platform {

    /** Loader identifier. */
    String port();

    /** Base config directory. */
    Path configDir();

    /** The game directory. */
    Path gameDir();

    /** This mod's version string. */
    String modVersion();

    /** True on the logical client; false on a dedicated server. */
    boolean isClient();

    /** The registered entry for {@code id}, or null when it is not registered. */
    Object registeredValue(ResourceKey<? extends Registry<?>> registry, Identifier id);

    /** The id a registered entry is under, or null when it is not registered. */
    Identifier registeredKey(ResourceKey<? extends Registry<?>> registry, Object value);

    /** The id of the entity a spawn egg spawns. */
    String spawnEggEntityId(SpawnEggItem egg);

    /** Drops the spawn egg from the loader's egg lookup. */
    void forgetSpawnEgg(SpawnEggItem egg);

    /** Drops the potted form of {@code block} from the flower pot's lookup. */
    void forgetFlowerPot(FlowerPotBlock pot, Block block);

    // The shared stand-ins for removed entries.
    Item removedItem();

    /**
     * Like removedItem, this may return null when the loader has registered none.
     * RemovedItem.blockOrNull passes that null straight on, and RemovedBlock falls back to air for
     * its item form when the item is null.
     */
    Block removedBlock();

    /** Whether this ingredient is a vanilla ingredient. */
    boolean isVanillaIngredient(Ingredient ingredient);
}
