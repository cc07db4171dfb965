// Stand-in for Fabric API's FabricIngredient: what Fabric adds to every Ingredient.
package net.fabricmc.fabric.api.recipe.v1.ingredient;

public interface FabricIngredient {
    /** The custom ingredient behind this one, or null for a vanilla ingredient. */
    default CustomIngredient getCustomIngredient() {
        return null;
    }
}
