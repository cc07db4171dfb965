// Stand-in for Minecraft's StreamCodec: reads a value from a buffer; the unit codec reads nothing and
// gives its value.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamCodec<B, V> {
    /**
     * No encode here, unlike the game's codec.
     */
    V decode(B buffer);

    static <B, V> StreamCodec<B, V> unit(V value) {
        return buffer -> value;
    }
}
