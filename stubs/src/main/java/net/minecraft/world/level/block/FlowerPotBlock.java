// Stand-in for Minecraft's FlowerPotBlock: a pot, empty or holding a plant. As Forge makes it, the
// empty pot keeps each plant's potted block by the plant's id.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
    private final Map<Identifier, Supplier<? extends Block>> fullPots = new LinkedHashMap<>();

    public FlowerPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public void addPlant(Identifier plant, Supplier<? extends Block> fullPot) {
        fullPots.put(plant, fullPot);
    }

    public Map<Identifier, Supplier<? extends Block>> getFullPotsView() {
        return Collections.unmodifiableMap(fullPots);
    }
}
