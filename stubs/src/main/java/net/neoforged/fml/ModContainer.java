// Stand-in for NeoForge's ModContainer: a loaded mod. A registered config is written with its
// defaults under the config folder when it is missing, as FML does when it loads the config.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        Path file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        // An existing file is left as is and never read; NeoForge loads it into the spec and
        // corrects invalid values.
        if (Files.exists(file)) {
            return;
        }
        CommentedConfig config = TomlFormat.newConfig();
        spec.values().forEach(value -> {
            config.set(value.path(), value.getDefault());
            config.setComment(value.path(), " " + value.comment());
        });
        file.getParent().toFile().mkdirs();
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
    }
}
