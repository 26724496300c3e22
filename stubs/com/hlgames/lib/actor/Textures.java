// Stand-in for the game framework's graphic loader com.hlgames.lib.actor.Textures: gives the component that shows a resource's action.
package com.hlgames.lib.actor;

import com.hlgames.lib.sprite.TextRenderer;

public class Textures {
	public static TextRenderer get(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
