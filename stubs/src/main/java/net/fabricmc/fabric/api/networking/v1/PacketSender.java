// Stand-in for Fabric API's PacketSender: sends a packet on a channel to the other side.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public interface PacketSender {
    void sendPacket(Identifier channel, FriendlyByteBuf buf);
}
