// Stand-in for the game framework's graphic loader com.hlgames.lib.widget.Resources: gives the component that shows a resource's action.
package com.hlgames.lib.widget;

import com.hlgames.lib.sprite.TextRenderer;

public class Resources {
	public static TextRenderer create(String resource, int action) {
		return com.hlgames.lib.ui.ResourceLoader.load(resource, action);
	}
}
