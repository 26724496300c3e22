// Stand-in for the game framework's node name com.hlgames.lib.view.Node: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.view;

public class Node extends com.hlgames.lib.sprite.Sprite {
	public Node(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
