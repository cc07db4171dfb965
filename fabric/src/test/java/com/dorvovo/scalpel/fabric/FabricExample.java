/*
 * Drives Scalpel's Fabric entry points without a running game, both for the tests and as a console
 * demo. start registers blocks, items and entity types through register, which asks RegistryCutter
 * about each one first, and only then runs the two initializers. Tests call start before anything
 * else, and the started flag turns later calls into no-ops. tooltip, join and commands each fire
 * one Fabric event on objects built here. main chains them: tooltips, two logins, a command loop
 * over standard input, then the server-stopping event and a printout of the report.
 */
package com.dorvovo.scalpel.fabric;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Plays Fabric's and the game's part around Scalpel: registers a few vanilla-like entries, starts
 * both entry points, shows tooltips, plays a login, runs console commands from standard input and
 * stops the server. The rules come from {@code <game.dir>/config/scalpel/rules/}.
 */
public final class FabricExample {

    /**
     * A boolean block state property with both values possible. The sculk shrieker's default state
     * sets it to true.
     */
    static final Property<Boolean> CAN_SUMMON = new Property<>("can_summon", Boolean.class) {
        @Override
        public List<Boolean> getPossibleValues() {
            return List.of(false, true);
        }
    };

    static final Block STONE = new Block(blockProperties("stone"));
    /**
     * This instance initializer runs after Block's constructor has finished, so the state
     * definition built from createBlockStateDefinition already contains can_summon when setValue
     * is called.
     */
    static final Block SCULK_SHRIEKER = new Block(blockProperties("sculk_shrieker")) {
        {
            registerDefaultState(defaultBlockState().setValue(CAN_SUMMON, true));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(CAN_SUMMON);
        }
    };
    static final Block DIRT = new Block(blockProperties("dirt"));
    /**
     * Static fields initialise in order, so each block exists before the block item that wraps it.
     */
    static final Item STONE_ITEM = new BlockItem(STONE, itemProperties("stone"));
    static final Item SCULK_SHRIEKER_ITEM = new BlockItem(SCULK_SHRIEKER, itemProperties("sculk_shrieker"));
    static final Item DIRT_ITEM = new BlockItem(DIRT, itemProperties("dirt"));
    static final Item STICK = new Item(itemProperties("stick"));
    static final Item SPYGLASS = new Item(itemProperties("spyglass"));
    static final Item BEDROCK = new Item(itemProperties("bedrock"));
    static final EntityType<?> ZOMBIE = new EntityType<>();
    static final EntityType<?> PIG = new EntityType<>();

    /**
     * Read and written only inside the synchronized start. It is set before anything is
     * registered, so a reentrant call on the same thread also returns early.
     */
    private static boolean started;

    private FabricExample() {
    }

    /** The game's registration, then Fabric's calls of both entry points. Once. */
    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Blocks are registered before the items that wrap them, and every entry is registered
        // before the two entry points run.
        register(BuiltInRegistries.BLOCK, "stone", STONE);
        register(BuiltInRegistries.BLOCK, "sculk_shrieker", SCULK_SHRIEKER);
        register(BuiltInRegistries.BLOCK, "dirt", DIRT);
        register(BuiltInRegistries.ITEM, "stone", STONE_ITEM);
        register(BuiltInRegistries.ITEM, "sculk_shrieker", SCULK_SHRIEKER_ITEM);
        register(BuiltInRegistries.ITEM, "dirt", DIRT_ITEM);
        register(BuiltInRegistries.ITEM, "stick", STICK);
        register(BuiltInRegistries.ITEM, "spyglass", SPYGLASS);
        register(BuiltInRegistries.ITEM, "bedrock", BEDROCK);
        register(BuiltInRegistries.ENTITY_TYPE, "zombie", ZOMBIE);
        register(BuiltInRegistries.ENTITY_TYPE, "pig", PIG);
        // The common initializer runs before the client one.
        new ScalpelFabric().onInitialize();
        new ScalpelFabricClient().onInitializeClient();
    }

    /** Registers as the game does, with what MappedRegistryMixin adds where it is woven: a replacement goes through it again. */
    @SuppressWarnings("unchecked")
    static <T> void register(Registry<T> registry, String name, T value) {
        // A null cut leaves the entry as it is. A cut with skip keeps it out of the registry.
        // Otherwise the replacement is registered under the same name by recursing, so the cutter
        // checks the replacement too.
        RegistryCutter.Cut cut = RegistryCutter.beforeAdd(registry.key(), Identifier.withDefaultNamespace(name), value, null);
        if (cut == null) {
            Registry.register(registry, Identifier.withDefaultNamespace(name), value);
        } else if (!cut.skip()) {
            // The recursion ends once the cutter returns null or a skip for the replacement. The
            // cast is unchecked, so the replacement's type is not verified here.
            register(registry, name, (T) cut.replacement());
        }
    }

    private static BlockBehaviour.Properties blockProperties(String name) {
        // Sets the block's registry key on its properties, in the minecraft namespace and under
        // the given name.
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)));
    }

    private static Item.Properties itemProperties(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)));
    }

    /** The tooltip lines that the tooltip event adds to a stack. */
    static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Uses an empty tooltip context and the normal flag. Listeners append to lines, which
        // starts empty, so the result holds only what the event added.
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL, lines);
        return lines;
    }

    /**
     * One login: the server's query, the client's answer (or {@code answer} in its place) and the
     * server's check. Null when the join goes on, else why it was refused.
     */
    static String join(String answer) {
        // A new server and login listener are built for each call, so one join's disconnect reason
        // never carries into the next.
        MinecraftServer server = new MinecraftServer();
        ServerLoginPacketListenerImpl login = new ServerLoginPacketListenerImpl();
        // The lambda is the query sender the listeners call. For each query it either writes
        // answer (up to 256 characters) or asks the client receiver for that channel and blocks on
        // its future. The reply then goes to the server's receiver.
        ServerLoginConnectionEvents.QUERY_START.invoker().onLoginStart(login, server, (channel, query) -> {
            ClientLoginNetworking.LoginQueryRequestHandler client = ClientLoginNetworking.receiver(channel);
            FriendlyByteBuf reply = answer != null ? new FriendlyByteBuf().writeUtf(answer, 256)
                    : client.receive(new Minecraft(), new ClientHandshakePacketListenerImpl(), query, listener -> { }).join();
            // The understood flag is true only when a client receiver exists for the channel.
            ServerLoginNetworking.receiver(channel).receive(server, login, client != null, reply, null, null);
        }, null);
        // A null reason means no listener disconnected the login, so the join goes on.
        return login.disconnectReason() == null ? null : login.disconnectReason().getString();
    }

    /** The game's command tree, as the server builds it. */
    static CommandDispatcher<CommandSourceStack> commands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Registers the commands under the dedicated-server selection with an empty build context.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() { },
                Commands.CommandSelection.DEDICATED);
        return dispatcher;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Tooltips:");
        // scalpel:removed is not registered in this class, so looking it up depends on start
        // having run the initializers.
        for (Item item : List.of(SPYGLASS, BuiltInRegistries.ITEM.getValue(Identifier.parse("scalpel:removed")), DIRT_ITEM)) {
            System.out.println("  " + RegistryCutter.itemId(item) + ": " + tooltip(new ItemStack(item)));
        }
        // A null answer lets the client receiver write the reply, so both sides use the rules
        // loaded here.
        String ours = join(null);
        System.out.println("Login with the same rules: " + (ours == null ? "the join goes on" : "refused: " + ours));
        // A fixed answer is sent in place of the client's, and main prints the outcome as a login
        // with other rules.
        String theirs = join("0.0.1+rules.00000000");
        System.out.println("Login with other rules: " + (theirs == null ? "the join goes on" : "refused: " + theirs));

        CommandDispatcher<CommandSourceStack> dispatcher = commands();
        // The console source has permission level 4, and command feedback is printed indented.
        CommandSourceStack console = new CommandSourceStack(4, line -> System.out.println("  " + line.getString()));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // Reads until standard input ends. Blank lines are skipped and not echoed.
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

        // The report is read right after the stopping event. main expects the file at reportPath
        // to exist by then, otherwise readAllLines throws.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(new MinecraftServer());
        System.out.println("Server stopped. " + Scalpel.core().reportPath() + ":");
        Files.readAllLines(Scalpel.core().reportPath()).forEach(line -> System.out.println("  " + line));
    }
}
