// Stand-in for the game framework's save call (com.hlgames.lib.platform.SaveManager); writes Storage to its file.
package com.hlgames.lib.platform;

import com.hlgames.lib.storage.Storage;

public final class SaveManager {
	/** Writes every stored value to the file now. */
	public static void save() {
		Storage.save();
	}
}
