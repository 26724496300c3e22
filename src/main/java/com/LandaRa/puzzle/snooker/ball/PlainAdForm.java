/*
 * Shows the top-middle banner ad on creation, and spawns a menu touch effect when a touch hits no
 * child widget.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.ui.Widget;

// Plain form that shows the banner ad when created
public final class PlainAdForm extends Form {

    public PlainAdForm(Widget parent) {
        super(parent);
    }

    @Override
    public final Widget touchDown(float wx, float wy) {
        Widget hit = super.touchDown(wx, wy);
        // Unlike AdOnlyForm, the effect point is made form-relative: a touch at 300,200 on a form
        // at 100,50 spawns at 200,150.
        if (hit == null)
            MenuController.spawnEffect(this, (wx - this.x), (wy - this.y));
        return hit;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);
    }
}
