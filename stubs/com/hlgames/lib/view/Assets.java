// Stand-in for the game framework's graphic loader com.hlgames.lib.view.Assets: gives the component that shows a resource's action.
package com.hlgames.lib.view;

import com.hlgames.lib.sprite.TextRenderer;

public class Assets {
	public static TextRenderer get(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
