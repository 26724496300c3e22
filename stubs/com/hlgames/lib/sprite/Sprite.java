// Stand-in for the game framework's node name com.hlgames.lib.sprite.Sprite: the one runtime node class (root com.hlgames.lib.widget.Widget).
package com.hlgames.lib.sprite;

public class Sprite extends com.hlgames.lib.ui.Node {
	public Sprite(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
