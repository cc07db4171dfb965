// Stand-in for Minecraft's Blocks: the vanilla blocks that Scalpel names, registered like the game's.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace("air"),
            new Block(properties("air")));
    public static final Block FLOWER_POT = Registry.register(BuiltInRegistries.BLOCK,
            Identifier.withDefaultNamespace("flower_pot"), new FlowerPotBlock(properties("flower_pot")));

    private Blocks() {
    }

    private static BlockBehaviour.Properties properties(String name) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }
}
