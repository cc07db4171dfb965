// Stand-in for Minecraft's PackRepository: the packs that its sources offer.
package net.minecraft.server.packs.repository;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PackRepository {
    private final Set<RepositorySource> sources;

    public PackRepository(RepositorySource... sources) {
        this.sources = new LinkedHashSet<>(List.of(sources));
    }
}
