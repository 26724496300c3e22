/*
 * Links CueShopForm's pager to its page indicator and arrows. Each page change sets the indicator
 * frame to the page number, then shows or hides the left and right arrows for pages 0, 1 and 2.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.hlgames.lib.form.PageListener;
import com.hlgames.lib.ui.AnimationDrawable;

// respond to pager moves
// sets pageIndicator state and
// set or clear nav arrows at left and right ends
final class ShopPagerListener implements PageListener {
    final CueShopForm form;

    ShopPagerListener(CueShopForm form) {
        this.form = form;
    }

    @Override
    public void onPageChanged(int pagenumber) {
        ((AnimationDrawable) this.form.pageIndicator.drawable).setFrames((byte) 4, new short[]{(short) pagenumber
        });
        if (pagenumber == 0) {
            this.form.find("left").setVisible(false);
            this.form.find("right").setVisible(true);
        } else if (pagenumber == 1) {
            this.form.find("left").setVisible(true);
            this.form.find("right").setVisible(true);
        }
        // This separate if runs after the chain above. Page numbers outside 0 to 2 change only the
        // indicator frame.
        if (pagenumber == 2) {
            this.form.find("left").setVisible(true);
            this.form.find("right").setVisible(false);
        }
    }
}
