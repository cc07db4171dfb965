/*
 * Reads a tag entry's id and whether that id names a tag rather than a single element.
 */
package com.dorvovo.scalpel.common.mixin;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagEntry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TagEntry.class)
public interface TagEntryAccessor {
    @Accessor("id") Identifier scalpel$id();
    @Accessor("tag") boolean scalpel$isTag();
}
