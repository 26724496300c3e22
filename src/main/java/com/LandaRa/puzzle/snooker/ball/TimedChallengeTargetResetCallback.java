/*
 * Tween callback that ShopForm attaches to the 2x target pulse in configuration 2; when invoked it
 * scales the target back to 1 with the same 1.0 value the pulse used.
 */
package com.LandaRa.puzzle.snooker.ball;

import aurelienribon.tweenengine.a_2;
import aurelienribon.tweenengine.k;

import com.hlgames.lib.tween.ScaleAnimator;
import com.hlgames.lib.ui.Widget;

final class TimedChallengeTargetResetCallback implements k {
  
	final ShopForm owner;
	final Widget target;
	
	TimedChallengeTargetResetCallback(ShopForm owner, Widget target)
  {
    this.owner = owner;
    this.target = target;
    
  }
  
  @Override
  public final void a(a_2 tween) {
    ScaleAnimator.scaleTo(this.target, 1.0F, 1.0F, 1.0F);
  }
}
