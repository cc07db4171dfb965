package com.dorvovo.scalpel.fabric;

import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.common.command.ScalpelCommand;
import com.dorvovo.scalpel.common.content.RemovedItem;
import com.dorvovo.scalpel.common.data.ServerData;
import com.dorvovo.scalpel.core.SettingsFile;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The Fabric 26.3 port's entry point. */
public final class ScalpelFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // The settings file exists from the first launch, with its defaults.
        try {
            // Resolves to config/scalpel/scalpel.toml under the loader's config directory.
            Path settingsFile = Scalpel.platform().configDir().resolve("scalpel/scalpel.toml");
            SettingsFile.writeDefaultsIfMissing(settingsFile);
        } catch (IOException e) {
            // A write failure is only logged, so startup goes on without the file.
            Scalpel.LOGGER.warn("Could not write the default settings file: {}", e.getMessage());
        }

        // The stand-in block and item, both under scalpel:removed.
        Identifier removed = Identifier.parse(RemovedItem.ID);
        // The results are filed on FabricPlatform so that removedBlock() and removedItem() stop
        // returning null once init is done. The block is registered before the item, under the
        // same id.
        FabricPlatform.removedBlock = Registry.register(BuiltInRegistries.BLOCK, removed, RemovedItem.newBlock());
        FabricPlatform.removedItem = Registry.register(BuiltInRegistries.ITEM, removed, RemovedItem.newItem());

        // The /scalpel commands.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, context, selection) -> ScalpelCommand.register(dispatcher));

        // ServerData is told when the server begins stopping.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> ServerData.onServerStopping());

        // Only the server half of the handshake is registered here. The client half is registered
        // in the client entry point.
        FabricHandshake.registerServer();

        // The game's registries are filled by now: refused flower pots and the report follow.
        Scalpel.afterRegistration();
    }
}
