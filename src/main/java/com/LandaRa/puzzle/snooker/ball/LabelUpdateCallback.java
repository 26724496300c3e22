/*
 * Tween callback that ends an item move in ShopForm: it hides the item, puts its index into the
 * group's slot renderer as the frame parameter, and reveals that slot's cancel widget.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;
import com.hlgames.lib.widget.Renderer;

 final class LabelUpdateCallback implements k {

	final ShopForm owner;
	final short itemIndex;
    final byte groupIndex;

	 LabelUpdateCallback(ShopForm parent, short item, byte group)
	{
		this.owner = parent;
		this.itemIndex=item;
		this.groupIndex=group;
	}

	@Override
	public final void a(a_2 tween)
	{
		this.owner.items[this.itemIndex].setVisible(false);
		((Renderer)this.owner.shows[this.groupIndex].renderer).setParam((byte) 4, new short[] { this.itemIndex });
		this.owner.cancels[this.groupIndex].setVisible(true);
		// Only group 0 drives label_info.
		if (this.groupIndex == 0) {
			// pick the info label frame from the third value of the shown entry
			short[] tvalues = (short[])this.owner.shows[this.groupIndex].getUserData();
			int type = 0;
			// Codes 0, 1, 2 and 3 map to frames 2, 1, 3 and 0; other codes give frame 0.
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
	}
