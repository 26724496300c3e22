// Stand-in for the game framework's level loader (com.hlgames.lib.level.LevelLoader); delegates to map.MapLoader.
package com.hlgames.lib.level;

import com.hlgames.lib.event.EventFilter;
import com.hlgames.lib.map.MapLoader;

public final class LevelLoader {
	/** The load filter last set; kept only. */
	public static EventFilter listener;

	public static void setListener(EventFilter l) { listener = l; }

	public static void load(String name) { MapLoader.load(name); }

	public static MapLoader current() { return MapLoader.getInstance(); }

	public static MapLoader getInstance() { return MapLoader.getInstance(); }
}
