/*
 * Injects at the head of BlockStateModelLoader.loadBlockStateDefinitionStack and swaps its list
 * argument for what Placeholders.filterBlockstateStack returns. The call is given the block id and
 * a way to read each definition's source pack.
 */
package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.client.Placeholders;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.client.resources.model.BlockStateModelLoader;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Hands each block's stack of blockstate definitions through Placeholders before the loader merges it. */
@Mixin(BlockStateModelLoader.class)
public abstract class BlockStateModelLoaderMixin {

    /**
     * argsOnly makes the injection rewrite the method's own parameter, so the loader goes on with
     * the filtered list.
     */
    @ModifyVariable(method = "loadBlockStateDefinitionStack", at = @At("HEAD"), argsOnly = true)
    private static List<BlockStateModelLoader.LoadedBlockModelDefinition> scalpel$placeholderOnly(
            List<BlockStateModelLoader.LoadedBlockModelDefinition> stack, @Local(argsOnly = true) Identifier blockId) {
        // Where the placeholder pack provides the block's blockstate, only its entry is merged.
        return Placeholders.filterBlockstateStack(blockId, stack, BlockStateModelLoader.LoadedBlockModelDefinition::source);
    }
}
