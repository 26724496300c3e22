// Stand-in for the game framework's tools (com.hlgames.lib.util.Tools): asset files and the y flip for the shape renderer.
package com.hlgames.lib.util;

public final class Tools {
	/** The asset file of that name (type 2 = the assets); read() gives its bytes. */
	public static Resource open(String name, byte type) {
		return Resource.get(name, type);
	}

	/** Turns a top-left y (design units, y down) of something h high into the renderer's y (up): 480 - y - h. */
	public static float toScreenY(float y, float h) {
		return 480f - y - h;
	}
}
