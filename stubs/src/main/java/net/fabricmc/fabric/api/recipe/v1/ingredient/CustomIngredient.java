// Stand-in for Fabric API's CustomIngredient: an ingredient with its own matching logic.
package net.fabricmc.fabric.api.recipe.v1.ingredient;

/**
 * Empty in this stub, unlike Fabric API's, which declares its matching test and its serializer.
 */
public interface CustomIngredient {
}
