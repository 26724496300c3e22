// Stand-in for the game framework's node name com.hlgames.lib.ui.Widget: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.ui;

public class Widget extends com.hlgames.lib.actor.Actor {
	public Widget(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
