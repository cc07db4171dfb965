// Stand-in for Fabric Loader's ModInitializer: the main entry point that the loader calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
