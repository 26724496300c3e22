/*
 * Tween callback whose a method restores the stored target widget's colour to white, with all
 * three channels set to 1.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.graphics.ColorUtil;
import com.hlgames.lib.widget.Widget;

final class ColorResetCallback implements k {

	final ShopForm owner;
	final Widget target;

	 ColorResetCallback(ShopForm parent, Widget dialog)
	{
		this.owner = parent;
		this.target=dialog;
	}

	@Override
	public final void a(a_2 tween)
	{
		// reset the widget tint to white
		ColorUtil.setColor(this.target, 1.0F, 1.0F, 1.0F);
	}

}
