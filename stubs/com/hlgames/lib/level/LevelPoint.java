// Stand-in for the game framework's level point (com.hlgames.lib.level.LevelPoint); the class of every loaded map object.
package com.hlgames.lib.level;

public class LevelPoint extends LevelObject {
	public LevelPoint(float x, float y) {
		this.x = this.posX = x;
		this.y = this.posY = y;
	}
}
