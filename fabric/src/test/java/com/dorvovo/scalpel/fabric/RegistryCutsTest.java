/*
 * Checks, through the game's built-in registries, how RegistryCutter's decisions show up after
 * FabricExample.start has run. A refused block is replaced by another block and its item is left
 * out. Items are skipped, kept but marked cut, or hidden from listings. Entity types stay
 * registered but are flagged as placeholders. Every test reads registries filled by that single
 * start, so the tests share state but do not depend on one another's order.
 */
package com.dorvovo.scalpel.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.content.RedactedBlock;
import com.dorvovo.scalpel.common.content.RemovedBlock;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Registrations as RegistryCutter decides them, through the game's registries. */
class RegistryCutsTest {

    @BeforeAll
    static void start() {
        // Every assertion below reads registry entries made during this call, so it has to run
        // before any test.
        FabricExample.start();
    }

    private static Identifier id(String name) {
        // Every name checked here is in the minecraft namespace, so "stone" becomes
        // minecraft:stone.
        return Identifier.withDefaultNamespace(name);
    }

    @Test
    void removedBlockIsReplacedAndItsItemSkipped() {
        Item removedItem = Scalpel.platform().removedItem();
        Block standIn = BuiltInRegistries.BLOCK.getValue(id("stone"));
        assertInstanceOf(RemovedBlock.class, standIn);
        // The block now under minecraft:stone is the same object that standInFor returns for the
        // original STONE block, and refusedId still reports the original id.
        assertSame(standIn, RegistryCutter.standInFor(FabricExample.STONE));
        assertEquals("minecraft:stone", RegistryCutter.refusedId(FabricExample.STONE));
        // The RemovedBlock's item is the platform's removed item. Nothing is registered under
        // minecraft:stone in the item registry, so standInFor maps STONE_ITEM to that removed item
        // too.
        assertSame(removedItem, standIn.asItem());
        assertSame(removedItem, RegistryCutter.itemForRefusedBlock(FabricExample.STONE));
        assertFalse(BuiltInRegistries.ITEM.containsKey(id("stone")));
        assertSame(removedItem, RegistryCutter.standInFor(FabricExample.STONE_ITEM));
    }

    @Test
    void redactedBlockCopiesItsStatesAndKeepsItsItemCut() {
        Block standIn = BuiltInRegistries.BLOCK.getValue(id("sculk_shrieker"));
        // assertSame on the class rather than assertInstanceOf, so a subclass of RedactedBlock
        // would fail here.
        assertSame(RedactedBlock.class, standIn.getClass());
        // CAN_SUMMON belongs to the refused block. It can only read true from the new block's
        // default state if the states were carried over.
        assertEquals(true, standIn.defaultBlockState().getValue(FabricExample.CAN_SUMMON));
        assertEquals("minecraft:sculk_shrieker", RegistryCutter.refusedId(FabricExample.SCULK_SHRIEKER));
        // Unlike stone, the shrieker's item keeps its registry slot as the same object and is only
        // marked cut.
        assertSame(FabricExample.SCULK_SHRIEKER_ITEM, BuiltInRegistries.ITEM.getValue(id("sculk_shrieker")));
        assertSame(FabricExample.SCULK_SHRIEKER_ITEM, RegistryCutter.itemForRefusedBlock(FabricExample.SCULK_SHRIEKER));
        assertTrue(RegistryCutter.isCutItem(FabricExample.SCULK_SHRIEKER_ITEM));
    }

    @Test
    void itemsAreSkippedKeptCutOrHidden() {
        // stick is skipped outright: nothing is under its id and standInFor gives the removed
        // item, yet itemId still reports minecraft:stick.
        assertFalse(BuiltInRegistries.ITEM.containsKey(id("stick")));
        assertSame(Scalpel.platform().removedItem(), RegistryCutter.standInFor(FabricExample.STICK));
        assertEquals("minecraft:stick", RegistryCutter.itemId(FabricExample.STICK));
        assertSame(FabricExample.SPYGLASS, BuiltInRegistries.ITEM.getValue(id("spyglass")));
        assertTrue(RegistryCutter.isCutItem(FabricExample.SPYGLASS));
        // Bedrock is not cut, yet a stack of it is unlisted, so hiding from listings is separate
        // from cutting. Dirt is neither, and standInFor returns null when there is no decision.
        assertFalse(RegistryCutter.isCutItem(FabricExample.BEDROCK));
        assertTrue(RegistryCutter.isUnlisted(new ItemStack(FabricExample.BEDROCK)));
        assertFalse(RegistryCutter.isUnlisted(new ItemStack(FabricExample.DIRT_ITEM)));
        assertEquals(null, RegistryCutter.standInFor(FabricExample.DIRT_ITEM));
    }

    @Test
    void cutEntityTypesStayAsPlaceholders() {
        // The zombie stays the registered entity type, and only isPlaceholderEntityType tells it
        // apart from the pig.
        assertSame(FabricExample.ZOMBIE, BuiltInRegistries.ENTITY_TYPE.getValue(id("zombie")));
        assertTrue(RegistryCutter.isPlaceholderEntityType(FabricExample.ZOMBIE));
        assertFalse(RegistryCutter.isPlaceholderEntityType(FabricExample.PIG));
    }
}
