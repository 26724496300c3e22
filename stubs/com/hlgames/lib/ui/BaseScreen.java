// Stand-in for the game framework's form name com.hlgames.lib.ui.BaseScreen: the one form class (com.hlgames.lib.form.Form).
package com.hlgames.lib.ui;

public class BaseScreen extends com.hlgames.lib.form.Form {
	public BaseScreen(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
