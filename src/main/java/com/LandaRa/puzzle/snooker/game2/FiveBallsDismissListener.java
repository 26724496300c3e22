/*
 * Callback that keeps one GameScreen; each invoke sets startTip to null and completeSeen to true,
 * then returns true, with the same body as AllBallsDismissListener and OneBallDismissListener.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Callback;

//清除提示并标记提示已关闭
final class FiveBallsDismissListener implements Callback  {
	final GameScreen screen;
	
	FiveBallsDismissListener(GameScreen gamescreen)  {
		this.screen = gamescreen;
	}
	@Override
	public boolean invoke(){
		this.screen.startTip = null;
		this.screen.completeSeen = true;
		return true;
	}
}
