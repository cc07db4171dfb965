package com.dorvovo.scalpel.common.mixin;

import com.dorvovo.scalpel.common.content.Redacted;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While a refused block's built-in holder is unbound, answers with the holder of its Redacted
    stand-in, or else with a stand-alone holder under the refused id. The answer is built once and
    kept, since the getter's field cannot be written from here. */
@Mixin(Block.class)
public abstract class BlockHolderMixin {
    /**
     * Written at most once per block instance, on the first unbound call for a refused block;
     * afterwards every unbound call returns it.
     */
    @Unique private Holder.Reference<Block> scalpel$refusedHolder;

    @Inject(method = "builtInRegistryHolder", at = @At("RETURN"), cancellable = true)
    private void scalpel$originalIdHolder(CallbackInfoReturnable<Holder.Reference<Block>> cir) {
        var vanilla = cir.getReturnValue();
        // Null or bound holders pass through untouched, so the replacement only applies before
        // binding.
        if (vanilla == null || vanilla.isBound()) return;
        var cached = scalpel$refusedHolder;
        // The first holder built settles the answer for every later call.
        if (cached != null) { cir.setReturnValue(cached); return; }
        // Only refused blocks get a replacement holder.
        var id = RegistryCutter.refusedId(this);
        // Not refused: the unbound holder is returned as is and nothing is cached, so the check
        // repeats on the next call.
        if (id == null) return;
        var standIn = RegistryCutter.standInFor(this);
        // A Redacted stand-in block lends its own holder.
        if (standIn instanceof Redacted && standIn instanceof Block block && standIn != this) {
            // The standIn != this test matters: calling our own getter here would re-enter this
            // injection with nothing cached and never end.
            scalpel$refusedHolder = block.builtInRegistryHolder();
        } else {
            // Otherwise a stand-alone holder keyed by the refused id.
            scalpel$refusedHolder = Holder.Reference.createStandAlone(BuiltInRegistries.BLOCK,
                ResourceKey.create(Registries.BLOCK, Identifier.parse(id)));
        }
        cir.setReturnValue(scalpel$refusedHolder);
    }
}
