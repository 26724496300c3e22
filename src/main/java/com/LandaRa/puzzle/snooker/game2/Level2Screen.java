/*
 * On construction it reads up to 30 comma-separated rows from level2.txt into the static levelData
 * table. On init it shows an ad, then turns the layout's pass2level1 button into stage 0 and the
 * template for stages 1 to 29, each set from GameStorage.layout2 and sequence2Flags, and places
 * all 30 in a PageView. Level2PagerListener then keeps pass2point and the left2/right2 actors in
 * step with the page. A tap that hits no actor spawns an effect at the tap point.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Sprite;
import com.hlgames.lib.io.Assets;
import com.hlgames.lib.ui.BaseScreen;
import com.hlgames.lib.ui.PageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Level2Screen extends BaseScreen
{
	/**
	 * Shared by every instance and filled by the constructor: 30 rows of 7 values each, all 0
	 * until a row is read.
	 */
	public static short levelData[][]  = new short[30][7];
	
	PageView menu = null;
	Actor passPoint = null;
			
	/**
	 * Screen position of the template button before it is moved into the menu at (0, 0).
	 */
	float startX = 0, startY = 0;
	
	//构造器
	public Level2Screen(Actor parent)
	{
		super(parent);
		try 
		{
			InputStream is = Assets.open("level2.txt", (byte)2).read();
			if(is !=  null) 
			{
				InputStreamReader isReader = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isReader);
				String line = null;
				int index = 0;
				// Reading stops at end of file or once 30 rows are stored. Lines without a comma
				// are skipped and take no row, so a blank line or a single value between rows does
				// not shift later rows.
				while ((line = reader.readLine()) != null && index < 30) 
				{
					if(line.indexOf( "," ) == -1)
					{
						continue;
					}
					String temps[] = line.split(",");
					// Fields past the seventh are dropped, and a shorter row leaves its remaining
					// slots as they were. The short cast keeps the low 16 bits, so "70000" is
					// stored as 4464 (70000 minus 65536).
					for(int i = 0; i < temps.length && i < levelData[index].length; i++) 
					{
						levelData[index][i] = (short) Integer.parseInt(temps[i]);
					}
					index++;
				}
				reader.close();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	//监听点按事件
	@Override
	public final Actor touch(float x, float y)
	{
		// If super.touch finds no actor, an effect is spawned at (x, y) and null is still returned
		// to the caller.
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
		
		((Sprite)sprite).setAttribute((byte)4, new short[]{1});
		findActor("left2").setVisible(false);
		
		
    	menu = new PageView(this);
    	// Stage 0 is recorded as visited only when layout2[0][1] is 0, and this happens before
    	// setLevel below reads that same entry.
    	if(GameStorage.layout2[0][1] == 0)
    	{
    		GameStorage.markLayout2Visited((byte) 0);
    	}
    	// This layout button becomes stage 0 and is also the source that copyFrom clones for
    	// stages 1 to 29.
    	PassTwoLevelButton passButton = (PassTwoLevelButton) findActor( "pass2level1" );
    	
    	passButton.setLevel((short)0, (byte) GameStorage.layout2[0][0], GameStorage.layout2[0][1] == 1);
    	menu.x = passButton.x;
    	menu.y = passButton.y;
		// The menu is five button widths wide with 8 added to each, and two button heights tall
		// with 20 added to each, the same figures passed to layout below; for example, a 100-wide
		// button gives a 540-wide menu.
		menu.width = (passButton.width + 8) * 5;
		menu.height = (passButton.height + 20) * 2;
		
		this.startX = passButton.x;
		this.startY = passButton.y;	
		
		// The button is reset to the menu's origin and moved from the screen into the menu before
		// it is copied; startX and startY keep its old spot.
		passButton.setPosition( 0, 0);
		removeActor( passButton );	
		
		menu.addActor(passButton);
		
		passPoint = findActor( "pass2point" );
		((Sprite)passPoint.sprite).setAttribute((byte)4, new short[]{0});
		
		

		// With stage 0 this makes 30 buttons; the stage number also selects the row in layout2 and
		// sequence2Flags.
		for ( byte stage = 1; stage < 30; stage++ )
		{
			PassTwoLevelButton newButton = new PassTwoLevelButton(this);
			newButton.copyFrom(passButton);
			if ( stage < 30 )
			{
				newButton.setLevel(stage, (byte)GameStorage.layout2[stage][0], GameStorage.layout2[stage][1] == 1);
				newButton.setNewVisible(GameStorage.sequence2Flags[stage][0] == 1);
			}
			else
			{
				newButton.setLevel(stage, (byte)0, false);
				newButton.setNewVisible(false);
			}
			menu.addActor(newButton);		
		}
		// left2 was hidden and pass2point set to 0 above, the same state the listener gives page
		// 0; the listener is attached only after the menu is on screen.
		menu.layout(5, 2, 8, 20);
		
		addActor( menu );			
		menu.setPageListener( new Level2PagerListener( this ) );
	}
	
	//负责屏幕更新的方法
	@Override
	public final void draw(SpriteBatch batch, float deltaTime, float animTime)
	{		 
		super.draw(batch, deltaTime, animTime);
	}
}
