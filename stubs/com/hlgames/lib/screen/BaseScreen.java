// Stand-in for the game framework's form name com.hlgames.lib.screen.BaseScreen: the one form class (com.hlgames.lib.form.Form).
package com.hlgames.lib.screen;

public class BaseScreen extends com.hlgames.lib.form.Form {
	public BaseScreen(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
