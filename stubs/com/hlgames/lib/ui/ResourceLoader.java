// Stand-in for the game framework's graphic loader com.hlgames.lib.ui.ResourceLoader: gives the component that shows a resource's action.
package com.hlgames.lib.ui;

import com.hlgames.lib.sprite.TextRenderer;

public class ResourceLoader {
	/** A component showing the action of a resource (its frames from the assets). */
	public static TextRenderer load(String resource, int action) {
		TextRenderer r = new TextRenderer();
		r.resource = resource;
		r.setAction(action);
		return r;
	}
}
