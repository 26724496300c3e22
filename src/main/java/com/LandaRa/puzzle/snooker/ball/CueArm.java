/*
 * Shows the cue arm sprite for the selected cue and rotates it to follow the player's aim.
 * aimAtTarget fixes a reference angle and saves the current angleDegrees, and each later updateAim
 * measures the pointer direction against that reference and adds the saved angle, so the arm turns
 * from where it was instead of jumping to the pointer. The angle fields are static, so every
 * CueArm shares them.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Paint;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.ui.AnimatedGraphic;
import com.hlgames.lib.ui.GraphicFactory;
import com.hlgames.lib.ui.Node;

public final class CueArm extends Node {
	/**
	 * The initial frame is always even, as selectedCue * 2. setFrame later moves it to the odd
	 * frame after it.
	 */
	private int armFrame = GameStorage.selectedCue * 2;
	private int armHeight;
	private int armWidth;
	private double deltaX;
	private double deltaY;
	public int frame = 0;
	public int frameOffset = 0;
	/**
	 * Indexed by selectedCue, so selectedCue must be in 0..10.
	 */
	public static final int[] frameOffsets = { 85, 105, 125, 175, 225, 275, 325, 375, 425, 475, 525 };

	Paint paint;
	public static double angleRadians;

	public static double angleDegrees;
	
	public static double referenceAngle;
	public static double lastAngle;

	public static float shotPower;

	/**
	 * Call this before the updateAim calls of one drag; referenceAngle is the direction in degrees
	 * from the target point to the current end, from atan2 in the range (-180, 180].
	 */
	public static void aimAtTarget(float currentEndX, float currentEndY, float targetX, float targetY) {
		referenceAngle = Math.atan2(currentEndY - targetY, currentEndX - targetX) * 180.0 / Math.PI;
		lastAngle = angleDegrees;
	}

	public final void setAngleDegrees(float sourceX, double angleDegrees) {
		// The parameter hides the static angleDegrees, so only angleRadians changes here; the
		// rotation pivot is sourceX measured from the node's x, at half the node's height.
		angleRadians = Math.PI * angleDegrees / 180.0;
		setRotation(sourceX - x, height / 2.0F, (float) -angleDegrees);
	}

	public final void updateAim(float originX, float originY, float targetX, float targetY) {
		deltaX = originX - targetX;
		deltaY = originY - targetY;
		angleRadians = Math.atan2(deltaY, deltaX);
		// Example: a drag begun with referenceAngle 30 and lastAngle 10, then a pointer direction
		// of 50, gives 50 - 30 + 10 = 30 degrees; a sum of 190 becomes -170 below.
		angleDegrees = angleRadians * 180.0 / Math.PI - referenceAngle + lastAngle;
		// keep the angle within (-180, 180)
		if (angleDegrees >= 180.0) {
			angleDegrees -= 180.0;
			angleDegrees -= 180.0;
		} else if (angleDegrees <= -180.0) {
			angleDegrees += 180.0;
			angleDegrees += 180.0;
		}
		setRotation(originX - x, height / 2.0F, -(float) angleDegrees);
	}

	public CueArm(Node parent, float px, float py) {
		super(parent);
		paint = new Paint();
		setGraphic(GraphicFactory.create("ball_arm", (short) armFrame));
		setPosition(px, py);
		try {
			if (this.armWidth == 0) {
				armWidth = ((AnimatedGraphic) graphic).frameSet.getFrame(armFrame, false).getWidth();
			}
			if (this.armHeight == 0) {
				armHeight = ((AnimatedGraphic) graphic).frameSet.getFrame(armFrame, false).getHeight();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setSize(armWidth, armHeight);
		this.frameOffset = frameOffsets[GameStorage.selectedCue];
	}

	public final void setFrame(int n) {
		// Only the first call moves the even armFrame to the odd one after it, for example 4 to 5,
		// and rebuilds the graphic; an n outside 0 to 9 leaves the frame parameter as it was.
		if ((armFrame) % 2 == 0) {
			armFrame++;
			setGraphic(GraphicFactory.create("ball_arm", (short) armFrame));
		}
		if (n == 0) {
			((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {0});
		} else {
			if (n == 1) {
				((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {1});
				return;
			}
			if (n == 2) {
				((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {2});
			} else {
				if (n == 3) {
					((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {3});
					return;
				}
				if (n == 4) {
					((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {4});
				} else {
					if (n == 5) {
						((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {5});
						return;
					}
					if (n == 6) {
						((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {6});
					} else {
						if (n == 7) {
							((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {7});
							return;
						}
						if (n == 8) {
							((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {8});
						} else if (n == 9) {
							((AnimatedGraphic) graphic).setParam((byte) 4, new short[] {9});
						}
					}
				}
			}
		}
	}

	@Override
	public final void draw(SpriteBatch spriteBatch, float offsetX, float offsetY) {
		if (isVisible()) {
			super.draw(spriteBatch, offsetX, offsetY);
		}
	}

	public final void moveTo(float px, float py) {
		setPosition(px, py);
	}
}
