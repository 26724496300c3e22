// Stand-in for the game framework's map event hook (com.hlgames.lib.map.MapEvents).
package com.hlgames.lib.map;

import com.hlgames.lib.event.Listener;

public final class MapEvents {
	/** The map-load listener last set; kept only. */
	public static Listener listener;
}
