/*
 * On init it shows an ad, marks layout 3 as visited, and builds a PageView of 30
 * PassThreeLevelButton actors. The layout's pass3level1 button becomes stage 0 and serves as the
 * template for the rest, each set from GameStorage.layout3 and sequence3Flags. Level3PagerListener
 * keeps pass3point and the left3/right3 actors in step with the page, and a tap that hits no actor
 * spawns an effect.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Sprite;
import com.hlgames.lib.ui.BaseScreen;
import com.hlgames.lib.ui.PageView;

public final class Level3Screen extends BaseScreen {

	PageView menu = null;
	Actor passPoint = null;		
	float startX = 0, startY = 0;
	
	public Level3Screen(Actor parent){
		super(parent);
	}
	
	//监听点按事件
	@Override
	public final Actor touch(float x, float y){
		// If super.touch finds no actor, an effect is spawned at (x, y) and null is returned.
		Actor button = (Actor) super.touch(x, y);
		if ( button == null )
		{
			com.LandaRa.puzzle.snooker.scene.MenuController.spawnEffect(this, x, y );
		}
		return button;
	}
	
	@Override
	protected final void init()
	{
		super.init();
		
		HualeActivity.instance.showAd(IAd.AD_POS.MIDDLE_TOP );
		
		((Sprite)sprite).setAttribute((byte)4, new short[]{2});
		findActor("left3").setVisible(false);
		
		
    	menu = new PageView(this);
    	// Runs on every init with no check, unlike Level2Screen, which first tests layout2[0][1].
    	GameStorage.markLayout3Visited();
    	PassThreeLevelButton passButton = (PassThreeLevelButton) findActor( "pass3level1" );
    	passButton.setLevel((short)0, (byte) GameStorage.layout3[0][0], GameStorage.layout3[0][1] == 1);
    	menu.x = passButton.x;
    	menu.y = passButton.y;
		// The menu is five button widths wide with 8 added to each, and two button heights tall
		// with 20 added to each, matching layout(5, 2, 8, 20) below.
		menu.width = (passButton.width + 8) * 5;
		menu.height = (passButton.height + 20) * 2;
		
		this.startX = passButton.x;
		this.startY = passButton.y;	
		
		// The template is reset to (0, 0) and moved from the screen into the menu before copyFrom
		// clones it; startX and startY keep its old position.
		passButton.setPosition( 0, 0);
		removeActor( passButton );	
		
		menu.addActor(passButton);
		
		passPoint = findActor( "pass3point" );
		((Sprite)passPoint.sprite).setAttribute((byte)4, new short[]{0});
		

		// Together with stage 0 this gives 30 buttons, i.e. three pages, which is the page range
		// handled by Level3PagerListener.
		for ( byte stage = 1; stage < 30; stage++ )
		{
			PassThreeLevelButton newButton = new PassThreeLevelButton(this);
			newButton.copyFrom(passButton);
			// The byte cast keeps the low 8 bits of layout3[stage][0], and the pass flag is true
			// only when layout3[stage][1] is exactly 1.
			newButton.setLevel(stage, (byte)GameStorage.layout3[stage][0], GameStorage.layout3[stage][1] == 1);
			newButton.setNewVisible(GameStorage.sequence3Flags[stage][0] == 1);
			menu.addActor(newButton);		
		}
		menu.layout(5, 2, 8, 20);
		
		addActor( menu );			
		menu.setPageListener( new Level3PagerListener( this ) );
	}
	
	//负责屏幕更新的方法
	@Override
	public final void draw(SpriteBatch batch, float deltaTime, float animTime)
	{		 
		super.draw(batch, deltaTime, animTime);
	}
}
