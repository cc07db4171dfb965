// Stand-in for Fabric Loader's ClientModInitializer: the client entry point that the loader calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
