// Stand-in for the game framework's level object (com.hlgames.lib.level.LevelObject); posX,posY hold the same values as x,y.
package com.hlgames.lib.level;

import com.hlgames.lib.map.MapObject;

public class LevelObject extends MapObject {
	public float posX, posY;
}
