// Stand-in for the game framework's graphic loader com.hlgames.lib.ui.GraphicLoader: gives the component that shows a resource's action.
package com.hlgames.lib.ui;

import com.hlgames.lib.sprite.TextRenderer;

public class GraphicLoader {
	public static TextRenderer load(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
