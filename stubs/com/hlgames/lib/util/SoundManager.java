// Stand-in for the game framework's sound helper (com.hlgames.lib.util.SoundManager); delegates to platform.SoundManager.
package com.hlgames.lib.util;

public final class SoundManager {
	/** Plays a sound once, or in a loop. */
	public static void play(String name, boolean loop) { com.hlgames.lib.platform.SoundManager.playSound(name, loop); }

	/** Resumes the music. */
	public static void resumeAll() { com.hlgames.lib.platform.SoundManager.resumeMusic(); }
}
