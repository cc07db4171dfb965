// Stand-in for NeoForge's FMLEnvironment: the side, from the system property fml.dist (default CLIENT).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return Dist.valueOf(System.getProperty("fml.dist", "CLIENT"));
    }
}
