// Stand-in for Minecraft's RegistrationInfo: how an entry came to be registered.
package net.minecraft.core;

/**
 * Holds only a flag, unlike Minecraft's, which keeps the known pack and the lifecycle.
 */
public record RegistrationInfo(boolean builtIn) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo(true);
}
