/*
 * Runs one level of a pocket-the-balls puzzle on a table with six holes. onEnter reads the level's
 * row from LevelOneScreen.levelGrid, decides which holes are closed, which one is the active
 * target and which are free, and resets the shared static counters. The first draw after
 * levelLoaded turns on loads the map and builds the balls and aiming widgets. After that, each
 * draw in state 3 or 4 renders the table, traces the aim prediction, steps the physics, handles
 * pockets and cushions, charges the last shot and checks whether the level has ended. The touch
 * handlers set the cue angle, the shot power and the spin point; touchUp fires the shot, and
 * onTimesUp hides short-lived effects.
 */
package com.LandaRa.puzzle.snooker.game2;

import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;

import com.LandaRa.puzzle.snooker.GameConfig;
import com.LandaRa.puzzle.snooker.ball.AimGuide;
import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.CueBallMarker;
import com.LandaRa.puzzle.snooker.ball.DashedGuideLine;
import com.LandaRa.puzzle.snooker.ball.DraggableBar;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.ball.LevelIntro;
import com.LandaRa.puzzle.snooker.ball.LineSegment;
import com.LandaRa.puzzle.snooker.ball.StarProgressBar;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.hlgames.lib.GameEngine;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.map.MapLoader;
import com.hlgames.lib.map.MapObject;
import com.hlgames.lib.screen.BaseScreen;
import com.hlgames.lib.screen.FormManager;
import com.hlgames.lib.tween.MoveAction;
import com.hlgames.lib.tween.ScaleAction;
import com.hlgames.lib.util.CoordUtil;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.SoundPlayer;
import com.hlgames.lib.widget.AnimatedSprite;
import com.hlgames.lib.widget.ResourceLoader;
import com.hlgames.lib.widget.TextLabel;
import com.hlgames.lib.widget.Widget;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Receives TimerManager callbacks in onTimesUp for the three effect timers started from draw. Much
 * of its state is static, so other classes share it, and onEnter must reset it before each level.
 */
public final class GameScreen extends BaseScreen implements ITimerCallback {
	public static short timerId;
	public static CueArm cueAim;
	public static Ball cueBall;
	public static Widget progressBar;
	public static Widget redPointer;
	public static Widget scoreEffect;
	/**
	 * Row index into LevelOneScreen.levelGrid, also used to name the map file. The ranges 0–9,
	 * 10–19 and 20–29 decide how many holes are closed and which hole types can be rolled.
	 */
	public static byte levelIndex = 0;
	public static int foulCount = 0;
	/**
	 * Drawn into the "gamescore" label and passed to scoreBar.updateProgress on every frame of
	 * play.
	 */
	public static int totalScore = 0;
	/**
	 * Compared in draw against the goal of the current game mode: 1 ball for mode 1, 5 for mode 2,
	 * and every non-cue ball for mode 3.
	 */
	public static int pocketedCount = 0;
	public static boolean levelLoaded = false;
	/**
	 * Reset to (400, 170) on enter. After each touchUp in state 3 it holds the last aim-marker
	 * position.
	 */
	public static float cueTargetX = 400.0F;
	public static float cueTargetY = 170.0F;
	/**
	 * Start position of the CueArm, offset by (28, 9) when it is created. draw moves the arm onto
	 * the cue ball on every frame after that.
	 */
	private static float cueStartX = 240.0F;
	private static float cueStartY = 210.0F;
	/**
	 * Every ball on the table, including the cue ball, which the scene build adds last. While the
	 * balls are still, draw re-sorts this list each frame along the aim direction, so index order
	 * is not stable between frames.
	 */
	public static ArrayList balls = new ArrayList<>();
	/**
	 * One ItemIcon per hole. kind is 1 for a closed hole, which never takes a ball, -1 for a free
	 * hole, and the rolled type for the active hole.
	 */
	public static ArrayList pockets = new ArrayList<>();
	/**
	 * Each show flag below is paired with a ready flag. draw starts one timer only while ready is
	 * true, and onTimesUp clears show and sets ready again, so each showing runs exactly one
	 * timer.
	 */
	private static boolean pointerReady = true;
	public static boolean showPointer = false;
	public static Vector floatingLabels = new Vector<>();
	private static boolean redPointerReady = true;
	public static boolean showRedPointer = false;
	private static boolean scoreEffectReady = true;
	public static boolean showScoreEffect = false;
	/**
	 * While true, touches move the spin point on the sight panel instead of aiming or setting
	 * power, and shots cannot be fired.
	 */
	public static boolean repositioningCue = false;
	/**
	 * Drawn on every frame from draw. onEnter points it at the active hole widget; placeTargetHole
	 * replaces it with a new sprite at the next active hole.
	 */
	public static Widget currentHole = null;
	/**
	 * potStreak and combo go back to -1 after a shot is charged, unless holeResetPending was set
	 * for that shot.
	 */
	public static int potStreak = -1;
	public static int combo = -1;
	public static boolean holeResetPending = false;
	public static byte gameMode = 0;
	public static int targetBallCount = 0;
	/**
	 * Starts at 5 on enter. A settled shot that touched no ball takes 2, and any other charged
	 * shot takes 1, with a floor of 0. At 0, once the balls stop, the out-of-shots tip is shown.
	 */
	public static int remainingShots = 0;
	/**
	 * Highest value remainingShots has reached during the level, updated on every play frame.
	 */
	public static int maxShots = 0;
	public static Widget getBallsLabel = null;
	public static boolean cueHitBall = false;
	public static Vector effects = new Vector<>();
	/**
	 * Cleared whenever a shot is fired. If it is set again before the balls stop, the one-shot
	 * charge for a shot that touched a ball is skipped.
	 */
	public static boolean noPenalty = false;
	/**
	 * Set once when shots run out. From then on touchDown ignores aim, power and the rotate
	 * buttons, and the tip is not created again.
	 */
	public static boolean outOfShotsShown = false;
	/**
	 * In the level-end checks, a value of 3 routes to RewardForm and sets
	 * SnookerGame.levelLoadRequested; any other value shows CompleteForm.
	 */
	public static byte rewardTier = 0;
	public static Widget goldLabel = null;
	public static Widget scoreLabel = null;
	public static boolean extraOption = false;
	public static boolean bonusOption = false;
	/**
	 * When set, onEnter doubles the physics substeps to 20 and touchUp multiplies shot power by
	 * 1.5.
	 */
	public static boolean powerBoost = false;
	public static Widget scoreMultipleLabel = null;
	private static boolean spareFlag = true;
	public static boolean sessionFlag = false;
	public static boolean roundFlag = false;
	public static int shotCount = 0;
	public static int maxCombo = 0;
	/**
	 * While held, draw turns CueArm.angleDegrees by 0.04 degrees per frame: up for left, down for
	 * right. touchUp clears both.
	 */
	public static boolean leftHeld = false;
	public static boolean rightHeld = false;
	/**
	 * Last touch position in screen coordinates, shared by the touch handlers.
	 */
	float touchX;
	float touchY;
	/**
	 * Spin point in screen coordinates. It starts at the centre of the gameArea and is moved by
	 * drags in reposition mode; touchUp maps it to a spin type.
	 */
	float centerX;
	float centerY;
	/**
	 * Cue ball centre, recomputed on every play frame. The aim trace and aimCue use it as the cue
	 * arm's origin.
	 */
	private float cueX;
	private float cueY;
	private DashedGuideLine guideLine;
	/**
	 * The predicted path of the object ball, or the aim end point at a cushion.
	 */
	private AimGuide ghostBall;
	/**
	 * The aim marker, a ball outline drawn where the cue ball would first touch something. Its
	 * radius is used in the pocket and obstacle tests during the trace.
	 */
	private CueBallMarker cueStick;
	/**
	 * The predicted path of the cue ball after its first contact.
	 */
	private LineSegment predictLine;
	private short pointerTimerId;
	private short redPointerTimerId;
	private short scoreEffectTimerId;
	private Widget aimDot;
	private Widget gameArea;
	public Widget border;
	public Widget progressPanel;
	/**
	 * Friction per frame. Each substep removes frameStep / physicsSteps from a ball's speed, so a
	 * moving ball loses 0.016 per frame with either 10 or 20 substeps.
	 */
	private float frameStep = 0.016F;
	/**
	 * On a cushion hit the normal velocity is multiplied by this value and the tangential velocity
	 * by its negation. A ball meeting the left cushion at (-4, 2) leaves at (2, 1).
	 */
	private float cushionDamping = -0.5F;
	/**
	 * Number of closed holes for the level: 0, 1 or 2, chosen by levelIndex range.
	 */
	byte usedHoleCount = 0;
	/**
	 * Indices of the closed holes, stored as Byte. freeHoles holds the indices of the holes that
	 * are neither closed nor active, and holeUsed flags closed and active holes by index during
	 * onEnter.
	 */
	Vector usedHoles = new Vector<>();
	byte activeHoleIndex = 0;
	Vector freeHoles = new Vector<>();
	byte[] holeUsed = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Cleared when a shot is fired. The first frame that finds every ball stopped sets it again
	 * and moves the active hole with placeTargetHole.
	 */
	boolean ballsSettled = true;
	/**
	 * Spin chosen for the next shot. Ball.stateNone means no spin; the other Ball constants select
	 * a branch in resolveBallCollisions.
	 */
	private byte spinType = Ball.stateNone;
	/**
	 * repositionRequested is set when a spin point is committed. repositionPending is set when a
	 * shot is fired with that request. Once the balls stop, both are cleared and the spin goes
	 * back to none, so a chosen spin lasts for one shot.
	 */
	boolean repositionPending = false;
	boolean repositionRequested = false;
	/**
	 * A quarter of the cue ball's starting velocity. Spin adds or subtracts it at a cue-ball
	 * contact, and each use divides the used component by 4, so later contacts get less.
	 */
	double carryXValue = 0.0;
	double carryYValue = 0.0;
	Widget sightPanel = null;
	/**
	 * Ratio of the gameArea size to the sight panel size, used to map the spin point into the
	 * "redpoi" dot's local position.
	 */
	float scaleX = 0.0F;
	float scaleY = 0.0F;
	boolean powerDragging = false;
	boolean aimTouched = false;
	/**
	 * Number of collision and move substeps run per drawn frame. Velocities are in pixels per
	 * frame, and each substep moves balls by one part of that.
	 */
	int physicsSteps = 10;
	/**
	 * state 0 slides in the mode tip, 1 shows the start text, 3 accepts play input, and 5 opens
	 * CueoutForm. State 2 skips the base draw, and play rendering runs in 3 and 4.
	 */
	public byte prevState = -1;
	public byte state = -1;
	GameScreen self = null;
	/**
	 * Set when a shot is fired. It is resolved on the first frame with all balls stopped, where
	 * the shot charge and the streak reset are applied.
	 */
	public boolean strikePending = false;
	/**
	 * Set from grid column 1. When set, a fixed round obstacle sits at (targetX, targetY), taken
	 * from columns 2 and 3.
	 */
	public boolean hasTarget = false;
	float targetX = 0.0F;
	float targetY = 0.0F;
	Widget bonusBall = null;
	public boolean hasBallLimit = false;
	public boolean hasTimer = false;
	StarProgressBar scoreBar = null;
	Widget startTip = null;
	Widget finishTip = null;
	boolean pendingShot = false;
	/**
	 * Makes the map load and scene build in draw run once per screen instance.
	 */
	boolean firstFrame = true;
	Paint paint = new Paint();
	/**
	 * When true, aiming points straight at the touch; when false, it points at the touch mirrored
	 * through the cue ball centre.
	 */
	boolean aimReversed = false;
	/**
	 * Set by the aim trace when the aim line ends in an open pocket. Only then can the cue ball
	 * itself be pocketed, and only before it touches anything.
	 */
	boolean aimOnBall = false;
	/**
	 * Set on any cue-ball contact with a ball, the obstacle or a cushion, and when the cue ball is
	 * pocketed. The aim trace clears it while the balls are still.
	 */
	boolean cueContacted = false;
	boolean leftTouchDown = false;
	boolean rightTouchDown = false;
	boolean leftClicked = false;
	boolean rightClicked = false;
	boolean leftReleased = false;
	boolean rightReleased = false;
	/**
	 * startTipShown makes the level-complete tip appear once. completePending lets the result form
	 * open once, after completeSeen becomes true.
	 */
	boolean completeSeen = false;
	boolean startTipShown = false;
	boolean completePending = true;
	boolean allDoneHandled = true;
	Random random = new Random();
	Random randomAlt = new Random();

	/**
	 * Preloads the "pause" resource and keeps a reference to itself in self.
	 */
	public GameScreen(final Widget parent) {
		super(parent);
		GameEngine.preload(new String[] { "pause" });

		this.self = this;
	}

	/**
	 * Runs one physics substep: pairwise ball collisions, obstacle collisions, then friction and
	 * movement for each ball. draw calls it physicsSteps times per frame, so every constant here
	 * applies per substep.
	 */
	private void resolveBallCollisions() {
		for (int i = 0; i < balls.size() - 1; i++) {
			Ball b1 = (Ball) balls.get(i);
			for (int j = i + 1; j < balls.size(); j++) {
				Ball b2 = (Ball) balls.get(j);

				float dx = b2.getCenterX() - b1.getCenterX();
				float dy = b2.getCenterY() - b1.getCenterY();

				// Balls overlap when their centre distance is below the sum of their radii. Each
				// overlapping pair is resolved once per substep, in list order.
				if ((float) Math.sqrt(dx * dx + dy * dy) < b1.radius + b2.radius) {
					// Both branches play the hit sound. Only a contact that involves the cue ball
					// sets cueHitBall, which decides the shot charge, and cueContacted, which
					// decides cue-ball pocketing.
					if (!b1.equals(cueBall) && !b2.equals(cueBall)) {
						SoundPlayer.play("ball.ogg", false);
					} else {
						SoundPlayer.play("ball.ogg", false);
						cueHitBall = true;
						this.cueContacted = true;
					}

					// Rotates positions and velocities into a frame whose x axis runs from b1 to
					// b2, so the collision only changes the x components. Positions in this frame
					// are relative to b1, which sits at the origin.
					double thetaB = Math.atan2(dy, dx);
					double sinB = Math.sin(thetaB);
					double cosB = Math.cos(thetaB);
					PointF posA = new PointF(0.0F, 0.0F);
					PointF posB = rotatePoint(dx, dy, sinB, cosB, true);
					PointF velA = rotatePoint(b1.velocityX, b1.velocityY, sinB,
							cosB, true);
					PointF velB = rotatePoint(b2.velocityX, b2.velocityY, sinB,
							cosB, true);
					// This is a one-dimensional elastic collision with friction as the mass. With
					// equal values the x speeds swap: b1 at 3 hitting a still b2 leaves b1 at 0
					// and b2 at 3, because velB.x = (3 - 0) + 0.
					float vx = velA.x - velB.x;
					velA.x = ((b1.friction - b2.friction) * velA.x + 2.0F
							* b2.friction * velB.x)
							/ (b1.friction + b2.friction);

					velB.x = vx + velA.x;

					// Separates the pair by the overlap, split in proportion to each ball's new
					// speed along the axis, or half each when both speeds are zero. This keeps the
					// pair from colliding again on the next substep.
					float absV = Math.abs(velA.x) + Math.abs(velB.x);
					float overlap = b1.radius + b2.radius
							- Math.abs(posA.x - posB.x);
					if (absV == 0.0F) {
						posA.x -= overlap / 2.0F;
						posB.x += overlap / 2.0F;
					} else {
						posA.x += velA.x / absV * overlap;
						posB.x += velB.x / absV * overlap;
					}

					posA = rotatePoint(posA.x, posA.y, sinB, cosB, false);
					posB = rotatePoint(posB.x, posB.y, sinB, cosB, false);

					// b2 is placed from b1's position before b1 itself moves. Swapping these two
					// steps would shift b2 by b1's correction as well.
					b2.x = (b1.x + posB.x);
					b2.y = (b1.y + posB.y);
					b1.x += posA.x;
					b1.y += posA.y;
					velA = rotatePoint(velA.x, velA.y, sinB, cosB, false);
					velB = rotatePoint(velB.x, velB.y, sinB, cosB, false);
					b1.velocityX = velA.x;
					b1.velocityY = velA.y;
					b2.velocityX = velB.x;
					b2.velocityY = velB.y;

					// the chosen spin adds part of the shot velocity to the cue ball after contact
					if (this.spinType != Ball.stateNone) {
						if (b1.equals(cueBall)) {
							// Worked example with a shot velocity of (8, 0): carry is (2, 0).
							// stateAim adds (2, 0) to the cue ball at first contact and leaves
							// carry at (0.5, 0) for the next contact. stateShot subtracts the same
							// amounts.
							if (this.spinType == Ball.stateAim) {
								b1.velocityX += this.carryXValue;
								b1.velocityY += this.carryYValue;
								this.carryXValue /= 4.0D;
								this.carryYValue /= 4.0D;
							} else if (this.spinType == Ball.stateShot) {
								b1.velocityX -= this.carryXValue;
								b1.velocityY -= this.carryYValue;
								this.carryXValue /= 4.0D;
								this.carryYValue /= 4.0D;
							} else if (this.spinType == Ball.stateRest) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityX -= this.carryXValue;
									b1.velocityY += this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityX += this.carryXValue;
									b1.velocityY -= this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateFoul) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityX += this.carryXValue;
									b1.velocityY -= this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityX -= this.carryXValue;
									b1.velocityY += this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateReplay) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityX += this.carryXValue;
									this.carryXValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityY += this.carryYValue;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateSafety) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityY -= this.carryYValue;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityX -= this.carryXValue;
									this.carryXValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateEnd) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityY += this.carryYValue;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityX += this.carryXValue;
									this.carryXValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateMiss) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b1.velocityX -= this.carryXValue;
									this.carryXValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b1.velocityY -= this.carryYValue;
									this.carryYValue /= 4.0D;
								}
							}
						} else if (b2.equals(cueBall)) {
							if (this.spinType == Ball.stateAim) {
								b2.velocityX += this.carryXValue;
								b2.velocityY += this.carryYValue;
								this.carryXValue /= 4.0D;
								this.carryYValue /= 4.0D;
							} else if (this.spinType == Ball.stateShot) {
								b2.velocityX -= this.carryXValue;
								b2.velocityY -= this.carryYValue;
								this.carryXValue /= 4.0D;
								this.carryYValue /= 4.0D;
							} else if (this.spinType == Ball.stateRest) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityX -= this.carryXValue;
									b2.velocityY += this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityX += this.carryXValue;
									b2.velocityY -= this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateFoul) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityX += this.carryXValue;
									b2.velocityY -= this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityX -= this.carryXValue;
									b2.velocityY += this.carryYValue;
									this.carryXValue /= 4.0D;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateReplay) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityX += this.carryXValue;
									this.carryXValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityY += this.carryYValue;
									this.carryYValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateSafety) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityY -= this.carryYValue;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityX -= this.carryXValue;
									this.carryXValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateEnd) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityY += this.carryYValue;
									this.carryYValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityX += this.carryXValue;
									this.carryXValue /= 4.0D;
								}
							} else if (this.spinType == Ball.stateMiss) {
								if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue <= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue >= 0.0D))) {
									b2.velocityX -= this.carryXValue;
									this.carryXValue /= 4.0D;
								} else if (((this.carryXValue >= 0.0D)
										&& (this.carryYValue >= 0.0D))
										|| ((this.carryXValue <= 0.0D) && (this.carryYValue <= 0.0D))) {
									b2.velocityY -= this.carryYValue;
									this.carryYValue /= 4.0D;
								}
							}
						}
					}
				}
			}
		}

		// the fixed obstacle behaves like a ball of very large mass
		if (this.hasTarget && this.bonusBall != null) {
			// A mass of 100000 against the ball's friction value makes the ball rebound with
			// almost its full normal speed reversed. With friction 1 and an incoming speed of 4,
			// velA.x = (1 - 100000) * 4 / 100001, or about -3.9999.
			for (int i = 0; i < balls.size(); i++) {
				Ball b1 = (Ball) balls.get(i);
				float dx = b1.getCenterX() - this.bonusBall.midX();
				float dy = b1.getCenterY() - this.bonusBall.midY();

				if ((float) Math.sqrt(dx * dx + dy * dy) < b1.radius + this.bonusBall.width / 2.0F) {
					SoundPlayer.play("cushion.ogg", false);
					if (b1.equals(cueBall)) {
						this.cueContacted = true;
					}

					double thetaB = Math.atan2(dy, dx);
					double sinB = Math.sin(thetaB);
					double cosB = Math.cos(thetaB);
					PointF posA = new PointF(0.0F, 0.0F);
					PointF posB = rotatePoint(dx, dy, sinB, cosB, true);
					PointF velA = rotatePoint(b1.velocityX, b1.velocityY, sinB,
							cosB, true);
					PointF velB = rotatePoint(0.0D, 0.0D, sinB, cosB, true);
					float vx = velA.x - velB.x;
					velA.x = ((b1.friction - 100000.0F) * velA.x + 200000.0F
							* velB.x)
							/ (b1.friction + 100000.0F);

					velB.x = vx + velA.x;

					float absV = Math.abs(velA.x) + Math.abs(velB.x);
					float overlap = b1.radius + this.bonusBall.width / 2.0F
							- Math.abs(posA.x - posB.x);
					// When both speeds are zero, posA.x is set to velA.x, which is 0, so the ball
					// is not moved in that case.
					if (absV == 0.0F) {
						posA.x = velA.x;
						posB.x = velB.x;
					} else {
						posA.x += velA.x / absV * overlap;
						posB.x += velB.x / absV * overlap;
					}

					// The ball is pushed out by its share of the overlap; the obstacle stays.
					posA = rotatePoint(posA.x, posA.y, sinB, cosB, false);
					b1.x += posA.x;
					b1.y += posA.y;
					rotatePoint(posB.x, posB.y, sinB, cosB, false);

					velA = rotatePoint(velA.x, velA.y, sinB, cosB, false);
					rotatePoint(velB.x, velB.y, sinB, cosB, false);
					b1.velocityX = velA.x;
					b1.velocityY = velA.y;
				}
			}
		}

		// Friction and movement step. Speed drops by frameStep / physicsSteps and direction stays
		// the same. For velocity (3, 4) with 10 substeps, speed 5 becomes 4.9984 and the ball
		// moves about (0.3, 0.4). A speed at or below the step becomes exactly 0, which is what
		// allBallsStopped checks for.
		for (int i = 0; i < balls.size(); i++) {
			final Ball b = (Ball) balls.get(i);
			// Balls whose moving flag is set are left alone by this step: no friction, no
			// movement, no recalculated distance.
			if (b.moving) {
				continue;
			}
			b.distance = Math.sqrt(b.velocityX * b.velocityX + b.velocityY
					* b.velocityY);
			double angle = Math.atan2(b.velocityY, b.velocityX);

			if (b.distance > this.frameStep * (1.0D / this.physicsSteps)) {
				b.distance -= this.frameStep * (1.0D / this.physicsSteps);
			} else {
				b.distance = 0.0D;
			}

			b.velocityX = (b.distance * Math.cos(angle));
			b.velocityY = (Math.sin(angle) * b.distance);

			b.x = (float) (b.x + b.velocityX * (1.0D / this.physicsSteps));
			b.y = (float) (b.y + b.velocityY * (1.0D / this.physicsSteps));
			b.setPosition(b.x, b.y);
		}
	}

	/**
	 * Tests every ball against every pocket and passes captured balls to Ball.launch. When all
	 * balls have stopped and the cue ball is off the table, it puts a new cue ball back at a free
	 * spot.
	 */
	private void handlePockets() {
		for (int i = 0; i < pockets.size(); i++) {
			for (int j = 0; j < balls.size(); j++) {
				ItemIcon pocket = (ItemIcon) pockets.get(i);
				Ball ball = (Ball) balls.get(j);
				// Distance from the pocket centre (x plus half of textSize) to the ball's
				// reference point (x plus half of radius). hole1 and hole4 subtract a few pixels,
				// so those holes capture from slightly farther away.
				float dx = pocket.x + pocket.textSize / 2.0F
						- (ball.radius / 2.0F + ball.x);
				float dy = pocket.y + pocket.textSize / 2.0F
						- (ball.radius / 2.0F + ball.y);
				float dist = (float) Math.sqrt(dy * dy + dx * dx);
				if (pocket.label.equals("hole1")) {
					dist -= 6.0F;
				} else if (pocket.label.equals("hole4")) {
					dist -= 2.0F;
				}
				// The cue ball can only be captured while the aim trace ended in a pocket and the
				// ball has touched nothing yet. launch is then called once, and cueContacted is
				// set so the same shot cannot capture it again.
				if (ball.equals(cueBall)) {
					if (this.aimOnBall && !this.cueContacted) {
						if (dist < ball.radius + pocket.textSize
								&& ball.getState() != 2 && pocket.kind != 1) {
							this.aimOnBall = false;
							this.cueContacted = true;
							ball.launch(pocket, pocket.x, pocket.y, dist);
							continue;
						}
					}
					if (this.cueContacted) {
						if (dist < ball.radius + pocket.textSize
								&& ball.getState() != 2 && pocket.kind != 1) {
						}
					}
				} else {
					// Other balls are captured by any open pocket that is not closed (kind 1), as
					// long as they are not already in state 2.
					if (dist < ball.radius + pocket.textSize
							&& ball.getState() != 2 && pocket.kind != 1) {
						ball.launch(pocket, pocket.x, pocket.y, dist);
					}
				}
			}
		}

		// a pocketed cue ball comes back at its last spot, moved until it is clear of the other balls
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			boolean overlapping;
			do {
				overlapping = false;
				for (int j = 0; j < balls.size(); j++) {
					Ball ball = (Ball) balls.get(j);
					if (!ball.equals(cueBall)) {
						// Ball.spinX and Ball.spinY hold the cue ball's top-left corner from the
						// last shot. The loop checks every other ball's centre against that spot's
						// centre and treats anything closer than one ball width as blocking.
						float spotX = Ball.spinX + ball.width / 2;
						float spotY = Ball.spinY + ball.width / 2;
						float ox = ball.getCenterX() - spotX;
						float oy = ball.getCenterY() - spotY;
						if ((float) Math.sqrt(ox * ox + oy * oy) < ball.width) {
							// The random retry spot lies inside the table, inset by two ball
							// widths, and is then pushed 45 pixels toward the middle: values above
							// 427 or 240 move back by 45, lower ones move forward by 45. The loop
							// repeats until no ball blocks the spot.
							float newX = (float) ((this.border.width - ball.width * 2)
									* Math.random() + this.border.x);
							newX = newX > 427.0F ? newX - 45.0F : newX + 45.0F;
							float newY = (float) ((this.border.height - ball.width * 2)
									* Math.random() + this.border.y);
							newY = newY > 240.0F ? newY - 45.0F : newY + 45.0F;
							Ball.spinX = newX;
							Ball.spinY = newY;
							overlapping = true;
							break;
						}
					}
				}
			} while (overlapping);
			cueBall = new Ball(this, Ball.spinX, Ball.spinY);
			balls.add(cueBall);
		}
	}

	/**
	 * Rotates (x, y) by the angle given by sin and cos. reverse rotates by the negative angle,
	 * into the collision frame. For 90 degrees (sin 1, cos 0), reverse maps (0, 5) to (5, 0); the
	 * other direction maps (5, 0) back to (0, 5).
	 */
	private static PointF rotatePoint(final double x, final double y,
			final double sin, final double cos, final boolean reverse) {
		final PointF res = new PointF();
		if (reverse) {
			res.x = (float) (x * cos + y * sin);
			res.y = (float) (y * cos - x * sin);
		} else {
			res.x = (float) (x * cos - y * sin);
			res.y = (float) (y * cos + x * sin);
		}
		return res;
	}

	/**
	 * The list holds Byte indices, so "hole" + 3 gives "hole3", which is compared with the widget
	 * name. It returns false for an empty list.
	 */
	private static boolean isHoleInList(final String holeName, final Vector list) {
		boolean found = false;
		for (int i = 0; i < list.size(); i++) {
			if (holeName.equals("hole" + list.get(i))) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * A ball counts as stopped only when its distance is exactly 0, which the movement step sets
	 * once the speed drops below one friction step. An empty list counts as stopped.
	 */
	private static boolean allBallsStopped(final ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			if (((Ball) list.get(i)).distance != 0.0D) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rolls 0–99 with the shared MenuController.random. For levels 0–9 it gives type 0 30%, type 2
	 * 50% and type 3 20% of the time; for 10–19 it gives 20/50/30; for 20–29, 10/50/40. Levels
	 * outside 0–29 get -1. Type 1, the closed hole, is never returned.
	 */
	private static byte randomHoleType(final byte level) {
		byte result = -1;
		int roll = MenuController.random.nextInt(100);

		if ((level >= 0) && (level < 10)) {
			if ((roll >= 0) && (roll < 30))
				result = 0;
			else if ((roll >= 30) && (roll < 80))
				result = 2;
			else {
				result = 3;
			}

		} else if ((level >= 10) && (level < 20)) {
			if ((roll >= 0) && (roll < 20))
				result = 0;
			else if ((roll >= 20) && (roll < 70))
				result = 2;
			else if ((roll >= 70) && (roll < 100))
				result = 3;
		} else if ((level >= 20) && (level < 30)) {
			if ((roll >= 0) && (roll < 10))
				result = 0;
			else if ((roll >= 10) && (roll < 60))
				result = 2;
			else if ((roll >= 60) && (roll < 100)) {
				result = 3;
			}
		}

		return result;
	}

	/**
	 * Moves the target to a random free hole after each shot settles.
	 * MenuController.random.nextInt needs freeHoles to be non-empty; onEnter leaves at least three
	 * free holes, because six holes minus at most two closed and one active leaves three.
	 */
	private void placeTargetHole() {
		byte pick = (byte) MenuController.random
				.nextInt(this.freeHoles.size());
		byte nextHole = ((Byte) this.freeHoles.get(pick)).byteValue();
		final Widget oldHole = findChild("hole" + this.activeHoleIndex);
		((AnimatedSprite) oldHole.content).setAction((short) 1);
		((AnimatedSprite) oldHole.content).setFrames((byte) 4, new short[] { 0 });
		final byte kind = randomHoleType(levelIndex);

		currentHole = new Widget(null);
		currentHole.setSprite(ResourceLoader.load("UI_game",
				kind + 18));

		final Widget newHole = findChild("hole" + nextHole);
		currentHole.setPosition(newHole.midX(), newHole.midY());

		// Pocket kinds follow the move: the old active hole becomes free (-1) and the new one
		// takes the rolled type, so handlePockets and the aim trace see the change right away.
		for (byte i = 0; i < pockets.size(); i = (byte) (i + 1)) {
			final ItemIcon icon = (ItemIcon) pockets.get(i);
			if (icon.label.equals("hole" + this.activeHoleIndex)) {
				icon.kind = -1;
			} else if (icon.label.equals("hole" + nextHole)) {
				icon.kind = kind;
			}

		}

		// pick is a byte, so this calls Vector.remove(int) and removes by position, not by value.
		// Adding the old active hole keeps freeHoles the same size.
		this.freeHoles.remove(pick);
		this.freeHoles.add(Byte.valueOf(this.activeHoleIndex));
		this.activeHoleIndex = nextHole;
	}

	/**
	 * Turns the cue arm toward the target from the cue ball centre stored on the last draw.
	 */
	private void aimCue(final float targetX, final float targetY) {
		cueAim.updateAim(this.cueX, this.cueY, targetX, targetY);
	}

	@Override
	public final Widget touchDown(final float screenX, final float screenY) {
		Widget result = this;
		this.touchX = screenX;
		this.touchY = screenY;

		Widget handled = super.touchDown(screenX, screenY);
		if (handled != null) {
			// Returns this rather than the child for the rotate buttons, so the hold is owned by
			// the screen until touchUp clears it.
			if ((!repositioningCue) && (this.state == 3) && (!outOfShotsShown)) {
				if (Geometry.inRect((int) this.touchX, (int) this.touchY,
						findChild("left").x, findChild("left").y,
						findChild("left").x + findChild("left").width,
						findChild("left").y + findChild("left").height)) {
					leftHeld = true;
					return result;
				}

				if (Geometry.inRect((int) this.touchX, (int) this.touchY,
						findChild("right").x, findChild("right").y,
						findChild("right").x + findChild("right").width,
						findChild("right").y + findChild("right").height)) {
					rightHeld = true;
					return result;
				}
			}
			result = handled;
		} else if ((this.state == 3) && (!outOfShotsShown) && (!repositioningCue)) {
			// Power can only be set while the cue ball is on the table and every ball is still.
			// progressPanel is fetched in draw, so touches before the first play frame would find
			// it null.
			if ((Geometry.inRect(
					(int) this.touchX, (int) this.touchY,
					this.progressPanel.x, this.progressPanel.y,
					this.progressPanel.x + this.progressPanel.width,
					this.progressPanel.y + this.progressPanel.height))
					&& (balls.contains(cueBall))
					&& (allBallsStopped(balls))
					&& (!repositioningCue)) {
				final float panelY = this.progressPanel.y;
				// The offset from the panel top selects a cue frame in 30-pixel bands starting at
				// 10. Power is that offset divided by 2.5. A touch 85 pixels down gives frame 2
				// and shotPower 34; offsets under 10 keep the current frame.
				if ((this.touchY - panelY >= 10.0F)
						&& (this.touchY - panelY < 40.0F)) {
					cueAim.setFrame(0);
				} else if ((this.touchY - panelY >= 40.0F)
						&& (this.touchY - panelY < 70.0F)) {
					cueAim.setFrame(1);
				} else if ((this.touchY - panelY >= 70.0F)
						&& (this.touchY - panelY < 100.0F)) {
					cueAim.setFrame(2);
				} else if ((this.touchY - panelY >= 100.0F)
						&& (this.touchY - panelY < 130.0F)) {
					cueAim.setFrame(3);
				} else if ((this.touchY - panelY >= 130.0F)
						&& (this.touchY - panelY < 160.0F)) {
					cueAim.setFrame(4);
				} else if ((this.touchY - panelY >= 160.0F)
						&& (this.touchY - panelY < 190.0F)) {
					cueAim.setFrame(5);
				} else if ((this.touchY - panelY >= 190.0F)
						&& (this.touchY - panelY < 220.0F)) {
					cueAim.setFrame(6);
				} else if ((this.touchY - panelY >= 220.0F)
						&& (this.touchY - panelY < 250.0F)) {
					cueAim.setFrame(7);
				} else if ((this.touchY - panelY >= 250.0F)
						&& (this.touchY - panelY < 280.0F)) {
					cueAim.setFrame(8);
				} else if (this.touchY - panelY >= 280.0F) {
					cueAim.setFrame(9);
				}
				CueArm.shotPower = ((float) ((this.touchY - panelY) / 2.5D));
				if ((this.touchY >= this.progressPanel.y)
						&& (this.touchY <= this.progressPanel.y
								+ this.progressPanel.height)) {
					((DraggableBar) findChild("prog")).touchDragged(this.touchX,
							this.touchY);
					// Percentage of the bar's height, capped at 100 for the label. The power value
					// itself is not capped here.
					int pct = Math.round((this.touchY - panelY)
							/ findChild("prog").height * 100.0F);
					if (pct > 100) {
						pct = 100;
					}
					((TextLabel) findChild("tricknum").content)
							.setText(String.valueOf(pct));
					findChild("game1point").setVisible(false);
				}

				this.powerDragging = true;
			}

			if (Geometry.inRect(this.touchX, this.touchY, this.border.x,
					this.border.y, this.border.x + this.border.width,
					this.border.y + this.border.height)) {
				this.aimTouched = true;
				// aimReversed is true when the touch is on the same side of the cue ball as the
				// aim marker, measured on whichever axis the marker is farther along. Dragging on
				// the marker's side then pulls the aim directly.
				if (Math.abs(this.cueStick.x - cueBall.getCenterX()) > Math
						.abs(this.cueStick.y - cueBall.getCenterY())) {
					if ((this.touchX > cueBall.getCenterX())
							&& (this.cueStick.x > cueBall.getCenterX())
							|| ((this.touchX < cueBall.getCenterX()) && (this.cueStick.x < cueBall.getCenterX()))) {
						this.aimReversed = true;
					} else {
						this.aimReversed = false;
					}
				} else if ((this.touchY > cueBall.getCenterY())
						&& (this.cueStick.y > cueBall.getCenterY())
						|| ((this.touchY < cueBall.getCenterY()) && (this.cueStick.y < cueBall.getCenterY()))) {
					this.aimReversed = true;
				} else {
					this.aimReversed = false;
				}

				// With the cue ball centre at (100, 100) and a touch at (130, 90), the mirrored
				// target is (70, 110), so the cue arm points away from the touch.
				if (!this.aimReversed) {
					float reflectedX = cueBall.getCenterX() * 2.0F - this.touchX;
					float reflectedY = cueBall.getCenterY() * 2.0F - this.touchY;
					CueArm.aimAtTarget(this.cueX, this.cueY, reflectedX,
							reflectedY);
				} else {
					CueArm.aimAtTarget(this.cueX, this.cueY, this.touchX,
							this.touchY);
				}
			}
		}

		return result;
	}

	@Override
	protected final void onEnter() {
		super.onEnter();

		HualeActivity.onScreenShown();

		new Widget(this).setSprite(ResourceLoader.load("tishi", 0));

		// Both times are read one after the other, so the play time starts at or near zero.
		MenuController.playStartTime = SystemClock.elapsedRealtime();
		MenuController.nowTime = SystemClock.elapsedRealtime();
		MenuController.totalPlayTime = MenuController.nowTime
				- MenuController.playStartTime;
		this.border = findChild("boader");
		this.border.setVisible(false);
		((TextLabel) findChild("gamelevel").content)
				.setText(String.valueOf(levelIndex + 1));
		this.gameArea = findChild("game1where");
		// Centre of the gameArea, used as the starting spin point.
		this.centerX = (this.gameArea.x * 2.0F + this.gameArea.width) / 2.0F;
		this.centerY = (this.gameArea.y * 2.0F + this.gameArea.height) / 2.0F;
		this.gameArea.setVisible(false);

		timerId = 0;
		shotCount = 0;
		maxCombo = 0;
		leftHeld = false;
		rightHeld = false;
		cueTargetX = 400.0F;
		cueTargetY = 170.0F;
		floatingLabels.removeAllElements();
		// Clears the shared pocket list before rebuilding it, since it is static and holds the
		// previous level's holes.
		pockets.removeAll(pockets);
		this.usedHoleCount = (byte) 0;
		this.usedHoles.removeAllElements();
		this.freeHoles.removeAllElements();
		for (byte i = 0; i < this.holeUsed.length; i = (byte) (i + 1)) {
			this.holeUsed[i] = (byte) 0;
		}

		if ((levelIndex >= 10) && (levelIndex < 20))
			this.usedHoleCount = (byte) 1;
		else if ((levelIndex >= 20) && (levelIndex < 30)) {
			this.usedHoleCount = (byte) 2;
		}

		// Draws distinct hole indices 0–5 by retrying until one is not yet in usedHoles. Levels
		// 10–19 close one hole and levels 20–29 close two.
		for (byte i = 0; i < this.usedHoleCount; i = (byte) (i + 1)) {
			boolean dup = true;
			while (dup) {
				byte h = (byte) MenuController.random.nextInt(6);
				dup = false;
				for (int j = 0; j < this.usedHoles.size(); j++) {
					if (h == ((Byte) this.usedHoles.get(j)).byteValue()) {
						dup = true;
						break;
					}
				}
				if (!dup) {
					this.usedHoles.add(Byte.valueOf(h));
					this.holeUsed[h] = (byte) 1;
				}
			}
		}

		for (byte i = 0; i < this.usedHoles.size(); i = (byte) (i + 1)) {
			final String name = "hole" + this.usedHoles.get(i);
			final Widget d = findChild(name);
			// Closed holes are added with kind 1, so neither the pocket test nor the aim trace
			// will treat them as open.
			pockets.add(new ItemIcon(this, d.x, d.y, (byte) 1, name));
			((AnimatedSprite) d.content).setAction((short) 19);
		}

		boolean dup = true;
		// Picks the active hole from the holes that are not closed, using the same retry loop.
		while (dup) {
			byte h = (byte) MenuController.random.nextInt(6);
			dup = false;
			for (int j = 0; j < this.usedHoles.size(); j++) {
				if (h == ((Byte) this.usedHoles.get(j)).byteValue()) {
					dup = true;
					break;
				}
			}
			if (!dup) {
				this.activeHoleIndex = h;
				this.holeUsed[this.activeHoleIndex] = (byte) 1;
			}
		}

		final Widget activeHole = findChild("hole" + this.activeHoleIndex);
		final byte activeHoleKind = randomHoleType(levelIndex);
		pockets.add(new ItemIcon(this, activeHole.x, activeHole.y, activeHoleKind,
				"hole" + this.activeHoleIndex));
		((AnimatedSprite) activeHole.content).setAction((short) (activeHoleKind + 18));
		currentHole = activeHole;
		// Every hole that is neither closed nor active becomes a free pocket (kind -1) and a
		// candidate for placeTargetHole.
		for (byte i = 0; i < 6; i = (byte) (i + 1)) {
			if (this.holeUsed[i] == 0) {
				final Widget holeSprite = findChild("hole" + i);
				pockets.add(new ItemIcon(this, holeSprite.x, holeSprite.y,
						(byte) -1, "hole" + i));
				((AnimatedSprite) holeSprite.content).setAction((short) 1);
				((AnimatedSprite) holeSprite.content).setFrames((byte) 4,
						new short[] { 0 });
				this.freeHoles.add(Byte.valueOf(i));
			}
		}

		// Hides every hole widget except the closed ones. The active hole is still drawn through
		// currentHole.
		for (byte i = 0; i < 6; i = (byte) (i + 1)) {
			final Widget hole = findChild("hole" + i);
			if (!isHoleInList(hole.name, this.usedHoles)) {
				hole.setVisible(false);
			}
		}

		this.sightPanel = findChild("gamesight");
		this.scaleX = (float) this.gameArea.width / this.sightPanel.width;
		this.scaleY = (float) this.gameArea.height / this.sightPanel.height;

		CueArm.angleDegrees = 180.0D;
		this.prevState = -1;
		this.state = -1;

		goldLabel = findChild("label_gold");
		scoreLabel = findChild("gamescore");
		potStreak = -1;
		combo = -1;
		holeResetPending = false;
		this.strikePending = false;

		if (effects.size() > 0) {
			effects.removeAllElements();
		}
		// Grid columns: 0 is the game mode, 1 the obstacle flag, 2–3 the obstacle position, 4 and
		// 5 the ball-limit and timer flags, and 6 the ball count, including the cue ball.
		gameMode = (byte) LevelOneScreen.levelGrid[levelIndex][0];
		this.hasTarget = (LevelOneScreen.levelGrid[levelIndex][1] == 1);

		if (this.hasTarget) {
			this.targetX = LevelOneScreen.levelGrid[levelIndex][2];
			this.targetY = LevelOneScreen.levelGrid[levelIndex][3];
		}
		this.hasBallLimit = (LevelOneScreen.levelGrid[levelIndex][4] == 1);
		this.hasTimer = (LevelOneScreen.levelGrid[levelIndex][5] == 1);
		targetBallCount = LevelOneScreen.levelGrid[levelIndex][6];
		this.scoreBar = ((StarProgressBar) findChild("scorebar"));

		// The maximum score grows by 900 per ball above ten: 10 balls give 4500, 16 give 9900 and
		// 22 give 15300.
		int maxScore = (targetBallCount - 1 - 9) * 900 + 4500;
		this.scoreBar.setMaxProgress(maxScore);

		// Star thresholds are fractions of the maximum score and depend on the game mode. Other
		// modes keep whatever thresholds the bar already has.
		if (gameMode == 1) {
			this.scoreBar.setThresholds(0.4F, 0.6F);
		} else if (gameMode == 2) {
			this.scoreBar.setThresholds(0.5F, 0.7F);
		} else if (gameMode == 3) {
			this.scoreBar.setThresholds(0.5F, 0.8F);
		}

		remainingShots = 5;

		maxShots = 0;
		getBallsLabel = findChild("getballs");
		cueHitBall = false;
		this.finishTip = null;
		outOfShotsShown = false;

		if (this.hasTarget) {
			this.bonusBall = new Widget(null);
			this.bonusBall.setSprite(ResourceLoader.load("other", 0));
			this.bonusBall.setPosition(this.targetX, this.targetY);
			try {
				// Sizes the obstacle from its first sprite frame, so its width sets the collision
				// radius. If that fails, the stack trace is printed and the widget keeps its
				// default size.
				this.bonusBall.setSize(
						((AnimatedSprite) this.bonusBall.content).sheet.getFrame(0, false).getWidth(),
						((AnimatedSprite) this.bonusBall.content).sheet.getFrame(0, false).getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			this.bonusBall = null;
		rewardTier = (byte) 0;

		SnookerGame.levelLoadRequested = false;
		// physicsSteps is only raised here; without the boost it keeps the value this instance
		// already has.
		if (powerBoost) {
			this.physicsSteps = 20;
		}
		this.aimOnBall = false;
		this.cueContacted = false;
		this.leftTouchDown = false;
		this.rightTouchDown = false;
		this.leftClicked = false;
		this.rightClicked = false;
		this.leftReleased = false;
		this.rightReleased = false;
		scoreMultipleLabel = findChild("score_multiple");
		((AnimatedSprite) scoreMultipleLabel.content).setFrames((byte) 4,
				new short[] { 0 });
	}

	/**
	 * Records the previous state and runs the entry action for the new one. States 3 and 4 have no
	 * entry action here.
	 */
	public final void setState(final byte targetState) {
		this.prevState = this.state;
		this.state = targetState;

		switch (targetState) {
		case 0: {
			int tipIndex;
			int frame;
			// Modes 1–3 use tip image 36 with frame 0, 1 or 2; any other mode uses tip 0, frame 0.
			if (gameMode == 1) {
				tipIndex = 36;
				frame = 0;
			} else if (gameMode == 2) {
				tipIndex = 36;
				frame = 1;
			} else if (gameMode == 3) {
				tipIndex = 36;
				frame = 2;
			} else {
				frame = 0;
				tipIndex = 0;
			}

			Widget sprite = new Widget(null);
			sprite.setSprite(ResourceLoader.load("tishi", tipIndex));
			((AnimatedSprite) sprite.content).setFrames((byte) 4,
					new short[] { (short) frame });
			sprite.setPosition(0.0F, 240.0F);
			sprite.zOrder = 900;
			addChild(sprite);

			// The tip slides from x 0 to 427 in 1.0 and then hands over to ExitSpriteTween.
			MoveAction.start(sprite, 427.0F, 240.0F, 1.0F).onComplete(
					new ExitSpriteTween(this, sprite));
			break;
		}
		case 1: {
			SoundPlayer.play("Start.ogg", false);
			Widget startText = new Widget(this);
			startText.setSprite(ResourceLoader.load("tishi", 25));
			startText.setPosition(0.0F, 240.0F);
			startText.zOrder = 1000;
			addChild(startText);
			MoveAction.start(startText, 427.0F, 240.0F, 1.0F).onComplete(
					new ReturnSpriteTween(this, startText));
			break;
		}
		case 5:
			FormManager.show("CueoutForm", "cueout");
			break;
		default:
			break;
		}
	}

	@Override
	public final void draw(final SpriteBatch batch, final float offsetX,
			final float offsetY) {
		if (this.state != 2) {
			super.draw(batch, offsetX, offsetY);
		}
		// The active hole is drawn on every frame, before the balls, in every state.
		if (currentHole != null) {
			currentHole.draw(batch, currentHole.x, currentHole.y);
		}
		// Balls, cue and guides are built once, on the first frame after levelLoaded turns on.
		if ((levelLoaded) && (this.firstFrame)) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}

			MapLoader.setLoadListener(new PassThroughListener(this));
			// Pads the level number to two digits: levelIndex 8 loads "level_1_09" and levelIndex
			// 9 loads "level_1_10".
			String mapName = (levelIndex < 9 ? "0" : "") + (levelIndex + 1);
			MapLoader.load("level_1_" + mapName);

			ArrayList mapObjects = MapLoader.getInstance().objects;
			// Map object 0 is the cue ball, and objects 1 to targetBallCount - 1 are the other
			// balls. The cue ball is added last, so with 16 balls it sits at index 15.
			for (int i = 0; i < targetBallCount - 1; i++) {
				balls.add(new Ball(this,
						((MapObject) mapObjects.get(i + 1)).x,
						((MapObject) mapObjects.get(i + 1)).y));
			}
			cueBall = new Ball(this,
					((MapObject) mapObjects.get(0)).x,
					((MapObject) mapObjects.get(0)).y);
			cueBall.ballKind = (byte) 0;
			balls.add(cueBall);

			// Colours by index before any sorting. With 16 balls: 0–6 are red, 7–13 yellow, 14
			// black and 15 is the cue. With 10: 0–3 red, 4–7 yellow, 8 black. With 22: 0–14 red,
			// 15–19 yellow, 20 black. Other counts keep the default sprite and ball kind.
			if (targetBallCount == 16) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 7) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_red", 0));
						((Ball) balls.get(i)).ballKind = 1;
					} else if ((i >= 7) && (i < 14)) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_yellow", 0));
						((Ball) balls.get(i)).ballKind = 2;
					} else if (i == 14) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_black", 0));
						((Ball) balls.get(i)).ballKind = 3;
					}
				}
			} else if (targetBallCount == 10) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 4) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_red", 0));
						((Ball) balls.get(i)).ballKind = 1;
					} else if ((i >= 4) && (i <= 7)) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_yellow", 0));
						((Ball) balls.get(i)).ballKind = 2;
					} else if (i == 8) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_black", 0));
						((Ball) balls.get(i)).ballKind = 3;
					}
				}
			} else if (targetBallCount == 22) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 15) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_red", 0));
						((Ball) balls.get(i)).ballKind = 1;
					} else if ((i >= 15) && (i <= 19)) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_yellow", 0));
						((Ball) balls.get(i)).ballKind = 2;
					} else if (i == 20) {
						((Ball) balls.get(i)).setSprite(ResourceLoader.load(
								"ball_black", 0));
						((Ball) balls.get(i)).ballKind = 3;
					}
				}
			}
			cueAim = new CueArm(this, cueStartX + 28.0F, cueStartY + 9.0F);
			this.guideLine = new DashedGuideLine(this);
			this.ghostBall = new AimGuide(this);
			this.predictLine = new LineSegment();
			this.cueStick = new CueBallMarker(this);
			this.firstFrame = false;
			// Timers start only once the scene exists, and the intro tip follows.
			TimerManager.start();
			setState((byte) 0);
		}
		if ((this.state == 3) || (this.state == 4)) {
			if (this.hasTarget && this.bonusBall != null) {
				this.bonusBall.draw(batch, this.bonusBall.x, this.bonusBall.y);
			}
			((TextLabel) findChild("gamescore").content)
					.setText(String.valueOf(totalScore));
			((TextLabel) findChild("getballs").content)
					.setText(String.valueOf(remainingShots));
			((TextLabel) findChild("label_gold").content)
					.setText(String.valueOf(GameStorage.gold));
			// Fetched on every play frame; the touch handlers depend on this having run at least
			// once.
			this.progressPanel = findChild("prog");
			for (int i = 0; i < balls.size(); i++) {
				final Ball b = (Ball) balls.get(i);
				b.draw(batch, b.x, b.y);
			}
			// Cue ball centre from its top-left corner and size, used by the aim trace and the cue
			// arm.
			this.cueX = ((2.0F * cueBall.x + cueBall.width) / 2.0F);
			this.cueY = ((2.0F * cueBall.y + cueBall.height) / 2.0F);
			cueAim.setAngleDegrees(this.cueX, CueArm.angleDegrees);
			cueAim.moveTo(cueBall.x + 28.0F, cueBall.y + 6.0F);
			cueAim.draw(batch, cueAim.x, cueAim.y);
			if (showRedPointer) {
				redPointer.draw(batch, redPointer.x, redPointer.y);
				// Starts one 800 ms timer per showing; onTimesUp hides the pointer and re-arms
				// this check.
				if (redPointerReady) {
					redPointerReady = false;
					this.redPointerTimerId = TimerManager.addEventListener(
							this, 800, (byte) 1, 1, null);
				}
			}
			for (int i = 0; i < floatingLabels.size(); i++) {
				final Widget d = (Widget) floatingLabels.get(i);
				d.draw(batch, d.x, d.y);
			}
			if (showScoreEffect) {
				scoreEffect.draw(batch, scoreEffect.x, scoreEffect.y);
				if (scoreEffectReady) {
					scoreEffectReady = false;
					this.scoreEffectTimerId = TimerManager.addEventListener(
							this, 800, (byte) 1, 1, null);
				}
			}
			if (showPointer) {
				progressBar.draw(batch, progressBar.x, progressBar.y);
				if (pointerReady) {
					pointerReady = false;
					this.pointerTimerId = TimerManager.addEventListener(
							this, 600, (byte) 1, 1, null);
				}
			}

			this.guideLine.setStartX(this.cueX);
			this.guideLine.setStartY(this.cueY);

			// trace the aiming line from the cue ball to the first cushion, pocket or ball
			if (allBallsStopped(balls)) {
				this.aimOnBall = false;
				this.cueContacted = false;

				double pathX = this.cueX;
				double pathY = this.cueY;

				double angle = CueArm.angleDegrees;
				int degreesSign;
				if (angle > 0.0D) {
					degreesSign = 1;
				} else {
					degreesSign = -1;
				}
				// Converts the cue angle into a unit step. Angle 180 gives (1, 0), to the right;
				// 90 gives (0, -1), upward on screen; -90 gives (0, 1).
				double radians = (180.0D - Math.abs(angle))
						* 0.017453292519943295D;
				double dx = Math.cos(radians);
				double dy = Math.sin(-degreesSign * radians);

				// order the balls along the dominant aiming direction
				if (Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0.0D) {
						for (short i = 0; i < balls.size() - 1; i = (short) (i + 1)) {
							for (short k = (short) (i + 1); k < balls.size(); k = (short) (k + 1)) {
								final Ball bi = (Ball) balls.get(i);
								final Ball bk = (Ball) balls.get(k);
								if (bi.x > bk.x) {
									// Swaps entries i and k: after removing i, the old k sits at k
									// - 1, and the two inserts put each ball in the other's slot.
									Ball first = (Ball) balls.remove(i);
									Ball temp = (Ball) balls.remove(k - 1);
									balls.add(i, temp);
									balls.add(k, first);
								}
							}
						}
					} else {
						for (short i = 0; i < balls.size() - 1; i = (short) (i + 1)) {
							for (short k = (short) (i + 1); k < balls.size(); k = (short) (k + 1)) {
								final Ball bi = (Ball) balls.get(i);
								final Ball bk = (Ball) balls.get(k);
								if (bi.x < bk.x) {
									Ball first = (Ball) balls.remove(i);
									Ball temp = (Ball) balls.remove(k - 1);
									balls.add(i, temp);
									balls.add(k, first);
								}
							}
						}
					}
				} else if (dy > 0.0D) {
					for (short i = 0; i < balls.size() - 1; i = (short) (i + 1)) {
						for (short k = (short) (i + 1); k < balls.size(); k = (short) (k + 1)) {
							final Ball bi = (Ball) balls.get(i);
							final Ball bk = (Ball) balls.get(k);
							if (bi.y > bk.y) {
								Ball first = (Ball) balls.remove(i);
								Ball temp = (Ball) balls.remove(k - 1);
								balls.add(i, temp);
								balls.add(k, first);
							}
						}
					}
				} else {
					for (short i = 0; i < balls.size() - 1; i = (short) (i + 1)) {
						for (short k = (short) (i + 1); k < balls.size(); k = (short) (k + 1)) {
							final Ball bi = (Ball) balls.get(i);
							final Ball bk = (Ball) balls.get(k);
							if (bi.y < bk.y) {
								Ball first = (Ball) balls.remove(i);
								Ball temp = (Ball) balls.remove(k - 1);
								balls.add(i, temp);
								balls.add(k, first);
							}
						}
					}
				}

				boolean found = false;
				// Walks the aim one pixel per step until it meets a cushion, the obstacle or a
				// ball.
				do {
					pathX += dx;
					pathY += dy;

					// Cushion limits are the table border inset by half a ball. horizontalHit is
					// true when x is still inside its limits, which means the top or bottom
					// cushion was reached.
					if ((pathX < cueBall.width / 2.0D + this.border.x)
							|| (pathX > this.border.x + this.border.width
									- cueBall.width / 2.0D)
							|| (pathY < cueBall.height / 2.0D + this.border.y)
							|| (pathY > this.border.y + this.border.height
									- cueBall.height / 2.0D)) {
						boolean horizontalHit = !(pathX < cueBall.width / 2.0D + this.border.x)
								&& !(pathX > this.border.x + this.border.width
										- cueBall.width / 2.0D);

						pathX -= dx;
						pathY -= dy;

						this.ghostBall.setEndX((float) pathX);
						this.ghostBall.setEndY((float) pathY);

						ItemIcon targetPocket = null;
						boolean pocketDetected = false;
						for (int j = 0; j < pockets.size(); j++) {
							ItemIcon pocket = (ItemIcon) pockets.get(j);
							// Pocket reach for the aim uses the marker's radius and per-hole
							// offsets of 8, 3, 2 and 1 pixels. Closed holes (kind 1) never match.
							double dhx = pocket.textSize / 2.0F + pocket.x
									- (pathX - this.cueStick.radius / 2.0F);
							double dhy = pocket.textSize / 2.0F + pocket.y
									- (pathY - this.cueStick.radius / 2.0F);
							float dist = (float) Math.sqrt(dhx * dhx + dhy * dhy);
							if (pocket.label.equals("hole1")) {
								dist -= 8.0F;
							} else if (pocket.label.equals("hole4")) {
								dist -= 3.0F;
							} else if (pocket.label.equals("hole2")) {
								dist -= 2.0F;
							} else {
								dist -= 1.0F;
							}
							if ((dist < pocket.textSize + cueBall.radius)
									&& (pocket.kind != 1)) {
								targetPocket = pocket;
								pocketDetected = true;
								break;
							}
						}

						if (pocketDetected) {
							this.aimOnBall = true;
							// Ends the cue prediction at the pocket's position plus 17 on each
							// axis.
							this.predictLine.setX2(targetPocket.x + 17.0F);
							this.predictLine.setY2(targetPocket.y + 17.0F);
							found = true;
						} else {
							this.aimOnBall = false;
							// Reflects the aim off the cushion. For a top or bottom hit the x
							// direction is kept and the y direction flipped; for a side hit it is
							// the reverse. The bounce line is then walked for up to
							// cueAim.frameOffset pixels, or until it leaves the table.
							double reflectedX = 2.0D * pathX - cueBall.getCenterX();
							double reflectedY = 2.0D * pathY - cueBall.getCenterY();

							if (horizontalHit) {
								reflectedY = cueBall.getCenterY();
							} else {
								reflectedX = cueBall.getCenterX();
							}

							double angleTo = Math.atan2(reflectedY - pathY,
									reflectedX - pathX);
							boolean hitEdge = false;
							int steps = 0;
							double sy = pathY;
							double sx = pathX;
							do {
								steps++;
								sx += Math.cos(angleTo);
								sy += Math.sin(angleTo);
								if ((sx < this.border.x)
										|| (sx > this.border.x + this.border.width)
										|| (sy < this.border.y)
										|| (sy > this.border.y + this.border.height)) {
									sx -= Math.cos(angleTo);
									sy -= Math.sin(angleTo);
									hitEdge = true;
								}
							} while ((!hitEdge) && (steps < cueAim.frameOffset));

							this.predictLine.setX2((float) sx);
							this.predictLine.setY2((float) sy);
							found = true;
						}
					}
					// The obstacle stops the trace one step before contact, and all three guide
					// ends meet at that point.
					if (this.hasTarget
							&& (this.bonusBall != null)
							&& (float) Math.sqrt((this.bonusBall.midX() - pathX)
									* (this.bonusBall.midX() - pathX)
									+ (this.bonusBall.midY() - pathY)
									* (this.bonusBall.midY() - pathY)) < this.cueStick.radius
									+ this.bonusBall.width / 2.0F) {
						pathX -= dx;
						pathY -= dy;
						found = true;
						this.ghostBall.setEndX((float) pathX);
						this.ghostBall.setEndY((float) pathY);
						this.predictLine.setX2((float) pathX);
						this.predictLine.setY2((float) pathY);
					}

					if (!found) {
						for (int i = 0; i < balls.size(); i++) {
							if (!((Ball) balls.get(i)).equals(cueBall)) {
								Ball b = (Ball) balls.get(i);
								// Contact is found when the path point is within two cue radii of
								// a ball centre. The step is undone, so the marker sits just short
								// of overlapping.
								if ((float) Math.sqrt((b.getCenterX() - pathX)
										* (b.getCenterX() - pathX)
										+ (b.getCenterY() - pathY)
										* (b.getCenterY() - pathY)) <= 2.0F * cueBall.radius) {
									pathX -= Math.cos(radians);
									pathY -= Math.sin(-degreesSign * radians);

									double toBallX = b.getCenterX() - pathX;
									// The object ball's predicted path runs from the contact point
									// through its centre, up to frameOffset pixels.
									double impactTheta = Math.atan2(
											b.getCenterY() - pathY, toBallX);

									boolean hitEdge = false;
									int steps = 0;
									double sy = pathY;
									double sx = pathX;
									do {
										steps++;
										sx += Math.cos(impactTheta);
										sy += Math.sin(impactTheta);
										if ((sx < this.border.x)
												|| (sx > this.border.x + this.border.width)
												|| (sy < this.border.y)
												|| (sy > this.border.y + this.border.height)) {
											sx -= Math.cos(impactTheta);
											sy -= Math.sin(impactTheta);
											hitEdge = true;
										}
									} while ((!hitEdge)
											&& (steps < cueAim.frameOffset));

									this.ghostBall.setEndX((float) sx);
									this.ghostBall.setEndY((float) sy);

									double cueCenterX = cueBall.getCenterX();
									double cueCenterY = cueBall.getCenterY();
									double ballCenterX = b.getCenterX();
									// offset of the contact point from the line through both centres
									double offset = (b.getCenterY() - cueCenterY)
											/ (ballCenterX - cueCenterX)
											* (pathX - cueCenterX) + cueCenterY - pathY;
									double rectheta = 0.0D;
									if (Math.abs(offset) - 0.5D > 0.0D) {
										if (cueCenterX <= ballCenterX) {
											if (offset > 0.0D)
												rectheta = impactTheta - 1.5707963267948966D;
											else if (offset < 0.0D) {
												rectheta = 1.5707963267948966D + impactTheta;
											}
										} else if (offset > 0.0D)
											rectheta = 1.5707963267948966D + impactTheta;
										else if (offset < 0.0D) {
											rectheta = impactTheta - 1.5707963267948966D;
										}

										double sx2 = pathX;
										int steps2 = 0;
										boolean hitEdge2 = false;
										double sy2 = pathY;
										do {
											steps2++;
											sx2 += Math.cos(rectheta);
											sy2 += Math.sin(rectheta);
											if ((sx2 < this.border.x)
													|| (sx2 > this.border.x + this.border.width)
													|| (sy2 < this.border.y)
													|| (sy2 > this.border.y + this.border.height)) {
												sx2 -= Math.cos(rectheta);
												sy2 -= Math.sin(rectheta);
												hitEdge2 = true;
											}
										} while ((!hitEdge2)
												&& (steps2 < cueAim.frameOffset));

										this.predictLine.setX2((float) sx2);
										this.predictLine.setY2((float) sy2);
										found = true;
										break;
									}
									this.predictLine.setX2((float) pathX);
									this.predictLine.setY2((float) pathY);
									found = true;
									break;
								}
							}
						}
					}
				} while (!found);
				// Ends every guide at the final trace point, which is where the aim marker is
				// drawn.
				this.guideLine.setEnd((float) pathX, (float) pathY);
				this.cueStick.setCenter((float) pathX, (float) pathY);
				this.ghostBall.setStartX((float) pathX);
				this.ghostBall.setStartY((float) pathY);
				this.predictLine.setX1((float) pathX);
				this.predictLine.setY1((float) pathY);
			}
			this.guideLine.draw(batch, this.guideLine.x, this.guideLine.y);
			this.cueStick.draw(batch, this.cueStick.x, this.cueStick.y);
			this.ghostBall.draw(batch, this.ghostBall.x, this.ghostBall.y);
			this.predictLine.draw(batch);

			// Reposition mode draws the spin overlay and a red filled circle at the spin point.
			// The sprite batch has to be ended while the shape renderer draws and begun again
			// afterwards.
			if (repositioningCue) {
				this.aimDot = new Widget(this);
				this.aimDot.setSize(this.gameArea.width, this.gameArea.height);
				this.aimDot.setSprite(ResourceLoader.load("UI_game", 14));
				this.aimDot.setPosition(this.gameArea.x, this.gameArea.y);
				this.aimDot.draw(batch, this.aimDot.x, this.aimDot.y);
				this.paint.setColor(-65536);
				batch.end();
				GameEngine.prepareShapes();
				GameEngine.shapeRenderer.begin(ShapeType.FilledCircle);
				GameEngine.shapeRenderer.setColor(1.0F, 0.0F, 0.0F, 1.0F);
				GameEngine.shapeRenderer.filledCircle(this.centerX / GameEngine.scaleX,
						CoordUtil.flipY(this.centerY, 0.0F) / GameEngine.scaleY,
						10.0F / GameEngine.scaleX);
				GameEngine.shapeRenderer.end();
				batch.begin();
			}
			// Physics runs after the guides are drawn, so the guides show the previous positions
			// during this frame.
			for (int i = 0; i < this.physicsSteps; i++) {
				resolveBallCollisions();
			}
			if (allBallsStopped(balls)) {
				cueAim.setVisible(true);
				CueBallMarker.visible = true;
				DashedGuideLine.showGuide = true;
			}

			// Pockets are checked after all substeps. A cue ball that is being pocketed (state 2)
			// or is still moving hides the aiming guides again.
			handlePockets();

			if (cueBall.getState() == 2) {
				cueAim.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}
			if (cueBall.distance != 0.0D) {
				cueAim.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}

			for (int i = 0; i < balls.size(); i++) {
				final Ball b = (Ball) balls.get(i);

				// Cushion clamps are applied once per frame after the physics. A ball being
				// pocketed (state 2) passes through. Any cue-ball cushion hit counts as contact.
				if ((b.x < this.border.x) && (b.getState() != 2)) {
					SoundPlayer.play("cushion.ogg", false);
					b.x = this.border.x;
					b.velocityX *= (double) this.cushionDamping;
					b.velocityY *= (double) -this.cushionDamping;
					if (b.equals(cueBall))
						this.cueContacted = true;
				}
				if ((b.x > this.border.x + this.border.width - b.width)
						&& (b.getState() != 2)) {
					SoundPlayer.play("cushion.ogg", false);
					b.x = (this.border.x + this.border.width - b.width);
					b.velocityX *= (double) this.cushionDamping;
					b.velocityY *= (double) -this.cushionDamping;
					if (b.equals(cueBall))
						this.cueContacted = true;
				}
				if ((b.y < this.border.y) && (b.getState() != 2)) {
					SoundPlayer.play("cushion.ogg", false);
					b.y = this.border.y;
					b.velocityY *= (double) this.cushionDamping;
					b.velocityX *= (double) -this.cushionDamping;
					if (b.equals(cueBall))
						this.cueContacted = true;
				}
				if ((b.y > this.border.y + this.border.height - b.height)
						&& (b.getState() != 2)) {
					SoundPlayer.play("cushion.ogg", false);
					b.y = (this.border.y + this.border.height - b.height);
					b.velocityY *= (double) this.cushionDamping;
					b.velocityX *= (double) -this.cushionDamping;
					if (b.equals(cueBall))
						this.cueContacted = true;
				}
			}
			if (leftHeld) {
				CueArm.angleDegrees += 0.04D;
				// Wraps the angle to stay in the range -180 to 180: 179.98 + 0.04 = 180.02 becomes
				// -180.
				if (CueArm.angleDegrees >= 180.0D) {
					CueArm.angleDegrees = -180.0D;
				}
			} else if (rightHeld) {
				CueArm.angleDegrees -= 0.04D;
				if (CueArm.angleDegrees <= -180.0D) {
					CueArm.angleDegrees = 180.0D;
				}
			}

			// Runs once per shot, on the first frame with every ball still, so the active hole
			// moves after each settled shot.
			if ((allBallsStopped(balls)) && (!this.ballsSettled)) {
				this.ballsSettled = true;
				placeTargetHole();
			}

			// A committed spin is undone after the shot that used it: the spin type resets and the
			// red dot returns to the middle of the sight panel.
			if ((allBallsStopped(balls)) && (this.repositionRequested)
					&& (this.repositionPending)) {
				this.repositionPending = false;
				this.repositionRequested = false;
				this.spinType = Ball.stateNone;
				this.centerX = this.gameArea.midX();
				this.centerY = this.gameArea.midY();
				final Widget redDot = this.sightPanel.findChild("redpoi");
				redDot.setPosition((this.centerX - this.gameArea.x) / this.scaleX
						- redDot.width / 2.0F, (this.centerY - this.gameArea.y)
						/ this.scaleY - redDot.height / 2.0F);
			}

			if (remainingShots > maxShots) {
				maxShots = remainingShots;
			}
			// Running out of shots is checked first, so it takes precedence over completing the
			// goal. The finish tip scales up and then calls ReviveDialogListener.
			if ((remainingShots <= 0) && (allBallsStopped(balls))) {
				if (!outOfShotsShown) {
					outOfShotsShown = true;
					this.finishTip = new Widget(null);
					this.finishTip.setSprite(ResourceLoader.load("tishi", 21));
					this.finishTip.setPosition(427.0F, 240.0F);
					ScaleAction.start(this.finishTip, 2.0F, 2.0F, 2.0F)
							.onComplete(new ReviveDialogListener(this));
				}
			} else if (gameMode == 3) {
				// Mode 3 needs every non-cue ball pocketed, the cue ball on the table and all
				// balls still. The first time, a tip appears whose callback 2 goes to
				// AllBallsDismissListener. When completeSeen is true, the result form opens once.
				if ((pocketedCount == targetBallCount - 1)
						&& (allBallsStopped(balls))
						&& (balls.contains(cueBall))
						&& (cueBall.getState() != 2)) {
					if (!this.startTipShown) {
						this.startTipShown = true;
						this.startTip = new Widget(null);
						this.startTip.setSprite(ResourceLoader.load("tishi", 20));
						this.startTip.setPosition(456.0F, 200.0F);
						this.startTip.name = "start";
						this.startTip.addCallback(2, new AllBallsDismissListener(this));
					} else if ((this.completeSeen) && (this.completePending)) {
						this.completePending = false;
						if (rewardTier != 3) {
							FormManager.showWithArgs("CompleteForm", "complete",
									new Object[] { Boolean.valueOf(false) });
							// For levelIndex 6, with engine flag 4 set, PingFenForm is shown as
							// well.
							if ((levelIndex == 6) && (GameEngine.checkFlag(4))) {
								FormManager.show("PingFenForm", "pingfen");
							}
						} else {
							SnookerGame.levelLoadRequested = true;
							FormManager.show("RewardForm", "challengmode");
						}
					}
				}
			} else if (gameMode == 1) {
				// Mode 1 ends after a single pocketed ball; otherwise it follows the same tip and
				// form sequence.
				if ((pocketedCount == 1) && (allBallsStopped(balls))
						&& (balls.contains(cueBall))
						&& (cueBall.getState() != 2)) {
					if (!this.startTipShown) {
						this.startTipShown = true;
						this.startTip = new Widget(null);
						this.startTip.setSprite(ResourceLoader.load("tishi", 20));
						this.startTip.setPosition(456.0F, 200.0F);
						this.startTip.name = "start";
						this.startTip.addCallback(2, new OneBallDismissListener(this));
					} else if ((this.completeSeen) && (this.completePending)) {
						this.completePending = false;
						if (rewardTier != 3) {
							FormManager.showWithArgs("CompleteForm", "complete",
									new Object[] { Boolean.valueOf(false) });
							if ((levelIndex == 6) && (GameEngine.checkFlag(4))) {
								FormManager.show("PingFenForm", "pingfen");
							}
						} else {
							SnookerGame.levelLoadRequested = true;
							FormManager.show("RewardForm", "challengmode");
						}
					}
				}
			} else if ((gameMode == 2) && (pocketedCount == 5)
					&& (allBallsStopped(balls)) && (balls.contains(cueBall))
					&& (cueBall.getState() != 2)) {
				if (!this.startTipShown) {
					this.startTipShown = true;
					this.startTip = new Widget(null);
					this.startTip.setSprite(ResourceLoader.load("tishi", 20));
					this.startTip.setPosition(456.0F, 200.0F);
					this.startTip.name = "start";
					this.startTip.addCallback(2, new FiveBallsDismissListener(this));
				} else if ((this.completeSeen) && (this.completePending)) {
					this.completePending = false;
					if (rewardTier != 3) {
						FormManager.showWithArgs("CompleteForm", "complete",
								new Object[] { Boolean.valueOf(false) });
						if ((levelIndex == 6) && (GameEngine.checkFlag(4))) {
							FormManager.show("PingFenForm", "pingfen");
						}
					} else {
						SnookerGame.levelLoadRequested = true;
						FormManager.show("RewardForm", "challengmode");
					}
				}
			}

			// a shot that touched no ball costs two shots, otherwise one unless excused
			if ((allBallsStopped(balls)) && (this.strikePending)) {
				this.strikePending = false;
				if (!cueHitBall) {
					// A shot that touched no ball costs 2, with a floor of 0: with 1 shot left, a
					// miss leaves 0. The effect uses frame 1 on the shots label; a charged hit
					// uses frame 0.
					remainingShots -= 2;
					if (remainingShots <= 0) {
						remainingShots = 0;
					}

					scoreEffect = new Widget(null);
					scoreEffect.setSprite(ResourceLoader.load("tishi", 14));
					((AnimatedSprite) scoreEffect.content).setFrames((byte) 4,
							new short[] { 1 });
					scoreEffect.setPosition(getBallsLabel.midX(),
							getBallsLabel.midY());
					ScaleAction.start(scoreEffect, 1.5F, 1.5F, 1.0F);
					showScoreEffect = true;

					((AnimatedSprite) scoreMultipleLabel.content).setFrames(
							(byte) 4, new short[] { 0 });
				} else if (!holeResetPending && !noPenalty) {
					remainingShots -= 1;
					if (remainingShots <= 0) {
						remainingShots = 0;
					}
					scoreEffect = new Widget(null);
					scoreEffect.setSprite(ResourceLoader.load("tishi", 14));
					((AnimatedSprite) scoreEffect.content).setFrames((byte) 4,
							new short[] { 0 });
					scoreEffect.setPosition(getBallsLabel.midX(),
							getBallsLabel.midY());
					ScaleAction.start(scoreEffect, 1.5F, 1.5F, 1.0F);
					showScoreEffect = true;
					((AnimatedSprite) scoreMultipleLabel.content).setFrames(
							(byte) 4, new short[] { 0 });
				}

				// A set holeResetPending skips the one-shot charge above, and it is cleared here.
				// potStreak and combo are kept for that shot only.
				if (!holeResetPending) {
					combo = -1;
					potStreak = -1;
				} else {
					holeResetPending = false;
				}
			}
			// Each effect is drawn and then start is called, on every frame.
			for (int i = 0; i < effects.size(); i++) {
				LevelIntro effect = (LevelIntro) effects.get(i);
				effect.draw(batch);
				effect.start();
			}
			this.scoreBar.updateProgress(totalScore);

			if (this.finishTip != null) {
				this.finishTip.draw(batch, this.finishTip.x, this.finishTip.y);
			}

			if (this.startTip != null)
				this.startTip.draw(batch, this.startTip.x, this.startTip.y);
		}
	}

	@Override
	public final boolean onPointerDragged(final int screenX, final int screenY,
			final int pointer) {
		if (Geometry.inRect(screenX * GameEngine.scaleX, screenY * GameEngine.scaleY,
				0.0F, 0.0F, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
			if (pointer == 0) {
				this.leftClicked = true;
				if ((!this.rightTouchDown) && (!this.rightReleased))
					return super.onPointerDragged(screenX, screenY, pointer);
			}
			if (pointer == 1) {
				this.rightClicked = true;
				if ((this.aimTouched) && (this.powerDragging)) {
					return super.onPointerDragged(screenX, screenY, pointer);
				}
			}
		} else {
			touchUp(screenX * GameEngine.scaleX, screenY * GameEngine.scaleY);
		}
		return false;
	}

	@Override
	public final boolean onPointerDown(final int screenX, final int screenY,
			final int pointer, final int button) {
		boolean handled;
		if (pointer == 0) {
			this.leftTouchDown = true;
			this.leftReleased = false;
			this.rightReleased = false;
			handled = super.onPointerDown(screenX, screenY, pointer, button);
		} else {
			if (pointer == 1) {
				this.rightTouchDown = true;
				if ((!this.powerDragging)
						&& (this.aimTouched)
						&& (Geometry.inRect(screenX * GameEngine.scaleX,
								screenY * GameEngine.scaleY,
								this.progressPanel.x,
								this.progressPanel.y,
								this.progressPanel.x + this.progressPanel.width,
								this.progressPanel.y + this.progressPanel.height))
						&& (balls.contains(cueBall)) && (allBallsStopped(balls))
						&& (!repositioningCue))
					return super.onPointerDown(screenX, screenY, pointer, button);
			}
			handled = false;
		}
		return handled;
	}

	@Override
	public final void onResume() {
		super.onResume();
		SoundPlayer.restore();

		HualeActivity.onScreenShown();

		setState((byte) 3);
	}

	@Override
	public final boolean touchDragged(final float screenX, final float screenY) {
		this.touchX = screenX;
		this.touchY = screenY;
		if (this.state == 3) {
			// The spin point must stay within a circle of radius width / 2 - 15 around the
			// gameArea centre: for a width of 100 that is 35 pixels.
			if ((repositioningCue)
					&& ((float) Math.sqrt((this.touchX - this.gameArea.midX())
							* (this.touchX - this.gameArea.midX())
							+ (this.touchY - this.gameArea.midY())
							* (this.touchY - this.gameArea.midY())) < this.gameArea.width / 2 - 15)) {
				this.centerX = this.touchX;
				this.centerY = this.touchY;

				final Widget redDot = this.sightPanel.findChild("redpoi");
				// Maps the spin point into the sight panel's local coordinates, centring the dot
				// on it.
				redDot.setPosition((this.centerX - this.gameArea.x) / this.scaleX
						- redDot.width / 2.0F, (this.centerY - this.gameArea.y)
						/ this.scaleY - redDot.height / 2.0F);
			}

			// The second alternative covers the first, so aiming follows the drag whenever aim was
			// touched, reposition mode is off and the second pointer is not down.
			if ((Geometry.inRect((int) this.touchX, (int) this.touchY,
					this.border.x, this.border.y,
					this.border.x + this.border.width,
					this.border.y + this.border.height)
					&& (!repositioningCue) && (this.aimTouched) && (!this.rightTouchDown))
					|| ((this.aimTouched) && (!repositioningCue) && (!this.rightTouchDown))) {
				if (!this.aimReversed) {
					aimCue(cueBall.getCenterX() * 2.0F - this.touchX,
							cueBall.getCenterY() * 2.0F - this.touchY);
				} else {
					aimCue(this.touchX, this.touchY);
				}
			}
			if ((this.powerDragging) && (!repositioningCue)) {
				// Same 30-pixel bands and division by 2.5 as in touchDown.
				if ((this.touchY >= this.progressPanel.y)
						&& (this.touchY <= this.progressPanel.y
								+ this.progressPanel.height)
						&& (balls.contains(cueBall))
						&& (allBallsStopped(balls))
						&& (!repositioningCue)) {
					final float panelY = this.progressPanel.y;
					if ((this.touchY - panelY >= 10.0F)
							&& (this.touchY - panelY < 40.0F)) {
						cueAim.setFrame(0);
					} else if ((this.touchY - panelY >= 40.0F)
							&& (this.touchY - panelY < 70.0F)) {
						cueAim.setFrame(1);
					} else if ((this.touchY - panelY >= 70.0F)
							&& (this.touchY - panelY < 100.0F)) {
						cueAim.setFrame(2);
					} else if ((this.touchY - panelY >= 100.0F)
							&& (this.touchY - panelY < 130.0F)) {
						cueAim.setFrame(3);
					} else if ((this.touchY - panelY >= 130.0F)
							&& (this.touchY - panelY < 160.0F)) {
						cueAim.setFrame(4);
					} else if ((this.touchY - panelY >= 160.0F)
							&& (this.touchY - panelY < 190.0F)) {
						cueAim.setFrame(5);
					} else if ((this.touchY - panelY >= 190.0F)
							&& (this.touchY - panelY < 220.0F)) {
						cueAim.setFrame(6);
					} else if ((this.touchY - panelY >= 220.0F)
							&& (this.touchY - panelY < 250.0F)) {
						cueAim.setFrame(7);
					} else if ((this.touchY - panelY >= 250.0F)
							&& (this.touchY - panelY < 280.0F)) {
						cueAim.setFrame(8);
					} else if (this.touchY - panelY >= 280.0F) {
						cueAim.setFrame(9);
					}
					CueArm.shotPower = ((float) ((this.touchY - panelY) / 2.5D));
					if ((this.touchY >= this.progressPanel.y)
							&& (this.touchY <= this.progressPanel.y
									+ this.progressPanel.height)) {
						((DraggableBar) findChild("prog")).touchDragged(
								this.touchX,
								this.touchY);
						int pct = Math.round((this.touchY - panelY)
								/ findChild("prog").height * 100.0F);
						if (pct > 100) {
							pct = 100;
						}
						((TextLabel) findChild("tricknum").content)
								.setText(String.valueOf(pct));
						findChild("game1point").setVisible(false);
					}
				} else if ((this.touchY >= this.progressPanel.y
						+ this.progressPanel.height)
						&& (balls.contains(cueBall))
						&& (allBallsStopped(balls))
						&& (findChild("prog").findChild("ba").y
								+ findChild("prog").findChild("ba").height >= this.progressPanel.y)
						&& (!repositioningCue)) {
					((DraggableBar) findChild("prog")).touchDragged(
							this.touchX,
							this.progressPanel.y
									+ this.progressPanel.height);
					((TextLabel) findChild("tricknum").content)
							.setText(String.valueOf(100));
					findChild("game1point").setVisible(false);
					cueAim.setFrame(9);
					CueArm.shotPower = ((float) (this.progressPanel.height / 2.5D));
				} else if ((this.touchY <= this.progressPanel.y)
						&& (balls.contains(cueBall))
						&& (allBallsStopped(balls))
						&& (!repositioningCue)) {
					((DraggableBar) findChild("prog")).touchDragged(this.touchX,
							this.progressPanel.y);
					((TextLabel) findChild("tricknum").content)
							.setText(String.valueOf(0));
					findChild("game1point").setVisible(false);
					cueAim.setFrame(0);
					CueArm.shotPower = 0.0F;
				}
			}
		}
		return super.touchDragged(screenX, screenY);
	}

	@Override
	public final boolean onPointerUp(final int screenX, final int screenY,
			final int pointer, final int button) {
		if (Geometry.inRect(screenX * GameEngine.scaleX, screenY * GameEngine.scaleY,
				0.0F, 0.0F, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
			if (pointer == 0) {
				this.leftReleased = true;
				if ((this.powerDragging) || (this.aimTouched))
					return touchUp(screenX * GameEngine.scaleX, screenY
							* GameEngine.scaleY);
			}
			if (pointer == 1) {
				this.rightReleased = true;
				if (this.powerDragging) {
					return touchUp(screenX * GameEngine.scaleX, screenY
							* GameEngine.scaleY);
				}
			}
		}
		this.leftTouchDown = false;
		this.rightTouchDown = false;
		this.leftClicked = false;
		this.rightClicked = false;
		return super.onPointerUp(screenX, screenY, pointer, button);
	}

	@Override
	public final boolean touchUp(final float screenX, final float screenY) {
		this.touchX = screenX;
		this.touchY = screenY;
		if (this.state == 3) {
			if ((this.powerDragging) && (balls.contains(cueBall))
					&& (allBallsStopped(balls)) && (!repositioningCue)) {
				if (CueArm.shotPower > 0.0F) {
					if (powerBoost) {
						CueArm.shotPower = ((float) (CueArm.shotPower * 1.5D));
					}
					// Saves the cue ball's spot as the respawn point for handlePockets.
					Ball.spinX = cueBall.x;
					Ball.spinY = cueBall.y;
					shotCount += 1;
					SoundPlayer.play("cue.ogg", false);

					// Velocity points opposite the cue arm's angle, with a size of one fifth of
					// the power: shotPower 50 gives 10 pixels per frame before friction.
					float power = (float) (CueArm.shotPower * 0.2D);
					cueBall.velocityX = (float) (Math.cos(CueArm.angleRadians
							+ Math.PI) * power);
					cueBall.velocityY = (float) (Math.sin(CueArm.angleRadians
							+ Math.PI) * power);

					this.carryXValue = (cueBall.velocityX / 4.0D);
					this.carryYValue = (cueBall.velocityY / 4.0D);

					cueAim.setVisible(false);
					DashedGuideLine.showGuide = false;
					CueBallMarker.visible = false;
					// Starts the per-shot cycle that draw finishes once the balls stop: the hole
					// moves, a pending spin is reset, and the shot is charged.
					this.ballsSettled = false;
					if (this.repositionRequested) {
						this.repositionPending = true;
					}

					this.strikePending = true;
					cueHitBall = false;
					noPenalty = false;
				}
				// The power bar, cue frame and label reset after every release of a power drag,
				// even one with zero power.
				cueAim.setFrame(0);
				((DraggableBar) findChild("prog")).touchDragged(
						this.progressPanel.x, this.progressPanel.y);
				((TextLabel) findChild("tricknum").content)
						.setText(String.valueOf(0));
				findChild("game1point").setVisible(true);
			}

			this.powerDragging = false;
			this.aimTouched = false;
			leftHeld = false;
			rightHeld = false;

			if (findChild("left").isPressed()) {
				findChild("left").setPressed(false);
			}
			if (findChild("right").isPressed()) {
				findChild("right").setPressed(false);
			}

			if (repositioningCue) {
				if ((float) Math.sqrt((this.touchX - this.gameArea.midX())
						* (this.touchX - this.gameArea.midX())
						+ (this.touchY - this.gameArea.midY())
						* (this.touchY - this.gameArea.midY())) < this.gameArea.width / 2 - 15) {
					this.centerX = this.touchX;
					this.centerY = this.touchY;

					final Widget redDot = this.sightPanel.findChild("redpoi");
					redDot.setPosition((this.centerX - this.gameArea.x) / this.scaleX
							- redDot.width / 2.0F, (this.centerY - this.gameArea.y)
							/ this.scaleY - redDot.height / 2.0F);
				}

				// the chosen point on the cue ball picks the spin
				if (Geometry.inRect((int) this.touchX, (int) this.touchY,
						this.border.x, this.border.y,
						this.border.x + this.border.width,
						this.border.y + this.border.height)) {
					repositioningCue = false;
					this.repositionRequested = true;

					if (Geometry.inRect(this.centerX, this.centerY,
							this.gameArea.midX() - 20.0F, this.gameArea.midY() - 20.0F,
							this.gameArea.midX() + 20.0F, this.gameArea.midY() + 20.0F)) {
						this.spinType = Ball.stateNone;
					} else if (Geometry.inRect(this.centerX, this.centerY,
							this.gameArea.midX() - 20.0F, this.gameArea.y,
							this.gameArea.midX() + 20.0F, this.gameArea.midY() - 20.0F)) {
						this.spinType = Ball.stateAim;
					} else if (Geometry.inRect(this.centerX, this.centerY,
							this.gameArea.midX() - 20.0F, this.gameArea.midY() + 20.0F,
							this.gameArea.midX() + 20.0F,
							this.gameArea.y + this.gameArea.height)) {
						this.spinType = Ball.stateShot;
					} else if (Geometry.inRect(this.centerX, this.centerY,
							this.gameArea.x, this.gameArea.midY() - 20.0F,
							this.gameArea.midX() - 20.0F, this.gameArea.midY() + 20.0F)) {
						this.spinType = Ball.stateRest;
					} else if (Geometry.inRect(this.centerX, this.centerY,
							this.gameArea.midX() + 20.0F, this.gameArea.midY() - 20.0F,
							this.gameArea.x + this.gameArea.width,
							this.gameArea.midY() + 20.0F)) {
						this.spinType = Ball.stateFoul;
					} else if (this.centerX < this.gameArea.midX()) {
						if (this.centerY < this.gameArea.midY()) {
							this.spinType = Ball.stateEnd;
						} else {
							this.spinType = Ball.stateMiss;
						}
					} else if (this.centerY < this.gameArea.midY()) {
						this.spinType = Ball.stateReplay;
					} else {
						this.spinType = Ball.stateSafety;
					}
				}
			}

			// Stores the aim marker position at the end of each play release.
			cueTargetX = this.cueStick.x;
			cueTargetY = this.cueStick.y;
		}
		return super.touchUp(screenX, screenY);
	}

	@Override
	public final void onTimesUp(final short taskID, final Object data,
			final int count) {
		// Matches the timer id against each effect's timer, hides that effect and re-arms its
		// ready flag, so draw can start a new timer the next time it is shown.
		if (taskID == this.pointerTimerId) {
			showPointer = false;
			pointerReady = true;
		}
		if (taskID == this.redPointerTimerId) {
			showRedPointer = false;
			redPointerReady = true;
		}
		if (taskID == this.scoreEffectTimerId) {
			showScoreEffect = false;
			scoreEffectReady = true;
		}
	}
}
