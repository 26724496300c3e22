// Stand-in for the game framework's input hook (com.hlgames.lib.level.InputHandlers).
package com.hlgames.lib.level;

import com.hlgames.lib.f.q;

public final class InputHandlers {
	/** The handler last set; kept only. */
	public static q current;
}
