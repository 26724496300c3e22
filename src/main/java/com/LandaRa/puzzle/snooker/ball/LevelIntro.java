/*
 * Builds the three parentless labels shown when a level opens: a title, the level number and a
 * hint picked by level. start runs a 1.5 fade on all three at most once, and draw paints whichever
 * labels are non-null.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.effect.FadeEffect;
import com.hlgames.lib.ui.AnimatedGraphic;
import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.ui.Node;

public final class LevelIntro {
	protected Node titleLabel = null;
    protected Node levelLabel = null;
    protected Node hintLabel = null;

	int counter = 0;
	byte level = 0;
    boolean started = false;
    short panelX = 427;
    short panelY = 240;

	public LevelIntro(byte level) {
        this.level = level;
        this.titleLabel = new Node(null);
        this.titleLabel.setGraphic(GraphicFactory.create("tishi", 26));
        this.titleLabel.setPosition(427.0F, 290.0F);
        this.levelLabel = new Node(null);

	    // The level value is appended to the graphic spec, so level 3 yields "{i:number:5:2}3".
	    this.levelLabel.setGraphic(GraphicFactory.create("{i:number:5:2}" + level));
        this.levelLabel.setPosition(547.0F, 300.0F);
        this.hintLabel = new Node(null);
        this.hintLabel.setGraphic(GraphicFactory.create("tishi", 0));
        ((AnimatedGraphic) this.hintLabel.graphic).setParam((byte) 4, new short[] { (short) (level - 1) });
        this.hintLabel.setPosition(447.0F, 220.0F);
	}

    public final void start() {
        if(this.started) return;

        this.started = true;
        // Only the title's fade gets a TweenRemoveCallback for this intro.
        FadeEffect.start(this.titleLabel, 1.5F).a(new TweenRemoveCallback(this));
        FadeEffect.start(this.levelLabel, 1.5F);
        FadeEffect.start(this.hintLabel, 1.5F);
    }

	public final void draw(SpriteBatch spriteBatch) {
        if(this.titleLabel != null) {
            // Each label is drawn with its own x and y as the offset.
            this.titleLabel.draw(spriteBatch, this.titleLabel.x, this.titleLabel.y);
        }

        if(this.levelLabel != null) {
            this.levelLabel.draw(spriteBatch, this.levelLabel.x, this.levelLabel.y);
        }

        if(this.hintLabel != null) {
            this.hintLabel.draw(spriteBatch, this.hintLabel.x, this.hintLabel.y);
        }
	}
}
