// Stand-in for NeoForge's PayloadRegistrar: registers channels under one network version.
package net.neoforged.neoforge.network.registration;

import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private final Map<String, String> channels;

    public PayloadRegistrar(String version, Map<String, String> channels) {
        this.version = version;
        this.channels = channels;
    }

    /**
     * The codec and handler are ignored here; only the id and version are kept, unlike NeoForge,
     * which registers both.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar configurationToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        channels.put(type.id().toString(), version);
        return this;
    }
}
