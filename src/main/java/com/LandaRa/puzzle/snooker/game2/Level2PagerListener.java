/*
 * Bound to one Level2Screen, it copies each new page index into attribute 4 of passPoint (the
 * "pass2point" actor) and sets the visibility of "left2" and "right2" from it.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.hlgames.lib.actor.Sprite;
import com.hlgames.lib.ui.PageListener;

//翻页时更新 passPoint 的状态以及左右按钮的可见性
final class Level2PagerListener implements PageListener {			
			final Level2Screen level;		
			
			Level2PagerListener(Level2Screen levelTwoScreen) {
				this.level = levelTwoScreen;
			}
			/* (non-Javadoc)
			 * @see com.hlgames.lib.ui.PageListener#onPageChanged(int)
			 */
			@Override
			public final void onPageChanged(int which) {
				((Sprite) level.passPoint.sprite).setAttribute( (byte)4, new short[]{(short) which} );	
				// Level2Screen builds 30 buttons across pages 0 to 2; page 0 hides left2, page 2
				// hides right2, page 1 shows both, and any other index changes neither actor.
				if ( which == 0 ){		
					level.findActor( "left2" ).setVisible(false);
					level.findActor( "right2" ).setVisible(true);
				}
				else
				if ( which == 1 ){
					level.findActor( "left2" ).setVisible(true);
					level.findActor( "right2" ).setVisible(true);
				}
				else
				if ( which == 2 ){
					level.findActor( "left2" ).setVisible(true);
					level.findActor( "right2" ).setVisible(false);
				}
			}
	};
