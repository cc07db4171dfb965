// Stand-in for Forge's ServerStoppingEvent: posted as the server stops.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Carries no server; Forge's event gives the stopping server through getServer.
 */
public class ServerStoppingEvent {
    public static final EventBus<ServerStoppingEvent> BUS = EventBus.create(ServerStoppingEvent.class);
}
