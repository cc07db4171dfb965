// Stand-in for Minecraft's Holder: a registry entry's value, with its key where it has one.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private final ResourceKey<T> key;
        private T value;

        private Reference(HolderOwner<T> owner, ResourceKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Reference<>(owner, key);
        }

        void bindValue(T value) {
            this.value = value;
        }

        public boolean isBound() {
            return value != null;
        }

        /** Components are bound with the value here. */
        public boolean areComponentsBound() {
            return isBound();
        }

        /**
         * A null key is returned as null by this stub, unlike Minecraft, where key() throws
         * IllegalStateException.
         */
        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            }
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }
    }
}
