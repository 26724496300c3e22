/*
 * A widget that shows a progress bar sliding in from the left inside its clipped bounds, plus
 * three stars that light up as progress passes three fractions of a maximum. After init has found
 * the children, callers set the maximum with setMaxProgress and the star fractions with
 * setThresholds, then pass values to updateProgress. Each update picks a tier, sets the star
 * frames and publishes the tier to GameScreen.rewardTier when a level is loaded. For any star that
 * newly lights, it starts a grow-and-shrink tween, using the small listener classes to chain stars
 * one after another.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.Clipping;
import com.hlgames.lib.tween.Tweens;
import com.hlgames.lib.ui.FrameSprite;
import com.hlgames.lib.ui.Widget;

public final class StarProgressBar extends Widget {
    Widget progressBar = null;
    Widget star0 = null;
    Widget star1 = null;
    Widget star2 = null;
    /**
     * These are fractions of maxProgress between 0 and 1. setThresholds always sets threshold1 to
     * 0.2.
     */
    float threshold1 = 0.0f;
    float threshold2 = 0.0f;
    float threshold3 = 0.0f;
    /**
     * Starts at 0, so setMaxProgress has to run before updateProgress gives a meaningful ratio.
     */
    private int maxProgress = 0;
    /**
     * These flags keep a lit star from animating again on every update while the tier stays the
     * same. Dropping below threshold1 clears all three.
     */
    boolean star0Shown = false;
    boolean star1Shown = false;
    boolean star2Shown = false;

    public StarProgressBar(final Widget parent) {
        super(parent);
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // Every later method uses these child references, so the named children must exist.
        progressBar = findChild("bar");
        star0 = findChild("star0");
        star1 = findChild("star1");
        star2 = findChild("star2");

        // Resets each star to scale 1 about its own origin, the size the shrink tweens return to.
        star0.setScale(star0.getOriginX(), star0.getOriginY(), 1.0f, 1.0f);
        star1.setScale(star1.getOriginX(), star1.getOriginY(), 1.0f, 1.0f);
        star2.setScale(star2.getOriginX(), star2.getOriginY(), 1.0f, 1.0f);

        ((FrameSprite) findChild("star0").sprite).setFrames((byte) 4, new short[]{0});
        ((FrameSprite) findChild("star1").sprite).setFrames((byte) 4, new short[]{0});
        ((FrameSprite) findChild("star2").sprite).setFrames((byte) 4, new short[]{0});
        // Start with the bar shifted fully out of the clipped area
        progressBar.setPosition(-width, 0.0f);
    }

    /**
     * Example: progress 30 with maxProgress 100 gives 0.3. The bar then sits at -0.7 × width,
     * which is -140 for a width of 200, and star0 lights because 0.3 ≥ 0.2.
     */
    public final void updateProgress(final int progress) {
        float percentage = (float) progress / (float) maxProgress;


        // The ratio is clamped so the bar never slides past its full position.
        if (percentage >= 1.0f)
            percentage = 1.0f;

        // A ratio of 1 gives offset 0, with the bar fully in view, and a ratio of 0 gives -width,
        // with the bar fully clipped.
        float tweening = percentage - 1.0f;

        tweening *= width;

        progressBar.setPosition(tweening, progressBar.y);

        // Frame 0 is the unlit look. Clearing the flags lets each star animate again when it is
        // reached later.
        if (percentage < threshold1) {
            ((FrameSprite) star0.sprite).setFrames((byte) 4, new short[]{(short) 0});
            ((FrameSprite) star1.sprite).setFrames((byte) 4, new short[]{(short) 0});
            ((FrameSprite) star2.sprite).setFrames((byte) 4, new short[]{(short) 0});

            // GameScreen.rewardTier only follows the bar while level set 1 is played.
            if (GameScreen.levelLoaded)
                GameScreen.rewardTier = 0;

            star0Shown = false;
            star1Shown = false;
            star2Shown = false;
        } else if ((percentage >= threshold1) && (percentage < threshold2)) {
            ((FrameSprite) star0.sprite).setFrames((byte) 4, new short[]{(short) 1});

            // Only the first update that reaches this tier starts the pulse; later updates just
            // keep frame 1.
            if (!star0Shown) {
                star0Shown = true;

                Tweens.scaleTo(star0, 1.2f, 1.2f, 1.0f).a(new StarZeroPulse(this));
            }

            ((FrameSprite) star1.sprite).setFrames((byte) 4, new short[]{(short) 0});
            ((FrameSprite) star2.sprite).setFrames((byte) 4, new short[]{(short) 0});

            star1Shown = false;
            star2Shown = false;

            if (GameScreen.levelLoaded)
                GameScreen.rewardTier = 1;
        } else if ((percentage >= threshold2) && (percentage < threshold3)) {
            ((FrameSprite) star0.sprite).setFrames((byte) 4, new short[]{(short) 1});

            // If star0 has not animated yet, the chain starting at StarZeroChain lights star1
            // afterwards, so star1Shown stays false until StarOneChain runs. Otherwise only star1
            // pulses.
            if (!star0Shown) {
                star0Shown = true;

                Tweens.scaleTo(star0, 1.2f, 1.2f, 1.0f).a(new StarZeroChain(this));
            } else if (!star1Shown) {
                star1Shown = true;
                Tweens.scaleTo(star1, 1.2f, 1.2f, 1.0f).a(new StarOneOnlyPulse(this));
            }


            ((FrameSprite) star1.sprite).setFrames((byte) 4, new short[]{(short) 1});

            ((FrameSprite) star2.sprite).setFrames((byte) 4, new short[]{(short) 0});

            star2Shown = false;

            if (GameScreen.levelLoaded)
                GameScreen.rewardTier = 2;
        } else if (percentage >= threshold3) {
            ((FrameSprite) star0.sprite).setFrames((byte) 4, new short[]{(short) 1});
            ((FrameSprite) star1.sprite).setFrames((byte) 4, new short[]{(short) 1});
            ((FrameSprite) star2.sprite).setFrames((byte) 4, new short[]{(short) 1});

            // Each call starts at most one animation: the first star, in order, that has not been
            // shown yet.
            if (!star0Shown) {
                star0Shown = true;

                Tweens.scaleTo(star0, 1.2f, 1.2f, 1.0f).a(new StarZeroChainToStarTwo(this));
            } else if (!star1Shown) {
                star1Shown = true;

                Tweens.scaleTo(star1, 1.2f, 1.2f, 1.0f).a(new ScaleStartListener(this));
            } else if (!star2Shown) {
                star2Shown = true;

                Tweens.scaleTo(star2, 1.2f, 1.2f, 1.0f).a(new ScaleResetListener(this));
            }

            if (GameScreen.levelLoaded)
                GameScreen.rewardTier = 3;
        }
    }

    /**
     * The bar is drawn first and clipped, then the widget's own sprite, then the stars on top. The
     * x and y arguments only place the sprite; the children are positioned from this.x and this.y.
     */
    @Override
    public final void draw(final SpriteBatch spriteBatch, final float x, final float y) {
        // The bar is drawn clipped to this widget's bounds
        Clipping.begin(spriteBatch, this.x, this.y, width, height);
        progressBar.draw(spriteBatch, this.x + progressBar.x, this.y + progressBar.y);
        Clipping.end(spriteBatch);
        sprite.draw(spriteBatch, x, y);
        star0.draw(spriteBatch, this.x + star0.x, this.y + star0.y);
        star1.draw(spriteBatch, this.x + star1.x, this.y + star1.y);
        star2.draw(spriteBatch, this.x + star2.x, this.y + star2.y);
    }

    public final void setMaxProgress(final int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Example: width 200, threshold2 0.5 and a star 20 wide put star1 at 200 × 0.5 − 10 = 90,
     * centred on the bar's 50% point. The stars must already exist, so this runs after onInit.
     */
    public final void setThresholds(final float threshold2, final float threshold3) {
        threshold1 = 0.2f;
        this.threshold2 = threshold2;
        this.threshold3 = threshold3;

        star0.setPosition((width * threshold1) - (star0.width / 2.0f), star0.y);
        star1.setPosition((width * threshold2) - (star1.width / 2.0f), star1.y);
        star2.setPosition((width * threshold3) - (star2.width / 2.0f), star2.y);
    }
}
