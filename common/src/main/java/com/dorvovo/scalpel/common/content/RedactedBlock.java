package com.dorvovo.scalpel.common.content;

import java.util.Collection;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/**
 * One stand-in class for every cut block: it breaks instantly, drops nothing, and is described as
 * redacted. Built with {@link #copying}, it carries the original block's state properties.
 */
public class RedactedBlock extends Block implements Redacted {

    // Hands the properties to the superclass constructor, which cannot see per instance state.
    private static final ThreadLocal<Collection<Property<?>>> PROPERTIES = new ThreadLocal<>();

    private final Identifier originalId;

    public RedactedBlock(Identifier originalId) {
        // Outside copying, PROPERTIES is unset, so this block has no state properties.
        this(originalId, null);
    }

    private RedactedBlock(Identifier originalId, @Nullable Block original) {
        super(BlockBehaviour.Properties.of()
                .instabreak()
                .noLootTable()
                .sound(SoundType.STONE)
                .setId(ResourceKey.create(Registries.BLOCK, originalId))
                .overrideDescription("block.scalpel.redacted"));
        this.originalId = originalId;
        // Without an original there is nothing to copy. With no properties there is a single state
        // and no default to set.
        if (original != null && !getStateDefinition().getProperties().isEmpty()) {
            // Use the original block's default values for the copied properties.
            BlockState state = defaultBlockState();
            for (Property<?> property : getStateDefinition().getProperties()) {
                // Defaults of the copied properties would otherwise be the property's own first
                // value, not the original's.
                state = copy(state, original.defaultBlockState(), property);
            }
            registerDefaultState(state);
        }
    }

    /**
     * The stand-in for {@code original}, holding the same properties under the same names and
     * defaults.
     */
    public static RedactedBlock copying(Identifier originalId, Block original) {
        // This must be set before construction. Block's constructor builds the state definition,
        // calling createBlockStateDefinition, before any field of this class is assigned.
        PROPERTIES.set(original.getStateDefinition().getProperties());
        try {
            return new RedactedBlock(originalId, original);
        } finally {
            // Cleared in finally, so a failing constructor doesn't leave these properties for the
            // next block built on this thread.
            PROPERTIES.remove();
        }
    }

    /**
     * Binds the wildcard Property<?> to a single T so that getValue and setValue type-check
     * together.
     */
    private static <T extends Comparable<T>> BlockState copy(BlockState to, BlockState from, Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Null outside copying, which leaves the block without properties.
        Collection<Property<?>> properties = PROPERTIES.get();
        if (properties != null && !properties.isEmpty()) {
            builder.add(properties.toArray(Property[]::new));
        }
    }

    @Override
    public Identifier originalId() {
        return originalId;
    }
}
