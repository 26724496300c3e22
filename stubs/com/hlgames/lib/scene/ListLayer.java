// Stand-in for the game framework's container node com.hlgames.lib.scene.ListLayer.
package com.hlgames.lib.scene;

public class ListLayer extends com.hlgames.lib.ui.UiNode {
	public ListLayer(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
