// Stand-in for the game framework's node name com.hlgames.lib.ui.UiNode: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.ui;

public class UiNode extends com.hlgames.lib.b.d {
	public UiNode(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
