// Stand-in for the game framework's form name com.hlgames.lib.ui.Form: the one form class (com.hlgames.lib.form.Form).
package com.hlgames.lib.ui;

public class Form extends com.hlgames.lib.form.Form {
	public Form(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
