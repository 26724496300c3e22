// Stand-in for the game framework's constants (com.hlgames.lib.Constants).
package com.hlgames.lib;

public class Constants {
	public static final String infoFormat = "app: %s";
}
