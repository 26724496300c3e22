// Stand-in for the game framework's level event hook (com.hlgames.lib.level.LevelEvents).
package com.hlgames.lib.level;

import com.hlgames.lib.event.Listener;

public final class LevelEvents {
	/** The level-load listener last set; kept only. */
	public static Listener listener;
}
