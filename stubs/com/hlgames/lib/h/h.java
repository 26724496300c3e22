// Stand-in for the game framework's obfuscated sound helper (com.hlgames.lib.h.h); delegates to platform.SoundManager.
package com.hlgames.lib.h;

import com.hlgames.lib.platform.SoundManager;

public final class h {
	/** Preloads these sound names. */
	public static void a(String... names) { SoundManager.preload(names); }

	/** Plays one sound once (this ends a loop of the same sound). */
	public static void a(String name) { SoundManager.playSound(name, false); }
}
