// Stand-in for Minecraft's MappedRegistry: a registry kept in maps, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Ignores info and never refuses a frozen registry, unlike Minecraft's, which keeps the info
     * and throws once the registry is frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        if (byId.containsKey(key.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + key.identifier() + "' to registry " + this.key.identifier());
        }
        Holder.Reference<T> holder = Holder.Reference.createStandAlone(this, key);
        holder.bindValue(value);
        byId.put(key.identifier(), holder);
        byValue.put(value, holder);
        byNumber.add(value);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    @Override
    public Identifier getKey(T value) {
        return getResourceKey(value).map(ResourceKey::identifier).orElse(null);
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(T value) {
        return byValue.containsKey(value) ? byNumber.indexOf(value) : -1;
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return List.copyOf(byId.values()).stream();
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(byNumber).iterator();
    }
}
