// Stand-in for Forge's RegistryObject: a deferred entry, present once its registry event has run.
package net.minecraftforge.registries;

import java.util.NoSuchElementException;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class RegistryObject<T> implements Supplier<T> {
    final Identifier id;
    T value;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) {
            // Throws NoSuchElementException; Forge's RegistryObject throws NullPointerException
            // with this message.
            throw new NoSuchElementException("Registry Object not present: " + id);
        }
        return value;
    }
}
