// Stand-in for Minecraft's ResourceManager: the files of all active packs.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** The top file for each id under {@code path} that {@code filter} accepts. */
    Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter);
}
