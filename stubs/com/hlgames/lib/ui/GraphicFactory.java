// Stand-in for the game framework's graphic loader com.hlgames.lib.ui.GraphicFactory: gives the component that shows a resource's action.
package com.hlgames.lib.ui;

import com.hlgames.lib.sprite.TextRenderer;

public class GraphicFactory {
	public static TextRenderer create(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}

	public static TextRenderer create(String resource) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, 0);
	}
}
