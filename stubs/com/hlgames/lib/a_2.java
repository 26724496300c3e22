// Stand-in for the game framework's start-up holder under its short name (com.hlgames.lib.a_2): the controller the
// game's setup hands to the engine.
package com.hlgames.lib;

import com.hlgames.lib.ui.FormController;

public class a_2 {
	public static FormController k;
}
