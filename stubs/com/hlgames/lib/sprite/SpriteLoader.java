// Stand-in for the game framework's graphic loader com.hlgames.lib.sprite.SpriteLoader: gives the component that shows a resource's action.
package com.hlgames.lib.sprite;

import com.hlgames.lib.sprite.TextRenderer;

public class SpriteLoader {
	public static TextRenderer load(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
