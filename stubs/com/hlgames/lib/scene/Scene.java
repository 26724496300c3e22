// Stand-in for the game framework's form name com.hlgames.lib.scene.Scene: the one form class (com.hlgames.lib.form.Form).
package com.hlgames.lib.scene;

public class Scene extends com.hlgames.lib.form.Form {
	public Scene(com.hlgames.lib.widget.Widget parent) {
		super(parent);
	}
}
