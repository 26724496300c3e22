// Part of the framework stand-in: calls a node's protected create and show hooks under every spelling the game uses.
package com.hlgames.lib.widget;

public final class Hooks {
	public static void created(Widget w) {
		w.onCreate();
		w.onInit();
		w.onLoad();
		w.onLoaded();
		w.init();
	}

	public static void shown(Widget w) {
		w.onEnter();
		w.onShow();
		w.onOpen();
	}
}
