// Stand-in for the game framework's map manager (com.hlgames.lib.map.MapManager); delegates to map.MapLoader.
package com.hlgames.lib.map;

import com.hlgames.lib.f.n;

public final class MapManager {
	/** The load filter last set; kept only. */
	public static n filter;

	public static void setFilter(n f) { filter = f; }

	public static void load(String name) { MapLoader.load(name); }

	public static MapLoader current() { return MapLoader.getInstance(); }
}
