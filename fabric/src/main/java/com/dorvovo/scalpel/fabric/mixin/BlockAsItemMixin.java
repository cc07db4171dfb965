package com.dorvovo.scalpel.fabric.mixin;

import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A refused block's asItem hands back the stand-in instead of air. */
@Mixin(Block.class)
public abstract class BlockAsItemMixin {

    @Inject(method = "asItem", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInItem(CallbackInfoReturnable<Item> cir) {
        // Air is what asItem yields when the block has no item, so any other result is kept.
        if (cir.getReturnValue() != Items.AIR) return; // only the gap the cut opened
        Item standIn = RegistryCutter.itemForRefusedBlock((Block) (Object) this);
        // A null from the cutter leaves the air result in place.
        if (standIn != null) cir.setReturnValue(standIn);
    }
}
