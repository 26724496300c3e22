/*
 * Tween callback that marks one ShopForm item as available again and sets the label_info frame
 * from the type code in the first shown slot's user data.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.widget.Renderer;

final class FlagLabelCallback implements k {

	final ShopForm owner;
	final int itemIndex;

	 FlagLabelCallback(ShopForm parent, int item)
	{
		this.owner = parent;
		this.itemIndex=item;
	}

	@Override
	public final void a(a_2 tween)
	{
		this.owner.available[this.itemIndex] = true;
		// pick the info label frame from the third value of the first shown entry
		short[] tvalues = (short[])this.owner.shows[0].getUserData();
		int type = 0;
		// Codes 0, 1, 2 and 3 map to frames 2, 1, 3 and 0; any other code leaves frame 0.
		switch (tvalues[2]) {
		case 0:
			type = 2;
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 3;
			break;
		case 3:
			type = 0;
		}
		((Renderer)this.owner.find("label_info").renderer).setParam((byte) 4, new short[] { (short) type });
	}

	}
