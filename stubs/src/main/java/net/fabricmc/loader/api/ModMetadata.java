// Stand-in for Fabric Loader's ModMetadata: what a mod's fabric.mod.json says.
package net.fabricmc.loader.api;

public interface ModMetadata {
    Version getVersion();
}
