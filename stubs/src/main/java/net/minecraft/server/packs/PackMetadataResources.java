// Stand-in for Minecraft's PackMetadataResources: where a pack's metadata (pack.mcmeta) is read.
package net.minecraft.server.packs;

import java.io.InputStream;

import net.minecraft.server.packs.resources.IoSupplier;

public interface PackMetadataResources {
    /** A file at the pack's root, or null. */
    IoSupplier<InputStream> getRootResource(String... path);
}
