/*
 * Registers the scalpel:rules configuration payload under a network version built from the mod
 * version and the rules hash. NeoForge's own channel check then compares both sides. The payload
 * carries no data, and its handler does nothing.
 */
package com.dorvovo.scalpel.neoforge.net;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ScalpelCore;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The login check in NeoForge's own terms: the channel {@code scalpel:rules} is registered with the
 * mod version and rules hash as its network version, so NeoForge refuses a client that lacks the
 * channel or has another version.
 */
public final class Handshake {

    /** The channel's payload. It carries nothing: the version is what is compared. */
    private record Rules() implements CustomPacketPayload {
        static final Type<Rules> TYPE = new Type<>(Identifier.fromNamespaceAndPath("scalpel", "rules"));

        @Override
        public Type<Rules> type() {
            return TYPE;
        }
    }

    private Handshake() {}

    /** The mod version followed by the short form of the rules hash, as on Fabric. */
    static String version(ScalpelCore core) {
        // For mod version 1.0.0 this gives "1.0.0+rules." followed by the short hash, the string
        // the NeoForge test expects for the channel.
        return core.modVersion() + "+rules." + core.hash().shortForm();
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Scalpel.core() is read when the payload event fires, so the core must be available by
        // then. StreamCodec.unit writes no bytes and always decodes to the one Rules instance.
        event.registrar(version(Scalpel.core()))
                .configurationToClient(Rules.TYPE, StreamCodec.unit(new Rules()), (payload, context) -> { });
    }
}
