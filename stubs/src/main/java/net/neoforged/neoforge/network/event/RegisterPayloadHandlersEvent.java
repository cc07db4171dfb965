// Stand-in for NeoForge's RegisterPayloadHandlersEvent: where mods register their channels; it keeps
// each channel's network version, which NeoForge compares between server and client at login.
package net.neoforged.neoforge.network.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    private final Map<String, String> channels = new LinkedHashMap<>();

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version, channels);
    }

    /** Each registered channel and its network version. */
    public Map<String, String> channels() {
        return channels;
    }
}
