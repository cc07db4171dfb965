// Stand-in for Minecraft's FileToIdConverter: turns data files (ns:dir/path.json) into ids and back.
package net.minecraft.resources;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Registry;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class FileToIdConverter {
    private final String prefix;
    private final String extension;

    public FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public static FileToIdConverter json(String directory) {
        return new FileToIdConverter(directory, ".json");
    }

    /** The files of a registry: {@code data/<ns>/<registry path>/...json}. */
    public static FileToIdConverter registry(ResourceKey<? extends Registry<?>> registry) {
        Identifier id = registry.identifier();
        return json(id.getNamespace().equals("minecraft") ? id.getPath() : id.getNamespace() + "/" + id.getPath());
    }

    public Identifier fileToId(Identifier file) {
        String path = file.getPath();
        return Identifier.fromNamespaceAndPath(file.getNamespace(),
                path.substring(prefix.length() + 1, path.length() - extension.length()));
    }

    public Map<Identifier, Resource> listMatchingResources(ResourceManager manager) {
        return new TreeMap<>(manager.listResources(prefix, file -> file.getPath().endsWith(extension)));
    }
}
