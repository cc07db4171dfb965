package com.dorvovo.scalpel.forge.mixin;

import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a block's item resolves to air, returns the stand-in item for refused blocks
 * instead, if {@code RegistryCutter} has one.
 */
@Mixin(Block.class)
public abstract class BlockAsItemMixin {
    /**
     * Runs after asItem has computed its result and replaces only an air result, so blocks with a
     * real item keep it.
     */
    @Inject(method = "asItem", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInItem(CallbackInfoReturnable<Item> cir) {
        if (cir.getReturnValue() == Items.AIR) {
            // The cast through Object lets the mixin pass itself as the target Block.
            Item standIn = RegistryCutter.itemForRefusedBlock((Block) (Object) this);
            if (standIn != null) {
                cir.setReturnValue(standIn);
            }
        }
    }
}
