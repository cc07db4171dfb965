// Stand-in for Minecraft's Items: the vanilla items that Scalpel names, registered like the game's.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    /**
     * AIR is a plain Item here, while the game makes it the item of the air block.
     */
    public static final Item AIR = register("air");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");

    private Items() {
    }

    private static Item register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id,
                new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
