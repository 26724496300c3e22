// Stand-in for the game framework's map object (com.hlgames.lib.map.MapObject): one spot of a map, x,y in design units.
// level.LevelObject and level.LevelPoint extend it, so one loaded object serves every name.
package com.hlgames.lib.map;

public class MapObject {
	public float x, y;
}
