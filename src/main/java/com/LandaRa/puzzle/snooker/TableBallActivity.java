/*
 * Android entry activity: onCreate builds a GameSetup and an a config, then passes them with the
 * GameConfig and MainScene classes to the superclass's a method. After that it shows the
 * disclaimer dialog and starts Flurry analytics.
 */
package com.LandaRa.puzzle.snooker;

import android.os.Bundle;

import com.LandaRa.puzzle.snooker.scene.MainScene;
import com.badlogic.gdx.backends.android.a;
import com.d.flurryanalytics.FlurryHelper;
import com.dis.gpdisclaimer.ReliefActivity;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.g_2;

public class TableBallActivity extends HualeActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This stays false, so the branch below always sets config.a to false.
		boolean enableGraphTest = false;
		
		g_2 setup = new GameSetup();
		a config = new a();
		if (enableGraphTest) { 
			config.a = true;
		}else{
			config.a = false;
		}

		super.a(GameConfig.class, MainScene.class, setup, config);
		
		// These two calls come after super.a, once the game classes, setup and config have been
		// passed on.
		ReliefActivity.showDialog(this);
		FlurryHelper.flurryInit(this);
		
	}
	/**
	 * The five result callbacks each ignore their arguments.
	 */
	@Override
	public void onResult(int resultCode) {

	}

	@Override
	public void onSuccess(int requestCode, Object[] result) {

	}

	@Override
	public void onFailure(int requestCode, Object[] result) {

	}

	@Override
	public void onTimesOut(int requestCode, Object[] result) {

	}

	@Override
	public void onCancel(int requestCode, Object[] result) {

	}

}
