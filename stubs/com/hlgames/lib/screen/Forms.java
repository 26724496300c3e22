// Stand-in for the game framework's form opener com.hlgames.lib.screen.Forms: opens a form on top.
package com.hlgames.lib.screen;

public class Forms {
	public static void show(String className, String layout, Object[] args) {
		com.hlgames.lib.form.FormManager.show(className, layout, args);
	}
}
