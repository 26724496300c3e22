// Stand-in for the game framework's event filter (com.hlgames.lib.event.EventFilter).
package com.hlgames.lib.event;

public interface EventFilter {
	Event filter(Event event);
}
