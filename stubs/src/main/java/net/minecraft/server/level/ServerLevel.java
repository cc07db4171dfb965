// Stand-in for Minecraft's ServerLevel: a level on the server, with its registries.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;

public class ServerLevel {
    private final RegistryAccess registryAccess;

    public ServerLevel(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
