// Stand-in for Minecraft's Component: a chat text, literal or a translation key.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }

    /** The text; a translation key stands for itself here. */
    String getString();
}
