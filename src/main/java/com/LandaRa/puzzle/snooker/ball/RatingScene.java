/*
 * Opening this scene shows an ad at the middle-top position, and a tap that hits no widget spawns
 * a menu effect at that spot, with the effect placed in the scene's own coordinates.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.scene.Scene;
import com.hlgames.lib.widget.Widget;

public final class RatingScene extends Scene {
	@Override
	public Widget hit(float x, float y) {
        Widget target = super.hit(x, y);
        if(target == null) {
            // Unlike AchievementScene, subtracts the scene's position so the effect is placed in
            // scene-local coordinates.
            MenuController.spawnEffect(this, x - this.x, y - this.y);
        }

        // The effect does not change the result, so an empty tap still returns null to the caller.
        return target;
    }

	public RatingScene(Widget parent) {
		super(parent);
	}

	@Override
	protected void onOpen() {
		super.onOpen();
		HualeActivity.instance.showAd(IAd.AD_POS.MIDDLE_TOP);
	}

}
