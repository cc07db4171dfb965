// Stand-in for NeoForge's ModConfig: the kinds of config files a mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        LOCAL
    }
}
