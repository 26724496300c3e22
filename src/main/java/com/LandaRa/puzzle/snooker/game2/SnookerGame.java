/*
 * Runs one timed snooker round on a form, where draw() does the per-frame work. On the first
 * requested frame it builds the balls from a level file. After that, each frame it draws, predicts
 * the aim path while the balls are still, steps the physics in sub-steps, captures balls in
 * pockets and clamps them to the table edge. Touch handlers set the aim angle from drags on the
 * table, the power from drags on the "prog" bar, and a spin point inside "game1where". Releasing
 * fires the cue ball. A repeating timer counts timeLeft down, and one-shot timers hide the hint,
 * flash and warning nodes. Most game state is static and shared, and init() resets it each time
 * the form is shown.
 */
package com.LandaRa.puzzle.snooker.game2;

import android.graphics.Paint;
import android.graphics.PointF;

import com.LandaRa.puzzle.snooker.GameConfig;
import com.LandaRa.puzzle.snooker.ball.AimGuide;
import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.CueBallMarker;
import com.LandaRa.puzzle.snooker.ball.DashedGuideLine;
import com.LandaRa.puzzle.snooker.ball.DraggableBar;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.ball.LineSegment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.hlgames.lib.AppContext;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.level.LevelEvents;
import com.hlgames.lib.level.LevelLoader;
import com.hlgames.lib.level.LevelPoint;
import com.hlgames.lib.tween.Tween;
import com.hlgames.lib.ui.AnimComponent;
import com.hlgames.lib.ui.Assets;
import com.hlgames.lib.ui.Node;
import com.hlgames.lib.ui.TextComponent;
import com.hlgames.lib.util.Coords;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.Sound;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Timed snooker challenge screen: aiming, power bar, spin selection,
 * ball physics and pocketing.
 */
public final class SnookerGame extends Form implements ITimerCallback {

	/**
	 * Id returned when the repeating countdown timer is registered in draw; onTimesUp compares
	 * incoming ids against it to decide whether to subtract timerStepMs from timeLeft.
	 */
	public static short timerId;

	/**
	 * Shared cue graphic that draw re-anchors to the cue ball every frame; its angle lives in the
	 * static CueArm.angleDegrees and its power in CueArm.shotPower.
	 */
	public static CueArm cue;
	/**
	 * The ball the player strikes. It is always added to balls last when the level is built, and
	 * checkPocketCollisions replaces it with a new Ball when it is no longer in balls.
	 */
	public static Ball cueBall;

	public static Node warningNode;
	public static Node hintNode;
	public static Node flashNode;

	/**
	 * When this is true and levelNotLoaded is still true, the next draw call loads the level and
	 * builds the balls, cue and guides once.
	 */
	public static boolean levelLoadRequested = false;

	public static int score = 0;
	public static int challengeBest = 0;
	public static int shotsTaken = 0;
	/**
	 * Remaining round time in milliseconds; init resets it to 30000 and each countdown tick
	 * subtracts timerStepMs, clamping at 0.
	 */
	public static int timeLeft = 30000;

	/**
	 * Period of the countdown timer and the amount removed from timeLeft per tick, so 30000 ms
	 * lasts 600 ticks of 50 ms.
	 */
	private static int timerStepMs = 50;

	/**
	 * Position of the aim marker recorded at each touch release in state 3; init resets it to
	 * these defaults.
	 */
	public static float lastAimX = 400.0F;
	public static float lastAimY = 170.0F;

	/**
	 * Start position used to place the cue when the level is built, offset by 28 and 9 in draw.
	 */
	private static float cueStartX = 240.0F;
	private static float cueStartY = 210.0F;

	/**
	 * All balls on the table, cue ball included. While balls are still, draw re-sorts this list
	 * every frame along the aim direction, so an index does not identify the same ball from one
	 * frame to the next.
	 */
	public static ArrayList balls = new ArrayList();
	/**
	 * One ItemIcon per pocket, rebuilt in init from the nodes "hole0" to "hole5"; the label keeps
	 * the node name so per-pocket distance tweaks can match on it.
	 */
	public static ArrayList pockets = new ArrayList();

	/**
	 * Each Ready flag makes sure only one hide timer is registered while its node is visible;
	 * onTimesUp clears the Visible flag and sets Ready again.
	 */
	private static boolean warningReady = true;
	public static boolean warningVisible = false;

	public static Vector effects = new Vector();

	private static boolean hintReady = true;
	public static boolean hintVisible = false;
	private static boolean flashReady = true;
	public static boolean flashVisible = false;

	/**
	 * While true, drags move the spin point instead of aiming or setting power, and draw paints
	 * the spin overlay with a red dot.
	 */
	public static boolean positioningSpin = false;

	public static Node overlay = null;
	public static boolean roundOver = false;

	/**
	 * init sets this to 3; checkLevelComplete acts only at 3 and moves it to 5, so the completion
	 * dialog opens once per round.
	 */
	public static byte gamePhase = 0;
	/**
	 * Set to 7 in init; draw builds maxBalls - 1 red balls plus the cue ball, and the round can
	 * end once shotsTaken reaches maxBalls - 1.
	 */
	public static int maxBalls = 0;

	public static Node pauseNode = null;

	/**
	 * Set by the physics step whenever the cue ball overlaps another ball, and cleared when a new
	 * shot is fired.
	 */
	public static boolean cueHitBall = false;
	public static boolean pendingFoul = false;

	public static byte levelState = 0;

	public static Node goldLabel = null;
	public static Node challengeLabel = null;

	public static boolean tutorialMode = false;
	public static boolean replayMode = false;
	public static boolean hardMode = false;

	/**
	 * Filled in init with the six pocket nodes "hole0" to "hole5".
	 */
	public static Node[] holeNodes = new Node[6];

	public static boolean timeWarningPlayed = false;

	private static boolean controlsEnabled = true;

	public static boolean isPaused = false;
	public static boolean wasPaused;

	/**
	 * Counts fired shots with positive power; init resets it.
	 */
	public static int shotCount = 0;
	public static int cushionHits = 0;

	/**
	 * Set while the "left" or "right" button is pressed; each frame then turns CueArm.angleDegrees
	 * by 0.04 in that direction.
	 */
	public static boolean leftHeld = false;
	public static boolean rightHeld = false;

	/**
	 * Last touch position in form coordinates, written by every touch callback before it is used.
	 */
	float touchX, touchY;

	/**
	 * Point chosen inside tableArea for spin. init puts it at the area's centre, and drags move it
	 * within a circle around that centre.
	 */
	float spinPointX, spinPointY;

	/**
	 * Centre of the cue ball, recomputed in draw every frame; it is the pivot passed to the cue
	 * when aiming.
	 */
	private float cueCenterX, cueCenterY;

	private DashedGuideLine guideLine;
	private AimGuide ghostBall;
	private CueBallMarker aimLine;
	private LineSegment contactMarker;

	private short warningTimerId;
	private short hintTimerId;
	private short flashTimerId;

	private Node uiRoot;
	private Node tableArea;
	public Node tableBounds;

	public com.hlgames.lib.widget.Widget powerBarNode;
	/**
	 * Speed lost per whole frame. It is split over physicsSteps sub-steps, so with 10 steps each
	 * sub-step removes 0.0016.
	 */
	private float friction = 0.016F;
	/**
	 * Factor applied to the velocity component across a cushion, which reverses and halves it; the
	 * component along the cushion is scaled by its negation, 0.5. For example, a velocity of (4,
	 * 2) at the left edge becomes (-2, 1).
	 */
	private float cushionRestitution = -0.5F;

	byte spareState = 0;

	Vector trailBalls = new Vector();

	byte replayCount = 0;

	Vector trailPoints = new Vector();
	byte[] pocketedFlags = { 0, 0, 0, 0, 0, 0 };

	/**
	 * Spin chosen by where the spin point lies when it is confirmed; it is applied to the cue
	 * ball's velocity at each cue ball contact during the physics step.
	 */
	private byte spinMode = Ball.stateNone;
	/**
	 * spinConfirmed is set when a spin is placed on the table, and spinRequested is set when a
	 * shot is fired with it. Both are cleared, and spinMode reset, once all balls stop after that
	 * shot.
	 */
	boolean spinRequested = false;
	boolean spinConfirmed = false;
	/**
	 * Spin budget: a quarter of the cue ball's launch velocity. Each use divides the used
	 * component by 4, so repeated contacts in one shot add 1/4, then 1/16, then 1/64 of it.
	 */
	double carryX = 0.0D;
	double carryY = 0.0D;

	/**
	 * The sight node and the scale factors map a point in tableArea onto the sight node's own
	 * coordinates, so the "redpoi" marker mirrors the spin point at a different size.
	 */
	Node sightNode = null;
	float sightScaleX = 0.0F;
	float sightScaleY = 0.0F;

	/**
	 * True only after a touch down on the power bar while the cue ball is on the table and every
	 * ball is still; a release fires a shot only when this is set.
	 */
	boolean aiming = false;
	/**
	 * Set by a touch down inside tableBounds; while set, drags keep rotating the cue even when the
	 * finger leaves the table.
	 */
	boolean touchingCue = false;
	/**
	 * Physics sub-steps per frame, raised to 20 in hard mode. Each sub-step moves balls by
	 * velocity / physicsSteps, so the distance covered per frame stays the same while collisions
	 * are checked more often.
	 */
	int physicsSteps = 10;

	/**
	 * setState copies state here before overwriting it.
	 */
	public byte prevState = -1;
	public byte state = -1;

	SnookerGame instance = null;

	public boolean shotStarted = false;

	/**
	 * init forces assistActive to false before it checks the flag, so after init assistBall is
	 * null and the assist drawing and collision code is skipped.
	 */
	public boolean assistActive = false;
	float assistX = 0.0F;
	float assistY = 0.0F;
	Node assistBall = null;

	public boolean showAssist = false;
	public boolean dragAssist = false;

	/**
	 * Guards the one-time level build in draw; it is cleared as soon as the balls and guides
	 * exist.
	 */
	boolean levelNotLoaded = true;

	Paint shadowPaint = new Paint();

	/**
	 * Chosen on touch down. When false, the cue aims at the touch point mirrored through the cue
	 * ball centre, so dragging away from the ball pulls the cue back; when true, it aims straight
	 * at the touch.
	 */
	boolean aimReversed = false;
	/**
	 * Set by the aim trace when the predicted cue ball path ends in a pocket.
	 * checkPocketCollisions only pockets the cue ball while this is true and cushionTouched is
	 * false.
	 */
	boolean targetBlocked = false;
	/**
	 * Set when the cue ball touches a cushion, the assist ball or another ball. While balls are
	 * still, the aim trace clears it every frame, so it only reflects the shot in progress.
	 */
	boolean cushionTouched = false;

	/**
	 * Per-button state from the raw touch callbacks, where button 0 and button 1 are tracked
	 * separately; it decides which callbacks reach the form's own handlers.
	 */
	boolean leftTouchDown = false;
	boolean rightTouchDown = false;
	boolean leftClick = false;
	boolean rightClick = false;
	boolean leftRelease = false;
	boolean rightRelease = false;
	boolean pocketReset = false;
	boolean ballsMoving = false;

	boolean showHints = true;
	boolean showAim = true;

	Random positionRandom = new Random();
	Random spawnRandom = new Random();

	/**
	 * Registers the "pause" button with the app context and keeps a reference to this form.
	 */
	public SnookerGame(Node parent) {
		super(parent);
		AppContext.registerButtons(new String[] { "pause" });
		instance = this;
	}

	/**
	 * The pocket centre is x + textSize/2. A ball is captured when the centre distance is under
	 * textSize + radius. Pockets of kind 1 and balls already in state 2 never match.
	 */
	private void checkPocketCollisions() {
		// Every pocket is tested against every ball. For example, with textSize 20 and radius 10 a
		// ball is captured under 30, but "hole1" subtracts 6 from the distance, so it captures
		// under 36, and "hole4" captures under 32.
		for (int i = 0; i < pockets.size(); ++i) {
			for (int j = 0; j < balls.size(); ++j) {
				float dx = ((ItemIcon) pockets.get(i)).x
						+ ((ItemIcon) pockets.get(i)).textSize / 2.0F
						- (((Ball) balls.get(j)).radius / 2.0F + ((Ball) balls.get(j)).x);
				float dy = ((ItemIcon) pockets.get(i)).y
						+ ((ItemIcon) pockets.get(i)).textSize / 2.0F
						- (((Ball) balls.get(j)).radius / 2.0F + ((Ball) balls.get(j)).y);
				float distance = (float) Math.sqrt(dy * dy + dx * dx);

				if (((ItemIcon) pockets.get(i)).label.equals("hole1"))
					distance -= 6.0F;
				else if (((ItemIcon) pockets.get(i)).label.equals("hole4"))
					distance -= 2.0F;

				// The cue ball is only launched into a pocket while the aim trace has marked its
				// path as ending in a pocket and it has not yet hit a cushion or ball; the capture
				// sets cushionTouched so it happens at most once per shot.
				if (((Ball) balls.get(j)).equals(cueBall)) {
					if (targetBlocked && !cushionTouched) {
						if (distance < ((ItemIcon) pockets.get(i)).textSize
								+ ((Ball) balls.get(j)).radius
								&& ((Ball) balls.get(j)).getState() != 2
								&& ((ItemIcon) pockets.get(i)).kind != 1) {
							targetBlocked = false;
							cushionTouched = true;
							((Ball) balls.get(j)).launch((ItemIcon) pockets.get(i),
									((ItemIcon) pockets.get(i)).x,
									((ItemIcon) pockets.get(i)).y,
									distance);
						}
					} else if (cushionTouched
							&& distance < ((ItemIcon) pockets.get(i)).textSize
									+ ((Ball) balls.get(j)).radius
							&& ((Ball) balls.get(j)).getState() != 2
							&& ((ItemIcon) pockets.get(i)).kind != 1) {
					}
				} else if (distance < ((ItemIcon) pockets.get(i)).textSize
						+ ((Ball) balls.get(j)).radius
						&& ((Ball) balls.get(j)).getState() != 2
						&& ((ItemIcon) pockets.get(i)).kind != 1) {
					((Ball) balls.get(j)).launch((ItemIcon) pockets.get(i),
							((ItemIcon) pockets.get(i)).x,
							((ItemIcon) pockets.get(i)).y,
							distance);
				}
			}
		}

		// Cue ball was pocketed: respawn it where no other ball overlaps
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			// Retries a spawn spot until it overlaps no other ball. The first spot is
			// Ball.spinX/spinY, the cue ball's position saved when the shot was fired. On any
			// overlap it picks a random spot inside tableBounds, shifted 45 depending on which
			// side of 427 and 240 it fell, and starts the check again. The loop has no attempt
			// limit.
			while (true) {
				boolean repositioned = false;

				for (int i = 0; i < balls.size(); ++i) {
					Ball ball = (Ball) balls.get(i);
					if (!((Ball) balls.get(i)).equals(cueBall)) {
						// Candidate centre: the stored top-left spot plus half a ball width,
						// compared with each ball's centre; an overlap is a centre distance under
						// one ball width.
						float centerX = Ball.spinX + ball.width / 2;
						float centerY = Ball.spinY + ball.width / 2;
						float dx = ball.getCenterX() - centerX;
						float dy = ball.getCenterY() - centerY;
						double distance = (float) Math.sqrt(dx * dx + dy * dy);
						if (distance < ball.width) {
							double rx = Math.random();
							float newX = (float) ((tableBounds.width
									- ((Ball) balls.get(i)).width * 2) * rx
									+ tableBounds.x);
							newX = newX > 427.0F ? newX - 45.0F : newX + 45.0F;

							double ry = Math.random();
							float newY = (float) ((tableBounds.height
									- ((Ball) balls.get(i)).width * 2) * ry
									+ tableBounds.y);
							newY = newY > 240.0F ? newY - 45.0F : newY + 45.0F;

							Ball.spinX = newX;
							Ball.spinY = newY;
							repositioned = true;
							break;
						}
					}
				}

				if (!repositioned) {
					cueBall = new Ball(this, Ball.spinX, Ball.spinY);
					balls.add(cueBall);
					return;
				}
			}
		}
	}

	/**
	 * Rotates (x, y) by the angle whose sine and cosine are given. clockwise=true moves a vector
	 * into a frame whose x axis lies along the line of centres, and false rotates it back. For
	 * example, with sin 1 and cos 0, the point (0, 5) goes to (5, 0) clockwise and back to (0, 5)
	 * the other way.
	 */
	private static PointF rotatePoint(double x, double y, double sin, double cos,
			boolean clockwise) {
		PointF out = new PointF();
		if (clockwise) {
			out.x = (float) (x * cos + y * sin);
			out.y = (float) (y * cos - x * sin);
		} else {
			out.x = (float) (x * cos - y * sin);
			out.y = (float) (y * cos + x * sin);
		}
		return out;
	}

	/**
	 * Bounces a ball off the assist ball, treated as a still body of mass 100000 against the
	 * ball's friction value as its mass. Only the moving ball is repositioned and given a new
	 * velocity.
	 */
	private void resolveAssistCollision(Ball ball) {
		float dx = ball.getCenterX() - assistBall.centerX();
		float dy = ball.getCenterY() - assistBall.centerY();
		if ((float) Math.sqrt(dx * dx + dy * dy) < ball.width / 2.0F
				+ assistBall.width / 2.0F) {
			Sound.play("cushion.ogg", false);
			if (ball.equals(cueBall))
				cushionTouched = true;

			double angle = Math.atan2(dy, dx);
			double sin = Math.sin(angle);
			double cos = Math.cos(angle);

			PointF pA = new PointF(0.0F, 0.0F);
			PointF pB = rotatePoint(dx, dy, sin, cos, true);
			PointF vA = rotatePoint(ball.velocityX, ball.velocityY, sin, cos, true);
			PointF vB = rotatePoint(0.0D, 0.0D, sin, cos, true);

			// One-dimensional elastic collision along the line of centres, with vB at 0. For
			// example, with ball.friction 1 and vA.x 3, the new vA.x is (1 - 100000) * 3 / 100001,
			// about -2.99994, so the ball nearly reverses.
			float diff = vA.x - vB.x;
			float mass = ball.friction - 100000.0F;
			vA.x = (mass * vA.x + 200000.0F * vB.x) / (100000.0F + ball.friction);
			vB.x = diff + vA.x;

			// The overlap is shared out in proportion to each body's new speed along the normal.
			// When both speeds are zero, the positions are set to those zero speeds, so nothing is
			// pushed.
			float speed = Math.abs(vA.x) + Math.abs(vB.x);
			float overlap = ball.radius + assistBall.width / 2.0F
					- Math.abs(pA.x - pB.x);

			if (speed == 0.0F) {
				pA.x = vA.x;
				pB.x = vB.x;
			} else {
				pA.x += vA.x / speed * overlap;
				pB.x += vB.x / speed * overlap;
			}

			PointF outA = rotatePoint(pA.x, pA.y, sin, cos, false);
			PointF outB = rotatePoint(pB.x, pB.y, sin, cos, false);
			ball.x += outA.x;
			ball.y += outA.y;

			outA = rotatePoint(vA.x, vA.y, sin, cos, false);
			outB = rotatePoint(vB.x, vB.y, sin, cos, false);

			// The ball is pushed out by its share of the overlap and takes the new velocity.
			ball.velocityX = outA.x;
			ball.velocityY = outA.y;
		}
	}

	/**
	 * Returns true when every ball's speed magnitude is exactly 0, and also for an empty list. The
	 * friction step snaps small speeds to 0, so an exact comparison is enough.
	 */
	private static boolean allBallsStopped(ArrayList list) {
		for (int i = 0; i < list.size(); ++i) {
			if (((Ball) list.get(i)).distance != 0.0D)
				return false;
		}
		return true;
	}

	/**
	 * Clamps a ball back inside tableBounds and reflects its velocity with cushionRestitution.
	 * Each of the four edges is tested on its own, so a corner hit can apply two reflections in
	 * one call. Balls in state 2 are ignored.
	 */
	private void bounceOffTable(Ball ball) {
		if (ball.x < tableBounds.x && ball.getState() != 2) {
			Sound.play("cushion.ogg", false);
			ball.x = tableBounds.x;
			ball.velocityX *= cushionRestitution;
			ball.velocityY *= -cushionRestitution;
			if (ball.equals(cueBall))
				cushionTouched = true;
		}

		// x is the top-left corner, so the right and bottom limits subtract the ball's width
		// and height.
		if (ball.x > tableBounds.x + tableBounds.width - ball.width
				&& ball.getState() != 2) {
			Sound.play("cushion.ogg", false);
			ball.x = tableBounds.x + tableBounds.width - ball.width;
			ball.velocityX *= cushionRestitution;
			ball.velocityY *= -cushionRestitution;
			if (ball.equals(cueBall))
				cushionTouched = true;
		}

		if (ball.y < tableBounds.y && ball.getState() != 2) {
			Sound.play("cushion.ogg", false);
			ball.y = tableBounds.y;
			ball.velocityY *= cushionRestitution;
			ball.velocityX *= -cushionRestitution;
			if (ball.equals(cueBall))
				cushionTouched = true;
		}

		if (ball.y > tableBounds.y + tableBounds.height - ball.height
				&& ball.getState() != 2) {
			Sound.play("cushion.ogg", false);
			ball.y = tableBounds.y + tableBounds.height - ball.height;
			ball.velocityY *= cushionRestitution;
			ball.velocityX *= -cushionRestitution;
			if (ball.equals(cueBall))
				cushionTouched = true;
		}
	}

	/**
	 * Ends the round once gamePhase is 3 and either the shot limit is reached or time is up,
	 * provided all balls are still and the cue ball is on the table and not in state 2. It stops
	 * the countdown timer, moves to phase 5 so the check cannot fire again, and opens
	 * "CompleteForm".
	 */
	private void checkLevelComplete() {
		if (gamePhase == 3
				&& (shotsTaken == maxBalls - 1 || timeLeft <= 0)
				&& allBallsStopped(balls)
				&& balls.contains(cueBall)
				&& cueBall.getState() != 2) {
			TimerManager.stop(timerId);
			gamePhase = 5;
			FormManager.showWithArgs("CompleteForm", "complete", new Object[] { Boolean.valueOf(false) });
			// The stage index is read from whichever screen GameConfig.configIndex selects; any
			// other config counts as stage 0.
			byte stageIndex;
			if (GameConfig.configIndex == 0) {
				stageIndex = GameScreen.levelIndex;
			} else if (GameConfig.configIndex == 1) {
				stageIndex = SnookerTableScreen.levelIndex;
			} else {
				stageIndex = 0;
			}

			if (stageIndex == 6 && AppContext.checkFlag(4)) {
				FormManager.show("PingFenForm", "pingfen");
			}
		}

		// The 13000 to 15000 ms window is 2000 ms wide, so the 50 ms countdown always lands inside
		// it, and timeWarningPlayed keeps the sound and the 3000 ms follow-up timer to a single
		// time.
		if (timeLeft <= 15000 && timeLeft >= 13000 && !timeWarningPlayed) {
			Sound.play("TimeDown.ogg", true);
			timeWarningPlayed = true;
			TimerManager.addEventListener(
					new TimeDownCallback(this), 3000, (byte) 1, 1, null);
		}
	}

	/**
	 * Splits a millisecond count into zero-padded minutes, seconds and hundredths for the three
	 * labels. For example, 75430 gives minutes 1 ("01"), seconds 15 ("15") and 430 ms, shown as
	 * "43". Negative values leave the labels unchanged.
	 */
	private void updateTimeDisplay(int milliseconds) {
		if (milliseconds >= 0) {
			int seconds = milliseconds / 1000 % 60;
			int millis = milliseconds % 1000;
			int minutes = milliseconds / 1000 / 60;
			if (minutes >= 10) {
				find("minute").component.setProperty((byte) 1, new Object[] { String.valueOf(minutes) });
			} else if (minutes < 10) {
				find("minute").component.setProperty((byte) 1, new Object[] { "0" + String.valueOf(minutes) });
			}

			if (seconds >= 10) {
				find("second").component.setProperty((byte) 1, new Object[] { String.valueOf(seconds) });
			} else if (seconds < 10) {
				find("second").component.setProperty((byte) 1, new Object[] { "0" + String.valueOf(seconds) });
			}

			if (millis / 10 >= 10) {
				find("milliseconds").component.setProperty((byte) 1, new Object[] { String.valueOf(millis / 10) });
			} else if (millis / 10 < 10) {
				find("milliseconds").component.setProperty((byte) 1, new Object[] { "0" + String.valueOf(millis / 10) });
			}
		}
	}

	/**
	 * Turns the cue around the cue ball centre cached by draw so that it points at (x, y).
	 */
	private void aimCueAt(float x, float y) {
		cue.updateAim(cueCenterX, cueCenterY, x, y);
	}

	/**
	 * Routes a touch in form coordinates. If a child node takes it, only the "left" and "right"
	 * rotate buttons are handled here. Otherwise, in state 3, a touch on the power bar starts a
	 * power gesture and a touch on the table starts an aim gesture.
	 */
	@Override
	public final Node onTouchDown(float x, float y) {
		Node result = this;
		touchX = x;
		touchY = y;

		// super.onTouchDown returns the child that took the touch, or null when none did.
		Node child = (Node) super.onTouchDown(x, y);
		if (child != null) {
			if (!positioningSpin && state == 3) {
				if (Geometry.containsPoint((int) touchX, (int) touchY,
						find("left").x, find("left").y,
						find("left").x + find("left").width,
						find("left").y + find("left").height)) {
					leftHeld = true;
					return result;
				}

				if (Geometry.containsPoint((int) touchX, (int) touchY,
						find("right").x, find("right").y,
						find("right").x + find("right").width,
						find("right").y + find("right").height)) {
					rightHeld = true;
					return result;
				}
			}
			result = child;
		} else if (state == 3) {
			if (!positioningSpin) {
				// Power only starts when the cue ball is on the table and every ball is still, so
				// a shot cannot be set up while balls are rolling.
				if (Geometry.containsPoint((int) touchX, (int) touchY,
						powerBarNode.x, powerBarNode.y,
						powerBarNode.x + powerBarNode.width,
						powerBarNode.y + powerBarNode.height)) {
					if (balls.contains(cueBall) && allBallsStopped(balls) && !positioningSpin) {
						// The cue frame steps every 30 pixels down the bar, starting 10 pixels in.
						// For example, 85 pixels down gives frame 2 and shotPower 85 / 2.5 = 34.
						// Below 10 pixels the frame is left as it was.
						float powerY = touchY - powerBarNode.y;
						if (powerY >= 10.0F && powerY < 40.0F) {
							cue.setFrame(0);
						} else if (powerY >= 40.0F && powerY < 70.0F) {
							cue.setFrame(1);
						} else if (powerY >= 70.0F && powerY < 100.0F) {
							cue.setFrame(2);
						} else if (powerY >= 100.0F && powerY < 130.0F) {
							cue.setFrame(3);
						} else if (powerY >= 130.0F && powerY < 160.0F) {
							cue.setFrame(4);
						} else if (powerY >= 160.0F && powerY < 190.0F) {
							cue.setFrame(5);
						} else if (powerY >= 190.0F && powerY < 220.0F) {
							cue.setFrame(6);
						} else if (powerY >= 220.0F && powerY < 250.0F) {
							cue.setFrame(7);
						} else if (powerY >= 250.0F && powerY < 280.0F) {
							cue.setFrame(8);
						} else if (powerY >= 280.0F) {
							cue.setFrame(9);
						}

						CueArm.shotPower = (float) ((touchY - powerBarNode.y) / 2.5D);
						if (touchY >= powerBarNode.y
								&& touchY <= powerBarNode.y + powerBarNode.height) {
							((DraggableBar) find("prog")).touchDragged(touchX, touchY);
							// The percentage label is the touch depth over the bar height, rounded
							// and capped at 100.
							int percent = Math.round(
									(touchY - powerBarNode.y) / find("prog").height * 100.0F);
							if (percent > 100)
								percent = 100;

							((TextComponent) find("tricknum").component)
									.setText(String.valueOf(percent));
							find("game1point").setVisible(false);
						}

						aiming = true;
					}
				}

				// A table touch starts aiming. aimReversed compares the touch with the current aim
				// marker along whichever axis separates the marker from the cue ball more, and is
				// true when the touch lies on the marker's side.
				if (Geometry.inRect(touchX, touchY, tableBounds.x, tableBounds.y,
						tableBounds.x + tableBounds.width,
						tableBounds.y + tableBounds.height)) {
					touchingCue = true;

					if (Math.abs(aimLine.x - cueBall.getCenterX())
							> Math.abs(aimLine.y - cueBall.getCenterY())) {
						aimReversed = touchX > cueBall.getCenterX()
								&& aimLine.x > cueBall.getCenterX()
								|| touchX < cueBall.getCenterX()
										&& aimLine.x < cueBall.getCenterX();
					} else {
						aimReversed = touchY > cueBall.getCenterY()
								&& aimLine.y > cueBall.getCenterY()
								|| touchY < cueBall.getCenterY()
										&& aimLine.y < cueBall.getCenterY();
					}

					// When not reversed, the cue targets the touch point mirrored through the cue
					// ball centre. For example, with the centre at (200, 150), a touch at (230,
					// 150) aims the cue at (170, 150).
					if (!aimReversed) {
						float targetX = cueBall.getCenterX() * 2.0F - touchX;
						float targetY = cueBall.getCenterY() * 2.0F - touchY;
						CueArm.aimAtTarget(cueCenterX, cueCenterY, targetX, targetY);
					} else {
						CueArm.aimAtTarget(cueCenterX, cueCenterY, touchX, touchY);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Resets all per-round state each time the form is shown. It hides the layout nodes used only
	 * for geometry and rebuilds the pocket list from the six hole nodes.
	 */
	@Override
	protected final void init() {
		super.init();
		HualeActivity.onScreenShown();
		TimerManager.stop();

		tableBounds = find("boader");
		tableBounds.setVisible(false);

		tableArea = find("game1where");
		// Midpoint of tableArea, written as (2x + w) / 2; this is the neutral spin point.
		spinPointX = (tableArea.x * 2.0F + tableArea.width) / 2.0F;
		spinPointY = (tableArea.y * 2.0F + tableArea.height) / 2.0F;
		tableArea.setVisible(false);

		((TextComponent) find("challenground").component).setText(String.valueOf(0));

		shotCount = 0;
		cushionHits = 0;
		leftHeld = false;
		rightHeld = false;
		lastAimX = 400.0F;
		lastAimY = 170.0F;

		effects.removeAllElements();
		// Removing the list from itself empties it, so pockets from a previous showing are not
		// kept.
		pockets.removeAll(pockets);

		for (byte i = 0; i < 6; ++i) {
			Node hole = find("hole" + i);
			pockets.add(new ItemIcon(this, hole.x,
					hole.y, (byte) 0, "hole" + i));
			((AnimComponent) hole.component)
					.setAction((short) 18);
		}

		// Scale factors from tableArea to the sight graphic; the spin marker's position is divided
		// by them.
		sightNode = find("gamesight");
		sightScaleX = (float) tableArea.width / (float) sightNode.width;
		sightScaleY = (float) tableArea.height / (float) sightNode.height;

		// 180 degrees is the starting aim; draw converts it into a step of +1 in x along the aim
		// trace.
		CueArm.angleDegrees = 180.0D;
		state = prevState = -1;
		goldLabel = find("label_gold");
		challengeLabel = find("challengscore");

		// Shows the running score of whichever screen has a level loaded; if neither has one, the
		// label keeps its value.
		if (GameScreen.levelLoaded) {
			((TextComponent) challengeLabel.component).setText(String.valueOf(GameScreen.totalScore));
		} else if (SnookerTableScreen.levelLoaded) {
			((TextComponent) challengeLabel.component).setText(String.valueOf(SnookerTableScreen.score));
		}

		roundOver = false;
		shotStarted = false;
		gamePhase = 3;
		assistActive = false;
		showAssist = false;
		dragAssist = false;
		maxBalls = 7;
		cueHitBall = false;

		if (assistActive) {
			assistBall = new Node(null);
			assistBall.setGraphic(Assets.get("other", 0));
			assistBall.setPosition(assistX, assistY);
			try {
				assistBall.setSize(((AnimComponent) assistBall.component)
						.frames.getFrame(0, false).getWidth(),
						((AnimComponent) assistBall.component)
								.frames.getFrame(0, false).getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			assistBall = null;
		}

		timeLeft = 30000;
		shotsTaken = 0;

		for (int i = 0; i < holeNodes.length; ++i) {
			holeNodes[i] = find("hole" + i);
		}

		// Hard mode doubles the physics sub-steps to 20.
		if (hardMode) {
			physicsSteps = 20;
		}

		targetBlocked = false;
		cushionTouched = false;
		leftTouchDown = false;
		rightTouchDown = false;
		leftClick = false;
		rightClick = false;
		leftRelease = false;
		rightRelease = false;
		timeWarningPlayed = false;
	}

	/**
	 * Records the previous state and runs the entry action of the new one. States 0 and 1 slide a
	 * banner across with a one-second tween, 3 starts the timer manager and 5 opens "CueoutForm".
	 * Other states only change the stored value.
	 */
	public final void setState(byte newState) {
		prevState = state;
		state = newState;
		switch (newState) {
		case 0:
			Node introBg = new Node(null);
			introBg.setGraphic(Assets.get("tishi", 38));
			((AnimComponent) introBg.component).play((byte) 4, new short[] { 0 });
			introBg.setPosition(0.0F, 240.0F);
			introBg.zOrder = 900;
			addChild(introBg);
			// The tween moves the banner from x 0 to 427 in one second; IntroSlideStep receives
			// the tween's callbacks.
			Tween.moveTo(introBg, 427.0F, 240.0F, 1.0F).setListener(new IntroSlideStep(this, introBg));
			break;
		case 1:
			Sound.play("Start.ogg", false);
			Node startBg = new Node(this);
			startBg.setGraphic(Assets.get("tishi", 25));
			startBg.setPosition(0.0F, 240.0F);
			startBg.zOrder = 1000;
			addChild(startBg);
			Tween.moveTo(startBg, 427.0F, 240.0F, 1.0F).setListener(new StartSlideStep(this, startBg));
			break;
		// Entering state 3 resumes the timers, so the countdown only runs during play.
		case 3:
			TimerManager.start();
			break;
		case 5:
			FormManager.show("CueoutForm", "cueout");
		}

	}

	/**
	 * Per-frame driver: it draws, builds the level on first request, then in states 3 and 4 runs
	 * aiming, physics, pocketing, cushions, rotation and the end-of-round checks in that order.
	 * State 2 skips drawing the form's own children.
	 */
	@Override
	public final void draw(SpriteBatch batch, float x, float y) {
		if (state != 2) {
			super.draw(batch, x, y);
		}

		if (overlay != null) {
			overlay.draw(batch, overlay.x, overlay.y);
		}

		// The level builder reads point 0 as the cue ball and points 1 to maxBalls - 1 as red
		// balls, so the level must hold at least maxBalls points.
		if (levelLoadRequested && levelNotLoaded) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}

			LevelEvents.listener = new LevelLoadListener(this);
			LevelLoader.load("level_3_01");
			ArrayList pointList = LevelLoader.current().points;

			int i;
			for (i = 0; i < maxBalls - 1; ++i) {
				balls.add(new Ball(
						this, ((LevelPoint) pointList.get(i + 1)).posX,
						((LevelPoint) pointList.get(i + 1)).posY));
			}

			cueBall = new Ball(
					this, ((LevelPoint) pointList.get(0)).posX,
					((LevelPoint) pointList.get(0)).posY);
			cueBall.ballKind = 0;
			balls.add(cueBall);

			// Every ball except the last is made red; the cue ball was added last, so it keeps its
			// own graphic.
			for (i = 0; i < balls.size() - 1; ++i) {
				((Ball) balls.get(i))
						.setGraphic(Assets.get("ball_red", 0));
				((Ball) balls.get(i)).ballKind = 1;
			}

			cue = new CueArm(this, cueStartX + 28.0F,
					cueStartY + 9.0F);
			guideLine = new DashedGuideLine(this);
			ghostBall = new AimGuide(this);
			contactMarker = new LineSegment();
			aimLine = new CueBallMarker(this);

			levelNotLoaded = false;
			// Registers the repeating countdown with period timerStepMs and keeps its id, then
			// enters state 0 to show the intro banner.
			timerId = TimerManager.addEventListener(
					this, timerStepMs, (byte) 2, 1, null);
			setState((byte) 0);
		}

		if (state == 3 || state == 4) {
			if (assistActive && assistBall != null) {
				assistBall.draw(batch, assistBall.x, assistBall.y);
			}

			((TextComponent) find("label_gold").component)
					.setText(String.valueOf(GameStorage.gold));
			powerBarNode = find("prog");

			int i;
			for (i = 0; i < balls.size(); ++i) {
				Ball ball = (Ball) balls.get(i);
				ball.draw(batch, ball.x, ball.y);
			}

			// Cue ball centre from its top-left corner, recomputed before the cue is positioned
			// and rotated around it.
			cueCenterX = (2.0F * cueBall.x + cueBall.width) / 2.0F;
			cueCenterY = (2.0F * cueBall.y + cueBall.height) / 2.0F;

			cue.setAngleDegrees(cueCenterX, CueArm.angleDegrees);
			cue.moveTo(cueBall.x + 28.0F,
					cueBall.y + 6.0F);
			cue.draw(batch, cue.x, cue.y);

			// Each overlay is drawn while its flag is set, and its hide timer is registered only
			// once (800, 800 and 600 ms), because the Ready flag stays false until onTimesUp
			// fires.
			if (hintVisible) {
				hintNode.draw(batch, hintNode.x, hintNode.y);
				if (hintReady) {
					hintReady = false;
					hintTimerId = TimerManager.addEventListener(
							this, 800, (byte) 1, 1, null);
				}
			}

			for (i = 0; i < effects.size(); ++i) {
				Node effect = (Node) effects.get(i);
				effect.draw(batch, effect.x, effect.y);
			}

			if (flashVisible) {
				flashNode.draw(batch, flashNode.x, flashNode.y);
				if (flashReady) {
					flashReady = false;
					flashTimerId = TimerManager.addEventListener(
							this, 800, (byte) 1, 1, null);
				}
			}

			if (warningVisible) {
				warningNode.draw(batch, warningNode.x, warningNode.y);
				if (warningReady) {
					warningReady = false;
					warningTimerId = TimerManager.addEventListener(
							this, 600, (byte) 1, 1, null);
				}
			}

			guideLine.setStartX(cueCenterX);
			guideLine.setStartY(cueCenterY);
			// Aim prediction runs only while every ball is still. Clearing targetBlocked and
			// cushionTouched here means their values during a shot come only from that shot.
			if (allBallsStopped(balls)) {
				double moveX = cueCenterX;
				double moveY = cueCenterY;
				targetBlocked = false;
				cushionTouched = false;

				// Turns the cue angle into a unit step. rad is 180 minus the absolute angle in
				// radians, and the y step takes the sign opposite to the angle's. For example, 180
				// gives a step of (1, 0) and 90 gives (0, -1).
				double dir = CueArm.angleDegrees;
				byte dirSign = dir > 0.0D ? (byte) 1 : -1;
				double rad = (180.0D - Math.abs(dir)) * 0.017453292519943295D;
				double cos = Math.cos(rad);
				double sin = Math.sin(-dirSign * rad);

				// Order the balls along the dominant aim direction
				byte sortIndex;
				// Sorts balls by x or y along the dominant step direction by swapping pairs, so
				// when two balls come within reach at the same step, the one nearer along the aim
				// is found first.
				if (Math.abs(cos) > Math.abs(sin)) {
					if (cos > 0.0D) {
						for (sortIndex = 0; sortIndex < balls.size() - 1; ++sortIndex) {
							for (int z = sortIndex + 1; z < balls.size(); ++z) {
								Ball ball1 = (Ball) balls.get(sortIndex);
								Ball ball2 = (Ball) balls.get(z);
								if (ball1.x > ball2.x) {
									// The second remove uses z - 1 because the first remove
									// shifted later elements left; the two adds then put the pair
									// back swapped.
									Ball temp1 = (Ball) balls.remove(sortIndex);
									Ball temp2 = (Ball) balls.remove(z - 1);
									balls.add(sortIndex, temp2);
									balls.add(z, temp1);
								}
							}
						}
					} else {
						for (sortIndex = 0; sortIndex < balls.size() - 1; ++sortIndex) {
							for (int z = sortIndex + 1; z < balls.size(); ++z) {
								Ball ball1 = (Ball) balls.get(sortIndex);
								Ball ball2 = (Ball) balls.get(z);
								if (ball1.x < ball2.x) {
									Ball temp1 = (Ball) balls.remove(sortIndex);
									Ball temp2 = (Ball) balls.remove(z - 1);
									balls.add(sortIndex, temp2);
									balls.add(z, temp1);
								}
							}
						}
					}
				} else if (sin > 0.0D) {
					for (sortIndex = 0; sortIndex < balls.size() - 1; ++sortIndex) {
						for (int z = sortIndex + 1; z < balls.size(); ++z) {
							Ball ball1 = (Ball) balls.get(sortIndex);
							Ball ball2 = (Ball) balls.get(z);
							if (ball1.y > ball2.y) {
								Ball temp1 = (Ball) balls.remove(sortIndex);
								Ball temp2 = (Ball) balls.remove(z - 1);
								balls.add(sortIndex, temp2);
								balls.add(z, temp1);
							}
						}
					}
				} else {
					for (sortIndex = 0; sortIndex < balls.size() - 1; ++sortIndex) {
						for (int z = sortIndex + 1; z < balls.size(); ++z) {
							Ball ball1 = (Ball) balls.get(sortIndex);
							Ball ball2 = (Ball) balls.get(z);
							if (ball1.y < ball2.y) {
								Ball temp1 = (Ball) balls.remove(sortIndex);
								Ball temp2 = (Ball) balls.remove(z - 1);
								balls.add(sortIndex, temp2);
								balls.add(z, temp1);
							}
						}
					}
				}

				// Trace the aim line until it meets a cushion, a pocket, the assist ball or another ball
				boolean done = false;
				// Advances a point one pixel per pass from the cue ball centre until it meets a
				// cushion, a pocket, the assist ball or another ball.
				do {
					moveX += cos;
					moveY += sin;

					// The cushion limit is half a ball inside tableBounds, because moveX and moveY
					// track the ball's centre.
					if (moveX < cueBall.width / 2.0D + tableBounds.x
							|| moveX > tableBounds.x + tableBounds.width
									- cueBall.width / 2.0D
							|| moveY < cueBall.height / 2.0D + tableBounds.y
							|| moveY > tableBounds.y + tableBounds.height
									- cueBall.height / 2.0D) {
						// dirSign2 is 0 for a side (x) cushion and 1 for a top or bottom cushion;
						// it picks which coordinate the reflection keeps.
						byte dirSign2;
						if (moveX < cueBall.width / 2.0D + tableBounds.x) {
							dirSign2 = 0;
						} else if (moveX > tableBounds.x + tableBounds.width
								- cueBall.width / 2.0D) {
							dirSign2 = 0;
						} else {
							dirSign2 = 1;
						}

						moveX -= cos;
						moveY -= sin;
						ghostBall.setEndX((float) moveX);
						ghostBall.setEndY((float) moveY);
						boolean pocketHit = false;
						ItemIcon hitPocket = null;

						// Pocket test at the cushion point, with a different distance allowance
						// per hole label: 8 for "hole1", 3 for "hole4", 2 for "hole2" and 1 for
						// the rest.
						for (int z = 0; z < pockets.size(); ++z) {
							double dx = ((ItemIcon) pockets.get(z)).textSize / 2.0F
									+ ((ItemIcon) pockets.get(z)).x
									- (moveX - aimLine.radius / 2.0F);
							double dy = ((ItemIcon) pockets.get(z)).textSize / 2.0F
									+ ((ItemIcon) pockets.get(z)).y
									- (moveY - aimLine.radius / 2.0F);
							float dist = (float) Math.sqrt(dx * dx + dy * dy);
							float radius;
							if (((ItemIcon) pockets.get(z)).label.equals("hole1")) {
								radius = dist - 8.0F;
							} else if (((ItemIcon) pockets.get(z)).label.equals("hole4")) {
								radius = dist - 3.0F;
							} else if (((ItemIcon) pockets.get(z)).label.equals("hole2")) {
								radius = dist - 2.0F;
							} else {
								radius = dist - 1.0F;
							}

							if (radius < ((ItemIcon) pockets.get(z)).textSize
									+ cueBall.radius
									&& ((ItemIcon) pockets.get(z)).kind != 1) {
								hitPocket = (ItemIcon) pockets.get(z);
								pocketHit = true;
								break;
							}
						}

						// A pocketed path ends the trace, and the contact marker points 17 pixels
						// into the pocket's corner.
						if (pocketHit) {
							targetBlocked = true;
							contactMarker.setX2(hitPocket.x + 17.0F);
							contactMarker.setY2(hitPocket.y + 17.0F);
							done = true;
						} else {
							// Reflection: the cue ball centre is mirrored through the contact
							// point and then one of its own coordinates is restored. For example,
							// from centre (100, 100) to contact (200, 50) on a top cushion, the
							// mirror (300, 0) becomes (300, 100), giving the bounce direction
							// (100, 50).
							targetBlocked = false;
							double mirrorX = 2.0D * moveX - cueBall.getCenterX();
							double mirrorY = 2.0D * moveY - cueBall.getCenterY();
							if (dirSign2 != 0) {
								mirrorY = cueBall.getCenterY();
							} else {
								mirrorX = cueBall.getCenterX();
							}

							double reflectAngle = Math.atan2(mirrorY - moveY, mirrorX - moveX);
							boolean outOfBounds = false;
							int count = 0;
							double rayX = moveX;
							double rayY = moveY;

							// The rebound ray stops at the table edge or after cue.frameOffset
							// one-pixel steps, whichever comes first.
							while (true) {
								++count;
								rayX += Math.cos(reflectAngle);
								rayY += Math.sin(reflectAngle);
								if (rayX < tableBounds.x
										|| rayX > tableBounds.x + tableBounds.width
										|| rayY < tableBounds.y
										|| rayY > tableBounds.y + tableBounds.height) {
									rayX -= Math.cos(reflectAngle);
									rayY -= Math.sin(reflectAngle);
									outOfBounds = true;
								}

								if (outOfBounds || count >= cue.frameOffset) {
									contactMarker.setX2((float) rayX);
									contactMarker.setY2((float) rayY);
									done = true;
									break;
								}
							}
						}
					}

					// The assist ball stops the trace one step short of contact; both the path and
					// the marker end there.
					if (assistActive && assistBall != null) {
						float distToAssist = (float) Math.sqrt(
								(assistBall.centerX() - moveX) * (assistBall.centerX() - moveX)
										+ (assistBall.centerY() - moveY) * (assistBall.centerY() - moveY));
						if (distToAssist < aimLine.radius + assistBall.width / 2.0F) {
							moveX -= cos;
							moveY -= sin;
							done = true;
							ghostBall.setEndX((float) moveX);
							ghostBall.setEndY((float) moveY);
							contactMarker.setX2((float) moveX);
							contactMarker.setY2((float) moveY);
						}
					}

					if (!done) {
						byte collisionResult;
						for (collisionResult = 0; collisionResult < balls.size(); ++collisionResult) {
							if (!((Ball) balls.get(collisionResult)).equals(cueBall)) {
								Ball otherBall = (Ball) balls.get(collisionResult);
								float dist = (float) Math.sqrt(
										(otherBall.getCenterX() - moveX)
												* (otherBall.getCenterX() - moveX)
												+ (otherBall.getCenterY() - moveY)
												* (otherBall.getCenterY() - moveY));
								// Contact is a centre distance of at most two cue ball radii. The
								// point steps back one pixel, and the object ball's path runs from
								// there through its centre.
								if (dist <= 2.0F * cueBall.radius) {
									moveX -= Math.cos(rad);
									moveY -= Math.sin(-dirSign * rad);
									double aimAngle = Math.atan2(
											otherBall.getCenterY() - moveY,
											otherBall.getCenterX() - moveX);
									boolean hitBoundary = false;
									int frameCount = 0;
									double aimX = moveX;
									double aimY = moveY;

									// Path of the object ball after contact
									do {
										++frameCount;
										aimX += Math.cos(aimAngle);
										aimY += Math.sin(aimAngle);
										if (aimX < tableBounds.x
												|| aimX > tableBounds.x + tableBounds.width
												|| aimY < tableBounds.y
												|| aimY > tableBounds.y + tableBounds.height) {
											aimX -= Math.cos(aimAngle);
											aimY -= Math.sin(aimAngle);
											hitBoundary = true;
										}
									} while (!hitBoundary && frameCount < cue.frameOffset);

									ghostBall.setEndX((float) aimX);
									ghostBall.setEndY((float) aimY);
									double cueX = cueBall.getCenterX();
									double cueY = cueBall.getCenterY();
									double ballX = otherBall.getCenterX();
									double ballY = otherBall.getCenterY();
									// Signed offset in y between the contact point and the line
									// joining the two ball centres, taken at the contact point's
									// x. Within 0.5 pixels it counts as a straight hit and the
									// marker stays at contact; otherwise the cue ball's path is
									// drawn at 90 degrees to the object ball's path.
									double projectedY = (ballY - cueY) / (ballX - cueX) * (moveX - cueX) + cueY - moveY;
									if (Math.abs(projectedY) - 0.5D > 0.0D) {
										// Cue ball deflects at a right angle to the object ball path
										double redirectAngle = 0.0D;
										// The side of the right angle depends on the sign of the
										// offset and on whether the cue ball is left of the object
										// ball, so the deflected path points away from the side
										// the cue ball came from.
										if (cueX <= ballX) {
											if (projectedY > 0.0D) {
												redirectAngle = aimAngle - 1.5707963267948966D;
											} else if (projectedY < 0.0D) {
												redirectAngle = 1.5707963267948966D + aimAngle;
											}
										} else if (projectedY > 0.0D) {
											redirectAngle = 1.5707963267948966D + aimAngle;
										} else if (projectedY < 0.0D) {
											redirectAngle = aimAngle - 1.5707963267948966D;
										}

										frameCount = 0;
										hitBoundary = false;
										double reflectX = moveX;
										double reflectY = moveY;

										while (true) {
											++frameCount;
											reflectX += Math.cos(redirectAngle);
											reflectY += Math.sin(redirectAngle);
											if (reflectX < tableBounds.x
													|| reflectX > tableBounds.x + tableBounds.width
													|| reflectY < tableBounds.y
													|| reflectY > tableBounds.y + tableBounds.height) {
												reflectX -= Math.cos(redirectAngle);
												reflectY -= Math.sin(redirectAngle);
												hitBoundary = true;
											}

											if (hitBoundary || frameCount >= cue.frameOffset) {
												contactMarker.setX2((float) reflectX);
												contactMarker.setY2((float) reflectY);
												done = true;
												break;
											}
										}
									} else {
										contactMarker.setX2((float) moveX);
										contactMarker.setY2((float) moveY);
										done = true;
									}
									break;
								}
							}
						}
					}
				} while (!done);

				// All aim guides start from the final trace point; the guide line runs from the
				// cue ball centre to it.
				guideLine.setEnd((float) moveX, (float) moveY);
				aimLine.setCenter((float) moveX, (float) moveY);
				ghostBall.setStartX((float) moveX);
				ghostBall.setStartY((float) moveY);
				contactMarker.setX1((float) moveX);
				contactMarker.setY1((float) moveY);
			}

			guideLine.draw(batch, guideLine.x, guideLine.y);
			aimLine.draw(batch, aimLine.x, aimLine.y);
			ghostBall.draw(batch, ghostBall.x, ghostBall.y);
			contactMarker.draw(batch);

			// The spin overlay is drawn every frame while positioning. The sprite batch is ended
			// around the shape drawing and begun again so the rest of the frame still draws; the
			// dot's position is divided by the app scale.
			if (positioningSpin) {
				uiRoot = new Node(this);
				uiRoot.setSize(tableArea.width,
						tableArea.height);
				uiRoot.setGraphic(Assets.get("UI_game", 14));
				uiRoot.setPosition(tableArea.x, tableArea.y);
				uiRoot.draw(batch, uiRoot.x, uiRoot.y);
				shadowPaint.setColor(-65536);

				batch.end();
				AppContext.prepareShapes();
				AppContext.shapes.a(ShapeType.FilledCircle);
				AppContext.shapes.a(1.0F, 0.0F, 0.0F, 1.0F);
				AppContext.shapes.b(
						spinPointX / AppContext.scaleX,
						Coords.flipY(spinPointY, 0.0F) / AppContext.scaleY,
						10.0F / AppContext.scaleX);
				AppContext.shapes.a();
				batch.begin();
			}

			// Each sub-step resolves every pair of overlapping balls, then the assist ball, then
			// applies friction and movement, so balls advance 1/physicsSteps of their velocity
			// between collision checks.
			for (int step = 0; step < physicsSteps; ++step) {
				for (byte i2 = 0; i2 < balls.size() - 1; ++i2) {
					Ball ballI = (Ball) balls.get(i2);

					for (int j2 = i2 + 1; j2 < balls.size(); ++j2) {
						Ball ballJ = (Ball) balls.get(j2);
						float dx = ballJ.getCenterX() - ballI.getCenterX();
						float dy = ballJ.getCenterY() - ballI.getCenterY();
						float dist = (float) Math.sqrt(dx * dx + dy * dy);
						if (dist < ballI.radius + ballJ.radius) {
							if (ballI.equals(cueBall) || ballJ.equals(cueBall)) {
								Sound.play("ball.ogg", false);
								cueHitBall = true;
								cushionTouched = true;
							} else {
								Sound.play("ball.ogg", false);
							}

							// Elastic collision resolved along the line of centers
							double angle = Math.atan2(dy, dx);
							double sin = Math.sin(angle);
							double cos = Math.cos(angle);
							PointF pI = new PointF(0.0F, 0.0F);
							PointF pJ = rotatePoint(dx, dy, sin, cos, true);
							PointF vI = rotatePoint(ballI.velocityX,
									ballI.velocityY, sin, cos, true);
							PointF vJ = rotatePoint(ballJ.velocityX,
									ballJ.velocityY, sin, cos, true);
							// Elastic exchange along the normal, with each ball's friction value
							// as its mass. With equal values the normal speeds swap: ballI at 3
							// hitting a still ballJ ends at 0, and ballJ at 3.
							float diff = vI.x - vJ.x;
							float denom = ballI.friction - ballJ.friction;
							vI.x = (denom * vI.x + 2.0F * ballJ.friction * vJ.x)
									/ (ballI.friction + ballJ.friction);
							vJ.x = diff + vI.x;

							float speed = Math.abs(vI.x)
									+ Math.abs(vJ.x);
							float overlap = ballI.radius
									+ ballJ.radius
									- Math.abs(pI.x - pJ.x);
							// The overlap is removed in proportion to each ball's new normal
							// speed; when both are zero, each ball moves half the overlap apart.
							if (speed == 0.0F) {
								pI.x -= overlap / 2.0F;
								pJ.x += overlap / 2.0F;
							} else {
								pI.x += vI.x / speed * overlap;
								pJ.x += vJ.x / speed * overlap;
							}

							PointF outI = rotatePoint(pI.x, pI.y, sin, cos, false);
							PointF outJ = rotatePoint(pJ.x, pJ.y, sin, cos, false);
							// ballJ is placed relative to ballI's position before ballI moves, so
							// these two assignments must come before ballI's.
							ballJ.x = ballI.x + outJ.x;
							ballJ.y = ballI.y + outJ.y;
							ballI.x += outI.x;
							ballI.y += outI.y;

							outI = rotatePoint(vI.x, vI.y, sin, cos, false);
							outJ = rotatePoint(vJ.x, vJ.y, sin, cos, false);
							ballI.velocityX = outI.x;
							ballI.velocityY = outI.y;
							ballJ.velocityX = outJ.x;
							ballJ.velocityY = outJ.y;

							// Apply the selected spin to the cue ball after contact
							if (spinMode != Ball.stateNone) {
								// Spin only changes the cue ball. stateAim adds the budget and
								// stateShot subtracts it. The other modes add or subtract single
								// components, depending on whether carryX and carryY have the same
								// sign; when a component is 0, the first test matches.
								if (ballI.equals(cueBall)) {
									if (spinMode == Ball.stateAim) {
										ballI.velocityX += carryX;
										ballI.velocityY += carryY;
										carryX /= 4.0D;
										carryY /= 4.0D;
									} else if (spinMode == Ball.stateShot) {
										ballI.velocityX -= carryX;
										ballI.velocityY -= carryY;
										carryX /= 4.0D;
										carryY /= 4.0D;
									} else if (spinMode == Ball.stateRest) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityX -= carryX;
											ballI.velocityY
													+= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityX += carryX;
											ballI.velocityY
													-= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateFoul) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityX += carryX;
											ballI.velocityY
													-= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityX -= carryX;
											ballI.velocityY
													+= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateReplay) {
										// These modes change only one component, and only that
										// component of the budget is quartered.
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityX += carryX;
											carryX /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityY += carryY;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateSafety) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityY -= carryY;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityX -= carryX;
											carryX /= 4.0D;
										}
									} else if (spinMode == Ball.stateEnd) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityY += carryY;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityX += carryX;
											carryX /= 4.0D;
										}
									} else if (spinMode == Ball.stateMiss) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballI.velocityX -= carryX;
											carryX /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballI.velocityY -= carryY;
											carryY /= 4.0D;
										}
									}
								} else if (ballJ.equals(cueBall)) {
									if (spinMode == Ball.stateAim) {
										ballJ.velocityX += carryX;
										ballJ.velocityY += carryY;
										carryX /= 4.0D;
										carryY /= 4.0D;
									} else if (spinMode == Ball.stateShot) {
										ballJ.velocityX -= carryX;
										ballJ.velocityY -= carryY;
										carryX /= 4.0D;
										carryY /= 4.0D;
									} else if (spinMode == Ball.stateRest) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityX -= carryX;
											ballJ.velocityY
													+= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityX += carryX;
											ballJ.velocityY
													-= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateFoul) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityX += carryX;
											ballJ.velocityY
													-= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityX -= carryX;
											ballJ.velocityY
													+= carryY;
											carryX /= 4.0D;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateReplay) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityX += carryX;
											carryX /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityY += carryY;
											carryY /= 4.0D;
										}
									} else if (spinMode == Ball.stateSafety) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityY -= carryY;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityX -= carryX;
											carryX /= 4.0D;
										}
									} else if (spinMode == Ball.stateEnd) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityY += carryY;
											carryY /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityX += carryX;
											carryX /= 4.0D;
										}
									} else if (spinMode == Ball.stateMiss) {
										if (carryX >= 0.0D && carryY <= 0.0D
												|| carryX <= 0.0D && carryY >= 0.0D) {
											ballJ.velocityX -= carryX;
											carryX /= 4.0D;
										} else if (carryX >= 0.0D && carryY >= 0.0D
												|| carryX <= 0.0D && carryY <= 0.0D) {
											ballJ.velocityY -= carryY;
											carryY /= 4.0D;
										}
									}
								}
							}
						}
					}
				}

				if (assistActive && assistBall != null) {
					for (int i2 = 0; i2 < balls.size(); ++i2) {
						this.resolveAssistCollision((Ball) balls.get(i2));
					}
				}

				// Apply rolling friction and move each ball one sub-step
				for (int i2 = 0; i2 < balls.size(); ++i2) {
					Ball ball = (Ball) balls.get(i2);
					// Balls with moving set are left untouched by this step.
					if (!ball.moving) {
						ball.distance = Math.sqrt(ball.velocityX
								* ball.velocityX + ball.velocityY
								* ball.velocityY);
						double vel = Math.atan2(
								ball.velocityY,
								ball.velocityX);
						// The speed magnitude drops by friction / physicsSteps and snaps to 0 when
						// it would go under that, while atan2 keeps the direction. For example,
						// speed 2 with 10 steps loses 0.016 per frame and stops after 125 frames.
						if (ball.distance > (double) friction
								* (1.0D / (double) physicsSteps)) {
							ball.distance -= (double) friction
									* (1.0D / (double) physicsSteps);
						} else {
							ball.distance = 0.0D;
						}

						ball.velocityX = ball.distance
								* Math.cos(vel);
						ball.velocityY = ball.distance
								* Math.sin(vel);
						// The position advances by velocity / physicsSteps, so 10 sub-steps at
						// speed 2 move about 2 pixels per frame.
						ball.x = (float) ((double) ball
								.x + ball.velocityX
								* (1.0D / (double) physicsSteps));
						ball.y = (float) ((double) ball
								.y + ball.velocityY
								* (1.0D / (double) physicsSteps));
						ball.setPosition(ball.x, ball.y);
					}
				}
			}

			// The cue and guides reappear once every ball is still; the checks below hide them
			// again while the cue ball is in state 2 or still moving.
			if (allBallsStopped(balls)) {
				cue.setVisible(true);
				CueBallMarker.visible = true;
				DashedGuideLine.showGuide = true;
			}

			checkPocketCollisions();
			if (cueBall.getState() == 2) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}

			if (cueBall.distance != 0.0D) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}

			// Cushions are applied after pocketing, so a ball already in state 2 is not pulled
			// back onto the table.
			for (i = 0; i < balls.size(); ++i) {
				this.bounceOffTable((Ball) balls.get(i));
			}

			// The angle wraps at the ends: passing 180 jumps to -180, and passing -180 jumps to
			// 180.
			if (leftHeld) {
				CueArm.angleDegrees += 0.04D;
				if (CueArm.angleDegrees >= 180.0D) {
					CueArm.angleDegrees = -180.0D;
				}
			} else if (rightHeld) {
				CueArm.angleDegrees -= 0.04D;
				if (CueArm.angleDegrees <= -180.0D) {
					CueArm.angleDegrees = 180.0D;
				}
			}

			// After a spin shot has finished, the spin point and the sight marker go back to the
			// centre and the spin mode is cleared.
			if (allBallsStopped(balls) && spinConfirmed && spinRequested) {
				spinRequested = false;
				spinConfirmed = false;
				spinMode = Ball.stateNone;
				spinPointX = tableArea.centerX();
				spinPointY = tableArea.centerY();
				Node sightPoint = sightNode.find("redpoi");
				sightPoint.setPosition((spinPointX - tableArea.x) / sightScaleX - sightPoint.width / 2.0F,
						(spinPointY - tableArea.y) / sightScaleY - sightPoint.height / 2.0F);
			}

			// The clock labels and the end-of-round check run last, after the physics has settled
			// this frame.
			this.updateTimeDisplay(timeLeft);
			this.checkLevelComplete();
			return;
		}
	}

	/**
	 * Converts screen pixels to form coordinates with the app scale. A drag that leaves the screen
	 * area is treated as a release. Button 0 drags are forwarded unless button 1 is down or was
	 * released; button 1 drags are forwarded only during an active aim and power gesture.
	 */
	@Override
	public final boolean touchDragged(int screenX, int screenY, int button) {
		float worldX = (float) screenX * AppContext.scaleX;
		float worldY = (float) screenY * AppContext.scaleY;
		if (Geometry.inRect(worldX, worldY, 0.0F, 0.0F,
				GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
			if (button == 0) {
				leftClick = true;
				if (!rightTouchDown && !rightRelease) {
					return super.touchDragged(screenX, screenY, button);
				}
			}

			if (button == 1) {
				rightClick = true;
				if (touchingCue && aiming) {
					return super.touchDragged(screenX, screenY, button);
				}
			}
		} else {
			onTouchUp(worldX, worldY);
		}

		return false;
	}

	/**
	 * Button 0 presses are always forwarded. A button 1 press is forwarded only on the power bar,
	 * after a table touch has started aiming but before power is set, while the cue ball is on the
	 * table, all balls are still and spin is not being placed.
	 */
	@Override
	public final boolean touchDown(int screenX, int screenY, int button, int pointer) {
		boolean handled = false;
		float worldX;
		float worldY;
		if (button == 0) {
			leftTouchDown = true;
			rightRelease = false;
			leftRelease = false;
			handled = super.touchDown(screenX, screenY, button, pointer);
		} else if (button == 1) {
			rightTouchDown = true;
			worldX = (float) screenX;
			worldY = (float) screenY;
			if (!aiming && touchingCue
					&& Geometry.inRect(worldX * AppContext.scaleX,
							worldY * AppContext.scaleY,
							powerBarNode.x, powerBarNode.y,
							powerBarNode.x + powerBarNode.width,
							powerBarNode.y + powerBarNode.height)
					&& balls.contains(cueBall) && allBallsStopped(balls) && !positioningSpin) {
				handled = super.touchDown(screenX, screenY, button, pointer);
			}
		}

		return handled;
	}

	/**
	 * Resumes sounds and enters state 3, which also restarts the timer manager.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		Sound.resumeAll();
		HualeActivity.onScreenShown();
		this.setState((byte) 3);
	}

	/**
	 * In state 3, a drag moves the spin point while positioning, turns the cue while an aim touch
	 * is active, and updates power while a power gesture is active. The event is always passed on
	 * to the base form.
	 */
	@Override
	public final boolean onTouchDragged(float x, float y) {
		touchX = x;
		touchY = y;

		if (state == 3) {
			// The spin point only follows the finger within tableArea.width / 2 - 15 of the area's
			// centre; for example, a width of 120 allows 45 pixels.
			if (positioningSpin) {
				if ((float) Math.sqrt((touchX - tableArea.centerX())
						* (touchX - tableArea.centerX())
						+ (touchY - tableArea.centerY())
								* (touchY - tableArea.centerY())) < tableArea.width / 2 - 15) {
					spinPointX = touchX;
					spinPointY = touchY;
					Node sightPoint = sightNode.find("redpoi");
					sightPoint.setPosition((spinPointX - tableArea.x) / sightScaleX - sightPoint.width / 2.0F,
							(spinPointY - tableArea.y) / sightScaleY - sightPoint.height / 2.0F);
				}
			}

			if (Geometry.containsPoint((int) touchX, (int) touchY,
					tableBounds.x, tableBounds.y,
					tableBounds.x + tableBounds.width,
					tableBounds.y + tableBounds.height)
					&& !positioningSpin && touchingCue && !rightTouchDown) {
				// Aiming behaves the same whether the finger is over the table or not, so a drag
				// that leaves the table keeps turning the cue.
				if (!aimReversed) {
					aimCueAt(cueBall.getCenterX() * 2.0F - touchX, cueBall.getCenterY() * 2.0F - touchY);
				} else {
					aimCueAt(touchX, touchY);
				}
			} else if (touchingCue && !positioningSpin && !rightTouchDown) {
				if (!aimReversed) {
					aimCueAt(cueBall.getCenterX() * 2.0F - touchX, cueBall.getCenterY() * 2.0F - touchY);
				} else {
					aimCueAt(touchX, touchY);
				}
			}

			if (aiming && !positioningSpin) {
				if (touchY >= powerBarNode.y
						&& touchY <= powerBarNode.y + powerBarNode.height
						&& balls.contains(cueBall) && allBallsStopped(balls) && !positioningSpin) {
					// Uses the same 30-pixel frame bands and the same divide-by-2.5 power as the
					// touch-down path.
					float relativeY = touchY - powerBarNode.y;
					if (relativeY >= 10.0F && relativeY < 40.0F) {
						cue.setFrame(0);
					} else if (relativeY >= 40.0F && relativeY < 70.0F) {
						cue.setFrame(1);
					} else if (relativeY >= 70.0F && relativeY < 100.0F) {
						cue.setFrame(2);
					} else if (relativeY >= 100.0F && relativeY < 130.0F) {
						cue.setFrame(3);
					} else if (relativeY >= 130.0F && relativeY < 160.0F) {
						cue.setFrame(4);
					} else if (relativeY >= 160.0F && relativeY < 190.0F) {
						cue.setFrame(5);
					} else if (relativeY >= 190.0F && relativeY < 220.0F) {
						cue.setFrame(6);
					} else if (relativeY >= 220.0F && relativeY < 250.0F) {
						cue.setFrame(7);
					} else if (relativeY >= 250.0F && relativeY < 280.0F) {
						cue.setFrame(8);
					} else if (relativeY >= 280.0F) {
						cue.setFrame(9);
					}

					CueArm.shotPower = (float) ((touchY - powerBarNode.y) / 2.5D);
					if (touchY >= powerBarNode.y
							&& touchY <= powerBarNode.y + powerBarNode.height) {
						((DraggableBar) find("prog")).touchDragged(touchX, touchY);
						int percent = Math.round((touchY - powerBarNode.y) / find("prog").height * 100.0F);
						if (percent > 100) {
							percent = 100;
						}

						((TextComponent) find("tricknum").component).setText(String.valueOf(percent));
						find("game1point").setVisible(false);
					}
				} else if (touchY >= powerBarNode.y + powerBarNode.height && balls.contains(cueBall) && allBallsStopped(balls)
						&& find("prog").find("ba").y + find("prog").find("ba").height >= powerBarNode.y && !positioningSpin) {
					((DraggableBar) find("prog")).touchDragged(touchX, powerBarNode.y + powerBarNode.height);
					((TextComponent) find("tricknum").component).setText(String.valueOf(100));
					find("game1point").setVisible(false);
					// A drag below the bar pins the gesture at its maximum: frame 9, label 100 and
					// power equal to the bar height / 2.5.
					cue.setFrame(9);
					CueArm.shotPower = (float) (powerBarNode.height / 2.5D);
				} else if (touchY <= powerBarNode.y && balls.contains(cueBall) && allBallsStopped(balls) && !positioningSpin) {
					((DraggableBar) find("prog")).touchDragged(touchX, powerBarNode.y);
					((TextComponent) find("tricknum").component).setText(String.valueOf(0));
					find("game1point").setVisible(false);
					// A drag above the bar resets the gesture to zero power, so releasing there
					// fires nothing.
					cue.setFrame(0);
					CueArm.shotPower = 0.0F;
				}
			}
		}

		return super.onTouchDragged(x, y);
	}

	/**
	 * Releases inside the screen during an active gesture go straight to onTouchUp and return
	 * early; the button flags below are cleared only when no gesture took the release.
	 */
	@Override
	public final boolean touchUp(int screenX, int screenY, int button, int pointer) {
		float worldX = (float) screenX * AppContext.scaleX;
		float worldY = (float) screenY * AppContext.scaleY;
		if (Geometry.inRect(worldX, worldY, 0.0F, 0.0F,
				GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
			if (button == 0) {
				leftRelease = true;
				if (aiming || touchingCue) {
					return onTouchUp(worldX, worldY);
				}
			}

			if (button == 1) {
				rightRelease = true;
				if (aiming) {
					return onTouchUp(worldX, worldY);
				}
			}
		}

		leftTouchDown = false;
		rightTouchDown = false;
		leftClick = false;
		rightClick = false;

		return super.touchUp(screenX, screenY, button, pointer);
	}

	/**
	 * A release in state 3 may fire a shot, then ends the aim and power gestures and releases the
	 * rotate buttons. While positioning spin, it also moves the spin point and confirms the spin
	 * mode.
	 */
	@Override
	public final boolean onTouchUp(float x, float y) {
		touchX = x;
		touchY = y;

		if (state == 3) {
			if (aiming && balls.contains(cueBall)
					&& allBallsStopped(balls) && !positioningSpin) {
				if (CueArm.shotPower > 0.0F) {
					// Hard mode multiplies the power by 1.5 before the velocity is worked out.
					if (hardMode) {
						CueArm.shotPower *= 1.5F;
					}

					// The cue ball's position before the shot is saved as the first spot to try if
					// it has to be placed again after a pocketing.
					Ball.spinX = cueBall.x;
					Ball.spinY = cueBall.y;
					shotCount++;
					Sound.play("cue.ogg", false);
					// Velocity is 0.2 times the power, pointing opposite the cue's angle. For
					// example, power 40 at angle 0 gives (-8, 0), and the spin budget becomes (-2,
					// 0).
					float power = (float) ((double) CueArm.shotPower * 0.2D);
					cueBall.velocityX = (float) ((double) power * Math.cos(
							CueArm.angleRadians + Math.PI));
					cueBall.velocityY = (float) ((double) power * Math.sin(
							CueArm.angleRadians + Math.PI));
					carryX = cueBall.velocityX / 4.0D;
					carryY = cueBall.velocityY / 4.0D;
					cue.setVisible(false);
					DashedGuideLine.showGuide = false;
					CueBallMarker.visible = false;
					if (spinConfirmed) {
						spinRequested = true;
					}

					shotStarted = true;
					cueHitBall = false;
					pendingFoul = false;
				}

				// The power bar, label and cue frame reset after every release, whether or not a
				// shot was fired.
				cue.setFrame(0);
				((DraggableBar) find("prog"))
						.touchDragged(powerBarNode.x, powerBarNode.y);
				((TextComponent) find("tricknum").component).setText(String.valueOf(0));
				find("game1point").setVisible(true);
			}

			aiming = false;
			touchingCue = false;
			leftHeld = false;
			rightHeld = false;
			if (find("left").isPressed()) {
				find("left").setPressed(false);
			}

			if (find("right").isPressed()) {
				find("right").setPressed(false);
			}

			if (positioningSpin) {
				if ((float) Math.sqrt((touchX - tableArea.centerX())
						* (touchX - tableArea.centerX())
						+ (touchY - tableArea.centerY())
								* (touchY - tableArea.centerY())) < tableArea.width / 2 - 15) {
					spinPointX = touchX;
					spinPointY = touchY;
					Node sightPoint = sightNode.find("redpoi");
					sightPoint.setPosition((spinPointX - tableArea.x) / sightScaleX - sightPoint.width / 2.0F,
							(spinPointY - tableArea.y) / sightScaleY - sightPoint.height / 2.0F);
				}

				// Releasing on the table confirms the spin picked from the spin point's region
				if (Geometry.containsPoint((int) touchX, (int) touchY,
						tableBounds.x, tableBounds.y,
						tableBounds.x + tableBounds.width,
						tableBounds.y + tableBounds.height)) {
					// The spin area is split into a central 40 by 40 square (no spin), four
					// 40-pixel strips above, below, left and right of it, and four diagonal
					// quadrants. For example, a point 30 pixels above the centre and within 20
					// pixels of it sideways selects stateAim.
					positioningSpin = false;
					spinConfirmed = true;
					if (Geometry.inRect(spinPointX, spinPointY, tableArea.centerX() - 20.0F,
							tableArea.centerY() - 20.0F, tableArea.centerX() + 20.0F,
							tableArea.centerY() + 20.0F)) {
						spinMode = Ball.stateNone;
					} else if (Geometry.inRect(spinPointX, spinPointY, tableArea.centerX() - 20.0F,
							tableArea.y, tableArea.centerX() + 20.0F,
							tableArea.centerY() - 20.0F)) {
						spinMode = Ball.stateAim;
					} else if (Geometry.inRect(spinPointX, spinPointY, tableArea.centerX() - 20.0F,
							tableArea.centerY() + 20.0F, tableArea.centerX() + 20.0F,
							tableArea.y + tableArea.height)) {
						spinMode = Ball.stateShot;
					} else if (Geometry.inRect(spinPointX, spinPointY, tableArea.x,
							tableArea.centerY() - 20.0F, tableArea.centerX() - 20.0F,
							tableArea.centerY() + 20.0F)) {
						spinMode = Ball.stateRest;
					} else if (Geometry.inRect(spinPointX, spinPointY, tableArea.centerX() + 20.0F,
							tableArea.centerY() - 20.0F, tableArea.x + tableArea.width,
							tableArea.centerY() + 20.0F)) {
						spinMode = Ball.stateFoul;
					} else if (spinPointX < tableArea.centerX()) {
						if (spinPointY < tableArea.centerY()) {
							spinMode = Ball.stateEnd;
						} else {
							spinMode = Ball.stateMiss;
						}
					} else if (spinPointY < tableArea.centerY()) {
						spinMode = Ball.stateReplay;
					} else {
						spinMode = Ball.stateSafety;
					}
				}
			}

			// The aim marker's position is saved on every state 3 release.
			lastAimX = aimLine.x;
			lastAimY = aimLine.y;
		}

		return super.onTouchUp(x, y);
	}

	/**
	 * One callback serves every timer, told apart by id. The countdown tick lowers timeLeft and
	 * clamps it at 0, and each one-shot timer hides its node and allows a new timer to be
	 * registered.
	 */
	@Override
	public final void onTimesUp(short timerId, Object payload, int repeatCount) {
		if (timerId == SnookerGame.timerId) {
			timeLeft -= timerStepMs;
			if (timeLeft <= 0) {
				timeLeft = 0;
			}
		}

		if (timerId == warningTimerId) {
			warningVisible = false;
			warningReady = true;
		}

		if (timerId == hintTimerId) {
			hintVisible = false;
			hintReady = true;
		}

		if (timerId == flashTimerId) {
			flashVisible = false;
			flashReady = true;
		}
	}
}
