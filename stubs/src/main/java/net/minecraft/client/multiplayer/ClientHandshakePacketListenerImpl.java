// Stand-in for Minecraft's ClientHandshakePacketListenerImpl: the client's side of a login.
package net.minecraft.client.multiplayer;

public class ClientHandshakePacketListenerImpl {
}
