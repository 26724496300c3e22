// Stand-in for the game framework's node name com.hlgames.lib.ui.Node: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.ui;

public class Node extends com.hlgames.lib.ui.Widget {
	public Node(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
