/*
 * Serves an in-memory client resource pack whose only files are pack.mcmeta and one generated
 * blockstate per cut block, each sending every state to the same placeholder model. The file set
 * is fixed when the pack is constructed from Scalpel.core(), so it is empty while the rules don't
 * apply, and it does not follow later changes to the core. The same object is its own metadata
 * source and its own Pack.ResourcesSupplier, so the repository opens it with no files on disk.
 * providesBlockstate lets other code ask whether a blockstate file comes from here.
 */
package com.dorvovo.scalpel.common.client;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.ScalpelCore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackMetadataResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * The client resource pack that gives every cut block the placeholder look: while the rules apply,
 * for each cut block id, {@code assets/<ns>/blockstates/<path>.json} names the model
 * {@code scalpel:block/redacted}.
 */
public final class PlaceholderPack implements PackResources, PackMetadataResources, Pack.ResourcesSupplier {

    public static final PackLocationInfo LOCATION = new PackLocationInfo("scalpel_placeholders",
            Component.literal("Scalpel placeholders"), PackSource.BUILT_IN, Optional.empty());

    /**
     * A single variant with the empty state key covers every state of the block, so all of a cut
     * block's states share the placeholder model.
     */
    private static final String BLOCKSTATE = "{\"variants\":{\"\":{\"model\":\"scalpel:block/redacted\"}}}";
    private static final String META =
            "{\"pack\":{\"description\":\"Scalpel placeholders\",\"min_format\":1,\"max_format\":2147483647}}";

    // blockstate file to its json, one per cut block
    private final Map<Identifier, String> blockstates = new LinkedHashMap<>();

    PlaceholderPack() {
        ScalpelCore core = Scalpel.core();
        // When the core does not apply, the loop runs over an empty set and the pack holds no
        // files. For example, cut id mymod:lamp becomes the key mymod:blockstates/lamp.json.
        for (String id : core.applies() ? core.resolver().cutIds(ContentType.BLOCK) : Set.<String>of()) {
            Identifier block = Identifier.parse(id);
            blockstates.put(Identifier.fromNamespaceAndPath(block.getNamespace(),
                    "blockstates/" + block.getPath() + ".json"), BLOCKSTATE);
        }
    }

    /** No block is cut. */
    public boolean isEmpty() {
        return blockstates.isEmpty();
    }

    /** Whether this pack serves the blockstate file {@code file} ({@code ns:blockstates/path.json}). */
    public boolean providesBlockstate(Identifier file) {
        return blockstates.containsKey(file);
    }

    /**
     * The json is encoded once, and each call of the supplier opens a fresh stream over the same
     * bytes, so a resource can be read more than once.
     */
    private static IoSupplier<InputStream> serve(String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        return () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... path) {
        // Only the one root file pack.mcmeta exists; any other root path, nested ones included,
        // gets null for absent.
        return path.length == 1 && path[0].equals("pack.mcmeta") ? serve(META) : null;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier location) {
        // Server data requests always miss, so this pack only ever affects client assets.
        String json = type == PackType.CLIENT_RESOURCES ? blockstates.get(location) : null;
        return json == null ? null : serve(json);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES) {
            return;
        }
        blockstates.forEach((file, json) -> {
            // The path argument is a folder such as blockstates, so a file matches when its path
            // starts with that folder and a slash.
            if (file.getNamespace().equals(namespace) && file.getPath().startsWith(path + "/")) {
                output.accept(file, serve(json));
            }
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new LinkedHashSet<>();
        if (type == PackType.CLIENT_RESOURCES) {
            blockstates.keySet().forEach(file -> namespaces.add(file.getNamespace()));
        }
        return namespaces;
    }

    @Override
    public PackMetadataResources openMetadata(PackLocationInfo location) {
        // The pack is its own metadata and its own resources, so opening hands back this same
        // instance.
        return this;
    }

    @Override
    public Stream<PackResources> openResources(PackLocationInfo location, Pack.Metadata metadata) {
        return Stream.of(this);
    }

    @Override
    public PackLocationInfo location() {
        return LOCATION;
    }

    @Override
    public void close() {
    }
}
