// Stand-in for the game framework's dialog opener under its short name (com.hlgames.lib.i.w): opens a form on top.
package com.hlgames.lib.i;

public class w {
	public static void a(String className, String layout) {
		com.hlgames.lib.form.FormManager.show(className, layout);
	}
}
