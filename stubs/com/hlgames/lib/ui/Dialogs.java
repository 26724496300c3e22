// Stand-in for the game framework's dialog opener com.hlgames.lib.ui.Dialogs: opens a form on top.
package com.hlgames.lib.ui;

public class Dialogs {
	public static void show(String className, String layout) {
		com.hlgames.lib.form.FormManager.show(className, layout);
	}
}
