/*
 * Keeps LevelSelectForm's world indicator and arrows in step with its pager. The indicator frame
 * is set to the page number. Page 0 shows only the right arrow and page 1 only the left.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.form.PageListener;
import com.hlgames.lib.ui.AnimationDrawable;

final class LevelPagerListener implements PageListener {
    final LevelSelectForm form;

    LevelPagerListener(LevelSelectForm form) {
        this.form = form;
    }

    @Override
    public void onPageChanged(int pagenumber) {
        ((AnimationDrawable) this.form.worldPoint.drawable).setFrames((byte) 4, new short[]{(short) pagenumber
        });
        // Any other page number changes only the indicator frame and leaves both arrows as they
        // were.
        if (pagenumber == 0) {
            this.form.find("pointright").setVisible(true);
            this.form.find("pointleft").setVisible(false);
        } else if (pagenumber == 1) {
            this.form.find("pointright").setVisible(false);
            this.form.find("pointleft").setVisible(true);
        }
    }
}
