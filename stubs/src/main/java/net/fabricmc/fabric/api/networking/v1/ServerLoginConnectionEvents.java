// Stand-in for Fabric API's ServerLoginConnectionEvents: the login events on the server.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

public final class ServerLoginConnectionEvents {
    public static final Event<QueryStart> QUERY_START = Event.createArrayBacked(QueryStart.class,
            listeners -> (handler, server, sender, synchronizer) -> {
                for (QueryStart listener : listeners) {
                    listener.onLoginStart(handler, server, sender, synchronizer);
                }
            });

    private ServerLoginConnectionEvents() {
    }

    public interface QueryStart {
        void onLoginStart(ServerLoginPacketListenerImpl handler, MinecraftServer server, PacketSender sender,
                          ServerLoginNetworking.LoginSynchronizer synchronizer);
    }
}
