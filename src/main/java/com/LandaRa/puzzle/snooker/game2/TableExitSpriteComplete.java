/*
 * TableExitSpriteTween chains an instance of this class; a reaches the table screen and sprite
 * through that parent, removes the sprite from screen.self, then sets state 1.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

//扩展一个计时依赖通知
final class TableExitSpriteComplete implements k
{
	final TableExitSpriteTween parent;
	TableExitSpriteComplete( TableExitSpriteTween tween )	{
		this.parent = tween;
	}
	@Override
	public final void a(a_2 source)	{
		parent.screen.self.removeActor( parent.sprite );
		parent.screen.setState( (byte) 1 );
	}
}
