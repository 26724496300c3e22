/*
 * A level-select tile for the first set of levels. Its level, star and new-badge children are
 * found by name in init, or cloned from a template button in copyFrom. setLevel sets the level
 * text to level + 1, picks button frame 2 when unlocked and 0 when locked, and sets the star
 * frame. draw paints the button sprite first and the labels over it. onTouch records the level
 * only for unlocked buttons.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.TextSprite;

public final class LevelButton extends Actor {
	public LevelButton(Actor parent) {
		super(parent);
	}

	
	/**
	 * Frame value sent to the button sprite by setLevel: 2 for an unlocked level, 0 for a locked
	 * one.
	 */
	protected byte state = 0x00;
	/**
	 * Set to the unlocked flag by setLevel; onTouch reads it to accept or refuse touches.
	 */
	protected boolean selected = false;
	private Actor starLabel;
	private Actor newLabel;
	private Actor levelLabel;
	/**
	 * Row read from GameStorage.layout1 and sequence1Flags in draw, and the value stored in
	 * GameScreen.levelIndex on touch.
	 */
	public short levelIndex;
	
	@Override
	protected final void init() {
		super.init();
		this.levelLabel = findActor("label_level");
		this.starLabel = findActor("label_star");
		this.newLabel = findActor("label_new");

	}

	/**
	 * Gives the copy its own label actors, so per-level text and stars do not change the template.
	 * The new badge is copied at 0.3 alpha, and tag is assigned by reference.
	 */
	public final void copyFrom(LevelButton button) {
		super.copy(button);
		if (button.levelLabel != null) {
			this.levelLabel = new Actor(this);
			this.levelLabel.copy(button.levelLabel);
			addActor(this.levelLabel);
		}
		if (button.newLabel != null) {
			this.newLabel = new Actor(this);
			this.newLabel.copy(button.newLabel);
			((AnimationSprite) this.newLabel.sprite).setAlpha(0.3f);
			addActor(this.newLabel);
		}
		if (button.starLabel != null) {
			this.starLabel = new Actor(this);
			this.starLabel.copy(button.starLabel);
			addActor(this.starLabel);
		}
		this.tag = button.tag;
	}

	@Override
	public final void draw(SpriteBatch batch,
			float parentX, float parentY) {
		this.sprite.draw(batch, (int) parentX, (int) parentY);
		if (this.levelLabel != null && this.levelLabel.isVisible()) {
			this.levelLabel.draw(batch, this.levelLabel.x + parentX, this.levelLabel.y
					+ parentY);
		}
		// The new badge is drawn only when column 0 of the level's layout1 row (the star count
		// LevelOneScreen passes in) is 0 and its sequence1Flags entry is 1, whatever setNewVisible
		// set.
		if (this.newLabel != null && GameStorage.layout1[levelIndex][0] == 0
				&& GameStorage.sequence1Flags[levelIndex][0] == 1) {
			this.newLabel.draw(batch, this.newLabel.x + parentX, this.newLabel.y + parentY);
		}
		if (this.starLabel != null) {
			this.starLabel.draw(batch, this.starLabel.x + parentX, this.starLabel.y + parentY);
		}
	}

	public final void setLevel(short level, byte stars, boolean unlocked) {
		this.levelIndex = level;
		((TextSprite) this.levelLabel.sprite).setText(String
				.valueOf(level + 1));
		this.levelLabel.setVisible(this.selected);
		this.selected = unlocked;
		if (this.levelLabel != null) {
			this.levelLabel.setVisible(unlocked);
		}
		// Example: setLevel(4, 2, true) shows text "5", stores state 2, sends {2} to the button
		// sprite and {2} to the star sprite.
		if (unlocked) {
			this.state = 0x02;
		} else {
			this.state = 0x00;
		}
		((AnimationSprite) this.sprite).setParams((byte) 0x04,  new short[] { this.state });
		if (this.starLabel != null) {
			((AnimationSprite) this.starLabel.sprite).setParams((byte) 0x04,
					new short[] { stars });
		}
	}

	public final void setNewVisible(boolean visible) {
		this.newLabel.setVisible(visible);
	}
	
	@Override
	public final boolean onTouch(float parentX, float parentY) {
		if (this.selected) {
			// The byte cast keeps values up to 127 unchanged, which covers the indices 0 to 29
			// that LevelOneScreen sets.
			GameScreen.levelIndex = (byte) this.levelIndex;
		}
		// A locked button returns false without calling super, so it never reaches the superclass
		// touch handling.
		return this.selected && super.onTouch(parentX, parentY);
	}

}
