/*
 * On open, shows an ad, activates the ShopForm named cntr and tells it which level number to
 * display, reading the level state of the game screen that GameConfig.configIndex selects; on
 * close, it hides the ad.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.GameConfig;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.scene.Scene;
import com.hlgames.lib.widget.Widget;

public final class ItemSelectScene extends Scene {

	public ItemSelectScene(Widget parent) {
		super(parent);
	}
	
	/**
	 * Stays null until onOpen finds the form.
	 */
	com.LandaRa.puzzle.snooker.ball.ShopForm counter = null;

	@Override
	protected void onOpen() {
		HualeActivity.instance.showAd(IAd.AD_POS.MIDDLE_TOP);
		super.onOpen();
		this.counter = ((ShopForm) find("cntr"));
		this.counter.setActive(true);
		// Modes 0 and 1 store zero-based indices, so one is added for display.
		if(GameConfig.configIndex==0)
			this.counter.showLevelInfo(GameScreen.levelIndex+1);
		else if(GameConfig.configIndex==1)
			this.counter.showLevelInfo(SnookerTableScreen.levelIndex+1);
		else if(GameConfig.configIndex==2){
			// When levels loop, the next level is shown: levelNumber 5 displays 7, while -1 or any
			// value above 28 wraps to 1, so the display never passes 30.
			if(SnookerGameScreen.loopLevels){
		    	if(SnookerGameScreen.levelNumber!=-1){
		    		if(SnookerGameScreen.levelNumber<=28){
		    			this.counter.showLevelInfo(SnookerGameScreen.levelNumber+2);
		    		}else{
		    			this.counter.showLevelInfo(1);
		    		}
		    	}else{
		    		this.counter.showLevelInfo(1);
		    	}
		    }else{
		    	this.counter.showLevelInfo(SnookerGameScreen.levelNumber+1);
		    }
		}
		else if(GameConfig.configIndex==3){
			// Same rule as mode 2, driven by TableScreen.levelExp and levelIndex.
			if(TableScreen.levelExp){
		    	if(TableScreen.levelIndex!=-1){
		    		if(TableScreen.levelIndex<=28){
		    			this.counter.showLevelInfo(TableScreen.levelIndex+2);
		    		}else{
		    			this.counter.showLevelInfo(1);
		    		}
		    	}else{
		    		this.counter.showLevelInfo(1);
		    	}
		    }else{
		    	this.counter.showLevelInfo(TableScreen.levelIndex+1);
		    }	
		}
		else if(GameConfig.configIndex==4)
		    this.counter.showLevelInfo(1);
	}

	@Override
	public void onClose() {
		super.onClose();
		HualeActivity.instance.hideAd();
	}

}
