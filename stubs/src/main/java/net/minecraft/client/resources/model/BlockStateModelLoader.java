// Stand-in for Minecraft's BlockStateModelLoader: loads each block's stack of blockstate definitions, one a resource pack.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class BlockStateModelLoader {
    private static void loadBlockStateDefinitionStack(Identifier stateId, StateDefinition<Block, BlockState> definition,
                                                      List<LoadedBlockModelDefinition> stack) {
    }

    /** One pack's blockstate definition of a block, with the id of the pack it came from. */
    public record LoadedBlockModelDefinition(String source, Object contents) {
    }
}
