// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with length-prefixed UTF-8 strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readerIndex;

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a fixed four-byte big-endian int, unlike the game, which writes a
        // VarInt, so these bytes differ from the real wire format.
        writeInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int length = readInt();
        byte[] all = written.toByteArray();
        if (length < 0 || readerIndex + length > all.length) {
            throw new IllegalStateException("Not enough bytes for a string of " + length);
        }
        String text = new String(Arrays.copyOfRange(all, readerIndex, readerIndex + length), StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than " + maxLength);
        }
        return text;
    }

    private void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            written.write(value >>> shift);
        }
    }

    private int readInt() {
        byte[] all = written.toByteArray();
        if (readerIndex + 4 > all.length) {
            throw new IllegalStateException("Not enough bytes for a length");
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | all[readerIndex++] & 0xFF;
        }
        return value;
    }
}
