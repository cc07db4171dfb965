// Stand-in for Minecraft's Registry: ids to values of one kind.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T>, HolderOwner<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value under {@code id}, or null. */
    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    /** The id of {@code value}, or null when it is not registered. */
    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    /** The number of {@code value} in registration order, or -1. */
    int getId(T value);

    Stream<Holder.Reference<T>> listElements();

    /**
     * Works only on a MappedRegistry, since it casts; Minecraft's register takes any writable
     * registry.
     */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value, RegistrationInfo.BUILT_IN);
        return value;
    }
}
