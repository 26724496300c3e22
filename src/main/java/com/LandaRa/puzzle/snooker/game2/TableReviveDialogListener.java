/*
 * Holds one SnookerTableScreen; a first clears endPrompt, then picks the next state from hasTimer.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.ui.Dialogs;

final class TableReviveDialogListener implements k {
	final SnookerTableScreen screen;
	
	TableReviveDialogListener(SnookerTableScreen gamescreen)	{
		this.screen = gamescreen;
	}
	@Override
	public final void a( a_2 source )	{
		this.screen.endPrompt = null;
		// Without a timer the screen goes directly to state 5 and no dialog opens; otherwise state
		// 4 is set before "revivedialog" is shown.
		if ( !this.screen.hasTimer ){
			this.screen.setState( (byte) 5 );
			return;
		}	
		this.screen.setState( (byte) 4 );
		Dialogs.show( null, "revivedialog" );					
	}
}
