/*
 * The SnookerTableScreen counterpart of ExitSpriteTween, but holding an Actor: a starts
 * Tweens.moveTo toward (427, 240) and registers a new TableExitSpriteComplete, which then uses
 * this object's fields.
 */
package com.LandaRa.puzzle.snooker.game2;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.tween.Tweens;

final class TableExitSpriteTween implements k{
	final SnookerTableScreen screen;
	final Actor sprite;

	TableExitSpriteTween(SnookerTableScreen gamescreen, Actor spr){
		this.screen = gamescreen;
		this.sprite = spr;
	}
	@Override
	public final void a(a_2 source){
		Tweens.moveTo( sprite, 427, 240, 1 ).a(new TableExitSpriteComplete(this));
	}
	
}
