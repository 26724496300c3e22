// Stand-in for the game framework's sound player (com.hlgames.lib.audio.SoundPlayer); delegates to platform.SoundManager.
package com.hlgames.lib.audio;

import com.hlgames.lib.platform.SoundManager;

public final class SoundPlayer {
	/** Plays a sound once, or in a loop. */
	public static void play(String name, boolean loop) { SoundManager.playSound(name, loop); }
}
