/*
 * A global loot modifier that strips entries from every generated drop list through
 * GeneratedLoot.strip, keyed by the queried loot table id. Its codec reads no fields and always
 * builds a modifier with no conditions. The codec is registered as scalpel:cut_loot through a
 * deferred register that must be attached to the mod bus.
 */
package com.dorvovo.scalpel.neoforge.data;

import com.dorvovo.scalpel.common.data.GeneratedLoot;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The global loot modifier {@code scalpel:cut_loot}: every generated drop list goes through
 * {@link GeneratedLoot#strip}. Turned on by data/neoforge/loot_modifiers/global_loot_modifiers.json.
 */
public final class CutLoot extends LootModifier {
    /**
     * MapCodec.unit reads nothing from the json, so any conditions written there are ignored and
     * every decode gives an empty condition array.
     */
    private static final MapCodec<CutLoot> CODEC = MapCodec.unit(() -> new CutLoot(new LootItemCondition[0]));

    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "scalpel");
    private static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<CutLoot>> SERIALIZER =
            SERIALIZERS.register("cut_loot", () -> CODEC);

    private CutLoot(LootItemCondition[] conditions) {
        super(conditions);
    }

    /** Must run during mod construction, before the registry events fire. */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // String.valueOf turns a null table id into the text "null" instead of throwing. strip
        // edits the list in place, which is why that same list is returned.
        GeneratedLoot.strip(generatedLoot, String.valueOf(context.getQueriedLootTableId()));
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // The holder's value is bound only after the serializer registry event has run on the
        // attached bus.
        return SERIALIZER.get();
    }
}
