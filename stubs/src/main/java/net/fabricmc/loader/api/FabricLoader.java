// Stand-in for Fabric Loader's FabricLoader: the game folder (system property game.dir, default the
// working folder), its config folder, the side (system property fabric.env, default CLIENT) and the
// mods whose fabric.mod.json is on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Optional;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("game.dir", "")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public EnvType getEnvironmentType() {
        return EnvType.valueOf(System.getProperty("fabric.env", "CLIENT"));
    }

    public Optional<ModContainer> getModContainer(String id) {
        try {
            // Reads every fabric.mod.json on the class path at each call and answers with the
            // first whose id matches, where Fabric Loader looks the id up among the mods it loaded
            // at startup.
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    if (id.equals(mod.get("id").getAsString())) {
                        String version = mod.get("version").getAsString();
                        // Container, metadata and version are nested lambdas around the raw
                        // version string, and nothing else of the mod is kept, unlike Fabric
                        // Loader's parsed metadata.
                        return Optional.of(() -> () -> () -> version);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Optional.empty();
    }
}
