/*
 * Callback for SnookerTableScreen; each invoke sets startPrompt to null and completeSeen to true,
 * then returns true, with the same body as the other two Table dismiss callbacks.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Callback;

//清除提示并设置完成标记
final class TableFiveBallsDismissListener implements Callback  {
	final SnookerTableScreen screen;
	
	TableFiveBallsDismissListener(SnookerTableScreen gamescreen)  {
		this.screen = gamescreen;
	}
	@Override
	public boolean invoke(){
		this.screen.startPrompt = null;
		this.screen.completeSeen = true;
		return true;
	}
}
