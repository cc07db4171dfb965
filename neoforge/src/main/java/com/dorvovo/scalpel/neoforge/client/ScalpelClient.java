/*
 * Hooks the client into NeoForge's buses: a tooltip listener on the game bus, renderer
 * registration for placeholder entity types on the mod bus, and a pack finder for the placeholder
 * pack. init must be called with the mod bus before that bus posts these events.
 */
package com.dorvovo.scalpel.neoforge.client;

import com.dorvovo.scalpel.common.client.PlaceholderPack;
import com.dorvovo.scalpel.common.client.Placeholders;
import com.dorvovo.scalpel.common.client.RedactedEntityRenderer;
import com.dorvovo.scalpel.common.registry.RegistryCutter;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * The client's part: the tooltip line, the renderer of placeholder entity types and the placeholder
 * pack, as ScalpelFabricClient and PackRepositoryMixin give them on Fabric.
 */
public final class ScalpelClient {
    private ScalpelClient() {}

    public static void init(IEventBus modBus) {
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent event) -> {
            // tooltipLine returns null for items that need no marker, and their tooltips are left
            // untouched.
            Component line = Placeholders.tooltipLine(event.getItemStack().getItem());
            if (line != null) {
                event.getToolTip().add(line);
            }
        });
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            // Walks the entity types registered when the event fires. A type added after that gets
            // no renderer from here.
            for (var type : BuiltInRegistries.ENTITY_TYPE) {
                if (RegistryCutter.isPlaceholderEntityType(type)) {
                    event.registerEntityRenderer(type, RedactedEntityRenderer::new);
                }
            }
        });
        // The placeholder pack goes on top, required, and only when it is not empty.
        modBus.addListener((AddPackFindersEvent event) -> {
            // The finder event is posted for server data too, and only client resources get the
            // placeholder pack.
            if (event.getPackType() != PackType.CLIENT_RESOURCES) {
                return;
            }
            event.addRepositorySource(consumer -> {
                // The pack is fetched and checked inside the source each time the repository loads
                // packs, not when the listener is added. An empty pack means no pack is offered at
                // all.
                PlaceholderPack placeholders = Placeholders.pack();
                if (placeholders.isEmpty()) {
                    return;
                }
                // In the selection config, the last true fixes the pack's position. A null result
                // from readMetaAndCreate is passed over, so the consumer never sees null.
                Pack created = Pack.readMetaAndCreate(PlaceholderPack.LOCATION, placeholders, PackType.CLIENT_RESOURCES,
                        new PackSelectionConfig(true, Pack.Position.TOP, true));
                if (created != null) {
                    consumer.accept(created);
                }
            });
        });
    }
}
