// Stand-in for NeoForge's IPayloadContext: where a received payload came from.
package net.neoforged.neoforge.network.handling;

/**
 * Empty here, unlike NeoForge's, which offers player() and enqueueWork().
 */
public interface IPayloadContext {
}
