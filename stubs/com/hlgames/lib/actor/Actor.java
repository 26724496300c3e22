// Stand-in for the game framework's node name com.hlgames.lib.actor.Actor: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.actor;

public class Actor extends com.hlgames.lib.widget.Widget {
	public Actor(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
