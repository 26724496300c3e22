/*
 * Runs one timed snooker level on a touch screen. When needsInit is set, draw() loads the level;
 * after that, in states 3 and 4, each frame draws the table and projects the aiming path. It also
 * steps the ball physics several times, pockets balls, bounces them off the board edges and checks
 * the time-up and clear conditions. Touch handlers set the cue angle and the shot power from the
 * power bar, and, while cueBallPlacing is set, a spin zone that updateBallPhysics applies whenever
 * the cue ball strikes another ball. Timer callbacks count remainingTime down and end the pocket,
 * cushion and aim flashes. Much of the state is static and shared with other classes, so onInit
 * resets it and setState runs the entry actions for each screen state.
 */
package com.LandaRa.puzzle.snooker.game;

import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;

import com.LandaRa.puzzle.snooker.ball.AimGuide;
import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.CueBallMarker;
import com.LandaRa.puzzle.snooker.ball.DashedGuideLine;
import com.LandaRa.puzzle.snooker.ball.DraggableBar;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.ball.LevelIntro;
import com.LandaRa.puzzle.snooker.ball.LevelLoader;
import com.LandaRa.puzzle.snooker.ball.LineSegment;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.Display;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.b.d;
import com.hlgames.lib.level.LevelManager;
import com.hlgames.lib.level.LevelObject;
import com.hlgames.lib.screen.BaseScreen;
import com.hlgames.lib.screen.Forms;
import com.hlgames.lib.tween.MoveTween;
import com.hlgames.lib.tween.ScaleTween;
import com.hlgames.lib.ui.Animation;
import com.hlgames.lib.ui.Label;
import com.hlgames.lib.ui.SpriteLoader;
import com.hlgames.lib.ui.Widget;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.ScreenCoords;
import com.hlgames.lib.util.Sound;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Implements ITimerCallback so that onTimesUp receives the countdown timer and the three flash
 * timers registered in draw(). Each callback is matched by comparing its id with the stored
 * handles.
 */
public final class SnookerGameScreen extends BaseScreen implements ITimerCallback {
	/**
	 * Friction for one whole frame. Each of the physicsSteps substeps subtracts frameTime /
	 * physicsSteps from a ball's speed, so with 10 substeps a frame removes 0.016 in total, the
	 * same as with 20.
	 */
	private float frameTime = 0.016f;
	/**
	 * Last touch position, written by every touch handler before it tests anything.
	 */
	float touchX;
	float touchY;
	/**
	 * Position of the red aim dot in tableArea coordinates. It starts at the centre of tableArea,
	 * which means no spin, and onTouchUp maps it to spinMode.
	 */
	float aimX;
	float aimY;

	/**
	 * Base spot for the cue created in draw(), offset by 28 and 9 from these values.
	 */
	private static float tableBaseX = 240.0F;
	private static float tableBaseY = 210.0F;
	/**
	 * Handle of the repeating countdown timer. draw() stops an existing one before registering a
	 * new one, and onTimesUp only decrements remainingTime for this id.
	 */
	public static short timerId;
	public static int score = 0;
	/**
	 * Handle of the 600 ms one-shot timer that ends pocketFlash. It is paired with
	 * pocketFlashReady so that only one such timer is pending while pocketFlashShowing stays true.
	 */
	private short pocketFlashTimer;
	public static Widget pocketFlash;
	private short cushionFlashTimer;
	public static Widget cushionFlash;
	private short aimFlashTimer;
	public static Widget aimFlash;
	/**
	 * Set by the constructor. Together with needsInit it makes draw() build the level on its next
	 * pass.
	 */
	public static boolean active = false;
	/**
	 * Stays true until draw() has loaded the level and built the cue and guide objects, so the
	 * load runs once per screen instance.
	 */
	boolean needsInit = true;
	boolean aimVisible = true;
	public static Ball cueBall;
	/**
	 * Every ball on the table, cue ball included. While the balls are at rest, draw() reorders
	 * this list in place along the aim direction each frame, so indexes are not stable; compare
	 * balls with the cueBall reference instead.
	 */
	public static ArrayList<Ball> balls = new ArrayList<Ball>();
	/**
	 * The six pockets, rebuilt in onInit from widgets hole0 to hole5. Both checkPockets and the
	 * aim projection use an ItemIcon's x, y and textSize as the pocket's position and reach.
	 */
	public static ArrayList<ItemIcon> pockets = new ArrayList<ItemIcon>();
	public static CueArm cue;
	private float cueX;
	private float cueY;
	private DashedGuideLine aimLine;
	private AimGuide pointer;
	private CueBallMarker guide;
	private LineSegment marker;
	public static int challengeScore = 0;
	public static int challengeLevel = 0;
	private Widget levelPreview;
	private Widget tableArea;
	public static short elapsedTicks;
	public static int totalTime;
	/**
	 * Compared in draw() against each level type's clear target: ballCount - 1 for type 3, 1 for
	 * type 1 and 5 for type 2.
	 */
	public static int levelIndex = 0;
	/**
	 * Milliseconds left on the level clock. onTimesUp subtracts tickInterval per tick and clamps
	 * the value at 0, and draw() acts on it only once every ball has stopped.
	 */
	public static int remainingTime = 60000;
	/**
	 * Countdown tick in milliseconds. At 50 ms there are 20 ticks per second, so the 60000 ms
	 * clock lasts 1200 ticks.
	 */
	public static int tickInterval = 50;
	private static boolean pocketFlashReady = true;
	public static boolean pocketFlashShowing = false;
	private static boolean cushionFlashReady = true;
	public static boolean cushionFlashShowing = false;
	/**
	 * Restitution applied at the board edges. The velocity component across the edge is multiplied
	 * by -0.5 and the one along it by 0.5. Example: a ball moving (4, 2) into the left edge leaves
	 * with (-2, 1).
	 */
	private float cushionBounce = -0.5f;
	/**
	 * Spin chosen in onTouchUp from the aim dot's zone. stateNone means updateBallPhysics leaves
	 * the cue ball's post-collision velocity unchanged.
	 */
	private byte spinMode = Ball.stateNone;
	/**
	 * While set, touches move the aim dot inside tableArea instead of aiming or shooting. A
	 * release on the board clears it and fixes spinMode.
	 */
	public static boolean cueBallPlacing = false;
	private static boolean aimFlashReady = true;
	public static boolean aimFlashShowing = false;
	public static boolean timeWarningPlayed = false;
	/**
	 * Selections are reset to -1 once a shot settles, unless keepSelection was set; keepSelection
	 * only survives for one shot.
	 */
	public static int selectedBallIndex = -1;
	public static int selectedPocketIndex = -1;
	public static boolean keepSelection = false;
	/**
	 * Copied from the aim guide's position on each touch-up in state 3.
	 */
	public static float guideX = 500.0f;
	public static float guideY = 170.0f;
	public static byte levelType = 0;
	public static int ballCount = 0;
	public Widget board;
	public Widget progressBar;
	public static boolean cueHitBall = false;
	/**
	 * Effects drawn and started every game frame in draw(). onInit empties the list.
	 */
	public static Vector<LevelIntro> effects = new Vector();
	public static boolean shotFlag = false;
	public static boolean timeUpShown = false;
	public static byte gameStage = 0;
	public static Widget goldLabel = null;
	public static Widget scoreLabel = null;
	public static boolean tableLocked = false;
	public static boolean powerMeterVisible = false;
	/**
	 * Hard mode doubles the physics substeps in onInit and multiplies shot power by 1.5 in
	 * onTouchUp.
	 */
	public static boolean hardMode = false;
	private static boolean musicEnabled = true;
	public static boolean hintShown = false;
	public static boolean hintDismissed = false;
	public static int shotCount = 0;
	/**
	 * While held, draw() turns the cue by 0.04 degrees per frame. onTouchUp clears both button
	 * flags.
	 */
	public static boolean leftButtonDown = false;
	public static boolean rightButtonDown = false;
	/**
	 * Starts at -1 so that the first increment in draw() selects level 0. With loopLevels set it
	 * wraps from 29 back to 0, giving 30 levels.
	 */
	public static int levelNumber = -1;
	public static boolean loopLevels = true;
	boolean aimRelease = false;
	boolean aimPending = false;
	/**
	 * A quarter of the cue ball's launch velocity, set in onTouchUp. Each time it is applied in a
	 * collision, the used component is divided by 4, so successive kicks in one shot fade: 0.8,
	 * then 0.2, then 0.05.
	 */
	double spinX = 0.0D;
	double spinY = 0.0D;
	Widget sightArea = null;
	/**
	 * Ratio of tableArea size to sightArea size, used to place the redpoi marker inside sightArea
	 * for a given aim dot position.
	 */
	float sightScaleX = 0.0F;
	float sightScaleY = 0.0F;
	/**
	 * Set when a touch lands on the power bar. onTouchUp fires a shot only while it is set, and it
	 * also gates pointer-1 drags and releases.
	 */
	boolean canShoot = false;
	/**
	 * Set when a touch starts on the board, so later drags keep turning the cue even when they
	 * move off the board.
	 */
	boolean touchOnTable = false;
	/**
	 * Substeps per frame. Each substep moves a ball by velocity / physicsSteps, so a frame moves
	 * it by its full velocity whatever the count; more substeps only make the overlap tests finer.
	 */
	int physicsSteps = 10;
	public byte previousState = -1;
	/**
	 * Set only through setState. draw() skips the base draw in state 2 and runs the game in states
	 * 3 and 4, and the touch handlers act only in state 3.
	 */
	public byte currentState = -1;
	SnookerGameScreen instance = null;
	public boolean shotPending = false;

	public boolean hasObstacle = false;
	float obstacleX = 0.0F;
	float obstacleY = 0.0F;
	Widget obstacle = null;

	public boolean hasSideRails = false;
	public boolean canRevive = false;
	Widget completeDialog = null;
	Widget timeUpDialog = null;
	boolean trajectoryDone = false;
	Paint paint = new Paint();
	/**
	 * When true the cue aims at the touch itself; when false it aims at the touch reflected
	 * through the cue ball centre. Chosen on touch-down.
	 */
	boolean reflectAiming = false;
	/**
	 * Set when the projected path ends in a pocket. checkPockets then sinks the cue ball as it
	 * approaches that pocket, as long as it has touched nothing yet.
	 */
	boolean aimingAtPocket = false;
	/**
	 * Set whenever the cue ball hits a ball, the obstacle or an edge, and cleared each frame while
	 * everything is at rest.
	 */
	boolean ballTouched = false;
	/**
	 * Per-pointer press, hold and release flags. onPointerDown, onPointerDragged and onPointerUp
	 * use them to keep pointer 0 for aiming and pointer 1 for power.
	 */
	boolean touchDownLeft = false;
	boolean touchDownRight = false;
	boolean touchLeftHeld = false;
	boolean touchRightHeld = false;
	boolean touchBtn0Down = false;
	boolean touchBtn1Down = false;
	/**
	 * The clear sequence runs in two steps. The first qualifying frame creates completeDialog and
	 * sets popupShown; a later frame shows Complete2Form once completeReady is true, and clearing
	 * completeAllowed keeps it to one showing.
	 */
	boolean completeReady = false;
	boolean popupShown = false;
	boolean completeAllowed = true;
	boolean gameOverAllowed = true;
	Random rng = new Random();
	Random rngSecondary = new Random();

	/**
	 * Marks the screen active so draw() loads a level on its first pass, and registers the pause
	 * key.
	 */
	public SnookerGameScreen(Widget parentWidget) {
		super(parentWidget);
		SnookerGameScreen.active = true;
		Display.registerKeys(new String[]{"pause"});
		this.instance = this;
	}

	/**
	 * Tests each ball against each pocket using centre distances: the pocket centre is its x, y
	 * plus half its textSize, and the ball centre is its x, y plus half its radius. A ball closer
	 * than radius plus textSize, not in state 2 and next to a pocket whose kind is not 1, is
	 * handed to launch(). Once the cue ball has left the list and every ball has stopped, it is
	 * re-spotted.
	 */
	private void checkPockets() {
		for (int i = 0; i < pockets.size(); ++i) {
			for (int j = 0; j < balls.size(); ++j) {
				float pocketCenterX = pockets.get(i).x
						+ pockets.get(i).textSize / 2.0F;
				float ballX = balls.get(j).x;
				float deltaX = pocketCenterX - (balls.get(j).radius / 2.0F + ballX);
				float pocketCenterY = pockets.get(i).y
						+ pockets.get(i).textSize / 2.0F;
				float ballY = balls.get(j).y;
				float deltaY = pocketCenterY - (balls.get(j).radius / 2.0F + ballY);
				float distance = (float) Math.sqrt(deltaY * deltaY + deltaX * deltaX);
				// hole1 and hole4 measure 6 and 2 units shorter, so they capture from farther out.
				// Example: with radius 10 and textSize 20, hole1 catches a ball at a raw distance
				// under 36 instead of 30.
				if (pockets.get(i).label.equals("hole1")) {
					distance -= 6.0F;
				} else if (pockets.get(i).label.equals("hole4")) {
					distance -= 2.0F;
				}

				if (balls.get(j).equals(cueBall)) {
					// The cue ball is captured here only while the aim path ended in a pocket and
					// it has not touched anything since the shot; after that, this loop never
					// launches it.
					if (this.aimingAtPocket && !this.ballTouched) {
						// Cue ball is near to the hole
						if (distance < balls.get(j).radius + pockets.get(i).textSize
								&& balls.get(j).getState() != 2
								&& pockets.get(i).kind != 1) {
							this.aimingAtPocket = false;
							this.ballTouched = true;
							balls.get(j).launch(pockets.get(i),
									pockets.get(i).x,
									pockets.get(i).y, distance);
							// Stops testing this cue ball against the same pocket once it has been
							// launched.
							continue;
						}
					}

					if (this.ballTouched) {
						if (distance < balls.get(j).radius + pockets.get(i).textSize
								&& balls.get(j).getState() != 2
								&& pockets.get(i).kind != 1) {
						}
					}
				} else if (distance < balls.get(j).radius + pockets.get(i).textSize
						&& balls.get(j).getState() != 2
						&& pockets.get(i).kind != 1) {
					// Object balls are captured whenever they come in range; no shot-state flag is
					// involved.
					balls.get(j).launch(pockets.get(i),
							pockets.get(i).x,
							pockets.get(i).y, distance);
				}
			}
		}

		// Re-spot the pocketed cue ball once everything has stopped, away from other balls
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			// Starts from the spot of the last shot, which onTouchUp stored in Ball.spinX and
			// Ball.spinY. Every pass checks the candidate against each other ball and restarts
			// after moving it, so the loop ends only after a full pass finds no overlap.
			boolean placed;

			do {
				placed = false;
				for (int i = 0; i < balls.size(); ++i) {
					Ball currentBall = balls.get(i);
					if (!balls.get(i).equals(cueBall)) {
						// The candidate centre uses the width of the ball it is compared with, and
						// overlap means the centres are closer than one ball width.
						float centerX1 = Ball.spinX + currentBall.width / 2;
						float centerY1 = Ball.spinY + currentBall.width / 2;
						float dx = currentBall.centerX() - centerX1;
						float dy = currentBall.centerY() - centerY1;
						float distance = (float) Math.sqrt(dx * dx + dy * dy);
						if (distance < currentBall.width) {
							double randomX = Math.random();
							// A new candidate is drawn uniformly inside the board, shrunk by two
							// ball widths on the far edges.
							float centerX = (float) ((board.width - balls.get(i).width * 2)
									* randomX + board.x);
							// The candidate is then pushed 45 units toward x = 427 (and, two lines
							// down, toward y = 240). Example: a random 500 becomes 455 and a
							// random 100 becomes 145.
							centerX = centerX > 427.0F ? centerX - 45.0F : centerX + 45.0F;
							double randomY = Math.random();
							float centerY = (float) ((board.height - balls.get(i).width * 2)
									* randomY + board.y);
							centerY = centerY > 240.0F ? centerY - 45.0F : centerY + 45.0F;
							Ball.spinX = centerX;
							Ball.spinY = centerY;
							placed = true;
							break;
						}
					}
				}
			} while (placed);

			// The new cue ball is appended last and becomes the shared cueBall reference, so every
			// identity check elsewhere sees the new object.
			cueBall = new Ball(this, Ball.spinX, Ball.spinY);
			balls.add(cueBall);
		}
	}

	/**
	 * Rotates (x, y) by the angle whose sine and cosine are given. The inverse form rotates by the
	 * negative angle, which turns world vectors into the frame whose x axis runs along the line
	 * between two centres. Example: with sin 1 and cos 0, the inverse maps (0, 5) to (5, 0) and
	 * the forward form maps it back.
	 */
	private static PointF rotatePoint(double x, double y, double sinA, double cosA, boolean inverse) {
		PointF result = new PointF();
		if (inverse) {
			result.x = (float) (x * cosA + y * sinA);
			result.y = (float) (y * cosA - x * sinA);
		} else {
			result.x = (float) (x * cosA - y * sinA);
			result.y = (float) (y * cosA + x * sinA);
		}
		return result;
	}

	/**
	 * Returns true only when the distance field, which updateBallPhysics keeps as each ball's
	 * speed, is exactly 0 for every ball. An empty list also yields true.
	 */
	private static boolean allBallsStopped(ArrayList items) {
		boolean allStopped = false;

		for (int i = 0; i < items.size(); ++i) {
			if (((Ball) items.get(i)).distance != 0.0D) {
				return allStopped;
			}
		}

		allStopped = true;
		return allStopped;
	}

	/**
	 * One physics substep, run physicsSteps times per frame by draw(). It first resolves every
	 * overlapping pair, then the obstacle, then applies friction and moves every ball that is not
	 * flagged as moving.
	 */
	private void updateBallPhysics() {
		// Each unordered pair is visited once. Two balls collide when their centres are closer
		// than the sum of their radii.
		for (int i = 0; i < balls.size() - 1; ++i) {
			Ball ball1 = balls.get(i);

			for (int j = i + 1; j < balls.size(); ++j) {
				Ball ball2 = balls.get(j);
				float deltaX = ball2.centerX() - ball1.centerX();
				float deltaY = ball2.centerY() - ball1.centerY();
				if ((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) < ball1.radius + ball2.radius) {
					// Both branches play the same sound; only a pair that includes the cue ball
					// marks cueHitBall and ballTouched.
					if (!ball1.equals(cueBall) && !ball2.equals(cueBall)) {
						Sound.play("ball.ogg", false);
					} else {
						Sound.play("ball.ogg", false);
						cueHitBall = true;
						ballTouched = true;
					}

					// Moves into a frame where ball1 sits at the origin and ball2 lies on the
					// positive x axis at their centre distance, so the collision becomes
					// one-dimensional along x.
					double angle = Math.atan2(deltaY, deltaX);
					double sin = Math.sin(angle);
					double cos = Math.cos(angle);
					PointF pointF1 = new PointF(0.0F, 0.0F);
					PointF pointF2 = rotatePoint(deltaX, deltaY, sin, cos, true);
					PointF pointF3 = rotatePoint(ball1.velocityX, ball1.velocityY, sin, cos, true);
					PointF pointF4 = rotatePoint(ball2.velocityX, ball2.velocityY, sin, cos, true);
					// Elastic collision along the axis, with friction acting as mass: v1' = ((m1 -
					// m2) v1 + 2 m2 v2) / (m1 + m2) and v2' = v1 - v2 + v1'. The y components are
					// untouched. Example: equal masses with v1 = 3 and v2 = 0 give v1' = 0 and v2'
					// = 3.
					float relVelocity = pointF3.x - pointF4.x;
					pointF3.x = ((ball1.friction - ball2.friction) * pointF3.x + 2.0F * ball2.friction * pointF4.x) / (ball1.friction + ball2.friction);
					pointF4.x = relVelocity + pointF3.x;
					// Pushes the balls apart by their overlap, shared in proportion to each ball's
					// new speed along the axis, or split in half if both speeds are 0. Example:
					// radii 10 and 10 at distance 18 give an overlap of 2; with v1' = 0 and v2' =
					// 3, ball2 moves the whole 2 units outward.
					float speedSum = Math.abs(pointF3.x) + Math.abs(pointF4.x);
					float overlap = ball1.radius + ball2.radius - Math.abs(pointF1.x - pointF2.x);
					if (speedSum == 0.0F) {
						pointF1.x -= overlap / 2.0F;
						pointF2.x += overlap / 2.0F;
					} else {
						pointF1.x += pointF3.x / speedSum * overlap;
						pointF2.x += pointF4.x / speedSum * overlap;
					}

					// Rotates the adjusted offsets back to world axes. pointF5 is ball1's shift
					// from its old position and pointF6 is ball2's new position relative to
					// ball1's old position.
					PointF pointF5 = rotatePoint(pointF1.x, pointF1.y, sin, cos, false);
					PointF pointF6 = rotatePoint(pointF2.x, pointF2.y, sin, cos, false);
					// Ball2 is placed relative to ball1's old position, so it must be updated
					// before ball1.x/y are shifted on the next two lines.
					ball2.x = ball1.x + pointF6.x;
					ball2.y = pointF6.y + ball1.y;
					ball1.x += pointF5.x;
					ball1.y += pointF5.y;
					// New velocities, also rotated back, replace both balls' velocity fields.
					PointF pointF7 = rotatePoint(pointF3.x, pointF3.y, sin, cos, false);
					PointF pointF8 = rotatePoint(pointF4.x, pointF4.y, sin, cos, false);
					ball1.velocityX = pointF7.x;
					ball1.velocityY = pointF7.y;
					ball2.velocityX = pointF8.x;
					ball2.velocityY = pointF8.y;
					// After a collision that involves the cue ball, the spin chosen in onTouchUp
					// nudges its new velocity with spinX and spinY, which point along the original
					// shot. stateAim adds the full spin and stateShot subtracts it. The remaining
					// modes flip one component's sign, or touch only one component, depending on
					// whether spinX and spinY have opposite signs (tested first) or the same sign.
					if (this.spinMode != Ball.stateNone) {
						if (ball1.equals(cueBall)) {
							if (this.spinMode == Ball.stateAim) {
								ball1.velocityX += this.spinX;
								ball1.velocityY += this.spinY;
								this.spinX /= 4.0D;
								this.spinY /= 4.0D;
							} else if (this.spinMode == Ball.stateShot) {
								ball1.velocityX -= this.spinX;
								ball1.velocityY -= this.spinY;
								this.spinX /= 4.0D;
								this.spinY /= 4.0D;
							} else if (this.spinMode == Ball.stateRest) {
								// When either spin component is 0, both sign tests match, and the
								// first branch is the one taken.
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityX -= this.spinX;
									ball1.velocityY += this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityX += this.spinX;
									ball1.velocityY -= this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateFoul) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityX += this.spinX;
									ball1.velocityY -= this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityX -= this.spinX;
									ball1.velocityY += this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateReplay) {
								// The corner modes (stateReplay, stateSafety, stateEnd, stateMiss)
								// change and divide only one component; the other is kept for the
								// next collision.
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityX += this.spinX;
									this.spinX /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityY += this.spinY;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateSafety) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityY -= this.spinY;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityX -= this.spinX;
									this.spinX /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateEnd) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityY += this.spinY;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityX += this.spinX;
									this.spinX /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateMiss) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball1.velocityX -= this.spinX;
									this.spinX /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball1.velocityY -= this.spinY;
									this.spinY /= 4.0D;
								}
							}
						} else if (ball2.equals(cueBall)) {
							// Same table of adjustments as above, applied when the cue ball is the
							// second ball of the pair.
							if (this.spinMode == Ball.stateAim) {
								ball2.velocityX += this.spinX;
								ball2.velocityY += this.spinY;
								this.spinX /= 4.0D;
								this.spinY /= 4.0D;
							} else if (this.spinMode == Ball.stateShot) {
								ball2.velocityX -= this.spinX;
								ball2.velocityY -= this.spinY;
								this.spinX /= 4.0D;
								this.spinY /= 4.0D;
							} else if (this.spinMode == Ball.stateRest) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityX -= this.spinX;
									ball2.velocityY += this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityX += this.spinX;
									ball2.velocityY -= this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateFoul) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityX += this.spinX;
									ball2.velocityY -= this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityX -= this.spinX;
									ball2.velocityY += this.spinY;
									this.spinX /= 4.0D;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateReplay) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityX += this.spinX;
									this.spinX /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityY += this.spinY;
									this.spinY /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateSafety) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityY -= this.spinY;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityX -= this.spinX;
									this.spinX /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateEnd) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityY += this.spinY;
									this.spinY /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityX += this.spinX;
									this.spinX /= 4.0D;
								}
							} else if (this.spinMode == Ball.stateMiss) {
								if (this.spinX >= 0.0D && this.spinY <= 0.0D || this.spinX <= 0.0D && this.spinY >= 0.0D) {
									ball2.velocityX -= this.spinX;
									this.spinX /= 4.0D;
								} else if (this.spinX >= 0.0D && this.spinY >= 0.0D || this.spinX <= 0.0D && this.spinY <= 0.0D) {
									ball2.velocityY -= this.spinY;
									this.spinY /= 4.0D;
								}
							}
						}
					}
				}
			}
		}

		// Collision against the round obstacle, whose radius is half its width. It uses the same
		// rotated-frame method, with the obstacle given velocity 0 and mass 100000, and only the
		// ball's position and velocity are written back.
		if (this.hasObstacle && this.obstacle != null) {
			for (int i = 0; i < balls.size(); ++i) {
				Ball ball = balls.get(i);
				float deltaX = ball.centerX() - this.obstacle.midX();
				float deltaY = ball.centerY() - this.obstacle.midY();
				if ((float) Math.sqrt(deltaX * deltaX + deltaY * deltaY) < ball.radius + this.obstacle.width / 2.0F) {
					Sound.play("cushion.ogg", false);
					if (ball.equals(cueBall)) {
						ballTouched = true;
					}

					double angle = Math.atan2(deltaY, deltaX);
					double sin = Math.sin(angle);
					double cos = Math.cos(angle);
					PointF pointF1 = new PointF(0.0F, 0.0F);
					PointF pointF2 = rotatePoint(deltaX, deltaY, sin, cos, true);
					PointF pointF3 = rotatePoint(ball.velocityX, ball.velocityY, sin, cos, true);
					PointF pointF4 = rotatePoint(0.0D, 0.0D, sin, cos, true);
					// With mass 100000 the ball's speed along the axis is almost exactly reversed.
					// Example: friction 1 and speed 2 give (-99999 * 2) / 100001, about -1.99996.
					float relVelocity = pointF3.x - pointF4.x;
					// The obstacle acts as a nearly immovable body
					pointF3.x = ((ball.friction - 100000.0F) * pointF3.x + 200000.0F * pointF4.x) / (ball.friction + 100000.0F);
					pointF4.x = relVelocity + pointF3.x;
					// Since the obstacle's speed is 0, the whole overlap goes to the ball, pushing
					// it straight out along the axis.
					float speedSum = Math.abs(pointF3.x) + Math.abs(pointF4.x);
					float overlap = ball.radius + this.obstacle.width / 2.0F - Math.abs(pointF1.x - pointF2.x);
					if (speedSum == 0.0F) {
						pointF1.x = pointF3.x;
						pointF2.x = pointF4.x;
					} else {
						pointF1.x += pointF3.x / speedSum * overlap;
						pointF2.x += pointF4.x / speedSum * overlap;
					}

					PointF pointF5 = rotatePoint(pointF1.x, pointF1.y, sin, cos, false);
					ball.x += pointF5.x;
					ball.y += pointF5.y;
					rotatePoint(pointF2.x, pointF2.y, sin, cos, false);
					PointF pointF7 = rotatePoint(pointF3.x, pointF3.y, sin, cos, false);
					rotatePoint(pointF4.x, pointF4.y, sin, cos, false);
					ball.velocityX = pointF7.x;
					ball.velocityY = pointF7.y;
				}
			}
		}

		// Friction and movement. Speed is reduced by frameTime / physicsSteps (0.0016 with the
		// defaults) and becomes exactly 0 once it falls below that amount. The direction is kept
		// through atan2, and the position advances by velocity / physicsSteps.
		for (int i = 0; i < balls.size(); ++i) {
			Ball ball = balls.get(i);
			if (!ball.moving) {
				// distance holds the current speed, recomputed from the velocity components, and
				// allBallsStopped reads it.
				ball.distance = Math.sqrt(ball.velocityX * ball.velocityX + ball.velocityY * ball.velocityY);
				double angle = Math.atan2(ball.velocityY, ball.velocityX);
				if (ball.distance > (double) this.frameTime * (1.0D / (double) this.physicsSteps)) {
					ball.distance -= (double) this.frameTime * (1.0D / (double) this.physicsSteps);
				} else {
					ball.distance = 0.0D;
				}

				ball.velocityX = ball.distance * Math.cos(angle);
				ball.velocityY = ball.distance * Math.sin(angle);
				ball.x = (float) ((double) ball.x + ball.velocityX * (1.0D / (double) this.physicsSteps));
				ball.y = (float) ((double) ball.y + ball.velocityY * (1.0D / (double) this.physicsSteps));
				ball.setPosition(ball.x, ball.y);
			}
		}
	}

	/**
	 * Splits milliseconds into minutes, seconds and hundredths, and writes each as at least two
	 * zero-padded digits into the minute, second and milliseconds labels. Negative values leave
	 * the labels unchanged. Example: 75430 shows 01, 15 and 43.
	 */
	private void showRemainingTime(int time) {
		if (time >= 0) {
			int seconds = time / 1000 % 60;
			int millis = time % 1000;
			int minutes = time / 1000 / 60;
			if (minutes >= 10) {
				this.findChild("minute").content.setProperty((byte) 1, new Object[]{String.valueOf(minutes)});
			} else if (minutes < 10) {
				this.findChild("minute").content.setProperty((byte) 1, new Object[]{"0" + String.valueOf(minutes)});
			}
			if (seconds >= 10) {
				this.findChild("second").content.setProperty((byte) 1, new Object[]{String.valueOf(seconds)});
			} else if (seconds < 10) {
				this.findChild("second").content.setProperty((byte) 1, new Object[]{"0" + String.valueOf(seconds)});
			}
			if (millis / 10 >= 10) {
				this.findChild("milliseconds").content.setProperty((byte) 1, new Object[]{String.valueOf(millis / 10)});
			} else if (millis / 10 < 10) {
				this.findChild("milliseconds").content.setProperty((byte) 1, new Object[]{"0" + String.valueOf(millis / 10)});
			}
		}
	}

	/**
	 * Points the cue from the cue ball centre (cueX, cueY, refreshed each game frame) toward the
	 * given point.
	 */
	private void aimCueAt(float endX, float endY) {
		cue.updateAim(cueX, cueY, endX, endY);
	}

	/**
	 * When a child widget takes the press in state 3, the left and right buttons start the
	 * continuous rotation applied in draw(). Otherwise, a press on the power bar with the cue ball
	 * present and everything at rest sets power and arms canShoot, and a press on the board starts
	 * aiming. Nothing here acts while placing the cue ball or after time is up.
	 */
	@Override
	public final Widget onTouchDown(float x, float y) {
		Widget result = this;
		this.touchX = x;
		this.touchY = y;
		Widget hit = super.onTouchDown(x, y);
		if (hit != null) {
			if (!cueBallPlacing && this.currentState == 3 && !timeUpShown) {
				if (Geometry.inRect((int) this.touchX, (int) this.touchY, this.findChild("left").x, this.findChild("left").y, this.findChild("left").x + this.findChild("left").width, this.findChild("left").y + this.findChild("left").height)) {
					leftButtonDown = true;
					return result;
				}
				if (Geometry.inRect((int) this.touchX, (int) this.touchY, this.findChild("right").x, this.findChild("right").y, this.findChild("right").x + this.findChild("right").width, this.findChild("right").y + this.findChild("right").height)) {
					rightButtonDown = true;
					return result;
				}
			}
			result = hit;
		} else if (this.currentState == 3 && !timeUpShown && !cueBallPlacing) {
			// The power bar is read only with the cue ball on the table and every ball at rest, so
			// the power cannot change during a shot.
			if (Geometry.inRect((int) this.touchX, (int) this.touchY, this.progressBar.x, this.progressBar.y, this.progressBar.x + this.progressBar.width, this.progressBar.y + this.progressBar.height) && balls.contains(cueBall) && allBallsStopped(balls) && !cueBallPlacing) {
				// Every 30-unit band, starting 10 units below the bar's top, selects one of ten
				// cue frames: offset 10-39 gives frame 0, 40-69 frame 1, and so on, with 280 and
				// beyond giving frame 9. Below 10 the frame is left as it was. Example: offset 95
				// gives frame 2.
				float barTop = this.progressBar.y;
				if (this.touchY - barTop >= 10.0F && this.touchY - barTop < 40.0F) {
					cue.setFrame(0);
				} else if (this.touchY - barTop >= 40.0F && this.touchY - barTop < 70.0F) {
					cue.setFrame(1);
				} else if (this.touchY - barTop >= 70.0F && this.touchY - barTop < 100.0F) {
					cue.setFrame(2);
				} else if (this.touchY - barTop >= 100.0F && this.touchY - barTop < 130.0F) {
					cue.setFrame(3);
				} else if (this.touchY - barTop >= 130.0F && this.touchY - barTop < 160.0F) {
					cue.setFrame(4);
				} else if (this.touchY - barTop >= 160.0F && this.touchY - barTop < 190.0F) {
					cue.setFrame(5);
				} else if (this.touchY - barTop >= 190.0F && this.touchY - barTop < 220.0F) {
					cue.setFrame(6);
				} else if (this.touchY - barTop >= 220.0F && this.touchY - barTop < 250.0F) {
					cue.setFrame(7);
				} else if (this.touchY - barTop >= 250.0F && this.touchY - barTop < 280.0F) {
					cue.setFrame(8);
				} else if (this.touchY - barTop >= 280.0F) {
					cue.setFrame(9);
				}

				// Power is the offset into the bar divided by 2.5. Example: offset 150 gives 60,
				// which onTouchUp turns into a launch speed of 12.
				CueArm.shotPower = (float) ((this.touchY - barTop) / 2.5D);
				if (this.touchY >= this.progressBar.y && this.touchY <= this.progressBar.y + this.progressBar.height) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.touchY);
					// The displayed percentage is the offset as a share of the prog widget's
					// height, capped at 100. Example: offset 150 on a 300-unit bar shows 50.
					int percent = Math.round((this.touchY - barTop) / this.findChild("prog").height * 100.0F);
					if (percent > 100) {
						percent = 100;
					}

					((Label) this.findChild("tricknum").content).setText(String.valueOf(percent));
					this.findChild("game1point").setVisible(false);
				}

				// Arms the shot even if the press fell outside the bar's vertical span; onTouchUp
				// still needs positive power to fire.
				this.canShoot = true;
			}

			// Along whichever axis the aim guide lies farther from the cue ball, a touch on the
			// same side as the guide sets reflectAiming, and the cue aims at the touch itself.
			// Otherwise it aims at the touch reflected through the cue ball centre, so dragging
			// away from the guide pulls the cue back like a real stroke.
			if (Geometry.inRect(this.touchX, this.touchY, this.board.x, this.board.y, this.board.x + this.board.width, this.board.y + this.board.height)) {
				this.touchOnTable = true;
				if (Math.abs(this.guide.x - cueBall.centerX()) > Math.abs(this.guide.y - cueBall.centerY())) {
					if (this.touchX > cueBall.centerX() && this.guide.x > cueBall.centerX() || this.touchX < cueBall.centerX() && this.guide.x < cueBall.centerX()) {
						this.reflectAiming = true;
					} else {
						this.reflectAiming = false;
					}
				} else if (this.touchY > cueBall.centerY() && this.guide.y > cueBall.centerY() || this.touchY < cueBall.centerY() && this.guide.y < cueBall.centerY()) {
					this.reflectAiming = true;
				} else {
					this.reflectAiming = false;
				}

				if (!this.reflectAiming) {
					// Example: cue ball centre (300, 200) and touch (250, 190) give the mirrored
					// target (350, 210).
					float mirroredX = cueBall.centerX() * 2.0F - this.touchX;
					float mirroredY = cueBall.centerY() * 2.0F - this.touchY;
					CueArm.aimAtTarget(this.cueX, this.cueY, mirroredX, mirroredY);
				} else {
					CueArm.aimAtTarget(this.cueX, this.cueY, this.touchX, this.touchY);
				}
			}
		}

		return result;
	}

	/**
	 * Resets the per-level state before the first frame: the 60-second clock, counters, buttons,
	 * guide position, selections, effects and many flags. It hides the board, table-area and
	 * pocket widgets, whose bounds are still used for play, rebuilds the pockets, and doubles the
	 * physics substeps in hard mode.
	 */
	@Override
	protected final void onInit() {
		super.onInit();
		HualeActivity.refresh();
		(new Widget(this)).setDrawable(SpriteLoader.load("tishi", 0));
		// Both play-time stamps are taken back to back, so the total starts near zero.
		MenuController.playStartTime = SystemClock.elapsedRealtime();
		MenuController.nowTime = SystemClock.elapsedRealtime();
		MenuController.totalPlayTime = MenuController.nowTime - MenuController.playStartTime;
		totalTime = 60000;
		remainingTime = 60000;
		this.board = this.findChild("boader");
		this.board.setVisible(false);
		this.tableArea = this.findChild("game1where");
		// Starting the aim dot at the centre of tableArea falls in the no-spin zone used by
		// onTouchUp.
		this.aimX = (this.tableArea.x * 2.0F + this.tableArea.width) / 2.0F;
		this.aimY = (this.tableArea.y * 2.0F + this.tableArea.height) / 2.0F;
		this.tableArea.setVisible(false);
		elapsedTicks = 0;
		shotCount = 0;
		score = 0;
		leftButtonDown = false;
		rightButtonDown = false;
		guideX = 400.0F;
		guideY = 170.0F;

		// Clears the shared static list so pockets from a previous screen do not stay.
		pockets.removeAll(pockets);
		// Pockets are named hole0 to hole5. checkPockets and the aim projection give hole1, hole4
		// and (in the projection) hole2 extra reach by these names.
		for (byte holeIndex = 0; holeIndex < 6; ++holeIndex) {
			String holeName = "hole" + holeIndex;
			Widget pocket = this.findChild(holeName);
			pockets.add(new ItemIcon(this, pocket.x, pocket.y, (byte) -1, holeName));
			pocket.setVisible(false);
		}

		this.sightArea = this.findChild("gamesight");
		// Maps tableArea units to sightArea units; every redpoi placement divides by these ratios.
		this.sightScaleX = this.tableArea.width / this.sightArea.width;
		this.sightScaleY = this.tableArea.height / this.sightArea.height;
		// An angle of 180 degrees makes the aim path in draw() run along +x, because the path
		// angle is (180 - |angle|).
		CueArm.angleDegrees = 180.0D;
		this.previousState = -1;
		this.currentState = -1;
		goldLabel = this.findChild("label_gold");
		scoreLabel = this.findChild("gamescore");
		selectedPocketIndex = -1;
		selectedBallIndex = -1;
		keepSelection = false;
		this.shotPending = false;
		if (effects.size() > 0) {
			effects.removeAllElements();
		}

		cueHitBall = false;
		this.timeUpDialog = null;
		timeUpShown = false;
		gameStage = 0;
		SnookerGame.levelLoadRequested = false;
		((Label) this.findChild("challenground").content).setText(String.valueOf(challengeLevel));
		// More substeps keep per-frame speed and friction the same but test overlaps in smaller
		// moves. Nothing here sets physicsSteps back to 10 when hardMode is off.
		if (hardMode) {
			this.physicsSteps = 20;
		}

		this.aimingAtPocket = false;
		this.ballTouched = false;
		this.touchDownLeft = false;
		this.touchDownRight = false;
		this.touchLeftHeld = false;
		this.touchRightHeld = false;
		this.touchBtn0Down = false;
		this.touchBtn1Down = false;
		timeWarningPlayed = false;
	}

	/**
	 * Records the previous state and runs the entry action for the new one. State 0 slides a
	 * level-type banner, 1 plays the start sound and slides the start banner, and 3 starts the
	 * timer manager. State 5 shows TimeoverForm and stops the countdown, and 6 slides the intro
	 * banner; any other value only changes currentState.
	 */
	public final void setState(byte target) {
		this.previousState = this.currentState;
		this.currentState = target;
		d banner;

		switch (target) {
		case 0: {
			int spriteIndex;
			int frameIndex;
			// Level types 1 to 3 pick frames 0 to 2 of sprite 36; any other type uses frame 0 of
			// sprite 0.
			if (levelType == 1) {
				spriteIndex = 36;
				frameIndex = 0;
			} else if (levelType == 2) {
				spriteIndex = 36;
				frameIndex = 1;
			} else if (levelType == 3) {
				spriteIndex = 36;
				frameIndex = 2;
			} else {
				frameIndex = 0;
				spriteIndex = 0;
			}

			banner = new d((Widget) null);
			banner.setDrawable(SpriteLoader.load("tishi", spriteIndex));
			((Animation) banner.content).setValues((byte) 4, new short[]{(short) frameIndex});
			banner.setPosition(0.0F, 240.0F);
			banner.zOrder = 900;
			this.addChild(banner);
			// Every banner slides from x 0 to 427 at y 240 over one second. The completion
			// listener, given this screen and the banner, decides what follows.
			MoveTween.to(banner, 427.0F, 240.0F, 1.0F).setCompleteListener(new SnookerLevelBannerHold(this, banner));
			break;
		}
		case 1:
			Sound.play("Start.ogg", false);
			banner = new d(this);
			banner.setDrawable(SpriteLoader.load("tishi", 25));
			banner.setPosition(0.0F, 240.0F);
			banner.zOrder = 1000;
			this.addChild(banner);
			MoveTween.to(banner, 427.0F, 240.0F, 1.0F).setCompleteListener(new SnookerStartBannerHold(this, banner));
			break;
		case 3:
			TimerManager.start();
			break;
		case 5:
			Forms.show("TimeoverForm", "timeover", new Object[]{Boolean.valueOf(false)});
			TimerManager.stop(timerId);
			break;
		case 6:
			banner = new d(this);
			banner.setDrawable(SpriteLoader.load("tishi", 37));
			((Animation) banner.content).setValues((byte) 4, new short[]{(short) 1});
			banner.setPosition(0.0F, 240.0F);
			banner.zOrder = 1000;
			this.addChild(banner);
			MoveTween.to(banner, 427.0F, 240.0F, 1.0F).setCompleteListener(new SnookerIntroBannerHold(this, banner));
			break;
		default:
			break;
		}
	}

	/**
	 * Draws children unless in state 2. It builds the level once, then in states 3 and 4 runs the
	 * whole game step in a fixed order: draw, project the aim path, step physics, pocket, bounce
	 * off the edges, rotate the cue, and run the end-of-shot, time-up and clear checks.
	 */
	@Override
	public final void draw(SpriteBatch batch, float x, float y) {
		if (this.currentState != 2) {
			super.draw(batch, x, y);
		}

		// Level load: clears the shared ball list, advances the level number, reads the level's
		// row from LevelLoader.levelGrid, builds the obstacle and balls, then starts the countdown
		// and the intro banner.
		if (active && this.needsInit) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}

			// With loopLevels off, levelNumber is used as it stands, so it must already be a valid
			// row index.
			if (loopLevels) {
				++levelNumber;
				if (levelNumber > 29) {
					levelNumber = 0;
				}
			}

			LevelManager.setListener(new SnookerIdentityFilter(this));
			// Zero-padded, one-based level suffix. Example: levelNumber 8 gives 09 and levelNumber
			// 9 gives 10.
			String levelSuffix = (levelNumber < 9 ? "0" : "") + (levelNumber + 1);
			// levelGrid columns: 0 type, 1 obstacle flag, 2 and 3 obstacle position, 4 side rails
			// flag, 5 revive flag, 6 ball count including the cue ball.
			levelType = (byte) LevelLoader.levelGrid[levelNumber][0];
			this.hasObstacle = LevelLoader.levelGrid[levelNumber][1] == 1;
			if (this.hasObstacle) {
				this.obstacleX = (float) LevelLoader.levelGrid[levelNumber][2];
				this.obstacleY = (float) LevelLoader.levelGrid[levelNumber][3];
			}

			this.hasSideRails = LevelLoader.levelGrid[levelNumber][4] == 1;
			this.canRevive = LevelLoader.levelGrid[levelNumber][5] == 1;
			ballCount = LevelLoader.levelGrid[levelNumber][6];
			// The obstacle is sized from its first animation frame. If that throws, the trace is
			// printed and the widget keeps the size it had, which the collision and aim tests
			// still use.
			if (this.hasObstacle) {
				this.obstacle = new Widget((Widget) null);
				this.obstacle.setDrawable(SpriteLoader.load("other", 0));
				this.obstacle.setPosition(this.obstacleX, this.obstacleY);

				try {
					this.obstacle.setSize(((Animation) this.obstacle.content).sprite.getFrame(0, false).getWidth(), ((Animation) this.obstacle.content).sprite.getFrame(0, false).getHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.obstacle = null;
			}

			LevelManager.load("level_1_" + levelSuffix);
			ArrayList levelObjects = LevelManager.getInstance().objects;

			// Level object 0 is the cue ball's spot and objects 1 to ballCount - 1 are the object
			// balls, so a level file must hold at least ballCount objects.
			for (int i = 0; i < ballCount - 1; ++i) {
				balls.add(new Ball(this, ((LevelObject) levelObjects.get(i + 1)).x, ((LevelObject) levelObjects.get(i + 1)).y));
			}

			// The cue ball is appended last, so before any reordering it sits at index ballCount -
			// 1 with ballKind 0.
			cueBall = new Ball(this, ((LevelObject) levelObjects.get(0)).x, ((LevelObject) levelObjects.get(0)).y);
			cueBall.ballKind = 0;
			balls.add(cueBall);
			// 16 balls give 7 red, 7 yellow and a black at index 14; 10 give 4 red, 4 yellow and a
			// black at 8; 22 give 15 red, 5 yellow and a black at 20. The last index is the cue
			// ball in each case, and other counts keep the default drawables.
			if (ballCount == 16) {
				for (int i = 0; i < balls.size(); ++i) {
					if (i < 7) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 7 && i < 14) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 14) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 10) {
				for (int i = 0; i < balls.size(); ++i) {
					if (i < 4) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 4 && i <= 7) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 8) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 22) {
				for (int i = 0; i < balls.size(); ++i) {
					if (i < 15) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 15 && i <= 19) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 20) {
						balls.get(i).setDrawable(SpriteLoader.load("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			}

			// The cue, aim line, target pointer, deflection marker and aim guide ring are rebuilt
			// for each level load.
			cue = new CueArm(this, tableBaseX + 28.0F, tableBaseY + 9.0F);
			this.aimLine = new DashedGuideLine(this);
			this.pointer = new AimGuide(this);
			this.marker = new LineSegment();
			this.guide = new CueBallMarker(this);
			this.needsInit = false;
			// Stops any earlier countdown so that only one timer decrements remainingTime.
			if (timerId != 0) {
				TimerManager.stop(timerId);
			}

			// Registers the repeating countdown that fires every tickInterval ms.
			timerId = TimerManager.addEventListener(this, tickInterval, (byte) 2, 1, (Object) null);
			this.setState((byte) 6);
		}

		if (this.currentState == 3 || this.currentState == 4) {
			// A flash is drawn each frame while its flag is set. The first such frame registers a
			// one-shot timer, and the Ready flag stops further timers until onTimesUp clears the
			// flag and rearms it; aim, cushion and pocket flashes last 900, 800 and 600 ms.
			if (aimFlashShowing) {
				aimFlash.draw(batch, aimFlash.x, aimFlash.y);
				if (aimFlashReady) {
					aimFlashReady = false;
					this.aimFlashTimer = TimerManager.addEventListener(this, 900, (byte) 1, 1,
							(Object) null);
				}
			}

			((Label) this.findChild("challengscore").content).setText(String.valueOf(challengeScore));
			this.showRemainingTime(remainingTime);
			if (this.hasObstacle && this.obstacle != null) {
				this.obstacle.draw(batch, this.obstacle.x, this.obstacle.y);
			}

			((Label) this.findChild("label_gold").content).setText(String.valueOf(GameStorage.gold));
			// progressBar is refreshed from the prog widget every game frame; the touch handlers
			// read its bounds.
			this.progressBar = this.findChild("prog");

			for (int i = 0; i < balls.size(); ++i) {
				Ball ball = balls.get(i);
				ball.draw(batch, ball.x, ball.y);
			}

			// cueX and cueY are the cue ball's centre, which is the start of the aim line and the
			// pivot for aimCueAt.
			this.cueX = (2.0F * cueBall.x + cueBall.width) / 2.0F;
			this.cueY = (2.0F * cueBall.y + cueBall.height) / 2.0F;
			cue.setAngleDegrees(this.cueX, CueArm.angleDegrees);
			// The cue is drawn offset by (28, 6) from the cue ball's top-left corner.
			cue.moveTo(cueBall.x + 28.0F, cueBall.y + 6.0F);
			cue.draw(batch, cue.x, cue.y);
			if (cushionFlashShowing) {
				cushionFlash.draw(batch, cushionFlash.x, cushionFlash.y);
				if (cushionFlashReady) {
					cushionFlashReady = false;
					this.cushionFlashTimer = TimerManager.addEventListener(this, 800, (byte) 1, 1,
							(Object) null);
				}
			}

			if (pocketFlashShowing) {
				pocketFlash.draw(batch, pocketFlash.x, pocketFlash.y);
				if (pocketFlashReady) {
					pocketFlashReady = false;
					this.pocketFlashTimer = TimerManager.addEventListener(this, 600, (byte) 1, 1,
							(Object) null);
				}
			}

			this.aimLine.setStartX(this.cueX);
			this.aimLine.setStartY(this.cueY);
			// The aim path is recomputed only while every ball is at rest. Reaching this point
			// also clears aimingAtPocket and ballTouched, so each shot starts with both false.
			if (allBallsStopped(balls)) {
				this.aimingAtPocket = false;
				this.ballTouched = false;
				double pathX = this.cueX;
				double pathY = this.cueY;
				double angle = CueArm.angleDegrees;
				int direction;
				// Turns the cue angle into a unit step: the path runs at (180 - |angle|) degrees
				// from +x, with the sign of the angle flipping the y direction. Example: angle 90
				// gives step (0, -1) and angle -90 gives (0, 1).
				if (angle > 0.0D) {
					direction = 1;
				} else {
					direction = -1;
				}

				// This factor converts degrees to radians.
				double radians = (180.0D - Math.abs(angle)) * 0.017453292519943295D;
				double stepX = Math.cos(radians);
				double stepY = Math.sin(-direction * radians);

				// Order the balls along the aiming direction so the nearest one is hit first
				if (Math.abs(stepX) > Math.abs(stepY)) {
					// Sorting runs on the dominant axis of the step: ascending x when stepX is
					// positive and the larger, descending x when it is negative, and likewise on
					// y. Any ball met first along the path then comes first in the list.
					if (stepX > 0.0D) {
						for (short first = 0; first < balls.size() - 1; ++first) {
							for (short second = (short) (first + 1); second < balls.size(); ++second) {
								Ball ballA = balls.get(first);
								Ball ballB = balls.get(second);
								if (ballA.x > ballB.x) {
									// Swaps two entries by removing and reinserting them. After
									// removing index first, the second ball has shifted down to
									// second - 1; inserting it at first and the first ball at
									// second restores both slots swapped.
									Ball removedA = balls.remove(first);
									Ball removedB = balls.remove(second - 1);
									balls.add(first, removedB);
									balls.add(second, removedA);
								}
							}
						}
					} else {
						for (short first = 0; first < balls.size() - 1; ++first) {
							for (short second = (short) (first + 1); second < balls.size(); ++second) {
								Ball ballA = balls.get(first);
								Ball ballB = balls.get(second);
								if (ballA.x < ballB.x) {
									Ball removedA = balls.remove(first);
									Ball removedB = balls.remove(second - 1);
									balls.add(first, removedB);
									balls.add(second, removedA);
								}
							}
						}
					}
				} else if (stepY > 0.0D) {
					for (short first = 0; first < balls.size() - 1; ++first) {
						for (short second = (short) (first + 1); second < balls.size(); ++second) {
							Ball ballA = balls.get(first);
							Ball ballB = balls.get(second);
							if (ballA.y > ballB.y) {
								Ball removedA = balls.remove(first);
								Ball removedB = balls.remove(second - 1);
								balls.add(first, removedB);
								balls.add(second, removedA);
							}
						}
					}
				} else {
					for (short first = 0; first < balls.size() - 1; ++first) {
						for (short second = (short) (first + 1); second < balls.size(); ++second) {
							Ball ballA = balls.get(first);
							Ball ballB = balls.get(second);
							if (ballA.y < ballB.y) {
								Ball removedA = balls.remove(first);
								Ball removedB = balls.remove(second - 1);
								balls.add(first, removedB);
								balls.add(second, removedA);
							}
						}
					}
				}

				// Walk along the aiming line until it meets a cushion, the obstacle or a ball
				boolean pathDone = false;
				// Each pass advances the probe by one unit. Only the cushion, obstacle or ball
				// checks below end the loop, by setting pathDone.
				do {
					pathX += stepX;
					pathY += stepY;
					// The probe counts as reaching a cushion when it comes within half a ball of
					// any board edge. withinX records whether x was still inside, which means the
					// crossing was on the top or bottom edge.
					if (pathX < cueBall.width / 2.0D + this.board.x
							|| pathX > this.board.x + this.board.width - cueBall.width / 2.0D
							|| pathY < cueBall.height / 2.0D + this.board.y
							|| pathY > this.board.y + this.board.height - cueBall.height / 2.0D) {
						boolean withinX = !(pathX < cueBall.width / 2.0D + this.board.x)
								&& !(pathX > this.board.x + this.board.width - cueBall.width / 2.0D);
						// Steps back to the last point that was inside, which becomes the end of
						// the aim line and the start of the target pointer.
						pathX -= stepX;
						pathY -= stepY;
						this.pointer.setEndX((float) pathX);
						this.pointer.setEndY((float) pathY);
						int pocketIndex = 0;
						ItemIcon nearPocket;
						boolean reachesPocket;
						// Searches the pockets in list order for the first one the probe reaches,
						// ignoring kind 1. hole1, hole4 and hole2 get 8, 3 and 2 units of extra
						// reach, and the others get 1.
						while (true) {
							if (pocketIndex >= pockets.size()) {
								nearPocket = null;
								reachesPocket = false;
								break;
							}
							float pocketX = pockets.get(pocketIndex).x;
							double pocketDx = pockets.get(pocketIndex).textSize / 2.0F + pocketX - (pathX - this.guide.radius / 2.0F);
							float pocketY = pockets.get(pocketIndex).y;
							double pocketDy = pockets.get(pocketIndex).textSize / 2.0F + pocketY - (pathY - this.guide.radius / 2.0F);
							float pocketDistance = (float) Math.sqrt(pocketDx * pocketDx + pocketDy * pocketDy);
							if ((pockets.get(pocketIndex).label.equals("hole1") ? pocketDistance - 8.0F
									: pockets.get(pocketIndex).label.equals("hole4") ? pocketDistance - 3.0F
									: pockets.get(pocketIndex).label.equals("hole2") ? pocketDistance - 2.0F : pocketDistance - 1.0F)
									< pockets.get(pocketIndex).textSize + cueBall.radius && pockets.get(pocketIndex).kind != 1) {
								nearPocket = pockets.get(pocketIndex);
								reachesPocket = true;
								break;
							}
							pocketIndex++;
						}

						// A path ending in a pocket arms the cue ball capture in checkPockets, and
						// the marker is drawn toward the pocket's offset corner.
						if (reachesPocket) {
							this.aimingAtPocket = true;
							this.marker.setX2(nearPocket.x + 17.0F);
							this.marker.setY2(nearPocket.y + 17.0F);
							pathDone = true;
						} else {
							this.aimingAtPocket = false;
							// Reflects the cue ball centre through the hit point, then keeps one
							// coordinate of the cue ball so that only the component across the hit
							// edge flips. Example: cue at (100, 100) reaching the bottom at (150,
							// 200) rebounds in direction (50, -100).
							double mirrorX = 2.0D * pathX - cueBall.centerX();
							double mirrorY = 2.0D * pathY - cueBall.centerY();
							if (withinX) {
								mirrorY = cueBall.centerY();
							} else {
								mirrorX = cueBall.centerX();
							}

							double bounceAngle = Math.atan2(mirrorY - pathY, mirrorX - pathX);
							boolean stopped = false;
							int steps = 0;
							double bounceY = pathY;
							double bounceX = pathX;
							// Traces the rebound one unit at a time until it leaves the board or
							// reaches cue.frameOffset steps, so frameOffset caps the marker's
							// length.
							do {
								steps++;
								bounceX += Math.cos(bounceAngle);
								bounceY += Math.sin(bounceAngle);
								if (bounceX < this.board.x || bounceX > this.board.x + this.board.width
										|| bounceY < this.board.y || bounceY > this.board.y + this.board.height) {
									bounceX -= Math.cos(bounceAngle);
									bounceY -= Math.sin(bounceAngle);
									stopped = true;
								}
							} while (!stopped && steps < cue.frameOffset);

							this.marker.setX2((float) bounceX);
							this.marker.setY2((float) bounceY);
							pathDone = true;
						}
					}

					// Reaching the obstacle ends the path one unit short of it, and the pointer
					// and marker both collapse to that point, so no rebound is shown.
					if (this.hasObstacle && this.obstacle != null
							&& (float) Math.sqrt((this.obstacle.midX() - pathX) * (this.obstacle.midX() - pathX)
									+ (this.obstacle.midY() - pathY) * (this.obstacle.midY() - pathY))
							< this.guide.radius + this.obstacle.width / 2.0F) {
						pathX -= stepX;
						pathY -= stepY;
						pathDone = true;
						this.pointer.setEndX((float) pathX);
						this.pointer.setEndY((float) pathY);
						this.marker.setX2((float) pathX);
						this.marker.setY2((float) pathY);
					}

					// Ball contact is tested in the sorted order. The first non-cue ball whose
					// centre is within two cue-ball radii of the probe ends the path.
					if (!pathDone) {
						for (int i = 0; i < balls.size(); ++i) {
							if (!balls.get(i).equals(cueBall)) {
								Ball target = balls.get(i);
								if ((float) Math.sqrt((target.centerX() - pathX) * (target.centerX() - pathX)
										+ (target.centerY() - pathY) * (target.centerY() - pathY))
										<= 2.0F * cueBall.radius) {
									// Backs off one step to the point just before contact, which
									// the deflection test below uses as the cue ball's position.
									pathX -= Math.cos(radians);
									pathY -= Math.sin(-direction * radians);
									// The target ball's projected path runs from the contact point
									// toward its centre, traced up to cue.frameOffset units or the
									// board edge, and the pointer shows it.
									double targetDx = target.centerX() - pathX;
									double targetAngle = Math.atan2(target.centerY() - pathY, targetDx);
									boolean stopped = false;
									int steps = 0;
									double targetPathY = pathY;
									double targetPathX = pathX;
									do {
										steps++;
										targetPathX += Math.cos(targetAngle);
										targetPathY += Math.sin(targetAngle);
										if (targetPathX < this.board.x || targetPathX > this.board.x + this.board.width
												|| targetPathY < this.board.y || targetPathY > this.board.y + this.board.height) {
											targetPathX -= Math.cos(targetAngle);
											targetPathY -= Math.sin(targetAngle);
											stopped = true;
										}
									} while (!stopped && steps < cue.frameOffset);

									this.pointer.setEndX((float) targetPathX);
									this.pointer.setEndY((float) targetPathY);
									double cueCenterX = cueBall.centerX();
									double cueCenterY = cueBall.centerY();
									double targetCenterX = target.centerX();
									// Offset of the contact point from the line through both ball centers
									double offset = (target.centerY() - cueCenterY) / (targetCenterX - cueCenterX)
											* (pathX - cueCenterX) + cueCenterY - pathY;
									// A near-straight hit, where the offset is within 0.5, ends
									// the marker at the contact point. Otherwise the cue ball's
									// deflection runs at a right angle to the target's path, on
									// the side given by the offset's sign and by which ball has
									// the smaller x.
									double deflectAngle = 0.0D;
									if (Math.abs(offset) - 0.5D > 0.0D) {
										if (cueCenterX <= targetCenterX) {
											if (offset > 0.0D) {
												deflectAngle = targetAngle - 1.5707963267948966D;
											} else if (offset < 0.0D) {
												deflectAngle = 1.5707963267948966D + targetAngle;
											}
										} else if (offset > 0.0D) {
											deflectAngle = 1.5707963267948966D + targetAngle;
										} else if (offset < 0.0D) {
											deflectAngle = targetAngle - 1.5707963267948966D;
										}

										// The deflection is traced like the other projections, up
										// to cue.frameOffset units or the board edge.
										double deflectX = pathX;
										int deflectSteps = 0;
										boolean deflectStopped = false;
										double deflectY = pathY;
										do {
											deflectSteps++;
											deflectX += Math.cos(deflectAngle);
											deflectY += Math.sin(deflectAngle);
											if (deflectX < this.board.x || deflectX > this.board.x + this.board.width
													|| deflectY < this.board.y || deflectY > this.board.y + this.board.height) {
												deflectX -= Math.cos(deflectAngle);
												deflectY -= Math.sin(deflectAngle);
												deflectStopped = true;
											}
										} while (!deflectStopped && deflectSteps < cue.frameOffset);

										this.marker.setX2((float) deflectX);
										this.marker.setY2((float) deflectY);
										pathDone = true;
										break;
									}

									this.marker.setX2((float) pathX);
									this.marker.setY2((float) pathY);
									pathDone = true;
									break;
								}
							}
						}
					}
				} while (!pathDone);

				// The final probe point ends the aim line, centres the guide ring, and starts both
				// the target pointer and the deflection marker.
				this.aimLine.setEnd((float) pathX, (float) pathY);
				this.guide.setCenter((float) pathX, (float) pathY);
				this.pointer.setStartX((float) pathX);
				this.pointer.setStartY((float) pathY);
				this.marker.setX1((float) pathX);
				this.marker.setY1((float) pathY);
			}

			this.aimLine.draw(batch, this.aimLine.x, this.aimLine.y);
			this.guide.draw(batch, this.guide.x, this.guide.y);
			this.pointer.draw(batch, this.pointer.x, this.pointer.y);
			this.marker.draw((com.badlogic.gdx.graphics.g2d.SpriteBatch) batch);
			// While placing, the cue ball sight image is drawn over tableArea and the aim point is
			// drawn with the shape renderer at aimX, aimY, converted by ScreenCoords.convertY and
			// the Display scale factors.
			if (cueBallPlacing) {
				this.levelPreview = new Widget(this);
				this.levelPreview.setSize(this.tableArea.width, this.tableArea.height);
				this.levelPreview.setDrawable(SpriteLoader.load("UI_game", 14));
				this.levelPreview.setPosition(this.tableArea.x, this.tableArea.y);
				this.levelPreview.draw(batch, this.levelPreview.x, this.levelPreview.y);
				this.paint.setColor(-65536);
				// The sprite batch is ended around the shape renderer calls and begun again
				// afterwards, because the batch and another renderer cannot both be drawing at
				// once.
				batch.end();
				Display.prepareShapes();
				Display.shapeRenderer.a(ShapeRenderer.ShapeType.FilledCircle);
				Display.shapeRenderer.a(1.0F, 0.0F, 0.0F, 1.0F);
				Display.shapeRenderer.b(this.aimX / Display.scaleX, ScreenCoords.convertY(this.aimY, 0.0F) / Display.scaleY, 10.0F / Display.scaleX);
				Display.shapeRenderer.a();
				batch.begin();
			}

			// Runs the physics substeps for this frame; each one moves balls by velocity /
			// physicsSteps.
			for (int i = 0; i < this.physicsSteps; ++i) {
				this.updateBallPhysics();
			}

			// The cue and guides reappear when all balls stop. The two checks after checkPockets
			// hide them again when the cue ball is in state 2 or still moving, and that later
			// hiding wins.
			if (allBallsStopped(balls)) {
				cue.setVisible(true);
				CueBallMarker.visible = true;
				DashedGuideLine.showGuide = true;
			}

			this.checkPockets();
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

			// Ball positions are top-left corners, so the right and bottom limits subtract the
			// ball's width and height. Balls in state 2 skip these bounces.
			for (int i = 0; i < balls.size(); ++i) {
				Ball ball = balls.get(i);
				// Each edge hit clamps the ball to the edge and scales its velocity by
				// cushionBounce. A cue ball hit also counts as touching something, which disarms
				// pocket capture in checkPockets.
				if (ball.x < this.board.x && ball.getState() != 2) {
					Sound.play("cushion.ogg", false);
					ball.x = this.board.x;
					ball.velocityX *= (double) this.cushionBounce;
					ball.velocityY *= (double) (-this.cushionBounce);
					if (ball.equals(cueBall)) {
						this.ballTouched = true;
					}
				}

				if (ball.x > this.board.x + this.board.width - ball.width && ball.getState() != 2) {
					Sound.play("cushion.ogg", false);
					ball.x = this.board.x + this.board.width - ball.width;
					ball.velocityX *= (double) this.cushionBounce;
					ball.velocityY *= (double) (-this.cushionBounce);
					if (ball.equals(cueBall)) {
						this.ballTouched = true;
					}
				}

				if (ball.y < this.board.y && ball.getState() != 2) {
					Sound.play("cushion.ogg", false);
					ball.y = this.board.y;
					ball.velocityY *= (double) this.cushionBounce;
					ball.velocityX *= (double) (-this.cushionBounce);
					if (ball.equals(cueBall)) {
						this.ballTouched = true;
					}
				}

				if (ball.y > this.board.y + this.board.height - ball.height && ball.getState() != 2) {
					Sound.play("cushion.ogg", false);
					ball.y = this.board.y + this.board.height - ball.height;
					ball.velocityY *= (double) this.cushionBounce;
					ball.velocityX *= (double) (-this.cushionBounce);
					if (ball.equals(cueBall)) {
						this.ballTouched = true;
					}
				}
			}

			// Rotation is 0.04 degrees per frame with wrap at ±180, so holding a button for 100
			// frames turns the cue 4 degrees.
			if (leftButtonDown) {
				CueArm.angleDegrees += 0.04D;
				if (CueArm.angleDegrees >= 180.0D) {
					CueArm.angleDegrees = -180.0D;
				}
			} else if (rightButtonDown) {
				CueArm.angleDegrees -= 0.04D;
				if (CueArm.angleDegrees <= -180.0D) {
					CueArm.angleDegrees = 180.0D;
				}
			}

			// aimPending and aimRelease are both set only after a shot taken with a chosen spin.
			// Once that shot settles, the spin resets to none and the aim dot and redpoi marker
			// return to the centre.
			if (allBallsStopped(balls) && this.aimPending && this.aimRelease) {
				this.aimRelease = false;
				this.aimPending = false;
				this.spinMode = Ball.stateNone;
				this.aimX = this.tableArea.midX();
				this.aimY = this.tableArea.midY();
				Widget redPoi = this.sightArea.findChild("redpoi");
				redPoi.setPosition((this.aimX - this.tableArea.x) / this.sightScaleX - redPoi.width / 2.0F,
						(this.aimY - this.tableArea.y) / this.sightScaleY - redPoi.height / 2.0F);
			}

			// Time-up is acted on only after the balls stop, and it takes priority over the clear
			// checks below. The dialog is created once, scales over two seconds, and its
			// completion listener takes over.
			if (remainingTime <= 0 && allBallsStopped(balls)) {
				if (!timeUpShown) {
					timeUpShown = true;
					this.timeUpDialog = new Widget((Widget) null);
					this.timeUpDialog.setDrawable(SpriteLoader.load("tishi", 21));
					this.timeUpDialog.setPosition(427.0F, 240.0F);
					ScaleTween.to(this.timeUpDialog, 2.0F, 2.0F, 2.0F).setCompleteListener(new SnookerReviveDialogComplete(this));
				}
			} else if (levelType == 3) {
				// A level is cleared when levelIndex reaches the target for its type, every ball
				// is at rest, and the cue ball is still on the table and not in state 2.
				if (levelIndex == ballCount - 1 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
					if (!this.popupShown) {
						this.popupShown = true;
						this.completeDialog = new Widget((Widget) null);
						this.completeDialog.setDrawable(SpriteLoader.load("tishi", 20));
						this.completeDialog.setPosition(456.0F, 200.0F);
						this.completeDialog.tag = "start";
						this.completeDialog.setEventListener(2, new ClearCompleteDialogAllBalls(this));
					} else if (this.completeReady && this.completeAllowed) {
						// Clearing completeAllowed shows Complete2Form once, even though this
						// condition stays true on later frames.
						this.completeAllowed = false;
						Forms.show("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
					}
				}
			} else if (levelType == 1) {
				if (levelIndex == 1 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
					if (!this.popupShown) {
						this.popupShown = true;
						this.completeDialog = new Widget((Widget) null);
						this.completeDialog.setDrawable(SpriteLoader.load("tishi", 20));
						this.completeDialog.setPosition(456.0F, 200.0F);
						this.completeDialog.tag = "start";
						this.completeDialog.setEventListener(2, new ClearCompleteDialogOneBall(this));
					} else if (this.completeReady && this.completeAllowed) {
						this.completeAllowed = false;
						Forms.show("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
					}
				}
			} else if (levelType == 2 && levelIndex == 5 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
				if (!this.popupShown) {
					this.popupShown = true;
					this.completeDialog = new Widget((Widget) null);
					this.completeDialog.setDrawable(SpriteLoader.load("tishi", 20));
					this.completeDialog.setPosition(456.0F, 200.0F);
					this.completeDialog.tag = "start";
					this.completeDialog.setEventListener(2, new ClearCompleteDialogFiveBalls(this));
				} else if (this.completeReady && this.completeAllowed) {
					this.completeAllowed = false;
					Forms.show("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
				}
			}

			// The warning plays once, somewhere inside the 2-second window between 15 and 13
			// seconds left, which spans 40 countdown ticks. TimerFinishedCallback runs 3000 ms
			// later.
			if (remainingTime <= 15000 && remainingTime >= 13000 && !timeWarningPlayed) {
				Sound.play("TimeDown.ogg", true);
				timeWarningPlayed = true;
				TimerManager.addEventListener(new TimerFinishedCallback(this), 3000, (byte) 1, 1, (Object) null);
			}

			// Runs once per shot, when the balls settle after onTouchUp set shotPending.
			if (allBallsStopped(balls) && this.shotPending) {
				this.shotPending = false;
				if (!keepSelection) {
					selectedBallIndex = -1;
					selectedPocketIndex = -1;
				} else {
					keepSelection = false;
				}
			}

			// Effects are drawn and started again on every game frame.
			for (int i = 0; i < effects.size(); ++i) {
				LevelIntro introFx = (LevelIntro) effects.get(i);
				introFx.draw(batch);
				introFx.start();
			}

			// The dialogs are drawn last so they cover the table.
			if (this.timeUpDialog != null) {
				this.timeUpDialog.draw(batch, this.timeUpDialog.x, this.timeUpDialog.y);
			}

			if (this.completeDialog != null) {
				this.completeDialog.draw(batch, this.completeDialog.x, this.completeDialog.y);
			}
		}
	}

	/**
	 * Drags count only inside the 854 by 480 area after scaling; a drag leaving it ends the touch
	 * through onTouchUp. Pointer 0 drags reach the base handler unless touchDownRight or
	 * touchBtn1Down is set, and pointer 1 drags only while a table aim is active and a shot is
	 * armed.
	 */
	@Override
	public final boolean onPointerDragged(int screenX, int screenY, int pointerId) {
		if (Geometry.inRect(screenX * Display.scaleX, screenY * Display.scaleY, 0.0F, 0.0F, 854.0F, 480.0F)) {
			if (pointerId == 0) {
				this.touchLeftHeld = true;
				if (!this.touchDownRight && !this.touchBtn1Down) {
					return super.onPointerDragged(screenX, screenY, pointerId);
				}
			}

			if (pointerId == 1) {
				this.touchRightHeld = true;
				if (this.touchOnTable && this.canShoot) {
					return super.onPointerDragged(screenX, screenY, pointerId);
				}
			}
		} else {
			this.onTouchUp(screenX * Display.scaleX, screenY * Display.scaleY);
		}
		return false;
	}

	/**
	 * Pointer 0 always reaches the base handler and clears both release flags. Pointer 1 is
	 * forwarded only for a power-bar press while a table aim is active, no shot is armed yet, the
	 * cue ball is present, every ball is at rest and no placement is underway, so a second finger
	 * can set power while the first aims. Any other pointer returns false.
	 */
	@Override
	public final boolean onPointerDown(int screenX, int screenY, int pointerId, int button) {
		boolean handled;
		if (pointerId == 0) {
			this.touchDownLeft = true;
			this.touchBtn0Down = false;
			this.touchBtn1Down = false;
			handled = super.onPointerDown(screenX, screenY, pointerId, button);
		} else {
			if (pointerId == 1) {
				this.touchDownRight = true;
				if (!this.canShoot && this.touchOnTable && Geometry.inRect(screenX * Display.scaleX,
						screenY * Display.scaleY, this.progressBar.x, this.progressBar.y, this.progressBar.x + this.progressBar.width, this.progressBar.y + this.progressBar.height)
						&& balls.contains(cueBall) && allBallsStopped(balls) && !cueBallPlacing) {
					return super.onPointerDown(screenX, screenY, pointerId, button);
				}
			}
			handled = false;
		}
		return handled;
	}

	/**
	 * Entering state 3 starts the timers and enables the touch handlers and the game step in
	 * draw().
	 */
	@Override
	public final void onShow() {
		super.onShow();
		Sound.reset();
		HualeActivity.refresh();
		this.setState((byte) 3);
	}

	/**
	 * In state 3 this moves the aim dot while placing, keeps turning the cue for a touch that
	 * began on the table, and updates power for an armed shot, clamping to 0 above the bar and to
	 * full below it.
	 */
	@Override
	public final boolean onTouchMove(float x, float y) {
		this.touchX = x;
		this.touchY = y;
		if (this.currentState == 3) {
			// The aim dot follows only inside a circle around the centre of tableArea with radius
			// width / 2 - 15. Example: a 100-wide area gives a radius of 35.
			if (cueBallPlacing && (float) Math.sqrt((this.touchX - this.tableArea.midX()) * (this.touchX - this.tableArea.midX())
					+ (this.touchY - this.tableArea.midY()) * (this.touchY - this.tableArea.midY()))
					< this.tableArea.width / 2 - 15) {
				this.aimX = this.touchX;
				this.aimY = this.touchY;
				Widget redPoi = this.sightArea.findChild("redpoi");
				redPoi.setPosition((this.aimX - this.tableArea.x) / this.sightScaleX - redPoi.width / 2.0F,
						(this.aimY - this.tableArea.y) / this.sightScaleY - redPoi.height / 2.0F);
			}

			// Both halves require touchOnTable, no placement and no second-pointer press, so
			// aiming continues even after the drag leaves the board.
			if (Geometry.inRect((int) this.touchX, (int) this.touchY, this.board.x, this.board.y, this.board.x + this.board.width, this.board.y + this.board.height) && !cueBallPlacing && this.touchOnTable && !this.touchDownRight || this.touchOnTable && !cueBallPlacing && !this.touchDownRight) {
				if (!this.reflectAiming) {
					this.aimCueAt(cueBall.centerX() * 2.0F - this.touchX, cueBall.centerY() * 2.0F - this.touchY);
				} else {
					this.aimCueAt(this.touchX, this.touchY);
				}
			}

			if (this.canShoot && !cueBallPlacing) {
				if (this.touchY >= this.progressBar.y && this.touchY <= this.progressBar.y + this.progressBar.height && balls.contains(cueBall) && allBallsStopped(balls) && !cueBallPlacing) {
					float barTop = this.progressBar.y;
					// Uses the same 30-unit frame bands and the same offset / 2.5 power as
					// onTouchDown.
					if (this.touchY - barTop >= 10.0F && this.touchY - barTop < 40.0F) {
						cue.setFrame(0);
					} else if (this.touchY - barTop >= 40.0F && this.touchY - barTop < 70.0F) {
						cue.setFrame(1);
					} else if (this.touchY - barTop >= 70.0F && this.touchY - barTop < 100.0F) {
						cue.setFrame(2);
					} else if (this.touchY - barTop >= 100.0F && this.touchY - barTop < 130.0F) {
						cue.setFrame(3);
					} else if (this.touchY - barTop >= 130.0F && this.touchY - barTop < 160.0F) {
						cue.setFrame(4);
					} else if (this.touchY - barTop >= 160.0F && this.touchY - barTop < 190.0F) {
						cue.setFrame(5);
					} else if (this.touchY - barTop >= 190.0F && this.touchY - barTop < 220.0F) {
						cue.setFrame(6);
					} else if (this.touchY - barTop >= 220.0F && this.touchY - barTop < 250.0F) {
						cue.setFrame(7);
					} else if (this.touchY - barTop >= 250.0F && this.touchY - barTop < 280.0F) {
						cue.setFrame(8);
					} else if (this.touchY - barTop >= 280.0F) {
						cue.setFrame(9);
					}

					CueArm.shotPower = (float) ((this.touchY - barTop) / 2.5D);
					if (this.touchY >= this.progressBar.y && this.touchY <= this.progressBar.y + this.progressBar.height) {
						((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.touchY);
						int percent = Math.round((this.touchY - barTop) / this.findChild("prog").height * 100.0F);
						if (percent > 100) {
							percent = 100;
						}

						((Label) this.findChild("tricknum").content).setText(String.valueOf(percent));
						this.findChild("game1point").setVisible(false);
					}
				} else if (this.touchY >= this.progressBar.y + this.progressBar.height && balls.contains(cueBall) && allBallsStopped(balls)
						&& this.findChild("prog").findChild("ba").y + this.findChild("prog").findChild("ba").height >= this.progressBar.y && !cueBallPlacing) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.progressBar.y + this.progressBar.height);
					((Label) this.findChild("tricknum").content).setText(String.valueOf(100));
					this.findChild("game1point").setVisible(false);
					// Dragging past the bar's bottom pins the knob there, shows 100 and sets power
					// to the bar height / 2.5.
					cue.setFrame(9);
					CueArm.shotPower = (float) (this.progressBar.height / 2.5D);
				} else if (this.touchY <= this.progressBar.y && balls.contains(cueBall) && allBallsStopped(balls) && !cueBallPlacing) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.progressBar.y);
					((Label) this.findChild("tricknum").content).setText(String.valueOf(0));
					this.findChild("game1point").setVisible(false);
					// Dragging above the bar sets power to 0, so releasing there resets the bar
					// without shooting.
					cue.setFrame(0);
					CueArm.shotPower = 0.0F;
				}
			}
		}

		return super.onTouchMove(x, y);
	}

	/**
	 * Inside the 854 by 480 area, a pointer-0 release ends a touch that aimed or armed a shot, and
	 * a pointer-1 release is handled only when a shot is armed; both go through onTouchUp with
	 * scaled coordinates. Any other release clears the press and hold flags and reaches the base
	 * handler.
	 */
	@Override
	public final boolean onPointerUp(int screenX, int screenY, int pointerId, int button) {
		if (Geometry.inRect(screenX * Display.scaleX, screenY * Display.scaleY, 0.0F,
				0.0F, 854.0F, 480.0F)) {
			if (pointerId == 0) {
				this.touchBtn0Down = true;
				if (this.canShoot || this.touchOnTable) {
					return this.onTouchUp(screenX * Display.scaleX, screenY * Display.scaleY);
				}
			}

			if (pointerId == 1) {
				this.touchBtn1Down = true;
				if (this.canShoot) {
					return this.onTouchUp(screenX * Display.scaleX, screenY * Display.scaleY);
				}
			}
		}

		this.touchDownLeft = false;
		this.touchDownRight = false;
		this.touchLeftHeld = false;
		this.touchRightHeld = false;
		return super.onPointerUp(screenX, screenY, pointerId, button);
	}

	/**
	 * In state 3 this fires an armed shot when power is positive, resets the power bar, and ends
	 * aiming and button rotation. During placement it moves the aim dot and, for a release on the
	 * board, fixes spinMode. Finally it stores the guide position.
	 */
	@Override
	public final boolean onTouchUp(float x, float y) {
		this.touchX = x;
		this.touchY = y;
		if (this.currentState == 3) {
			if (this.canShoot && balls.contains(cueBall) && allBallsStopped(balls) && !cueBallPlacing) {
				// Zero power fires nothing, but the bar and cue frame are still reset below.
				if (CueArm.shotPower > 0.0F) {
					if (hardMode) {
						CueArm.shotPower = (float) (CueArm.shotPower * 1.5D);
					}

					// The cue ball's spot before the shot is kept in Ball.spinX and Ball.spinY;
					// checkPockets re-spots the cue ball from there if it is pocketed.
					Ball.spinX = cueBall.x;
					Ball.spinY = cueBall.y;
					++shotCount;
					Sound.play("cue.ogg", false);
					// Launch speed is a fifth of shotPower, directed at CueArm.angleRadians + π so
					// the ball travels away from the cue. Example: power 60 gives speed 12.
					float power = (float) (CueArm.shotPower * 0.2D);
					cueBall.velocityX = (float) (Math.cos(CueArm.angleRadians + 3.141592653589793D) * power);
					cueBall.velocityY = (float) (Math.sin(CueArm.angleRadians + 3.141592653589793D) * power);
					// Spin strength is a quarter of the launch velocity, and updateBallPhysics
					// applies it on each cue-ball collision.
					this.spinX = cueBall.velocityX / 4.0D;
					this.spinY = cueBall.velocityY / 4.0D;
					cue.setVisible(false);
					DashedGuideLine.showGuide = false;
					CueBallMarker.visible = false;
					// Marks that this shot used a chosen spin, so draw() resets the spin once the
					// balls settle.
					if (this.aimPending) {
						this.aimRelease = true;
					}

					// shotPending lets draw() clear the ball and pocket selections when this shot
					// settles.
					this.shotPending = true;
					cueHitBall = false;
					shotFlag = false;
				}

				cue.setFrame(0);
				((DraggableBar) this.findChild("prog")).touchDragged(this.progressBar.x, this.progressBar.y);
				((Label) this.findChild("tricknum").content).setText(String.valueOf(0));
				this.findChild("game1point").setVisible(true);
			}

			// Every release in state 3 disarms the shot and ends table aiming, whether or not a
			// shot was fired.
			this.canShoot = false;
			this.touchOnTable = false;
			leftButtonDown = false;
			rightButtonDown = false;

			if (this.findChild("left").isPressed()) {
				this.findChild("left").setPressed(false);
			}

			if (this.findChild("right").isPressed()) {
				this.findChild("right").setPressed(false);
			}

			// While placing, a release inside the circle of radius width / 2 - 15 around the
			// centre of tableArea moves the aim dot, as in onTouchMove.
			if (cueBallPlacing) {
				if ((float) Math.sqrt((this.touchX - this.tableArea.midX()) * (this.touchX - this.tableArea.midX())
						+ (this.touchY - this.tableArea.midY()) * (this.touchY - this.tableArea.midY()))
						< this.tableArea.width / 2 - 15) {
					this.aimX = this.touchX;
					this.aimY = this.touchY;
					Widget redPoi = this.sightArea.findChild("redpoi");
					redPoi.setPosition((this.aimX - this.tableArea.x) / this.sightScaleX - redPoi.width / 2.0F,
							(this.aimY - this.tableArea.y) / this.sightScaleY - redPoi.height / 2.0F);
				}

				if (Geometry.inRect((int) this.touchX, (int) this.touchY, this.board.x, this.board.y,
						this.board.x + this.board.width, this.board.y + this.board.height)) {
					// A release on the board ends placement. spinMode then comes from the aim
					// dot's zone in tableArea: a 40 by 40 square around the centre gives none; the
					// bands at smaller y, larger y, smaller x and larger x give stateAim,
					// stateShot, stateRest and stateFoul; the corners give stateEnd, stateMiss,
					// stateReplay and stateSafety.
					cueBallPlacing = false;
					// aimPending lets the next shot set aimRelease, so the spin lasts for exactly
					// one shot.
					this.aimPending = true;
					// Pick the spin from where the aim point lies on the cue ball sight
					if (Geometry.inRect(this.aimX, this.aimY, this.tableArea.midX() - 20.0F, this.tableArea.midY() - 20.0F, this.tableArea.midX() + 20.0F, this.tableArea.midY() + 20.0F)) {
						this.spinMode = Ball.stateNone;
					} else if (Geometry.inRect(this.aimX, this.aimY, this.tableArea.midX() - 20.0F, this.tableArea.y, this.tableArea.midX() + 20.0F, this.tableArea.midY() - 20.0F)) {
						this.spinMode = Ball.stateAim;
					} else if (Geometry.inRect(this.aimX, this.aimY, this.tableArea.midX() - 20.0F, this.tableArea.midY() + 20.0F, this.tableArea.midX() + 20.0F, this.tableArea.y + this.tableArea.height)) {
						this.spinMode = Ball.stateShot;
					} else if (Geometry.inRect(this.aimX, this.aimY, this.tableArea.x, this.tableArea.midY() - 20.0F, this.tableArea.midX() - 20.0F, this.tableArea.midY() + 20.0F)) {
						this.spinMode = Ball.stateRest;
					} else if (Geometry.inRect(this.aimX, this.aimY, this.tableArea.midX() + 20.0F, this.tableArea.midY() - 20.0F, this.tableArea.x + this.tableArea.width, this.tableArea.midY() + 20.0F)) {
						this.spinMode = Ball.stateFoul;
					} else if (this.aimX < this.tableArea.midX()) {
						if (this.aimY < this.tableArea.midY()) {
							this.spinMode = Ball.stateEnd;
						} else {
							this.spinMode = Ball.stateMiss;
						}
					} else if (this.aimY < this.tableArea.midY()) {
						this.spinMode = Ball.stateReplay;
					} else {
						this.spinMode = Ball.stateSafety;
					}
				}
			}

			// Saves where the aim guide sat when the touch ended.
			guideX = this.guide.x;
			guideY = this.guide.y;
		}

		return super.onTouchUp(x, y);
	}

	/**
	 * Each id is compared against every stored handle in turn. The countdown loses tickInterval
	 * per tick, clamped at 0, and each flash timer hides its flash and rearms it for the next
	 * showing.
	 */
	@Override
	public final void onTimesUp(short id, Object data, int count) {
		if (id == timerId) {
			remainingTime -= tickInterval;
			if (remainingTime <= 0) {
				remainingTime = 0;
			}
		}

		if (id == this.pocketFlashTimer) {
			pocketFlashShowing = false;
			pocketFlashReady = true;
		}

		if (id == this.cushionFlashTimer) {
			cushionFlashShowing = false;
			cushionFlashReady = true;
		}

		if (id == this.aimFlashTimer) {
			aimFlashShowing = false;
			aimFlashReady = true;
		}
	}
}
