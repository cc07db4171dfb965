// Stand-in for DataFixerUpper's MapCodec, which no registry serves: only the unit codec, whose
// decoding ignores its input and gives its value.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> value;

    private MapCodec(Supplier<A> value) {
        this.value = value;
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>(value);
    }

    /**
     * Returns the bare value, where DataFixerUpper's map codecs decode through DynamicOps into a
     * DataResult.
     */
    public A decode(JsonObject input) {
        return value.get();
    }
}
