package com.dorvovo.scalpel.fabric;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ScalpelCore;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.networking.v1.FriendlyByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * The login handshake. The server queries each joining client on {@link #CHANNEL}; the client
 * answers with its Scalpel version and rules hash, and the server disconnects it with a reason if
 * it doesn't answer or the versions differ.
 */
public final class FabricHandshake {

    /**
     * Both sides query and answer on this one id, so the client and server must register the same
     * value.
     */
    public static final Identifier CHANNEL = Identifier.fromNamespaceAndPath("scalpel", "rules");

    private FabricHandshake() {}

    /** The mod version followed by the short form of the rules hash. */
    public static String version(ScalpelCore core) {
        // The handshake compares this string exactly, e.g. "1.4.0+rules." followed by the short
        // hash, so a different mod version or a different rules hash both refuse the join.
        return core.modVersion() + "+rules." + core.hash().shortForm();
    }

    /** The server's side: sends the query and checks the answer. */
    static void registerServer() {
        // The query carries an empty buffer; the client ignores its contents and only answers.
        ServerLoginConnectionEvents.QUERY_START.register(
                (handler, server, sender, synchronizer) -> sender.sendPacket(CHANNEL, FriendlyByteBufs.create()));

        ServerLoginNetworking.registerGlobalReceiver(
                CHANNEL, (server, handler, understood, buf, synchronizer, responseSender) -> {
                    String ours = version(Scalpel.core());
                    // Not understood means the client has no receiver on this channel.
                    if (!understood) {
                        // The client doesn't know the channel, so it has no Scalpel.
                        handler.disconnect(Component.literal("This server uses Scalpel " + ours
                                + ". Install the same Scalpel version and copy the server's"
                                + " config/scalpel folder to join."));
                        return;
                    }
                    // Both sides cap the string at 256 characters and must keep the same limit.
                    String theirs = buf.readUtf(256);
                    // Identical strings let the login go on with no log line.
                    if (ours.equals(theirs)) return;
                    Scalpel.core()
                            .log()
                            .warn("Connection refused: a joining player has Scalpel " + theirs + ", this side has "
                                    + ours
                                    + ". The part after 'rules.' is a hash of the rules files and"
                                    + " settings: copy config/scalpel/ so both sides match (logs/scalpel/report"
                                    + ".txt lists the hash of each file).");
                    handler.disconnect(Component.literal("Scalpel rules differ. Server: " + ours
                            + ", you: " + theirs
                            + ". Copy the server's config/scalpel folder (rules and scalpel.toml)"
                            + " and restart."));
                });
        // Logged once, when the server side is registered.
        Scalpel.core().log().detail("Handshake channel " + CHANNEL + " version " + version(Scalpel.core()));
    }

    /** The client's side: answers the server's query with this side's version. */
    static void registerClient() {
        // Registered on the client only. The reply does not depend on what the server sent.
        ClientLoginNetworking.registerGlobalReceiver(CHANNEL, (client, handler, buf, listenerAdder) -> {
            FriendlyByteBuf reply = FriendlyByteBufs.create();
            reply.writeUtf(version(Scalpel.core()), 256);
            // The reply is ready at once, so the login never waits on this side.
            return CompletableFuture.completedFuture(reply);
        });
    }
}
