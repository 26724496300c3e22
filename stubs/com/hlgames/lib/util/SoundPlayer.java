// Stand-in for the game framework's sound player (com.hlgames.lib.util.SoundPlayer); delegates to platform.SoundManager.
package com.hlgames.lib.util;

import com.hlgames.lib.platform.SoundManager;

public final class SoundPlayer {
	/** Plays a sound once, or in a loop. */
	public static void play(String name, boolean loop) { SoundManager.playSound(name, loop); }

	/** Plays a sound once (this ends a loop of the same sound). */
	public static void play(String name) { SoundManager.playSound(name, false); }

	/** Stops every sound. */
	public static void stopAll() { SoundManager.stopAll(); }

	/** Resumes the music. */
	public static void restore() { SoundManager.resumeMusic(); }
}
