// Stand-in for Forge's DeferredRegister: entries of one registry and namespace, registered when the
// registry's RegisterEvent is posted on the mod bus group.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public RegistryObject<T> register(String name, Supplier<? extends T> supplier) {
        // Nothing is checked here; Forge's DeferredRegister throws on a duplicate name or when
        // called after the registry event has fired.
        RegistryObject<T> object = new RegistryObject<>(Identifier.fromNamespaceAndPath(namespace, name));
        entries.put(object, supplier);
        return object;
    }

    public void register(BusGroup group) {
        RegisterEvent.getBus(group).addListener(event -> entries.forEach((object, supplier) ->
                event.register(registry.getRegistryKey(), object.id, () -> object.value = supplier.get())));
    }
}
