// Stand-in for Forge's LoadingModList: the mods named by each META-INF/mods.toml on the class path.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class LoadingModList {
    private LoadingModList() {
    }

    /** The mod file that holds mod {@code id}, or null. */
    public static ModFileInfo getModFileById(String id) {
        try {
            for (URL url : Collections.list(LoadingModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(reader).get("mods");
                    if (mods.stream().anyMatch(mod -> id.equals(mod.get("modId")))) {
                        // Each version is read as written in the TOML; Forge first fills a
                        // placeholder such as ${file.jarVersion} from the jar's manifest.
                        return new ModFileInfo(mods.stream().map(mod -> (IModInfo) () ->
                                new DefaultArtifactVersion(mod.get("version"))).toList());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return null;
    }
}
