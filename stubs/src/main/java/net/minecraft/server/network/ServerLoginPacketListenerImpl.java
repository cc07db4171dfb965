// Stand-in for Minecraft's ServerLoginPacketListenerImpl: the server's side of one login.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;

public class ServerLoginPacketListenerImpl {
    private Component disconnectReason;

    public void disconnect(Component reason) {
        // Only records the reason, while the game sends it and closes the connection.
        this.disconnectReason = reason;
    }

    /** Why the login was refused, or null while it goes on. */
    public Component disconnectReason() {
        return disconnectReason;
    }
}
