/*
 * Holds the game's settings as static constants (default language, service IDs and secrets, a
 * sound count limit, the 854 by 480 screen size, speed, and the splash form and data file names)
 * plus one mutable index.
 */
package com.LandaRa.puzzle.snooker;

public class GameConfig {

	public final static String CONF_DEFAULT_LANG= "en";

	public final static String CONF_YM_ID = "YOUR_YM_APP_ID";
	public final static String CONF_YM_SEC = "YOUR_YM_APP_SECRET";

	public final static String CONF_CB_ID = "YOUR_CB_APP_ID";
	public final static String	CONF_CB_SEC = "YOUR_CB_APP_SIGNATURE";

	public final static String CONF_SP_ID = "YOUR_SP_APP_ID";
	public final static String CONF_SP_SEC = "YOUR_SP_APP_SECRET";

	public static final byte CONF_MAX_SND_COUNT = 12;

	public static final int CONF_SCREEN_WIDTH = 854;
	public static final int CONF_SCREEN_HEIGHT = 480;

	public static final float CONF_SPEED = .3f;
	public static final String CONF_SPLASH_FORM_NAME = "splash";
	public static final String CONF_ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String CONF_ADMOB_UNIT_ID = "";
	public static final String CONF_DATA_FILE = "TableBall2";

	/**
	 * This is the only field that is not final, so it can change at run time; it starts at -1.
	 */
	public static byte configIndex = -1;
	

}
