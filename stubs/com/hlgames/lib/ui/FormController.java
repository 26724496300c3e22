// Stand-in for the game framework's form controller (com.hlgames.lib.ui.FormController): the game's subclass builds
// each layout node by its class name and reacts when a form is shown or a button is pressed.
package com.hlgames.lib.ui;

import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.widget.Widget;

public class FormController {
	/** The form on top, and the button node whose press is being handled. */
	public Widget currentForm;
	public Widget pressedNode;

	/** Builds the node of a layout's class name; null or an unknown name gives a plain node. */
	public Widget createForm(UiNode parent, String name) {
		return new UiNode(parent);
	}

	public void onFormShown(UiNode form) {
	}

	protected boolean onButton(byte buttonId, String[] args) {
		return false;
	}

	/** Called by the framework on the Back key at the first form; leaves the game. */
	public void exitGame() {
		HualeActivity.quit();
	}

	public void logDebugInfo() {
	}

	/** The engine's way in to the protected button hook. */
	public final boolean pressButton(Widget node) {
		pressedNode = node;
		return onButton(node.buttonId, node.buttonArgs == null ? new String[0] : node.buttonArgs);
	}
}
