// Stand-in for Minecraft's ReloadableServerRegistries: the registries loaded with the server's data.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static class Holder {
        private final RegistryAccess lookup;

        public Holder(RegistryAccess lookup) {
            this.lookup = lookup;
        }

        public RegistryAccess lookup() {
            return lookup;
        }
    }
}
