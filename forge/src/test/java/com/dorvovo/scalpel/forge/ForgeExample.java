/*
 * Plays Forge and the game around Scalpel for tests and a manual run. Items are registered through
 * register, which first asks RegistryCutter.beforeAdd, so cut decisions apply as they would in the
 * real registry. start builds ScalpelForge on a private bus group and posts the block and item
 * registry events and then common setup, once only. buildTab and commands post game events on
 * their static buses and return what the listeners left. main chains all of this: it prints the
 * registries, builds a tab, runs commands from standard input until it ends, posts server stopping
 * and prints the report.
 */
package com.dorvovo.scalpel.forge;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Plays Forge's and the game's part around Scalpel: registers a few vanilla-like items, constructs the
 * mod as Forge does, posts the registry and setup events and a creative tab build, runs console
 * commands from standard input and stops the server.
 */
public final class ForgeExample {

    /**
     * The bus group handed to ScalpelForge. start posts the registry and setup events on it, so
     * only listeners attached in the constructor receive them.
     */
    static final BusGroup MOD_BUS_GROUP = new BusGroup();
    /**
     * Static fields initialise in order when the class loads, which happens before start's body
     * runs. So these items pass through RegistryCutter before ScalpelForge is constructed.
     */
    static final Item SPYGLASS = item("spyglass", null);
    static final Item BEDROCK = item("bedrock", null);
    static final Item DIRT = item("dirt", null);
    /**
     * The stone block goes through register first. STONE is a BlockItem over that original block
     * object, even when the registry ends up holding another block under minecraft:stone.
     */
    static final Item STONE = item("stone", register(BuiltInRegistries.BLOCK, "stone", new Block(BlockBehaviour.Properties.of())));
    static final Item STICK = item("stick", null);

    /**
     * Guards start so the mod is built and the events posted at most once per JVM, however many
     * test classes call it. start is synchronized for the same reason.
     */
    private static boolean started;

    private ForgeExample() {
    }

    private static Item item(String name, Block block) {
        // The id goes into the properties before the item is constructed. register then uses the
        // same name as the registry key.
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
        return register(BuiltInRegistries.ITEM, name, block == null ? new Item(properties) : new BlockItem(block, properties));
    }

    /** Registers as the woven MappedRegistryMixin would: a replacement goes through it again. */
    @SuppressWarnings("unchecked")
    static <T> T register(Registry<T> registry, String name, T value) {
        // beforeAdd returns null to let the value in unchanged, or a Cut that either skips the
        // entry or carries a replacement. A replacement is registered by recursing under the same
        // name, so beforeAdd is asked about it again. The recursion ends only when beforeAdd
        // returns null or a skip for whatever is offered.
        RegistryCutter.Cut cut = RegistryCutter.beforeAdd(registry.key(), Identifier.withDefaultNamespace(name), value, null);
        if (cut == null) {
            Registry.register(registry, Identifier.withDefaultNamespace(name), value);
        } else if (!cut.skip()) {
            register(registry, name, (T) cut.replacement());
        }
        // The original value is returned, never the replacement, so the fields above stay bound to
        // the objects built here. The tests pass these objects to RegistryCutter.
        return value;
    }

    /** The mod's construction as Forge does it, then the registry and setup events. Once. */
    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Construction attaches the listeners, so it must come before any post. Blocks are posted
        // before items and setup comes last, which is the order in which ScalpelForge expects its
        // events.
        new ScalpelForge(new FMLJavaModLoadingContext(MOD_BUS_GROUP));
        RegisterEvent.getBus(MOD_BUS_GROUP).post(new RegisterEvent(BuiltInRegistries.BLOCK));
        RegisterEvent.getBus(MOD_BUS_GROUP).post(new RegisterEvent(BuiltInRegistries.ITEM));
        FMLCommonSetupEvent.getBus(MOD_BUS_GROUP).post(new FMLCommonSetupEvent());
    }

    static BuildCreativeModeTabContentsEvent buildTab(String tab, List<ItemStack> entries) {
        // Listeners on the static BUS may drop entries from this event. The caller reads what is
        // left through getEntries.
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.parse(tab)), entries);
        BuildCreativeModeTabContentsEvent.BUS.post(event);
        return event;
    }

    static CommandDispatcher<CommandSourceStack> commands() {
        // A fresh dispatcher on each call means the only commands in it are those that
        // RegisterCommandsEvent listeners add.
        RegisterCommandsEvent event = new RegisterCommandsEvent(new CommandDispatcher<>());
        RegisterCommandsEvent.BUS.post(event);
        return event.getDispatcher();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Removed item: " + Scalpel.platform().removedItem() + ", block registered: "
                + (Scalpel.platform().removedBlock() != null) + ", block minecraft:stone: "
                + BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("stone")));
        StringBuilder tab = new StringBuilder("Tab minecraft:tools:");
        buildTab("minecraft:tools", List.of(new ItemStack(SPYGLASS), new ItemStack(BEDROCK), new ItemStack(DIRT)))
                .getEntries().forEach(entry -> tab.append(' ').append(entry.getKey()));
        System.out.println(tab);

        CommandDispatcher<CommandSourceStack> dispatcher = commands();
        // The console runs at permission level 4, the highest, and prints each reply indented.
        CommandSourceStack console = new CommandSourceStack(4, line -> System.out.println("  " + line.getString()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input ends. Blank lines are skipped, and a command that fails to
        // parse prints its message without ending the loop.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                dispatcher.execute(line, console);
            } catch (CommandSyntaxException e) {
                System.out.println("  " + e.getMessage());
            }
        }

        // The report is read only after the stopping event is posted, so it shows whatever that
        // event's listeners leave on disk.
        ServerStoppingEvent.BUS.post(new ServerStoppingEvent());
        System.out.println("Server stopped. " + Scalpel.core().reportPath() + ":");
        Files.readAllLines(Scalpel.core().reportPath()).forEach(line -> System.out.println("  " + line));
    }
}
