/*
 * TableReturnSpriteTween chains an instance of this class; a removes the parent's sprite from
 * screen.self and only then sets the table screen to state 3.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

final class TableReturnSpriteComplete implements k {
	final TableReturnSpriteTween parent;
	TableReturnSpriteComplete( TableReturnSpriteTween tween ){
		this.parent = tween;
	}
	@Override
	public final void a(a_2 source){
		parent.screen.self.removeActor( parent.sprite );
  	 	parent.screen.setState( (byte) 3 );
	}
}
