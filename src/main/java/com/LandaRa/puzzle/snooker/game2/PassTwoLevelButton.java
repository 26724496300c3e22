/*
 * Level-select tile for the second level set, built like LevelButton but reading the
 * pass2-prefixed child labels and GameStorage.layout2 and sequence2Flags. copyFrom clones each
 * label as a new child actor and dims the new badge to 0.3 alpha. Its draw method checks that
 * levelIndex is below 30 before reading the storage arrays. A touch on an unlocked tile stores its
 * index in SnookerTableScreen.levelIndex.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.actor.TextSprite;

public final class PassTwoLevelButton extends Actor {
	public PassTwoLevelButton(Actor parent) {
		super(parent);
	}

	
	/**
	 * Button frame from setLevel: 2 for unlocked, 0 for locked.
	 */
	protected byte state = 0x00;
	protected boolean selected = false;
	private Actor starLabel;
	private Actor newLabel;
	private Actor levelLabel;
	/**
	 * Row into layout2 and sequence2Flags, and the value written to SnookerTableScreen.levelIndex
	 * on touch.
	 */
	public short levelIndex;
	
	@Override
	protected final void init() {
		super.init();
		this.levelLabel = findActor("pass2label_level");
		this.starLabel = findActor("pass2label_star");
		this.newLabel = findActor("pass2label_new");

	}

	/**
	 * Each label becomes a fresh child copied from the template's, so later setLevel calls change
	 * only this tile.
	 */
	public final void copyFrom(PassTwoLevelButton button) {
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
	}

	@Override
	public final void draw(SpriteBatch batch,
			float parentX, float parentY)  {
		this.sprite.draw(batch, (int) parentX, (int) parentY);
		if (this.levelLabel != null && this.levelLabel.isVisible()) {
			this.levelLabel.draw(batch, this.levelLabel.x + parentX, this.levelLabel.y
					+ parentY);
		}
		// levelIndex is checked first, so an index of 30 or more skips the array reads, and the
		// badge is then not drawn.
		if (levelIndex < 30 && this.newLabel != null && GameStorage.layout2[levelIndex][0] == 0
				&& GameStorage.sequence2Flags[levelIndex][0] == 1) {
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
		// Example: setLevel(9, 3, true) shows "10", sends {2} to the button sprite and {3} to the
		// star sprite.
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
			SnookerTableScreen.levelIndex = (byte) this.levelIndex;
		}
		// A locked tile returns false and never reaches the superclass touch handling.
		return this.selected && super.onTouch(parentX, parentY);
	}

}
