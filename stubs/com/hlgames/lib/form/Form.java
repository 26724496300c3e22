// Stand-in for the game framework's form class com.hlgames.lib.form.Form: a node that a layout file fills; the other form names extend it.
package com.hlgames.lib.form;

public class Form extends com.hlgames.lib.ui.UiNode {
	public Form(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
