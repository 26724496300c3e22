// Stand-in for the game framework's sound shortcuts (com.hlgames.lib.sound.Sounds); delegates to platform.SoundManager.
package com.hlgames.lib.sound;

import com.hlgames.lib.platform.SoundManager;

public final class Sounds {
	/** Plays the button click sound (a_btn.ogg). */
	public static void playClick() { SoundManager.playSound("a_btn.ogg", false); }
}
