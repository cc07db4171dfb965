/*
 * Gives each LootTable an id slot, filled on reload. It wraps the output consumer of
 * getRandomItemsRaw so each generated stack must pass GeneratedLoot.keep before it is handed on.
 * The table's id serves as its name in that check.
 */
package com.dorvovo.scalpel.fabric.mixin;

import com.dorvovo.scalpel.common.data.GeneratedLoot;
import com.dorvovo.scalpel.fabric.LootTableId;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Carries the table's id and filters every stack the table generates through
 * {@link GeneratedLoot#keep}.
 */
@Mixin(LootTable.class)
public abstract class LootTableMixin implements LootTableId {

    @Unique
    private String scalpel$id;

    @Override
    public String scalpel$id() {
        return scalpel$id;
    }

    @Override
    public void scalpel$setId(String id) {
        this.scalpel$id = id;
    }

    /**
     * Swaps the consumer argument at the method's head, so the whole body writes only through the
     * filtering wrapper.
     */
    @ModifyVariable(
            method = "getRandomItemsRaw(Lnet/minecraft/world/level/storage/loot/LootContext;Ljava/util/function/Consumer;)V",
            at = @At("HEAD"),
            argsOnly = true)
    private Consumer<ItemStack> scalpel$withoutCut(Consumer<ItemStack> output) {
        // A table not yet stamped gets a generic name; the name is fixed once per call.
        String table = scalpel$id == null ? "a loot table" : scalpel$id;
        return stack -> {
            if (GeneratedLoot.keep(stack, table)) {
                output.accept(stack);
            }
        };
    }
}
