/*
 * Bound to one LevelOneScreen, it receives each new page index, copies it into attribute 4 of the
 * passPoint sprite, and uses it to pick which of the "left1" and "right1" actors are visible.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Sprite;
import com.hlgames.lib.ui.PageListener;

//翻页时更新 passPoint 的状态以及左右按钮的可见性
final class Level1PagerListener implements PageListener
{			
	final LevelOneScreen level;		
		
	Level1PagerListener(LevelOneScreen levelOneScreen)
	{
		this.level = levelOneScreen;
	}
	/* (non-Javadoc)
	 * @see com.hlgames.lib.ui.PageListener#onPageChanged(int)
	 */
	@Override
	public final void onPageChanged(int which)
	{
		((Sprite) level.passPoint.sprite).setAttribute( (byte)4, new short[]{(short) which} );	
		// Page 0 shows only right1, page 1 shows both, and page 2 shows only left1, so the first
		// page has no left control and the last has no right one. Any other index leaves both as
		// they were, although passPoint still receives it.
		if ( which == 0 )
		{		
			level.findActor( "left1" ).setVisible(false);
			level.findActor( "right1" ).setVisible(true);
		}
		else
		if ( which == 1 )
		{
			level.findActor( "left1" ).setVisible(true);
			level.findActor( "right1" ).setVisible(true);
		}
		else
		if ( which == 2 )
		{
			level.findActor( "left1" ).setVisible(true);
			level.findActor( "right1" ).setVisible(false);
		}
	}
}
