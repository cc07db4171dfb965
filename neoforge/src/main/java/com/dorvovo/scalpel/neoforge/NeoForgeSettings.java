/*
 * Builds a NeoForge config spec with a single dry-run option, taking its key, comment and default
 * from SettingsFile. The file NeoForge writes then matches what the core reads back.
 */
package com.dorvovo.scalpel.neoforge;

import com.dorvovo.scalpel.core.SettingsFile;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The config spec of config/scalpel/scalpel.toml, so that NeoForge writes the file with the same
 * default and comment as {@link SettingsFile}. The core reads the file itself.
 */
public final class NeoForgeSettings {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue DRY_RUN = BUILDER
            .comment(SettingsFile.DRY_RUN_COMMENT)
            .define(SettingsFile.DRY_RUN, SettingsFile.DEFAULTS.dryRun());

    /**
     * SPEC is built after DRY_RUN is defined, because static fields run in order. A value defined
     * after build would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private NeoForgeSettings() {}
}
