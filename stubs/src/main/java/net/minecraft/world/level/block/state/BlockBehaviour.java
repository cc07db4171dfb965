// Stand-in for Minecraft's BlockBehaviour: what a block is built from.
package net.minecraft.world.level.block.state;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * Properties only record each setting and nothing reads them, unlike Minecraft, where they set a
 * block's hardness, drops and sound.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private ResourceKey<Block> id;
        private String descriptionId;
        private boolean instabreak;
        private boolean noLootTable;
        private SoundType sound = SoundType.STONE;

        public static Properties of() {
            return new Properties();
        }

        public Properties instabreak() {
            this.instabreak = true;
            return this;
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            return this;
        }

        public Properties sound(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties overrideDescription(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }
    }
}
