/*
 * Widget showing one item icon from the UI_game graphic, placed at (x, y) and sized to frame 2 of
 * that graphic. The graphic index comes from kind, and when any of the three game-screen flags is
 * set the sprite gets the same fixed animation.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Paint;
import android.graphics.Rect;

import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.ui.AnimatedSprite;
import com.hlgames.lib.ui.GraphicLoader;
import com.hlgames.lib.ui.Widget;

public final class ItemIcon extends Widget {

	public byte kind;
	public float textSize = 20;
	public String label = "";

	Rect bounds = new Rect();
	Paint paint = new Paint();

	private int width = 0;
	private int height = 0;

	public ItemIcon(Widget parent, float x, float y,
			byte kind, String label) {
		super(parent);
		this.kind = kind;
		this.label = label;

		// kind -1 selects graphic 1; any other kind is offset by 18, so kind 2 loads 20.
		if(kind == -1) {
			setGraphic(GraphicLoader
					.load("UI_game", (short) 1));
		}else {
			setGraphic(GraphicLoader
					.load("UI_game", (short) (kind + 18)));
		}

		// The three flags are checked separately, so with several set the same animation is
		// applied more than once.
		if (SnookerGameScreen.active) {
			short[] ret = {
					1
			};
			((AnimatedSprite) this.graphic).setAnimation(
				(byte) 4, 
				ret
				);
		}
		if (TableScreen.initialized) {
			short[] ret = {
					1
			};
			((AnimatedSprite) this.graphic).setAnimation(
				(byte) 4, 
				ret
				);
		}
		if (GameScene.gameStarted) {
			short[] ret = {
					1
			};
			((AnimatedSprite) this.graphic).setAnimation(
				(byte) 4, 
				ret
				);
		}
		
		setPosition(x, y);
		
		// If the frame lookup throws, the stack trace is printed and any size not yet read stays
		// 0.
		try {
			if (this.width == 0)
				this.width = ((AnimatedSprite) this.graphic).frames.getFrame(2, false).getWidth();
			if (this.height == 0) {
				this.height = ((AnimatedSprite) this.graphic).frames.getFrame(2, false).getHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setSize(this.width, this.height);

	  }

	@Override
	public final void draw(SpriteBatch batch, float alpha, float delta) {
		super.draw(batch, alpha, delta);
	}

	@Override
	public final boolean equals(Object other) {
		// Equality looks only at x: two icons at the same x are equal whatever their kind.
		return ((ItemIcon) other).x == this.x;
	}

}
