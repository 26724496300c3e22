/*
 * Form whose hit test spawns a menu effect at the touch point whenever no child widget takes the
 * touch, then returns that null result.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.ui.Widget;

public final class CueOutForm extends Form{
	
	public CueOutForm(Widget parent) {
		super(parent);
	}
	
	@Override
	public final Widget hit(float x, float y) {
		Widget hitWidget = super.hit(x, y);
		if (hitWidget == null)
			MenuController.spawnEffect(this, x, y);
		return hitWidget;
	}

}
