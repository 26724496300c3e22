// Stand-in for libGDX's Android application configuration under its short name
// (com.badlogic.gdx.backends.android.a): the one switch the game sets.
package com.badlogic.gdx.backends.android;

public class a {
	public boolean a;
}
