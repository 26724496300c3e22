// Stand-in for the game framework's form name com.hlgames.lib.screen.Screen: the one form class (com.hlgames.lib.form.Form).
package com.hlgames.lib.screen;

public class Screen extends com.hlgames.lib.form.Form {
	public Screen(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
