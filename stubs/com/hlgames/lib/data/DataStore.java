// Stand-in for the game framework's save call (com.hlgames.lib.data.DataStore); writes Storage to its file.
package com.hlgames.lib.data;

import com.hlgames.lib.storage.Storage;

public final class DataStore {
	/** Writes every stored value to the file now. */
	public static void save() {
		Storage.save();
	}
}
