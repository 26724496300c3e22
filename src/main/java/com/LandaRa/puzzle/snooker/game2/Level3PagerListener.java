/*
 * Bound to one Level3Screen, it writes each new page index into attribute 4 of passPoint (the
 * "pass3point" actor) and sets the visibility of "left3" and "right3" from it.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Sprite;
import com.hlgames.lib.ui.PageListener;

//翻页时更新 passPoint 的状态以及左右按钮的可见性
final class Level3PagerListener implements PageListener
{			
		final Level3Screen level;		
			
		Level3PagerListener(Level3Screen levelThreeScreen)
		{
			this.level = levelThreeScreen;
		}
		/* (non-Javadoc)
		 * @see com.hlgames.lib.ui.PageListener#onPageChanged(int)
		 */
		@Override
		public final void onPageChanged(int which)
		{
			((Sprite) level.passPoint.sprite).setAttribute( (byte)4, new short[]{(short) which} );	
			// Page 0 hides left3, page 2 hides right3, and page 1 shows both, which covers the
			// three pages of 30 buttons; any other index changes neither actor.
			if ( which == 0 )
			{		
				level.findActor( "left3" ).setVisible(false);
				level.findActor( "right3" ).setVisible(true);
			}
			else
			if ( which == 1 )
			{
				level.findActor( "left3" ).setVisible(true);
				level.findActor( "right3" ).setVisible(true);
			}
			else
			if ( which == 2 )
			{
				level.findActor( "left3" ).setVisible(true);
				level.findActor( "right3" ).setVisible(false);
			}
		}
}
