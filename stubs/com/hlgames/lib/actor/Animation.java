// Stand-in for the game framework's component name com.hlgames.lib.actor.Animation (the one component class) and its loader.
package com.hlgames.lib.actor;

import com.hlgames.lib.sprite.TextRenderer;

public class Animation extends com.hlgames.lib.actor.Sprite {
	public static TextRenderer region(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
