package com.dorvovo.scalpel.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorvovo.scalpel.common.Scalpel;
import com.dorvovo.scalpel.core.ContentType;
import com.dorvovo.scalpel.core.Resolver;
import com.dorvovo.scalpel.core.ScalpelCore;
import com.dorvovo.scalpel.core.json.JsonScrub;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Filters a registry's data files before they are read, dropping entries that depend on cut content.
 */
public final class RegistryFiles {

	/** Registries whose entries are made from an item; entries made from a removed item are dropped. */
	private static final Set<ResourceKey<? extends Registry<?>>> ONE_ITEM = Set.of(
			Registries.TRIM_MATERIAL,
			Registries.TRIM_PATTERN);

	private RegistryFiles() {
	}

	/**
	 * Filters a registry's data files right before they are read. Returns what to read instead.
	 */
	public static Map<Identifier, Resource> beforeLoad(ResourceKey<? extends Registry<?>> registry,
			FileToIdConverter converter,
			Map<Identifier, Resource> files,
			ResourceManager resources) {
		if (registry.equals(Registries.ENCHANTMENT)) {
			return CutEnchantments.beforeRegistryLoad(registry, converter, files);
		}
		if (registry.equals(Registries.ENCHANTMENT_PROVIDER)) {
			// also run the enchantment filter over the enchantment files; the provider files are kept as they are
			FileToIdConverter enchantmentFiles = FileToIdConverter.registry(Registries.ENCHANTMENT);
			// The map this call returns is discarded. The provider registry always gets its own
			// files back unchanged.
			CutEnchantments.beforeRegistryLoad(Registries.ENCHANTMENT, enchantmentFiles,
					enchantmentFiles.listMatchingResources(resources));
			return files;
		}
		if (DATA_FILES.contains(registry)) {
			return DataFilter.filterReloadableFiles(registry, files, resources);
		}
		if (registry.equals(Registries.VILLAGER_TRADE)) {
			return DataFilter.filterTradeFiles(converter, files, resources);
		}
		if (registry.equals(Registries.TRADE_SET)) {
			return DataFilter.filterTradeSetFiles(converter, files, resources);
		}
		// Every registry not handled above and not in ONE_ITEM passes through with the same map
		// instance.
		if (!ONE_ITEM.contains(registry)) {
			return files;
		}
		ScalpelCore core = Scalpel.core();
		Resolver resolver = core.resolver();
		Predicate<String> removedItem = DataFilter.removed(resolver, ContentType.ITEM);
		// nothing to do when no item is removed
		if (!CutEnchantments.anyRemovedItem(resolver)) {
			return files;
		}

		// The copy is made lazily. When no file is dropped, including when the core does not
		// apply, the caller gets the original map back. LinkedHashMap keeps the files in their
		// original order.
		Map<Identifier, Resource> kept = null;
		for (Map.Entry<Identifier, Resource> file : files.entrySet()) {
			JsonElement json;
			try (Reader reader = file.getValue().openAsReader()) {
				json = JsonParser.parseReader(reader);
			} catch (Exception e) {
				// Unreadable or malformed files are not dropped. They stay in the result
				// untouched.
				continue;
			}
			// the removed items this file refers to
			Set<String> hits = JsonScrub.findReferences(json, removedItem);
			if (hits.isEmpty()) {
				continue;
			}
			String id = converter.fileToId(file.getKey()).toString();
			// The change is reported even when the core does not apply. Only the removal below
			// depends on applies().
			DataFilter.change(core, "worldgen disabled", id,
					registry.identifier().getPath() + ": made from removed " + String.join(", ", hits));
			if (core.applies()) {
				if (kept == null) {
					kept = new LinkedHashMap<>(files);
				}
				// Removal happens on the copy, never on the map being iterated.
				kept.remove(file.getKey());
			}
		}
		return kept == null ? files : kept;
	}

	/** Registries whose files are filtered as reloadable data files. */
	private static final Set<ResourceKey<? extends Registry<?>>> DATA_FILES = Set.of(
			Registries.RECIPE,
			Registries.ADVANCEMENT,
			Registries.LOOT_TABLE);

}
