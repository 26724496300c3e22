/*
 * Holds one GameScreen; a first clears finishTip, then chooses the next state from hasTimer.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.ui.Dialogs;

//动画结束后根据能否复活切换状态
final class ReviveDialogListener implements k {		
	final GameScreen screen;
	
	ReviveDialogListener(GameScreen gamescreen) {
		this.screen = gamescreen;
	}
	@Override
	public final void a( a_2 source ) {
		this.screen.finishTip = null;
		// Without a timer the screen goes straight to state 5 and no dialog opens; otherwise state
		// 4 is set before the "revivedialog" dialog is shown.
		if ( !this.screen.hasTimer ) {
			this.screen.setState( (byte) 5 );
			return;
		}	
		this.screen.setState( (byte) 4 );
		Dialogs.show( null, "revivedialog" );					
	}
}
