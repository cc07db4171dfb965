/*
 * Holds the process-wide singletons that the shared code reaches through static calls: the loader
 * platform found by ServiceLoader and the core built from the config folder. core() uses
 * double-checked locking on a volatile field. The first caller on any thread writes the default
 * settings and loads the core, and later callers read the field without locking. afterRegistration
 * reads the refused flower pots that RegistryCutter records during registration, so it only sees
 * them once registration has run.
 */
package com.dorvovo.scalpel.common;

import com.dorvovo.scalpel.common.registry.RegistryCutter;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.dorvovo.scalpel.core.SettingsFile;

import java.io.IOException;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The shared entry: the loader's {@link Platform}, the core loaded from its config folder, and the
 * work that follows registration.
 */
public final class Scalpel {

    public static final Logger LOGGER = LoggerFactory.getLogger("scalpel");

    private static Platform platform;
    private static volatile ScalpelCore core;

    private Scalpel() {
    }

    /** The loader's platform, named by its services file. Looked up once. */
    public static synchronized Platform platform() {
        // The synchronized method makes concurrent first calls share one lookup. findFirst takes
        // the first listed provider, and with none the call throws instead of returning null.
        if (platform == null) {
            platform = ServiceLoader.load(Platform.class, Platform.class.getClassLoader()).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No " + Platform.class.getName() + " service"));
        }
        return platform;
    }

    /** The core, read once from config/scalpel on first use, after writing the default settings file. */
    public static ScalpelCore core() {
        // Reading the volatile field once into a local keeps the fast path to one read; the lock
        // is taken only while it is still null.
        ScalpelCore loaded = core;
        if (loaded == null) {
            synchronized (Scalpel.class) {
                if (core == null) {
                    Platform platform = platform();
                    // The settings file exists before the rules hash reads it, from the first launch.
                    try {
                        SettingsFile.writeDefaultsIfMissing(platform.configDir().resolve("scalpel/scalpel.toml"));
                    } catch (IOException e) {
                        // A failed write is only logged, so the core is still loaded from whatever
                        // the folder holds.
                        LOGGER.warn("Could not write the default settings file: {}", e.getMessage());
                    }
                    core = ScalpelCore.load(platform.configDir().resolve("scalpel"), platform.gameDir(),
                            platform.modVersion());
                }
                loaded = core;
            }
        }
        return loaded;
    }

    /** Once the game's registries are filled: refused flower pots leave the pot lookup, and the report is written. */
    public static void afterRegistration() {
        RegistryCutter.refusedFlowerPots().forEach(platform()::forgetFlowerPot);
        core().writeReport();
    }
}
