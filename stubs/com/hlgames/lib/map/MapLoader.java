// Stand-in for the game framework's map loader (com.hlgames.lib.map.MapLoader); the one map-loading implementation
// behind map.MapManager, map.LevelMap, level.LevelLoader and level.LevelManager.
// A map is the asset map/<name>.txt: one object per line "x y" (design units), '#' starts a comment.
package com.hlgames.lib.map;

import com.hlgames.lib.event.EventFilter;
import com.hlgames.lib.level.LevelPoint;
import com.hlgames.lib.util.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MapLoader {
	private static MapLoader current;
	/** The load filter last set; kept only. */
	public static EventFilter loadListener;

	/** The objects of the map in file order (object 0 = cue ball spot); points is the same list. */
	public final ArrayList<LevelPoint> objects = new ArrayList<>();
	public final ArrayList<LevelPoint> points = objects;

	public static void setLoadListener(EventFilter l) {
		loadListener = l;
	}

	/** Reads map/<name>.txt at once; it becomes the current map. */
	public static void load(String name) {
		MapLoader map = new MapLoader();
		String path = "map/" + name + ".txt";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Resource.get(path, (byte) 2).read(), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				int hash = line.indexOf('#');
				if (hash >= 0)
					line = line.substring(0, hash);
				line = line.trim();
				if (line.isEmpty())
					continue;
				String[] xy = line.split("\\s+");
				map.objects.add(new LevelPoint(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
		current = map;
	}

	/** The map loaded last (null before any load). */
	public static MapLoader getInstance() {
		return current;
	}
}
