/*
 * MenuController subclass with two overrides: logDebugInfo logs the formatted app description only
 * when GameApp.isEnabled(4) is true, and exitGame hands off to HualeActivity.quit.
 */
package com.LandaRa.puzzle.snooker.scene;

import com.hlgames.lib.Constants;
import com.hlgames.lib.GameApp;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.util.AppInfo;
import com.hlgames.lib.util.Logger;

public class MainScene extends MenuController {

	@Override
	public final void logDebugInfo()  {
		if (GameApp.isEnabled(4)) {
			Logger.log(String.format(Constants.infoFormat, AppInfo.describe()));

		}
	}

	@Override
	public final void exitGame() {
		HualeActivity.quit();
	}

}
