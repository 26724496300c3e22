// Stand-in for the game framework's sound helper (com.hlgames.lib.util.Sound); delegates to platform.SoundManager.
package com.hlgames.lib.util;

import com.hlgames.lib.platform.SoundManager;

public final class Sound {
	/** Plays a sound once, or in a loop. */
	public static void play(String name, boolean loop) { SoundManager.playSound(name, loop); }

	/** Stops every sound. */
	public static void reset() { SoundManager.stopAll(); }

	/** Resumes the music. */
	public static void resumeAll() { SoundManager.resumeMusic(); }
}
