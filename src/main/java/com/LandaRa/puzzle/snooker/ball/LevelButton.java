/*
 * Level-select button with a lock frame and two text labels. When unlocked, it records its level
 * in LevelSelectForm.lastSelectedLevel and then hands the touch-up to the base widget. Buttons
 * built in code get their labels from copyFrom instead of the lookups in onCreate.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.ui.AnimationDrawable;
import com.hlgames.lib.ui.TextDrawable;
import com.hlgames.lib.ui.Widget;

public final class LevelButton extends Widget {
    public short level;
    protected boolean unlocked;
    protected byte lockState = 0;
    Widget levelNumLabel = null, starNumLabel = null;

    public LevelButton(Widget parent) {
        super(parent);
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.levelNumLabel = find("levelnum");
        this.starNumLabel = find("starnum");
    }

    /**
     * Builds new label widgets copied from the prototype's labels and adds them as children, so
     * the clone never shares label widgets with from. It needs from's labels to be set already.
     */
    public final void copyFrom(LevelButton from) {
        super.copyAttributes(from);
        this.levelNumLabel = new Widget(this);
        this.levelNumLabel.copyAttributes(from.levelNumLabel);
        this.starNumLabel = new Widget(this);
        this.starNumLabel.copyAttributes(from.starNumLabel);

        addChild(this.levelNumLabel);
        addChild(this.starNumLabel);
    }

    public final void setLevel(short level, boolean unlocked, int starnum) {
        this.level = level;
        this.unlocked = unlocked;
        // lockState is used directly as the frame index: 0 when unlocked, 1 when locked.
        if (unlocked) {
            this.lockState = 0;
        } else {
            this.lockState = 1;
        }
        ((AnimationDrawable) this.drawable).setFrames((byte) 4, new short[]{(short) this.lockState
        });
        ((TextDrawable) this.levelNumLabel.drawable).setText(String.valueOf(starnum));
        ((TextDrawable) this.starNumLabel.drawable).setText(String.valueOf(starnum));
    }

    @Override
    public final boolean touchUp(float wx, float wy) {
        // A locked button returns false without calling super, so the touch goes no further. The
        // byte cast wraps levels above 127, e.g. 128 becomes -128.
        if (this.unlocked) {
            LevelSelectForm.lastSelectedLevel = (byte) this.level;
            return super.touchUp(wx, wy);
        }
        return false;
    }
}
