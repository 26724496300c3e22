/*
 * Tween callback for a cue foul: it sets SnookerGame.cueHitBall and pendingFoul, stops the owner
 * ball, resets its hero graphic, registers a timer and zooms in a warning banner at (427, 200) as
 * a child of the owner.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.hlgames.lib.effect.ZoomEffect;
import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.ui.Node;
import com.hlsdk.utils.TimerManager;

final class Set2BonusCueFoulCallback implements k {
	final Ball screen;

	Set2BonusCueFoulCallback(final Ball screen) {
		this.screen = screen;
	}

	@Override
	public final void a(a_2 event) {
		SnookerGame.cueHitBall = true;
		SnookerGame.pendingFoul = true;
		this.screen.owner.velocityX = 0.0;
		this.screen.owner.velocityY = 0.0;
		this.screen.owner.setGraphic(GraphicFactory.create("hero", (short) this.screen.getState()));
		this.screen.set2CueFoulTimer = TimerManager.addEventListener(this.screen.owner, 1000, (byte)1, 1, null);
		SnookerGame.warningNode = new Node(this.screen.owner);
		SnookerGame.warningNode.setGraphic(GraphicFactory.create("tishi", 5));
		SnookerGame.warningNode.setPosition(427.0f, 200.0f);
		ZoomEffect.start(SnookerGame.warningNode, 1.5f, 1.5f, 1.0f);
		SnookerGame.warningVisible = true;
		// A label whose text from the fifth character on is "2" hides holeNodes[2]; a shorter or
		// non-numeric label would throw.
		if(this.screen.pocketType == 0) {
			// the hole index follows the first four characters of the node name
			final int holeIndex = Integer.parseInt(this.screen.anchor.label.substring(4));
			SnookerGame.holeNodes[holeIndex].setVisible(false);
		}
	}
}
