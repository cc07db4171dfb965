// Stand-in for Minecraft's Pack: a pack offered to the repository, with its metadata read.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackMetadataResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public record Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackType type,
                   PackSelectionConfig selectionConfig) {

    /** The pack, or null when its pack.mcmeta can't be read. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type,
                                         PackSelectionConfig selectionConfig) {
        IoSupplier<InputStream> mcmeta = resources.openMetadata(location).getRootResource("pack.mcmeta");
        if (mcmeta == null) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(mcmeta.get(), StandardCharsets.UTF_8)) {
            // Reads only a string description, so a text-component object description, which the
            // game accepts, throws here and the pack comes back null.
            String description = JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("pack").get("description").getAsString();
            return new Pack(location, resources, new Metadata(description), type, selectionConfig);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public record Metadata(String description) {
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ResourcesSupplier {
        PackMetadataResources openMetadata(PackLocationInfo location);

        Stream<PackResources> openResources(PackLocationInfo location, Metadata metadata);
    }
}
