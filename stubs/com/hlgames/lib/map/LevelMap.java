// Stand-in for the game framework's level map (com.hlgames.lib.map.LevelMap); delegates to map.MapLoader.
package com.hlgames.lib.map;

public final class LevelMap {
	public static void load(String name) { MapLoader.load(name); }

	public static MapLoader get() { return MapLoader.getInstance(); }
}
