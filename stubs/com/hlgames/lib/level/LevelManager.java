// Stand-in for the game framework's level manager (com.hlgames.lib.level.LevelManager); delegates to map.MapLoader.
package com.hlgames.lib.level;

import com.hlgames.lib.f.n;
import com.hlgames.lib.map.MapLoader;

public final class LevelManager {
	/** The load filter last set; kept only. */
	public static n listener;

	public static void setListener(n l) { listener = l; }

	public static void load(String name) { MapLoader.load(name); }

	public static MapLoader getInstance() { return MapLoader.getInstance(); }
}
