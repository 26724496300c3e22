package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainMenuButtonSwitchesToTheWorldList() {
		Play.start();
		assertEquals(19, Play.topId());
		Play.tap("play");
		assertEquals(31, Play.topId());
	}
}
