/*
 * Sets up the level-select screen. On creation it shows the banner, clears the loaded flags of
 * three game screens, and sums per-level values from GameStorage. It then fills a pager with two
 * world buttons cloned from the "entergame" prototype, each unlocked by its dropFlags row. Touches
 * that miss every child spawn a menu effect at the raw point. Page changes go to a
 * LevelPagerListener.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.form.Pager;
import com.hlgames.lib.ui.AnimationDrawable;
import com.hlgames.lib.ui.Assets;
import com.hlgames.lib.ui.Widget;

public final class LevelSelectForm extends Form {
    /**
     * Written by LevelButton.touchUp with the tapped button's level, cast to byte.
     */
    public static int lastSelectedLevel;

    private int totalCoins, totalStars, totalScore;
    Pager pager = null;
    Widget worldPoint = null;
    private int[] worldLevels = new int[3];
    private int[] worldTotals = new int[3];
    float entryX = 0, entryY = 0;

    public LevelSelectForm(Widget parent) {
        super(parent);
    }

    @Override
    public final Widget touchDown(float wx, float wy) {
        Widget hit = super.touchDown(wx, wy);
        if (hit == null)
            MenuController.spawnEffect(this, (wx), (wy));
        return hit;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);

        // Clearing these flags means each game screen reads as not loaded whenever this form is
        // created.
        GameScreen.levelLoaded = false;
        SnookerTableScreen.levelLoaded = false;
        SnookerGameScreen.loaded = false;
        find("pointleft").setVisible(false);
        // Each total adds column 0 of the first 30 rows of one layout table, starting from 0.
        for (int k = 0; k < 30; k++)
            this.totalCoins += GameStorage.layout1[k][0];
        for (int k = 0; k < 30; k++)
            this.totalScore += GameStorage.layout3[k][0];
        for (int k = 0; k < 30; k++)
            this.totalStars += GameStorage.layout2[k][0];
        // Each world value is the stored count plus one, e.g. level1Count 4 gives 5. setLevel
        // receives it as starnum.
        this.worldLevels[0] = (GameStorage.level1Count + 1);
        this.worldLevels[1] = (GameStorage.level2Count + 1);
        this.worldLevels[2] = (GameStorage.level3Count + 1);
        this.worldTotals[0] = this.totalCoins;
        this.worldTotals[1] = this.totalStars;
        this.worldTotals[2] = this.totalScore;
        this.pager = new Pager(this);
        GameStorage.setDropFlag((byte) 0);

        LevelButton prototype = (LevelButton) find("entergame");
        // The prototype serves as the pager's viewport. Its position is kept in entryX and entryY
        // before it is removed.
        this.pager.setViewport(prototype);
        entryX = prototype.x;
        entryY = prototype.y;

        // Once removed, the prototype is no longer a child of this form, but its attributes are
        // still copied into each clone below.
        removeChild(prototype);

        this.worldPoint = find("worldpoint");
        ((AnimationDrawable) this.worldPoint.drawable).setFrames((byte) 4, new short[]{0
        });
        for (byte j = 0; j < 2; j++) {
            LevelButton itm = new LevelButton(this);
            itm.copyFrom(prototype);
            // Each clone moves right by its own width per index, then the pager offset is
            // subtracted so it is placed in pager coordinates: with x=50 and width 300, button 1
            // goes to 350 minus pager.x.
            itm.setPosition(itm.x + itm.width * j - this.pager.x, itm.y - this.pager.y);
            if (j == 1)
                itm.setDrawable(Assets.get("UI_world", 2));
            // A world counts as unlocked only when its dropFlags[j][0] is exactly 1.
            itm.setLevel((short) j, GameStorage.dropFlags[j][0] == 1, this.worldLevels[j]);
            this.pager.addChild(itm);
        }
        addChild(this.pager);
        this.pager.setLayout(1, 1, 0, 0);
        this.pager.setPageListener(new LevelPagerListener(this));
    }

    @Override
    public final void draw(SpriteBatch batch, float offsetX, float offsetY) {
        super.draw(batch, offsetX, offsetY);
    }
}
