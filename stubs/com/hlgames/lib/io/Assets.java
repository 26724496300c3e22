// Stand-in for the game framework's asset files (com.hlgames.lib.io.Assets): opens a file of the assets.
package com.hlgames.lib.io;

import com.hlgames.lib.util.Resource;

public class Assets {
	/** The asset file of that name (type 2 = the assets); read() gives its bytes. */
	public static Resource open(String name, byte type) {
		return Resource.get(name, type);
	}
}
