// Stand-in for the game framework's resource handle (com.hlgames.lib.util.Resource): a file of the app's assets.
package com.hlgames.lib.util;

import com.hlgames.lib.HualeActivity;

import java.io.IOException;
import java.io.InputStream;

public final class Resource {
	/** The path inside the assets, e.g. "level1.txt" or "map/level_1_01.txt". */
	public final String name;

	private Resource(String name) {
		this.name = name;
	}

	/** The asset of that path; type is where it lies, and only the assets (2) exist here. */
	public static Resource get(String name, byte type) {
		return new Resource(name);
	}

	/** Opens the asset through the running activity; a missing file throws FileNotFoundException. */
	public InputStream read() throws IOException {
		return HualeActivity.instance.getAssets().open(name);
	}

	/** Same as read(). */
	public InputStream openStream() throws IOException {
		return read();
	}
}
