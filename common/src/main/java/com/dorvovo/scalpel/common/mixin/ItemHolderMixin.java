package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While an item's built-in holder is unbound, an item with a stand-in answers with the stand-in's
    holder. */
@Mixin(Item.class)
public abstract class ItemHolderMixin {
    @Shadow @Final private Holder.Reference<Item> builtInRegistryHolder;

    @Inject(method = "builtInRegistryHolder", at = @At("RETURN"), cancellable = true)
    private void scalpel$standInHolder(CallbackInfoReturnable<Holder.Reference<Item>> cir) {
        var vanilla = cir.getReturnValue();
        if (vanilla != null && !vanilla.isBound()
            && RegistryCutter.standInFor(this) instanceof Item standIn && standIn != (Object) this)
            cir.setReturnValue(standIn.builtInRegistryHolder());
    }

    /** While the item's own components are not bound, an item with a stand-in answers with the
        stand-in's components. */
    @Inject(method = "components", at = @At("HEAD"), cancellable = true)
    private void scalpel$standInComponents(CallbackInfoReturnable<DataComponentMap> cir) {
        if (!builtInRegistryHolder.areComponentsBound()
            && RegistryCutter.standInFor(this) instanceof Item standIn && standIn != (Object) this)
            cir.setReturnValue(standIn.components());
    }
}
