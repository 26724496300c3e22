/*
 * Shop tile for one cue. setItem records the index and price, writes the price into the cost
 * label, picks the cue picture frame by index, and sets the lock icon and background frame from
 * check and combobonus. Tiles built in code get their four child widgets from copyFrom instead of
 * the lookups in onCreate.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.ui.AnimationDrawable;
import com.hlgames.lib.ui.TextDrawable;
import com.hlgames.lib.ui.Widget;

public final class ShopItem extends Widget {
    Widget goldLabel, costLabel, ballArm, lockIcon;
    public byte index;
    int price;

    public ShopItem(Widget parent) {
        super(parent);
    }

    /**
     * Only looks up the four children by name; setItem needs costLabel, ballArm and lockIcon to be
     * set.
     */
    @Override
    protected final void onCreate() {
        this.goldLabel = find("label_gold");
        this.costLabel = find("cost");
        this.ballArm = find("ballarm");
        this.lockIcon = find("lock");
    }

    public final void setItem(byte index, int price, byte check, byte combobonus) {
        this.index = index;
        this.price = price;
        ((TextDrawable) this.costLabel.drawable).setText(String.valueOf(price));
        ((AnimationDrawable) this.ballArm.drawable).setFrames((byte) 4, new short[]{index});
        // check 0 shows the lock and frame 0 whatever combobonus is. Otherwise the lock hides, and
        // combobonus 0 gives frame 0 while any other value gives frame 1.
        if (check == 0) {
            this.lockIcon.setVisible(true);
            ((AnimationDrawable) this.drawable).setFrames((byte) 4, new short[]{0});
        } else {
            this.lockIcon.setVisible(false);
            if (combobonus == 0) {
                ((AnimationDrawable) this.drawable).setFrames((byte) 4, new short[]{0});
            } else {
                ((AnimationDrawable) this.drawable).setFrames((byte) 4, new short[]{1});
            }
        }
    }

    /**
     * Gives this tile its own copies of the prototype's four children and adds them, so setItem on
     * a clone never changes the prototype's labels.
     */
    public final void copyFrom(ShopItem from) {
        super.copyAttributes(from);
        this.goldLabel = new Widget(this);
        this.goldLabel.copyAttributes(from.goldLabel);
        this.costLabel = new Widget(this);
        this.costLabel.copyAttributes(from.costLabel);
        this.ballArm = new Widget(this);
        this.ballArm.copyAttributes(from.ballArm);
        this.lockIcon = new Widget(this);
        this.lockIcon.copyAttributes(from.lockIcon);

        addChild(this.goldLabel);
        addChild(this.costLabel);
        addChild(this.ballArm);
        addChild(this.lockIcon);
    }
}
