/*
 * Checks GameStorage against the Storage file named by GameConfig.CONF_DATA_FILE. A fresh load
 * gives the default cue data, all three way flags on and lastTrialDay of -1. Values written
 * through the setters come back after the in-memory fields are cleared and the file is loaded
 * again.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.hlgames.lib.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStorageTest {
	@Test
	public void freshSaveGetsDefaultsAndSetValuesSurviveAReload() {
		Storage.load(RuntimeEnvironment.getApplication(), GameConfig.CONF_DATA_FILE);
		GameStorage.loadState();
		assertArrayEquals(new byte[] { 1, 1 }, GameStorage.cueData[0]);
		assertTrue(GameStorage.way1Enabled && GameStorage.way2Enabled && GameStorage.way3Enabled);
		assertEquals(-1, GameStorage.lastTrialDay);

		GameStorage.setLayout1Value((short) 3, (short) 2);
		GameStorage.setLayout2Value((short) 4, (short) 3);
		GameStorage.setGold(120);

		// With the fields emptied first, the asserts below can pass only if loadState rebuilds
		// them from what was stored.
		GameStorage.layout1 = null;
		GameStorage.layout2 = null;
		GameStorage.gold = 0;
		Storage.load(RuntimeEnvironment.getApplication(), GameConfig.CONF_DATA_FILE);
		GameStorage.loadState();
		assertEquals(2, GameStorage.layout1[3][0]);
		assertEquals(3, GameStorage.layout2[4][0]);
		assertEquals(120, GameStorage.gold);
	}
}
