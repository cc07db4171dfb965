/*
 * Gives placeholder entity types a renderer with a bare EntityRenderState and no model of its own,
 * so only the base EntityRenderer's handling applies.
 */
package com.dorvovo.scalpel.common.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/**
 * Draws a placeholder entity type: a plain render state and no model.
 */
public class RedactedEntityRenderer extends EntityRenderer<Entity, EntityRenderState> {

    public RedactedEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
