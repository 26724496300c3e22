// Stand-in for the game framework's sound manager (com.hlgames.lib.platform.SoundManager); the one sound
// implementation behind every other sound name. It plays nothing: it keeps what it was asked.
package com.hlgames.lib.platform;

import com.hlgames.lib.storage.Storage;

public final class SoundManager {
	private static final String SOUND_KEY = "fw_snd", MUSIC_KEY = "fw_mus";

	/** Sound effects and music switched on; saved in Storage, read from it on the first call after each Storage load. */
	public static boolean soundOn = true, musicOn = true;
	/** The music track last asked for, and whether it is playing now (false while paused or switched off). */
	public static String music;
	public static boolean musicPlaying;
	/** The last sound played, and the sound now playing in a loop (null if none). */
	public static String lastSound, loopingSound;
	/** The sound names preloaded so far. */
	public static String[] preloaded = new String[0];

	private static int loaded = -1;

	private static void load() {
		if (loaded == Storage.loads)
			return;
		loaded = Storage.loads;
		soundOn = !Storage.hasBoolean(SOUND_KEY) || Storage.getBoolean(SOUND_KEY);
		musicOn = !Storage.hasBoolean(MUSIC_KEY) || Storage.getBoolean(MUSIC_KEY);
	}

	/** Plays a sound once, or in a loop; nothing happens while sound is off. */
	public static void playSound(String name, boolean loop) {
		load();
		if (!soundOn)
			return;
		lastSound = name;
		if (loop)
			loopingSound = name;
		else if (name.equals(loopingSound))
			loopingSound = null;
	}

	/** Stops that sound if it is looping. */
	public static void stopSound(String name) {
		load();
		if (name.equals(loopingSound))
			loopingSound = null;
	}

	/** Stops every sound (not the music). */
	public static void stopAll() {
		load();
		loopingSound = null;
	}

	/** Starts a music track (it plays only while music is on). */
	public static void playMusic(String name) {
		load();
		music = name;
		musicPlaying = musicOn;
	}

	public static void pauseMusic() {
		load();
		musicPlaying = false;
	}

	public static void resumeMusic() {
		load();
		musicPlaying = musicOn && music != null;
	}

	public static void setSoundOn(boolean on) {
		load();
		soundOn = on;
		if (!on)
			loopingSound = null;
		Storage.put(SOUND_KEY, on);
		Storage.save();
	}

	public static void setMusicOn(boolean on) {
		load();
		musicOn = on;
		musicPlaying = on && music != null;
		Storage.put(MUSIC_KEY, on);
		Storage.save();
	}

	/** Remembers the names to preload. */
	public static void preload(String... names) {
		load();
		preloaded = names;
	}
}
