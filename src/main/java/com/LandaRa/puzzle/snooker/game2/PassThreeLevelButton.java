/*
 * Level-select tile for the third level set, built like LevelButton but reading the pass3-prefixed
 * child labels and GameStorage.layout3 and sequence3Flags. copyFrom gives each clone its own label
 * actors and keeps the template's badge alpha and tag as they are. setLevel sets text, frame and
 * stars. A touch on an unlocked tile stores its index in SnookerGameScreen.levelIndex.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.TextSprite;

public final class PassThreeLevelButton extends Actor {
	public PassThreeLevelButton(Actor parent) {
		super(parent);
	}

	
	/**
	 * Button frame chosen in setLevel: 2 when unlocked, 0 when locked.
	 */
	protected byte state = 0x00;
	protected boolean selected = false;
	private Actor starLabel;
	private Actor newLabel;
	private Actor levelLabel;
	/**
	 * Row into layout3 and sequence3Flags for the badge check, and the value written to
	 * SnookerGameScreen.levelIndex.
	 */
	public short levelIndex;
	
	@Override
	protected final void init() {
		super.init();
		this.levelLabel = findActor("pass3label_level");
		this.starLabel = findActor("pass3label_star");
		this.newLabel = findActor("pass3label_new");

	}

	/**
	 * Label clones are new child actors, so setLevel on one button leaves the template's labels
	 * and those of other buttons unchanged.
	 */
	public final void copyFrom(PassThreeLevelButton button) {
		super.copy(button);
		if (button.levelLabel != null) {
			this.levelLabel = new Actor(this);
			this.levelLabel.copy(button.levelLabel);
			addActor(this.levelLabel);
		}
		if (button.newLabel != null) {
			this.newLabel = new Actor(this);
			this.newLabel.copy(button.newLabel);
			addActor(this.newLabel);
		}
		if (button.starLabel != null) {
			this.starLabel = new Actor(this);
			this.starLabel.copy(button.starLabel);
			addActor(this.starLabel);
		}
	}

	@Override
	public final void draw(SpriteBatch batch,
			float parentX, float parentY) {
		this.sprite.draw(batch, (int) parentX, (int) parentY);
		if (this.levelLabel != null && this.levelLabel.isVisible()) {
			this.levelLabel.draw(batch, this.levelLabel.x + parentX, this.levelLabel.y
					+ parentY);
		}
		// The badge shows only when the level's layout3 column 0 is 0 and its sequence3Flags entry
		// is 1.
		if (this.newLabel != null && GameStorage.layout3[levelIndex][0] == 0
				&& GameStorage.sequence3Flags[levelIndex][0] == 1) {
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
		// Example: unlocked true stores state 2, so the sprite receives {2}; false gives {0}.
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
			SnookerGameScreen.levelIndex = (byte) this.levelIndex;
		}
		// Locked tiles return false without passing the touch to the superclass.
		return this.selected && super.onTouch(parentX, parentY);
	}

}
