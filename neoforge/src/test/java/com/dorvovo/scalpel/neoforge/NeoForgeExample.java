/*
 * Plays FML and the game around Scalpel on NeoForge for tests and a manual run. Items and the
 * stone block go through register, which asks RegistryCutter.beforeAdd first. start registers two
 * entity types and constructs ScalpelNeoForge with the mod bus. It then posts the block, item and
 * loot modifier serializer registry events and common setup, once only. modEvent, tooltip,
 * buildTab and commands post single events on the mod bus or the game bus and return them, so
 * callers read what the listeners added. main chains all of this and finishes like a server
 * shutting down.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays FML's and the game's part around Scalpel on NeoForge: registers a few vanilla-like entries,
 * constructs the mod on the client side, posts the events that FML and the game post, runs console
 * commands from standard input and stops the server.
 */
public final class NeoForgeExample {

    /**
     * start and modEvent both post here, so everything ScalpelNeoForge and ScalpelClient attach to
     * this bus is reached through it.
     */
    static final IEventBus MOD_BUS = BusBuilder.builder().build();
    static final Item SPYGLASS = item("spyglass", null);
    static final Item BEDROCK = item("bedrock", null);
    static final Item DIRT = item("dirt", null);
    /**
     * The stone block is registered through the cutter before its item is built. STONE holds that
     * original block, even if the registry ends up holding another block under minecraft:stone.
     */
    static final Item STONE = item("stone", register(BuiltInRegistries.BLOCK, "stone", new Block(BlockBehaviour.Properties.of())));
    static final Item STICK = item("stick", null);
    /**
     * The entity types are created when the class loads but registered only inside start, just
     * before the mod is constructed.
     */
    static final EntityType<?> ZOMBIE = new EntityType<>();
    static final EntityType<?> PIG = new EntityType<>();

    /**
     * Keeps start to a single run per JVM. start is synchronized so that two callers cannot both
     * pass the check.
     */
    private static boolean started;

    private NeoForgeExample() {
    }

    private static Item item(String name, Block block) {
        Item.Properties properties = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
        return register(BuiltInRegistries.ITEM, name, block == null ? new Item(properties) : new BlockItem(block, properties));
    }

    /** Registers as the woven MappedRegistryMixin would: a replacement goes through it again. */
    @SuppressWarnings("unchecked")
    static <T> T register(Registry<T> registry, String name, T value) {
        // beforeAdd returns null to let the value in, or a Cut that either skips it or carries a
        // replacement. A replacement is registered by recursing under the same name, so it is
        // checked again. The original value is always returned, never the replacement.
        RegistryCutter.Cut cut = RegistryCutter.beforeAdd(registry.key(), Identifier.withDefaultNamespace(name), value, null);
        if (cut == null) {
            Registry.register(registry, Identifier.withDefaultNamespace(name), value);
        } else if (!cut.skip()) {
            register(registry, name, (T) cut.replacement());
        }
        return value;
    }

    /** The game's registration, the mod's construction as FML does it, then the registry and setup events. Once. */
    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The entity types must be in the registry before the mod is built. ScalpelClient's
        // renderer listener walks the registry and flags only the cut zombie.
        register(BuiltInRegistries.ENTITY_TYPE, "zombie", ZOMBIE);
        register(BuiltInRegistries.ENTITY_TYPE, "pig", PIG);
        // Construction attaches the mod's listeners to MOD_BUS, so it must precede every post
        // below.
        new ScalpelNeoForge(MOD_BUS, new ModContainer());
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        MOD_BUS.post(new RegisterEvent(BuiltInRegistries.ITEM));
        // This event lets CutLoot's deferred register bind scalpel:cut_loot, which the loot test
        // decodes by name. Common setup comes after all the registry events.
        MOD_BUS.post(new RegisterEvent(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        MOD_BUS.post(new FMLCommonSetupEvent());
    }

    /**
     * Returns the posted event itself, so callers can read what the listeners put into it.
     */
    static <T extends net.neoforged.bus.api.Event> T modEvent(T event) {
        return MOD_BUS.post(event);
    }

    static List<Component> tooltip(ItemStack stack) {
        // Tooltips go on the game bus, where ScalpelClient listens. The list starts empty, so only
        // lines added by listeners come back.
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, new ArrayList<>())).getToolTip();
    }

    static BuildCreativeModeTabContentsEvent buildTab(String tab, List<ItemStack> entries) {
        // In this setup the creative tab build is posted on the mod bus, not the game bus.
        return modEvent(new BuildCreativeModeTabContentsEvent(
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.parse(tab)), entries));
    }

    static CommandDispatcher<CommandSourceStack> commands() {
        // Commands are gathered on the game bus into a fresh dispatcher on each call.
        return NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(new CommandDispatcher<>())).getDispatcher();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Block minecraft:stone: " + BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("stone")));
        // Prints each registered channel with its network version, including scalpel:rules from
        // Handshake.
        System.out.println("Channels and network versions: " + modEvent(new RegisterPayloadHandlersEvent()).channels());
        for (Item item : List.of(SPYGLASS, DIRT)) {
            System.out.println("Tooltip of " + item + ": " + tooltip(new ItemStack(item)));
        }
        // Each registered renderer provider is built once, only to print its class name next to
        // the entity type's id.
        modEvent(new EntityRenderersEvent.RegisterRenderers()).renderers().forEach((type, provider) -> System.out.println(
                "Renderer of " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": " + provider.create(null).getClass().getSimpleName()));
        List<Pack> packs = new ArrayList<>();
        // Every pack source loads into one list. The placeholder source adds nothing when its pack
        // is empty.
        modEvent(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).sources().forEach(source -> source.loadPacks(packs::add));
        packs.forEach(pack -> System.out.println("Client pack: " + pack.location().id() + ", " + pack.selectionConfig()));
        BuildCreativeModeTabContentsEvent tab = buildTab("minecraft:tools",
                List.of(new ItemStack(SPYGLASS), new ItemStack(BEDROCK), new ItemStack(DIRT)));
        // Parent and search listings are printed separately, since filtering applies to both.
        System.out.println("Tab minecraft:tools: " + tab.getParentEntries() + ", in search: " + tab.getSearchEntries());

        CommandDispatcher<CommandSourceStack> dispatcher = commands();
        // The console runs at level 4 and prints replies indented.
        CommandSourceStack console = new CommandSourceStack(4, line -> System.out.println("  " + line.getString()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input ends, skipping blank lines. A parse failure prints its
        // message and the loop goes on.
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

        // Stopping goes on the game bus, and the report is read afterwards, so it shows what that
        // event's listeners leave on disk.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        System.out.println("Server stopped. " + Scalpel.core().reportPath() + ":");
        Files.readAllLines(Scalpel.core().reportPath()).forEach(line -> System.out.println("  " + line));
    }
}
