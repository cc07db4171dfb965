// Stand-in for Fabric API's ServerLoginNetworking: the server's login query receivers, kept by channel.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginNetworking {
    private static final Map<Identifier, LoginQueryResponseHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerLoginNetworking() {
    }

    public static boolean registerGlobalReceiver(Identifier channel, LoginQueryResponseHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** The receiver for answers on {@code channel}, or null: what the login hands each answer to. */
    public static LoginQueryResponseHandler receiver(Identifier channel) {
        return RECEIVERS.get(channel);
    }

    public interface LoginQueryResponseHandler {
        void receive(MinecraftServer server, ServerLoginPacketListenerImpl handler, boolean understood,
                     FriendlyByteBuf buf, LoginSynchronizer synchronizer, PacketSender responseSender);
    }

    /**
     * Has no methods here, unlike Fabric API's LoginSynchronizer, whose waitFor holds the login
     * until a given future completes.
     */
    public interface LoginSynchronizer {
    }
}
