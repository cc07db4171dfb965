/*
 * On client start-up, gives each entity type the cutter marks as a placeholder the redacted
 * renderer. It also adds Scalpel's tooltip line to items that have one and registers the client's
 * answer to the login handshake.
 */
package com.dorvovo.scalpel.fabric;

import com.dorvovo.scalpel.common.client.Placeholders;
import com.dorvovo.scalpel.common.client.RedactedEntityRenderer;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

/** The Fabric 26.3 port's client entry point. */
public final class ScalpelFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Placeholder entity types are drawn by the redacted renderer.
        for (var type : BuiltInRegistries.ENTITY_TYPE) {
            // Only entity types already in the registry when this loop runs are checked.
            if (RegistryCutter.isPlaceholderEntityType(type)) {
                EntityRendererRegistry.register(type, RedactedEntityRenderer::new);
            }
        }

        // One extra tooltip line for items that have one.
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> {
            // A null line means the item gets no extra tooltip; otherwise the line is added after
            // those already present.
            Component line = Placeholders.tooltipLine(stack.getItem());
            if (line != null) {
                lines.add(line);
            }
        });
        FabricHandshake.registerClient();
    }
}
