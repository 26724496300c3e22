/*
 * Holds a GameScreen and a Widget that ExitSpriteComplete reads back through its parent field; a
 * starts Tweens.moveTo on the widget and registers a fresh ExitSpriteComplete on the returned
 * value, so the chain ends in state 1.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.widget.Widget;
import com.hlgames.lib.tween.Tweens;

//把精灵移到(427,240)，结束后移除它并切换状态
final class ExitSpriteTween implements k
{
	final GameScreen screen;
	final Widget sprite;

	ExitSpriteTween(GameScreen gamescreen, Widget spr)
	{
		this.screen = gamescreen;
		this.sprite = spr;
	}
	@Override
	public final void a(a_2 source)
	{
		Tweens.moveTo( sprite, 427, 240, 1 ).a(new ExitSpriteComplete(this));
	}
}
