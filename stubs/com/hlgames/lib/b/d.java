// Stand-in for the game framework's node name com.hlgames.lib.b.d: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.b;

public class d extends com.hlgames.lib.view.Node {
	public d(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
