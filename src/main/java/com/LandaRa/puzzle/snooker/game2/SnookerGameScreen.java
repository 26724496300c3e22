/*
 * Runs one table level of a snooker-style puzzle. onShow resets the shared static state and
 * assigns each of the six holes as blocked, target or free. On its first loaded frame, draw builds
 * the balls from the level map; once the state is 2 it renders and simulates every frame. Each
 * frame in play draws the balls and cue, traces the aim guide, runs the physics substeps, pots
 * balls, bounces them off the border, moves the target hole after a shot and scores combos. The
 * touch handlers steer the cue, set power on the bar, choose spin on the cue-ball diagram and fire
 * the shot on release, while onTimesUp hides timed overlays and cycles the bonus star. onShow must
 * run before draw, because draw reads the border, table and sight actors that onShow looks up.
 */
package com.LandaRa.puzzle.snooker.game2;

import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.LandaRa.puzzle.snooker.ball.AimGuide;
import com.LandaRa.puzzle.snooker.ball.Ball;
import com.LandaRa.puzzle.snooker.ball.CueArm;
import com.LandaRa.puzzle.snooker.ball.CueBallMarker;
import com.LandaRa.puzzle.snooker.ball.DashedGuideLine;
import com.LandaRa.puzzle.snooker.ball.DraggableBar;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.ItemIcon;
import com.LandaRa.puzzle.snooker.ball.StarSprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.Engine;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.Animation;
import com.hlgames.lib.actor.TextLabel;
import com.hlgames.lib.actor.Textures;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.map.LevelMap;
import com.hlgames.lib.map.MapEvents;
import com.hlgames.lib.map.MapObject;
import com.hlgames.lib.tween.Tweens;
import com.hlgames.lib.util.CoordUtil;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.SoundPlayer;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Most game data sits in public static fields open to other classes. A new screen instance does
 * not reset them; only onShow does, and only for some of them (score, cueCount, balls and the pot
 * flags are left as they are).
 */
public final class SnookerGameScreen extends Form implements ITimerCallback {
	/**
	 * Timer lengths passed to TimerManager: the foul, miss and fall overlays stay up for one such
	 * period each, and DURATION_BONUS spaces out each bonus star cycle.
	 */
	public static final short DURATION_FOUL = 800;
	public static final short DURATION_MISS = 600;
	public static final short DURATION_FALL = 800;
	public static final short DURATION_BONUS = 20000;
	/**
	 * Starting aim marker coordinates. onShow copies them back into aimX and aimY, and touchUp
	 * later overwrites those with the marker's position.
	 */
	private static final float INITIAL_AIM_X = 400F;
	private static final float INITIAL_AIM_Y = 170F;

	/**
	 * Zero-based level number: the level label shows levelIndex + 1, and draw pads that number to
	 * two digits in the map name.
	 */
	public static byte levelIndex = 0;
	public static int pocketedCount = 0;
	public static int score = 0;
	public static int cueCount = 0;
	public static boolean loaded = false;
	public static float aimX = INITIAL_AIM_X;
	public static float aimY = INITIAL_AIM_Y;
	/**
	 * Used only to place the CueArm when draw creates it, offset by 28 and 9.
	 */
	private static float cueBaseX = 240.0F;
	private static float cueBaseY = 210.0F;

	public static Ball cueBall;
	public static CueArm cue;

	/**
	 * Raw lists shared across the screen: balls holds every Ball including cueBall, pockets holds
	 * one ItemIcon per hole, and bonuses holds the current StarSprite. draw reorders balls in
	 * place for the aim trace, so indices are not stable between frames.
	 */
	public static ArrayList balls = new ArrayList();
	public static ArrayList pockets = new ArrayList();
	public static ArrayList bonuses = new ArrayList();

	public static Actor fallSprite;
	public static Actor foulSprite;
	/**
	 * Each shown flag keeps its overlay drawn. The matching TimerReady flag makes sure only one
	 * hide timer is scheduled per showing, and onTimesUp resets both when that timer fires.
	 */
	public static boolean fallShown = false;
	private static boolean fallTimerReady = true;
	public static boolean foulShown = false;
	private static boolean foulTimerReady = true;
	public static Actor missSprite;
	public static boolean missShown = false;
	private static boolean missTimerReady = true;
	public static Actor goldLabel = null;
	public static Actor scoreLabel = null;

	private static boolean bonusTimerReady = true;
	/**
	 * draw reads the 21 object balls from map objects 1 to 21 and the cue ball from object 0, so a
	 * level map needs at least 22 objects.
	 */
	private static int ballTotal = 22;
	/**
	 * Ids returned by TimerManager.addEventListener; onTimesUp compares against them to tell the
	 * timers apart.
	 */
	public static short bonusTimerId;
	private short fallTimerId;
	private short foulTimerId;
	private short missTimerId;
	public static Vector sprites = new Vector();
	/**
	 * While true the screen is choosing spin: touches move the red point on the cue-ball diagram
	 * instead of aiming the cue or setting power.
	 */
	public static boolean aimMode = false;
	/**
	 * Set by collectBonus when a ball in state 2 overlaps the bonus star: cueBallPotted for the
	 * cue ball, objectBallPotted for any other ball.
	 */
	public static boolean cueBallPotted = false;
	public static boolean objectBallPotted = false;
	/**
	 * shotCount is raised in touchUp for each fired shot; onShow zeroes both counters.
	 */
	public static int shotCount = 0;
	public static int penaltyCount = 0;
	/**
	 * Held while the left or right rotate button is pressed. draw turns the cue by 0.04 degrees
	 * per frame while either is set, and touchUp clears both.
	 */
	public static boolean aimingLeft = false;
	public static boolean aimingRight = false;
	public Actor border;
	public Actor powerBar;
	private float cueBallX;
	private float cueBallY;
	private DashedGuideLine cursor;
	private AimGuide ghostBall;
	private CueBallMarker trajectory;
	private Actor aimDot;
	private Actor tableSprite;
	/**
	 * Speed lost per frame, applied in tenths across the physics substeps, which is 0.0016 per
	 * substep.
	 */
	private float friction = 0.016F;
	/**
	 * Factor applied to the velocity component that hits the border: it reverses and halves it, so
	 * a velocityX of 3 leaves the cushion at -1.5.
	 */
	private float cushionRestitution = -0.5F;
	/**
	 * Aim point on the spin diagram in screen coordinates. It starts at the centre of tableSprite
	 * and is reset there after a spin shot.
	 */
	float aimPointX;
	float aimPointY;
	public static Actor targetSprite = null;
	/**
	 * Number of blocked holes: 2 for level indices 10 to 24, 3 for 25 to 29, otherwise 0.
	 */
	byte holeCount = 0;
	/**
	 * Indices of the blocked holes. Their pockets get kind 1, so handlePockets never lets them
	 * take a ball.
	 */
	Vector activeHoles = new Vector();
	/**
	 * Index of the hole that currently carries a scoring kind; rotateTargetHole moves it after
	 * each fired shot.
	 */
	byte targetHole = 0;
	/**
	 * Indices of holes that are neither blocked nor the target. rotateTargetHole swaps one of them
	 * with the old target, so the count never changes.
	 */
	Vector freeHoles = new Vector();
	/**
	 * Marks with 1 each hole index taken as blocked or target during onShow.
	 */
	byte[] holeUsed = {0, 0, 0, 0, 0, 0};
	/**
	 * Cleared when a shot is fired and set again in draw once all balls stop, which triggers one
	 * target-hole rotation per fired shot.
	 */
	boolean respawnReady = true;

	/**
	 * Spin chosen in touchUp from the diagram. With stateNone, the collision code adds nothing to
	 * the cue ball.
	 */
	private byte spinType = Ball.stateNone;
	/**
	 * aimConfirmed is set when spin selection ends on the table, and strikePending marks that a
	 * shot was fired with that spin. draw clears both, and the spin, once all balls stop.
	 */
	boolean strikePending = false;
	boolean aimConfirmed = false;

	/**
	 * Spin impulse: a quarter of the cue ball's launch velocity, quartered again each time part of
	 * it is applied in a collision.
	 */
	double pushX = 0.0;
	double pushY = 0.0;
	Actor sight = null;
	/**
	 * Ratios of tableSprite size to sight size, used to convert the aim point into the red point's
	 * position inside the sight actor.
	 */
	float scaleX = 0.0F;
	float scaleY = 0.0F;
	boolean powerDragging = false;
	boolean aimTouched = false;
	/**
	 * Substeps per frame. Both friction and movement are divided by this, so velocities are
	 * measured in units per frame.
	 */
	int physicsSteps = 10;
	/**
	 * Both start at -1 until setState runs; draw's play block runs only in state 2.
	 */
	public byte previousState = -1;
	public byte state = -1;
	SnookerGameScreen instance = null;

	/**
	 * Count of consecutive scoring shots, minus one: -1 means no run, and the first scoring shot
	 * brings it to 0 without a popup.
	 */
	public static int combo = -1;
	public static boolean scoredShot = false;
	public boolean resultPending = false;
	public Vector popups = new Vector();
	float touchX;
	float touchY;
	boolean firstFrame = true;
	Paint paint = new Paint();
	boolean mirrorAim = false;
	boolean completeReady = false;
	boolean tipShown = false;
	/**
	 * Lets the completion forms be shown only once per screen instance.
	 */
	boolean pingfenPending = true;
	/**
	 * holeRandom picks the star's hole, and bonusRandom decides whether a star appears at all.
	 */
	Random holeRandom = new Random();
	Random bonusRandom = new Random();

	/**
	 * Registers the pause button with the engine and keeps a self reference in instance.
	 */
	public SnookerGameScreen(Actor parent) {
		super(parent);
		Engine.registerButtons(new String[]{"pause"});
		this.instance = this;
	}

	/**
	 * Checks each pair of balls once for overlap and resolves any collision. It then moves every
	 * ball whose moving flag is clear by one substep of friction and velocity. draw calls it
	 * physicsSteps times per frame.
	 */
	private void updatePhysics() {
		for (int i = 0; i < balls.size() - 1; i++) {
			Ball ball1 = (Ball) balls.get(i);
			for (int k = i + 1; k < balls.size(); k++) {
				Ball ball2 = (Ball) balls.get(k);
				float dx = ball2.getCenterX() - ball1.getCenterX();
				float dy = ball2.getCenterY() - ball1.getCenterY();
				// Balls overlap when the centre distance is below the sum of their radii; the
				// sound played depends on whether the cue ball is in the pair.
				if ((float) Math.sqrt(dx * dx + dy * dy) < ball1.radius + ball2.radius) {
					if (!ball1.equals(cueBall) && !ball2.equals(cueBall)) {
						SoundPlayer.play("ball.mp3", false);
					} else {
						SoundPlayer.play("cue.mp3", false);
					}
					// Resolve the collision in the frame aligned with the line between the centres.
					double angle = Math.atan2(dy, dx);
					double sin = Math.sin(angle);
					double cos = Math.cos(angle);
					PointF pos1 = new PointF(0.0F, 0.0F);
					// In the rotated frame ball1 sits at the origin and ball2 at (distance, about
					// 0), so only the x components lie along the line of centres.
					PointF pos2 = rotatePoint(dx, dy, sin, cos, true);
					PointF vel1 = rotatePoint(ball1.velocityX, ball1.velocityY, sin, cos, true);
					PointF vel2 = rotatePoint(ball2.velocityX, ball2.velocityY, sin, cos, true);
					// One-dimensional elastic exchange that uses each ball's friction field as its
					// mass. With equal values the x velocities swap, so v1 = 3 and v2 = 0 become 0
					// and 3, while the y components pass through unchanged.
					float relativeX = vel1.x - vel2.x;
					vel1.x = ((ball1.friction - ball2.friction) * vel1.x + 2.0F * ball2.friction * vel2.x) / (ball1.friction + ball2.friction);
					vel2.x = relativeX + vel1.x;
					// Pushes the balls apart by the overlap, in proportion to their new speeds
					// along the axis, or half each when both are still. Example: radii 8 and 8 at
					// distance 14 give an overlap of 2; with velocities 0 and 3, ball1 stays put
					// and ball2 moves to x 16, just touching.
					float totalSpeed = Math.abs(vel1.x) + Math.abs(vel2.x);
					float overlap = ball1.radius + ball2.radius - Math.abs(pos1.x - pos2.x);
					if (totalSpeed == 0.0F) {
						pos1.x -= overlap / 2.0F;
						pos2.x += overlap / 2.0F;
					} else {
						pos1.x += vel1.x / totalSpeed * overlap;
						pos2.x = vel2.x / totalSpeed * overlap + pos2.x;
					}
					// ball2 is placed from ball1's old corner before ball1 itself moves, so this
					// order must be kept.
					PointF offset1 = rotatePoint(pos1.x, pos1.y, sin, cos, false);
					PointF offset2 = rotatePoint(pos2.x, pos2.y, sin, cos, false);
					ball2.x = ball1.x + offset2.x;
					ball2.y = offset2.y + ball1.y;
					ball1.x += offset1.x;
					ball1.y += offset1.y;
					PointF newVel1 = rotatePoint(vel1.x, vel1.y, sin, cos, false);
					PointF newVel2 = rotatePoint(vel2.x, vel2.y, sin, cos, false);
					ball1.velocityX = newVel1.x;
					ball1.velocityY = newVel1.y;
					ball2.velocityX = newVel2.x;
					ball2.velocityY = newVel2.y;
					// Apply the chosen spin to the cue ball, weakening it on each contact.
					if (this.spinType != Ball.stateNone) {
						// Which branch runs depends on whether the cue ball comes first or second
						// in the list, and the aim-trace sort in draw can change that order. Both
						// branches apply the same table of adjustments.
						if (ball1.equals(cueBall)) {
							if (this.spinType == Ball.stateAim) {
								// stateAim adds the stored push and stateShot subtracts it. Each
								// application quarters the push, so a push of 1.0 becomes 0.25 and
								// then 0.0625 over later contacts.
								ball1.velocityX += this.pushX;
								ball1.velocityY += this.pushY;
								this.pushX /= 4.0;
								this.pushY /= 4.0;
							} else if (this.spinType == Ball.stateShot) {
								ball1.velocityX -= this.pushX;
								ball1.velocityY -= this.pushY;
								this.pushX /= 4.0;
								this.pushY /= 4.0;
							} else if (this.spinType == Ball.stateRest) {
								// The quadrant test separates pushes whose components differ in
								// sign from those whose components share a sign. A zero component
								// passes the first test, which wins. stateRest and stateFoul apply
								// opposite sign patterns to the two components.
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityX -= this.pushX;
									ball1.velocityY += this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityX += this.pushX;
									ball1.velocityY -= this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateFoul) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityX += this.pushX;
									ball1.velocityY -= this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityX -= this.pushX;
									ball1.velocityY += this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateReplay) {
								// stateReplay, stateSafety, stateEnd and stateMiss each change and
								// quarter only one velocity component, chosen by the same quadrant
								// test.
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityX += this.pushX;
									this.pushX /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityY += this.pushY;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateSafety) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityY -= this.pushY;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityX -= this.pushX;
									this.pushX /= 4.0;
								}
							} else if (this.spinType == Ball.stateEnd) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityY += this.pushY;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityX += this.pushX;
									this.pushX /= 4.0;
								}
							} else if (this.spinType == Ball.stateMiss) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball1.velocityX -= this.pushX;
									this.pushX /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball1.velocityY -= this.pushY;
									this.pushY /= 4.0;
								}
							}
						} else if (ball2.equals(cueBall)) {
							if (this.spinType == Ball.stateAim) {
								ball2.velocityX += this.pushX;
								ball2.velocityY += this.pushY;
								this.pushX /= 4.0;
								this.pushY /= 4.0;
							} else if (this.spinType == Ball.stateShot) {
								ball2.velocityX -= this.pushX;
								ball2.velocityY -= this.pushY;
								this.pushX /= 4.0;
								this.pushY /= 4.0;
							} else if (this.spinType == Ball.stateRest) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityX -= this.pushX;
									ball2.velocityY += this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityX += this.pushX;
									ball2.velocityY -= this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateFoul) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityX += this.pushX;
									ball2.velocityY -= this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityX -= this.pushX;
									ball2.velocityY += this.pushY;
									this.pushX /= 4.0;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateReplay) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityX += this.pushX;
									this.pushX /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityY += this.pushY;
									this.pushY /= 4.0;
								}
							} else if (this.spinType == Ball.stateSafety) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityY -= this.pushY;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityX -= this.pushX;
									this.pushX /= 4.0;
								}
							} else if (this.spinType == Ball.stateEnd) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityY += this.pushY;
									this.pushY /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityX += this.pushX;
									this.pushX /= 4.0;
								}
							} else if (this.spinType == Ball.stateMiss) {
								if (this.pushX >= 0.0 && this.pushY <= 0.0 || this.pushX <= 0.0 && this.pushY >= 0.0) {
									ball2.velocityX -= this.pushX;
									this.pushX /= 4.0;
								} else if (this.pushX >= 0.0 && this.pushY >= 0.0 || this.pushX <= 0.0 && this.pushY <= 0.0) {
									ball2.velocityY -= this.pushY;
									this.pushY /= 4.0;
								}
							}
						}
					}
				}
			}
		}

		// Friction step: speed drops by friction / physicsSteps, is clamped at exactly zero, and
		// keeps its heading. A speed of 2.0 needs 1250 substeps, or 125 frames, to stop.
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = (Ball) balls.get(i);
			// Balls with the moving flag set are skipped, so this loop changes neither their
			// distance nor their position.
			if (!ball.moving) {
				ball.distance = Math.sqrt(ball.velocityX * ball.velocityX + ball.velocityY * ball.velocityY);
				double angle = Math.atan2(ball.velocityY, ball.velocityX);
				if (ball.distance > this.friction * (1.0 / this.physicsSteps)) {
					ball.distance -= this.friction * (1.0 / this.physicsSteps);
				} else {
					// Clamping to exactly zero is what lets allBallsStopped, which tests distance
					// != 0, report a stop.
					ball.distance = 0.0;
				}

				// Velocity is rebuilt from the reduced speed and the old angle. At zero speed,
				// atan2 gives 0 and both components become 0.
				ball.velocityX = ball.distance * Math.cos(angle);
				ball.velocityY = Math.sin(angle) * ball.distance;
				ball.x = (float) (ball.x + ball.velocityX * (1.0 / this.physicsSteps));
				ball.y = (float) (ball.y + ball.velocityY * (1.0 / this.physicsSteps));
				ball.setPosition(ball.x, ball.y);
			}
		}
	}

	/**
	 * Only the first star in bonuses is tested, against each ball's integer bounding box. A hit
	 * counts only for a ball in state 2 and only after loading, and it removes the star.
	 */
	private static void collectBonus() {
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = (Ball) balls.get(i);
			int[] ballBounds = new int[]{(int) ball.x, (int) ball.y, (int) (ball.width + ball.x), (int) (ball.height + ball.y)};
			if (bonuses.size() != 0) {
				Actor star = (StarSprite) bonuses.get(0);
				int[] starBounds = new int[]{(int) star.x, (int) star.y, (int) (star.width + star.x), (int) (star.height + star.y)};
				if (Geometry.intersects(ballBounds, starBounds) && ball.getState() == 2) {
					if (loaded) {
						if (bonuses.size() != 0) {
							bonuses.remove(star);
						}
						if (ball.equals(cueBall)) {
							cueBallPotted = true;
						}
						if (!ball.equals(cueBall)) {
							objectBallPotted = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Sends any ball that comes near a non-blocked pocket into it through Ball.launch. Then, once
	 * everything has stopped and the cue ball is no longer in the list, it creates a new cue ball.
	 */
	private void handlePockets() {
		for (int i = 0; i < pockets.size(); i++) {
			for (int k = 0; k < balls.size(); k++) {
				ItemIcon pocket = (ItemIcon) pockets.get(i);
				Ball ball = (Ball) balls.get(k);
				// Distance from the pocket centre (x plus half of textSize) to the ball's corner
				// offset by half its radius. hole1 and hole4 get 2 extra units of reach.
				float dx = pocket.x + pocket.textSize / 2.0F - (ball.radius / 2.0F + ball.x);
				float dy = pocket.y + pocket.textSize / 2.0F - (ball.radius / 2.0F + ball.y);
				float distance = (float) Math.sqrt(dy * dy + dx * dx);
				if (pocket.label.equals("hole1")) {
					distance -= 2.0F;
				} else if (pocket.label.equals("hole4")) {
					distance -= 2.0F;
				}

				// Kind 1 pockets are the blocked holes and never take a ball; balls already in
				// state 2 are not launched again.
				if (distance < ball.radius + pocket.textSize && ball.getState() != 2 && pocket.kind != 1) {
					ball.launch(pocket, pocket.x, pocket.y, distance);
				}
			}
		}

		// The cue ball was potted: put it back on its last spot, moving the spot while it overlaps another ball.
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			boolean overlapping;
			do {
				overlapping = false;
				for (int i = 0; i < balls.size(); i++) {
					Ball ball = (Ball) balls.get(i);
					if (!ball.equals(cueBall)) {
						// The spot is Ball.spinX/spinY, which touchUp sets to the cue ball's
						// corner when a shot is fired. It is compared centre to centre, using the
						// other ball's width as the clearance.
						float spotX = Ball.spinX + ball.width / 2;
						float spotY = Ball.spinY + ball.width / 2;
						float dx = ball.getCenterX() - spotX;
						float dy = ball.getCenterY() - spotY;
						if ((float) Math.sqrt(dx * dx + dy * dy) < ball.width) {
							// A new spot is picked at random inside the border less two ball
							// widths, then moved 45 units toward 427 on x and 240 on y: x 500
							// becomes 455 and x 300 becomes 345. The loop repeats until no ball
							// lies within one width of the spot.
							float newX = (float) ((border.width - ball.width * 2) * Math.random() + border.x);
							float shiftedX = newX > 427.0F ? newX - 45.0F : newX + 45.0F;
							float newY = (float) ((border.height - ball.width * 2) * Math.random() + border.y);
							float shiftedY = newY > 240.0F ? newY - 45.0F : newY + 45.0F;
							Ball.spinX = shiftedX;
							Ball.spinY = shiftedY;
							overlapping = true;
							break;
						}
					}
				}
			} while (overlapping);

			// The replacement Ball becomes the cueBall reference, and draw's next frames aim from
			// it.
			cueBall = new Ball(this, Ball.spinX, Ball.spinY);
			balls.add(cueBall);
		}
	}

	/**
	 * Rolls 0 to 99 and maps the roll to a hole kind by level. Levels 0-9 give 0 below 30, 2 below
	 * 80, else 3. Levels 10-24 give 0 below 20, 2 below 70, else 3. Levels 25-29 give 0 below 10,
	 * 2 below 60, else 3. Example: level 12 with roll 45 returns 2, which shows as texture or
	 * animation 20.
	 */
	private static byte pickHoleKind(byte level) {
		int kind = 0;
		int roll = MenuController.random.nextInt(100);
		if (level >= 0 && level < 10) {
			if (roll < 0 || roll >= 30) {
				kind = roll >= 30 && roll < 80 ? 2 : 3;
			}
		} else {
			if (level >= 10 && level < 25) {
				if (roll >= 0 && roll < 20) {
					return (byte) kind;
				}
				if (roll >= 20 && roll < 70) {
					return 2;
				}
				if (roll >= 70 && roll < 100) {
					return 3;
				}
			} else if (level >= 25 && level < 30) {
				if (roll >= 0 && roll < 10) {
					return (byte) kind;
				}
				if (roll >= 10 && roll < 60) {
					return 2;
				}
				if (roll >= 60 && roll < 100) {
					return 3;
				}
			}
			// Reached only for levels outside 0 to 29, because the ranges above cover every roll
			// from 0 to 99.
			kind = -1;
		}

		return (byte) kind;
	}

	/**
	 * Rotates a vector by minus the angle when toLocal is set, and by plus the angle otherwise.
	 * Example: (3, 4) with sin 0.8 and cos 0.6 goes to (5, 0) locally, and comes back unchanged.
	 */
	private static PointF rotatePoint(double x, double y, double sin, double cos, boolean toLocal) {
		PointF result = new PointF();
		if (toLocal) {
			result.x = (float) (x * cos + y * sin);
			result.y = (float) (y * cos - x * sin);
		} else {
			result.x = (float) (x * cos - y * sin);
			result.y = (float) (y * cos + x * sin);
		}

		return result;
	}

	/** Switches the screen into play (state 2). */
	static void enterPlayingState(SnookerGameScreen screen) {
		screen.setState((byte) 2);
	}

	/**
	 * True when name equals "hole" followed by any element of the vector; an empty vector gives
	 * false.
	 */
	private static boolean containsHole(String name, Vector holes) {
		boolean result = false;
		for (int i = 0; i < holes.size(); i++) {
			if (name.equals("hole" + holes.get(i))) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * True only when every ball's distance is exactly zero; an empty list counts as stopped.
	 */
	private static boolean allBallsStopped(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			if (((Ball) list.get(i)).distance != 0.0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Records the previous state first. Only state 0 has side effects here: the start sound, and a
	 * hint sliding from x 0 to 427 before HintSlideStep runs.
	 */
	public void setState(byte newState) {
		this.previousState = this.state;
		this.state = newState;
		switch (newState) {
			case 0: {
				SoundPlayer.play("Start.mp3", false);
				Actor hint = new Actor(this);
				hint.setRegion(Textures.get("tishi", 25));
				hint.setPosition(0f, 240f);
				hint.zOrder = 1000;
				this.addChild(hint);
				Tweens.moveTo(hint, 427f, 240f, 1f).then(new HintSlideStep(this, hint));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Moves the scoring kind to a random free hole. It changes the old hole's animation, creates a
	 * new targetSprite at the new hole's centre, swaps the pocket kinds and puts the old target
	 * into freeHoles. freeHoles always has at least two entries here, since onShow takes at most
	 * four of the six holes, so nextInt never receives zero.
	 */
	private void rotateTargetHole() {
		byte index = (byte) MenuController.random.nextInt(this.freeHoles.size());
		byte newHole = ((Byte) this.freeHoles.get(index)).byteValue();
		Actor oldHole = this.findChild("hole" + this.targetHole);
		((Animation) oldHole.content).setAnimation((short) 2);
		((Animation) oldHole.content).setSequence((byte) 4, new short[]{2});
		// A new kind is rolled each time, so the target can change value as well as place.
		byte kind = pickHoleKind(levelIndex);
		targetSprite = new Actor(null);
		targetSprite.setRegion(Textures.get("UI_game", kind + 18));
		Actor hole = this.findChild("hole" + newHole);
		targetSprite.setPosition(hole.centerX(), hole.centerY());
		for (int i = 0; i < pockets.size(); i++) {
			ItemIcon pocket = (ItemIcon) pockets.get(i);
			if (pocket.label.equals("hole" + this.targetHole)) {
				pocket.kind = -1;
			} else if (pocket.label.equals("hole" + newHole)) {
				pocket.kind = kind;
			}
		}

		// The byte index widens to int, so Vector.remove(int) removes by position rather than by
		// value; adding the old target back keeps the size constant.
		this.freeHoles.remove(index);
		this.freeHoles.add(Byte.valueOf(this.targetHole));
		this.targetHole = newHole;
	}

	/**
	 * Points the cue from the cue-ball centre that draw caches toward the given point.
	 */
	private void aimCueAt(float x, float y) {
		cue.updateAim(this.cueBallX, this.cueBallY, x, y);
	}

	/**
	 * When a rotate button is pressed in play, this returns the screen instead of the hit child,
	 * so the press is handled as rotation. Otherwise, a touch that hits no child in play can start
	 * a power drag and can start aiming inside the table border; both may happen on one touch.
	 */
	@Override
	public final Actor touchDown(float x, float y) {
		Actor result = this;
		this.touchX = x;
		this.touchY = y;
		Actor hit = (Actor) super.touchDown(x, y);
		if (hit != null) {
			if (!aimMode && this.state == 2) {
				if (Geometry.contains((int) this.touchX, (int) this.touchY, this.findChild("game3left").x, this.findChild("game3left").y,
						this.findChild("game3left").x + this.findChild("game3left").width, this.findChild("game3left").y + this.findChild("game3left").height)) {
					aimingLeft = true;
					return result;
				}

				if (Geometry.contains((int) this.touchX, (int) this.touchY, this.findChild("game3right").x, this.findChild("game3right").y,
						this.findChild("game3right").x + this.findChild("game3right").width, this.findChild("game3right").y + this.findChild("game3right").height)) {
					aimingRight = true;
					return result;
				}
			}

			result = hit;
		} else if (this.state == 2 && !aimMode) {
			// Power can be set only while the cue ball is on the table and all balls have stopped.
			if (Geometry.contains((int) this.touchX, (int) this.touchY, this.powerBar.x, this.powerBar.y, this.powerBar.x + this.powerBar.width, this.powerBar.y + this.powerBar.height)
					&& balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {
				float barY = this.powerBar.y;
				// The offset into the power bar picks a cue frame in 30-unit bands starting at 10:
				// an offset of 130 gives frame 4 and shotPower 52. Offsets under 10 leave the
				// frame as it was.
				if (this.touchY - barY >= 10f && this.touchY - barY < 40f) {
					cue.setFrame(0);
				} else if (this.touchY - barY >= 40f && this.touchY - barY < 70f) {
					cue.setFrame(1);
				} else if (this.touchY - barY >= 70f && this.touchY - barY < 100f) {
					cue.setFrame(2);
				} else if (this.touchY - barY >= 100f && this.touchY - barY < 130f) {
					cue.setFrame(3);
				} else if (this.touchY - barY >= 130f && this.touchY - barY < 160f) {
					cue.setFrame(4);
				} else if (this.touchY - barY >= 160f && this.touchY - barY < 190f) {
					cue.setFrame(5);
				} else if (this.touchY - barY >= 190f && this.touchY - barY < 220f) {
					cue.setFrame(6);
				} else if (this.touchY - barY >= 220f && this.touchY - barY < 250f) {
					cue.setFrame(7);
				} else if (this.touchY - barY >= 250f && this.touchY - barY < 280f) {
					cue.setFrame(8);
				} else if (this.touchY - barY >= 280f) {
					cue.setFrame(9);
				}

				CueArm.shotPower = (float) ((this.touchY - barY) / 2.5);
				if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.touchY);
					// The shown percentage is the offset over the prog height, capped at 100.
					int round = Math.round((this.touchY - barY) / this.findChild("prog").height * 100f);
					int percent = round > 100 ? 100 : round;
					((TextLabel) this.findChild("game3tricknum").content).setText(String.valueOf(percent));
					this.findChild("game3point").setVisible(false);
				}

				this.powerDragging = true;
			}

			if (Geometry.contains(this.touchX, this.touchY, this.border.x, this.border.y, this.border.x + this.border.width, this.border.y + this.border.height)) {
				this.aimTouched = true;
				// Decides how the cue follows the finger. On the axis where the marker lies
				// furthest from the cue ball, a touch on the marker's side aims straight at the
				// touch; otherwise the touch is mirrored through the cue-ball centre. Example: a
				// touch at (250, 210) around a centre of (300, 200) aims at (350, 190).
				if (Math.abs(this.trajectory.x - cueBall.getCenterX()) > Math.abs(this.trajectory.y - cueBall.getCenterY())) {
					if (this.touchX > cueBall.getCenterX() && this.trajectory.x > cueBall.getCenterX()
							|| this.touchX < cueBall.getCenterX() && this.trajectory.x < cueBall.getCenterX()) {
						this.mirrorAim = true;
					} else {
						this.mirrorAim = false;
					}
				} else if (this.touchY > cueBall.getCenterY() && this.trajectory.y > cueBall.getCenterY()
						|| this.touchY < cueBall.getCenterY() && this.trajectory.y < cueBall.getCenterY()) {
					this.mirrorAim = true;
				} else {
					this.mirrorAim = false;
				}

				if (!this.mirrorAim) {
					float mirroredX = cueBall.getCenterX() * 2f - this.touchX;
					float mirroredY = cueBall.getCenterY() * 2f - this.touchY;
					CueArm.aimAtTarget(this.cueBallX, this.cueBallY, mirroredX, mirroredY);
				} else {
					CueArm.aimAtTarget(this.cueBallX, this.cueBallY, this.touchX, this.touchY);
				}
			}
		}

		return result;
	}

	/**
	 * Resets the per-level state and lays out the holes. It leaves the state at -1, so nothing
	 * plays until setState is called.
	 */
	@Override
	protected final void onShow() {
		super.onShow();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onFormChanged();
		new Actor(this).setRegion(Textures.get("tishi", 0));
		MenuController.playStartTime = SystemClock.elapsedRealtime();
		MenuController.nowTime = SystemClock.elapsedRealtime();
		MenuController.totalPlayTime = MenuController.nowTime - MenuController.playStartTime;
		this.border = this.findChild("game3boader");
		this.border.setVisible(false);
		((TextLabel) this.findChild("game3level").content).setText(String.valueOf(levelIndex + 1));
		this.tableSprite = this.findChild("game3where");
		// Centre of tableSprite, written as (2x + width) / 2.
		this.aimPointX = (this.tableSprite.x * 2f + this.tableSprite.width) / 2f;
		this.aimPointY = (this.tableSprite.y * 2f + this.tableSprite.height) / 2f;
		this.tableSprite.setVisible(false);
		// Calling removeAll with the list itself empties it.
		bonuses.removeAll(bonuses);
		bonusTimerId = 0;
		shotCount = 0;
		penaltyCount = 0;
		aimingLeft = false;
		aimingRight = false;
		aimX = INITIAL_AIM_X;
		aimY = INITIAL_AIM_Y;
		sprites.removeAllElements();
		pockets.removeAll(pockets);
		this.holeCount = 0;
		this.activeHoles.removeAllElements();
		this.freeHoles.removeAllElements();
		for (int i = 0; i < this.holeUsed.length; i++) {
			this.holeUsed[i] = 0;
		}

		// The level index sets how many holes are blocked; levels 0 to 9, and 30 or more, keep
		// none.
		if (levelIndex >= 10 && levelIndex < 25) {
			this.holeCount = 2;
		} else if (levelIndex >= 25 && levelIndex < 30) {
			this.holeCount = 3;
		}

		byte picked = 0;
		// Draws distinct indices from 0 to 5, retrying on repeats.
		while (picked < this.holeCount) {
			byte hole = (byte) MenuController.random.nextInt(6);
			boolean used = false;
			for (int i = 0; i < this.activeHoles.size(); i++) {
				if (hole == ((Byte) this.activeHoles.get(i)).byteValue()) {
					used = true;
					break;
				}
			}

			if (!used) {
				this.activeHoles.add(Byte.valueOf(hole));
				this.holeUsed[hole] = 1;
				picked++;
			}
		}

		// Blocked holes become kind 1 pockets, which handlePockets ignores, and play animation 19.
		for (int i = 0; i < this.activeHoles.size(); i++) {
			String name = "hole" + this.activeHoles.get(i);
			Actor hole = this.findChild(name);
			pockets.add(new ItemIcon(this, hole.x, hole.y, (byte) 1, name));
			((Animation) hole.content).setAnimation((short) 19);
			((Animation) hole.content).setSpeed(0.3F);
		}

		// The target is drawn the same way, from holes that are not blocked.
		boolean taken;
		do {
			byte hole = (byte) MenuController.random.nextInt(6);
			taken = false;
			for (int i = 0; i < this.activeHoles.size(); i++) {
				if (hole == ((Byte) this.activeHoles.get(i)).byteValue()) {
					taken = true;
					break;
				}
			}

			if (!taken) {
				this.targetHole = hole;
				this.holeUsed[this.targetHole] = 1;
			}
		} while (taken);

		Actor target = this.findChild("hole" + this.targetHole);
		byte kind = pickHoleKind(levelIndex);
		// The target's animation is kind + 18, so a kind of -1 at level 30 or more shows animation
		// 17.
		pockets.add(new ItemIcon(this, target.x, target.y, kind, "hole" + this.targetHole));
		((Animation) target.content).setAnimation((short) (kind + 18));
		((Animation) target.content).setSpeed(0.3F);
		// targetSprite starts as the hole actor itself; rotateTargetHole later replaces it with a
		// separate Actor.
		targetSprite = target;
		// Every remaining hole becomes a kind -1 pocket and a candidate for the next target.
		for (int i = 0; i < 6; i++) {
			if (this.holeUsed[i] == 0) {
				Actor hole = this.findChild("hole" + i);
				pockets.add(new ItemIcon(this, hole.x, hole.y, (byte) -1, "hole" + i));
				((Animation) hole.content).setAnimation((short) 1);
				((Animation) hole.content).setSequence((byte) 4, new short[]{2});
				this.freeHoles.add(Byte.valueOf((byte) i));
			}
		}

		// Of the six hole children, only the blocked holes stay visible; the target is drawn in
		// draw through targetSprite.
		for (int i = 0; i < 6; i++) {
			Actor hole = this.findChild("hole" + i);
			if (!containsHole(hole.name, this.activeHoles)) {
				hole.setVisible(false);
			}
		}

		this.sight = this.findChild("game3sight");
		this.scaleX = (float) this.tableSprite.width / this.sight.width;
		this.scaleY = (float) this.tableSprite.height / this.sight.height;
		// The cue starts at 180 degrees, at which the aim trace steps in the +x direction.
		CueArm.angleDegrees = 180.0;
		this.previousState = -1;
		this.state = -1;
		goldLabel = this.findChild("label_gold");
		scoreLabel = this.findChild("game3score");
		combo = -1;
		scoredShot = false;
		this.resultPending = false;
		if (this.popups.size() > 0) {
			this.popups.removeAllElements();
		}
	}

	/**
	 * On the first loaded frame, loads the level and builds the balls. Later frames in state 2
	 * render and simulate in this order: balls and cue, overlays, aim trace, physics, bonus,
	 * pockets, cushions, rotation, end of shot, then combos.
	 */
	@Override
	public final void draw(SpriteBatch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		if (targetSprite != null) {
			targetSprite.draw(batch, targetSprite.x, targetSprite.y);
		}

		if (loaded && this.firstFrame) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}

			// The map listener is set before LevelMap.load runs.
			MapEvents.listener = new MapLoadListener(this);
			// Map names use two digits: levelIndex 4 loads level_3_05, and levelIndex 9 loads
			// level_3_10.
			String levelNumber = (levelIndex < 9 ? "0" : "") + (levelIndex + 1);
			LevelMap.load("level_3_" + levelNumber);
			ArrayList objects = LevelMap.get().objects;
			for (int i = 0; i < ballTotal - 1; i++) {
				balls.add(new Ball(this, ((MapObject) objects.get(i + 1)).x, ((MapObject) objects.get(i + 1)).y));
			}

			cueBall = new Ball(this, ((MapObject) objects.get(0)).x, ((MapObject) objects.get(0)).y);
			cueBall.ballKind = 0;
			balls.add(cueBall);
			// Colour follows list position: 0 to 14 red (kind 1), 15 to 19 yellow (kind 2), 20
			// black (kind 3). Position 21 is the cue ball, set to kind 0 above.
			for (int i = 0; i < balls.size(); i++) {
				if (i < 15) {
					((Ball) balls.get(i)).setRegion(Textures.get("ball_red", 0));
					((Ball) balls.get(i)).ballKind = 1;
				} else if (i >= 15 && i <= 19) {
					((Ball) balls.get(i)).setRegion(Textures.get("ball_yellow", 0));
					((Ball) balls.get(i)).ballKind = 2;
				} else if (i == 20) {
					((Ball) balls.get(i)).setRegion(Textures.get("ball_black", 0));
					((Ball) balls.get(i)).ballKind = 3;
				}
			}

			cue = new CueArm(this, cueBaseX + 28f, cueBaseY + 9f);
			this.cursor = new DashedGuideLine(this);
			this.ghostBall = new AimGuide(this);
			this.trajectory = new CueBallMarker(this);
			this.firstFrame = false;
			// TimerManager is started only here, and setState(0) plays the start sound and slides
			// in the hint.
			TimerManager.start();
			this.setState((byte) 0);
		}

		if (this.state == 2) {
			((TextLabel) this.findChild("game3score").content).setText(String.valueOf(score));
			((TextLabel) this.findChild("game3cue").content).setText(String.valueOf(cueCount));
			((TextLabel) this.findChild("label_gold").content).setText(String.valueOf(GameStorage.gold));
			// powerBar is looked up on each frame in play, so the touch handlers have it only
			// after the first such frame.
			this.powerBar = this.findChild("prog");
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = (Ball) balls.get(i);
				ball.draw(batch, ball.x, ball.y);
			}

			// Cached cue-ball centre, used by the cue, the trace and the touch handlers.
			this.cueBallX = (2f * cueBall.x + cueBall.width) / 2f;
			this.cueBallY = (2f * cueBall.y + cueBall.height) / 2f;
			cue.setAngleDegrees(this.cueBallX, CueArm.angleDegrees);
			cue.moveTo(cueBall.x + 28f, cueBall.y + 6f);
			cue.draw(batch, cue.x, cue.y);
			// Each overlay schedules one hide timer on the first frame it is shown.
			if (foulShown) {
				foulSprite.draw(batch, foulSprite.x, foulSprite.y);
				if (foulTimerReady) {
					foulTimerReady = false;
					this.foulTimerId = TimerManager.addEventListener(this, DURATION_FOUL, (byte) 1, 1, null);
				}
			}

			for (int i = 0; i < sprites.size(); i++) {
				Actor sprite = (Actor) sprites.get(i);
				sprite.draw(batch, sprite.x, sprite.y);
			}

			if (missShown) {
				missSprite.draw(batch, missSprite.x, missSprite.y);
				if (missTimerReady) {
					missTimerReady = false;
					this.missTimerId = TimerManager.addEventListener(this, DURATION_MISS, (byte) 1, 1, null);
				}
			}

			if (fallShown) {
				fallSprite.draw(batch, fallSprite.x, fallSprite.y);
				if (fallTimerReady) {
					fallTimerReady = false;
					this.fallTimerId = TimerManager.addEventListener(this, DURATION_FALL, (byte) 1, 1, null);
				}
			}

			this.cursor.setStartX(this.cueBallX);
			this.cursor.setStartY(this.cueBallY);
			if (allBallsStopped(balls)) {
				// Trace the aim line from the cue ball until it meets a cushion or another ball.
				double traceX = this.cueBallX;
				double traceY = this.cueBallY;
				double angleDegrees = CueArm.angleDegrees;
				int direction;
				if (angleDegrees > 0.0) {
					direction = 1;
				} else {
					direction = -1;
				}
				// The direction used is 180 minus the absolute cue angle, converted for Math.cos
				// and Math.sin into a one-unit step. 180 degrees steps (1, 0), 90 steps (0, -1)
				// and -90 steps (0, 1).
				double angle = (180.0 - Math.abs(angleDegrees)) * 0.017453292519943295;
				double stepX = Math.cos(angle);
				double stepY = Math.sin(-direction * angle);
				// Order the balls along the main direction of the aim.
				if (Math.abs(stepX) > Math.abs(stepY)) {
					if (stepX > 0.0) {
						for (int first = 0; first < balls.size() - 1; first++) {
							for (int second = first + 1; second < balls.size(); second++) {
								Ball ball1 = (Ball) balls.get(first);
								Ball ball2 = (Ball) balls.get(second);
								if (ball1.x > ball2.x) {
									Ball removed1 = (Ball) balls.remove(first);
									Ball removed2 = (Ball) balls.remove(second - 1);
									balls.add(first, removed2);
									balls.add(second, removed1);
								}
							}
						}
					} else {
						for (int first = 0; first < balls.size() - 1; first++) {
							for (int second = first + 1; second < balls.size(); second++) {
								Ball ball1 = (Ball) balls.get(first);
								Ball ball2 = (Ball) balls.get(second);
								if (ball1.x < ball2.x) {
									Ball removed1 = (Ball) balls.remove(first);
									Ball removed2 = (Ball) balls.remove(second - 1);
									balls.add(first, removed2);
									balls.add(second, removed1);
								}
							}
						}
					}
				} else if (stepY > 0.0) {
					for (int first = 0; first < balls.size() - 1; first++) {
						for (int second = first + 1; second < balls.size(); second++) {
							Ball ball1 = (Ball) balls.get(first);
							Ball ball2 = (Ball) balls.get(second);
							if (ball1.y > ball2.y) {
								Ball removed1 = (Ball) balls.remove(first);
								Ball removed2 = (Ball) balls.remove(second - 1);
								balls.add(first, removed2);
								balls.add(second, removed1);
							}
						}
					}
				} else {
					for (int first = 0; first < balls.size() - 1; first++) {
						for (int second = first + 1; second < balls.size(); second++) {
							Ball ball1 = (Ball) balls.get(first);
							Ball ball2 = (Ball) balls.get(second);
							if (ball1.y < ball2.y) {
								Ball removed1 = (Ball) balls.remove(first);
								Ball removed2 = (Ball) balls.remove(second - 1);
								balls.add(first, removed2);
								balls.add(second, removed1);
							}
						}
					}
				}

				// Steps one unit at a time until the trace reaches the border, shrunk by half a
				// ball, or comes within two cue-ball radii of another ball.
				boolean stopped = false;
				do {
					traceX += stepX;
					traceY += stepY;
					if (traceX < cueBall.width / 2.0 + this.border.x || traceX > this.border.x + this.border.width - cueBall.width / 2.0
							|| traceY < cueBall.height / 2.0 + this.border.y || traceY > this.border.y + this.border.height - cueBall.height / 2.0) {
						// At a cushion, the ghost guide ends where it starts, so it has no length.
						traceX -= stepX;
						traceY -= stepY;
						stopped = true;
						this.ghostBall.setEndX((float) traceX);
						this.ghostBall.setEndY((float) traceY);
					}

					if (!stopped) {
						for (int i = 0; i < balls.size(); i++) {
							if (!((Ball) balls.get(i)).equals(cueBall)) {
								Ball ball = (Ball) balls.get(i);
								if ((float) Math.sqrt((ball.getCenterX() - traceX) * (ball.getCenterX() - traceX) + (ball.getCenterY() - traceY) * (ball.getCenterY() - traceY))
										<= 2.0F * cueBall.radius) {
									// On contact, steps back once and then extends the guide from
									// there toward the hit ball's centre for up to cue.frameOffset
									// units, stopping at the border.
									traceX -= Math.cos(angle);
									traceY -= Math.sin(-direction * angle);
									// Follow the direction the hit ball would take.
									double hitDx = ball.getCenterX() - traceX;
									double hitAngle = Math.atan2(ball.getCenterY() - traceY, hitDx);
									double endX = traceX;
									int steps = 0;
									boolean blocked = false;
									double endY = traceY;
									do {
										steps++;
										endX += Math.cos(hitAngle);
										endY += Math.sin(hitAngle);
										if (endX < this.border.x || endX > this.border.x + this.border.width || endY < this.border.y || endY > this.border.y + this.border.height) {
											endX -= Math.cos(hitAngle);
											endY -= Math.sin(hitAngle);
											blocked = true;
										}
									} while (!blocked && steps < cue.frameOffset);
									this.ghostBall.setEndX((float) endX);
									this.ghostBall.setEndY((float) endY);
									stopped = true;
									break;
								}
							}
						}
					}
				} while (!stopped);

				// The contact point ends the dashed line, centres the marker and starts the ghost
				// guide.
				this.cursor.setEnd((float) traceX, (float) traceY);
				this.trajectory.setCenter((float) traceX, (float) traceY);
				this.ghostBall.setStartX((float) traceX);
				this.ghostBall.setStartY((float) traceY);
			}

			this.cursor.draw(batch, this.cursor.x, this.cursor.y);
			this.trajectory.draw(batch, this.trajectory.x, this.trajectory.y);
			this.ghostBall.draw(batch, this.ghostBall.x, this.ghostBall.y);
			// In aim mode, the diagram actor is recreated each frame and a circle is drawn at the
			// aim point. The sprite batch is ended around the shape drawing and begun again, with
			// Y flipped and both coordinates divided by the engine scale.
			if (aimMode) {
				this.aimDot = new Actor(this);
				this.aimDot.setSize(this.tableSprite.width, this.tableSprite.height);
				this.aimDot.setRegion(Textures.get("UI_game", 14));
				this.aimDot.setPosition(this.tableSprite.x, this.tableSprite.y);
				this.aimDot.draw(batch, this.aimDot.x, this.aimDot.y);
				this.paint.setColor(-65536);
				batch.end();
				Engine.prepareShapes();
				Engine.shapeRenderer.a(ShapeRenderer.ShapeType.FilledCircle);
				Engine.shapeRenderer.a(1f, 0f, 0f, 1f);
				Engine.shapeRenderer.b(this.aimPointX / Engine.scaleX, CoordUtil.flipY(this.aimPointY, 0f) / Engine.scaleY, 10f / Engine.scaleX);
				Engine.shapeRenderer.a();
				batch.begin();
			}

			// Physics runs after the balls are drawn, so each frame shows the positions left by
			// the previous frame.
			for (int i = 0; i < this.physicsSteps; i++) {
				this.updatePhysics();
			}

			// Shows the cue, marker and guide when everything has stopped; the checks below can
			// hide them again in the same frame.
			if (allBallsStopped(balls)) {
				cue.setVisible(true);
				CueBallMarker.visible = true;
				DashedGuideLine.showGuide = true;
			}

			// From level index 20, a bonus timer is kept armed, and onTimesUp re-arms it.
			if (levelIndex >= 20 && bonusTimerReady) {
				bonusTimerId = TimerManager.addEventListener(this, DURATION_BONUS, (byte) 1, 1, null);
				bonusTimerReady = false;
			}

			// Only the first star is drawn and tested on each frame.
			if (bonuses.size() != 0) {
				((StarSprite) bonuses.get(0)).draw(batch, ((StarSprite) bonuses.get(0)).x, ((StarSprite) bonuses.get(0)).y);
				collectBonus();
			}

			this.handlePockets();
			// A cue ball in state 2, or one still moving, hides the aiming aids.
			if (cueBall.getState() == 2) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}

			if (cueBall.distance != 0.0) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}

			// Cushions: a ball whose corner passes a border edge is put back on that edge, and its
			// velocity component is multiplied by cushionRestitution. Balls in state 2 are
			// skipped.
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = (Ball) balls.get(i);
				if (ball.x < this.border.x && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.x = this.border.x;
					ball.velocityX *= (double) this.cushionRestitution;
				}

				if (ball.x > this.border.x + this.border.width - ball.width && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.x = this.border.x + this.border.width - ball.width;
					ball.velocityX *= (double) this.cushionRestitution;
				}

				if (ball.y < this.border.y && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.y = this.border.y;
					ball.velocityY *= (double) this.cushionRestitution;
				}

				if (ball.y > this.border.y + this.border.height - ball.height && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.y = this.border.y + this.border.height - ball.height;
					ball.velocityY *= (double) this.cushionRestitution;
				}
			}

			// Rotation wraps at ±180: turning left past 180 jumps to -180, and turning right past
			// -180 jumps to 180.
			if (aimingLeft) {
				if ((CueArm.angleDegrees += 0.04) >= 180.0) {
					CueArm.angleDegrees = -180.0;
				}
			} else if (aimingRight && (CueArm.angleDegrees -= 0.04) <= -180.0) {
				CueArm.angleDegrees = 180.0;
			}

			// After a fired shot, once everything stops, the target hole moves.
			if (allBallsStopped(balls) && !this.respawnReady) {
				this.respawnReady = true;
				this.rotateTargetHole();
			}

			// After a spin shot stops, the spin is dropped and the aim point and red point go back
			// to the centre.
			if (allBallsStopped(balls) && this.aimConfirmed && this.strikePending) {
				this.strikePending = false;
				this.aimConfirmed = false;
				this.spinType = Ball.stateNone;
				this.aimPointX = this.tableSprite.centerX();
				this.aimPointY = this.tableSprite.centerY();
				Actor redPoint = this.sight.findChild("redpoi");
				redPoint.setPosition((this.aimPointX - this.tableSprite.x) / this.scaleX - redPoint.width / 2f, (this.aimPointY - this.tableSprite.y) / this.scaleY - redPoint.height / 2f);
			}

			// With cueCount at 5 and the cue ball at rest on the table, the first pass shows a
			// tip. Later passes, once completeReady is set, show the completion form once, plus
			// the rating form on level index 16.
			if (cueCount == 5 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
				if (!this.tipShown) {
					this.tipShown = true;
					Actor tip = new Actor(null);
					tip.setRegion(Textures.get("tishi", 20));
					tip.setPosition(456f, 200f);
					tip.name = "start";
					((MenuController) Engine.game).gameForm3.addChild(tip);
					tip.addAction(2, new DismissTipTask(this, tip));
				} else if (this.completeReady && this.pingfenPending) {
					FormManager.show("CompleteForm", "complete", new Object[]{Boolean.valueOf(false)});
					if (levelIndex == 16) {
						FormManager.show("PingFenForm", "pingfen");
					}

					this.pingfenPending = false;
				}
			}

			// After a shot stops, a scoring shot raises combo and may show a popup, and a
			// non-scoring shot resets combo to -1.
			if (allBallsStopped(balls) && this.resultPending) {
				this.resultPending = false;
				if (scoredShot) {
					++combo;
					scoredShot = false;
					int popupIndex = -1;
					// combo 1-2 shows popup 0, 3-4 popup 1, 5-6 popup 2, and 7 or more popup 3;
					// combo 0 shows none.
					if (combo > 0 && combo < 3) {
						popupIndex = 0;
					} else if (combo >= 3 && combo < 5) {
						popupIndex = 1;
					} else if (combo >= 5 && combo < 7) {
						popupIndex = 2;
					} else if (combo >= 7) {
						popupIndex = 3;
					}

					if (popupIndex != -1) {
						Actor popup = new Actor(null);
						popup.setRegion(Animation.region("tishi", popupIndex));
						popup.setPosition(427f, 240f);
						this.popups.add(popup);
						popup.addAction(2, new RemoveActorTask(this, popup));
					}
				} else {
					combo = -1;
				}
			}

			for (int i = 0; i < this.popups.size(); i++) {
				Actor popup = (Actor) this.popups.elementAt(i);
				popup.draw(batch, popup.x, popup.y);
			}
		}
	}

	/**
	 * Stops every sound and notifies the activity that the form changed.
	 */
	@Override
	public final void onHide() {
		super.onHide();
		SoundPlayer.stopAll();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onFormChanged();
	}

	/**
	 * In play, moves the aim point while in aim mode, steers the cue while an aim touch is held,
	 * and updates power while a power drag is held.
	 */
	@Override
	public final boolean touchDragged(float x, float y) {
		this.touchX = x;
		this.touchY = y;
		if (this.state == 2) {
			// The aim point follows the finger only inside a circle of radius half the table width
			// less 15 around the table centre. Example: with tableSprite at x 600 and scaleX 2, an
			// aim point at x 700 puts the red point at 50, less half its width.
			if (aimMode && (float) Math.sqrt((this.touchX - this.tableSprite.centerX()) * (this.touchX - this.tableSprite.centerX())
					+ (this.touchY - this.tableSprite.centerY()) * (this.touchY - this.tableSprite.centerY())) < this.tableSprite.width / 2 - 15) {
				this.aimPointX = this.touchX;
				this.aimPointY = this.touchY;
				Actor redPoint = this.sight.findChild("redpoi");
				redPoint.setPosition((this.aimPointX - this.tableSprite.x) / this.scaleX - redPoint.width / 2f, (this.aimPointY - this.tableSprite.y) / this.scaleY - redPoint.height / 2f);
			}

			// The second alternative drops the border test, so once aiming starts inside the
			// border, the cue keeps following the finger outside it.
			if (Geometry.contains((int) this.touchX, (int) this.touchY, this.border.x, this.border.y, this.border.x + this.border.width, this.border.y + this.border.height) && !aimMode
					&& this.aimTouched || this.aimTouched && !aimMode) {
				if (!this.mirrorAim) {
					this.aimCueAt(cueBall.getCenterX() * 2f - this.touchX, cueBall.getCenterY() * 2f - this.touchY);
				} else {
					this.aimCueAt(this.touchX, this.touchY);
				}
			}

			if (this.powerDragging && !aimMode) {
				// Inside the bar, the same bands and power formula as touchDown apply. Past the
				// bottom, while the handle still reaches the bar, power clamps to full: frame 9,
				// 100 percent, shotPower of bar height / 2.5. Above the top, power clamps to zero.
				if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height && balls.contains(cueBall) && allBallsStopped(balls)) {
					float barY = this.powerBar.y;
					if (this.touchY - barY >= 10f && this.touchY - barY < 40f) {
						cue.setFrame(0);
					} else if (this.touchY - barY >= 40f && this.touchY - barY < 70f) {
						cue.setFrame(1);
					} else if (this.touchY - barY >= 70f && this.touchY - barY < 100f) {
						cue.setFrame(2);
					} else if (this.touchY - barY >= 100f && this.touchY - barY < 130f) {
						cue.setFrame(3);
					} else if (this.touchY - barY >= 130f && this.touchY - barY < 160f) {
						cue.setFrame(4);
					} else if (this.touchY - barY >= 160f && this.touchY - barY < 190f) {
						cue.setFrame(5);
					} else if (this.touchY - barY >= 190f && this.touchY - barY < 220f) {
						cue.setFrame(6);
					} else if (this.touchY - barY >= 220f && this.touchY - barY < 250f) {
						cue.setFrame(7);
					} else if (this.touchY - barY >= 250f && this.touchY - barY < 280f) {
						cue.setFrame(8);
					} else if (this.touchY - barY >= 280f) {
						cue.setFrame(9);
					}

					CueArm.shotPower = (float) ((this.touchY - barY) / 2.5);
					if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height) {
						((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.touchY);
						int round = Math.round((this.touchY - barY) / this.findChild("prog").height * 100f);
						int percent = round > 100 ? 100 : round;
						((TextLabel) this.findChild("game3tricknum").content).setText(String.valueOf(percent));
						this.findChild("game3point").setVisible(false);
					}
				} else if (this.touchY >= this.powerBar.y + this.powerBar.height && balls.contains(cueBall) && allBallsStopped(balls)
						&& this.findChild("prog").findChild("ba").y + this.findChild("prog").findChild("ba").height >= this.powerBar.y && !aimMode) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.powerBar.y + this.powerBar.height);
					((TextLabel) this.findChild("game3tricknum").content).setText(String.valueOf(100));
					this.findChild("game3point").setVisible(false);
					cue.setFrame(9);
					CueArm.shotPower = (float) (this.powerBar.height / 2.5);
				} else if (this.touchY <= this.powerBar.y && balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {
					((DraggableBar) this.findChild("prog")).touchDragged(this.touchX, this.powerBar.y);
					((TextLabel) this.findChild("game3tricknum").content).setText(String.valueOf(0));
					this.findChild("game3point").setVisible(false);
					cue.setFrame(0);
					CueArm.shotPower = 0f;
				}
			}
		}

		return super.touchDragged(x, y);
	}

	/**
	 * In play, fires the shot if a power drag ends with power above zero, resets the power bar,
	 * and ends any spin selection released on the table.
	 */
	@Override
	public final boolean touchUp(float x, float y) {
		this.touchX = x;
		this.touchY = y;
		if (this.state == 2) {
			if (this.powerDragging && balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {
				// Speed is shotPower × 0.2 along the cue angle plus π, so the ball leaves opposite
				// to the cue's direction; shotPower 52 gives speed 10.4.
				if (CueArm.shotPower > 0f) {
					// The cue ball's corner is saved as the respawn spot that handlePockets uses.
					Ball.spinX = cueBall.x;
					Ball.spinY = cueBall.y;
					SoundPlayer.play("hitball.wav", false);
					++shotCount;
					float speed = (float) (CueArm.shotPower * 0.2);
					cueBall.velocityX = (float) (Math.cos(CueArm.angleRadians + Math.PI) * speed);
					cueBall.velocityY = (float) (Math.sin(CueArm.angleRadians + Math.PI) * speed);
					// A quarter of the launch velocity is kept as the spin push for collisions.
					this.pushX = cueBall.velocityX / 4.0;
					this.pushY = cueBall.velocityY / 4.0;
					cue.setVisible(false);
					DashedGuideLine.showGuide = false;
					CueBallMarker.visible = false;
					this.respawnReady = false;
					if (this.aimConfirmed) {
						this.strikePending = true;
					}
				}

				// The bar, frame and percentage reset even when no shot was fired.
				cue.setFrame(0);
				((DraggableBar) this.findChild("prog")).touchDragged(this.powerBar.x, this.powerBar.y);
				((TextLabel) this.findChild("game3tricknum").content).setText(String.valueOf(0));
				this.findChild("game3point").setVisible(true);
			}

			// Any release ends drags and rotation and unpresses the rotate buttons.
			this.powerDragging = false;
			this.aimTouched = false;
			aimingLeft = false;
			aimingRight = false;
			if (this.findChild("game3left").isPressed()) {
				this.findChild("game3left").setPressed(false);
			}

			if (this.findChild("game3right").isPressed()) {
				this.findChild("game3right").setPressed(false);
			}

			if (aimMode) {
				if ((float) Math.sqrt((this.touchX - this.tableSprite.centerX()) * (this.touchX - this.tableSprite.centerX())
						+ (this.touchY - this.tableSprite.centerY()) * (this.touchY - this.tableSprite.centerY())) < this.tableSprite.width / 2 - 15) {
					this.aimPointX = this.touchX;
					this.aimPointY = this.touchY;
					Actor redPoint = this.sight.findChild("redpoi");
					redPoint.setPosition((this.aimPointX - this.tableSprite.x) / this.scaleX - redPoint.width / 2f, (this.aimPointY - this.tableSprite.y) / this.scaleY - redPoint.height / 2f);
				}

				// Releasing inside the table border ends aim mode and confirms the spin.
				if (Geometry.contains((int) this.touchX, (int) this.touchY, this.border.x, this.border.y, this.border.x + this.border.width, this.border.y + this.border.height)) {
					aimMode = false;
					this.aimConfirmed = true;
					// Pick the spin from where the aim point lies on the cue-ball diagram.
					if (Geometry.contains(this.aimPointX, this.aimPointY, this.tableSprite.centerX() - 20f, this.tableSprite.centerY() - 20f, this.tableSprite.centerX() + 20f, this.tableSprite.centerY() + 20f)) {
						this.spinType = Ball.stateNone;
					} else if (Geometry.contains(this.aimPointX, this.aimPointY, this.tableSprite.centerX() - 20f, this.tableSprite.y, this.tableSprite.centerX() + 20f, this.tableSprite.centerY() - 20f)) {
						this.spinType = Ball.stateAim;
					} else if (Geometry.contains(this.aimPointX, this.aimPointY, this.tableSprite.centerX() - 20f, this.tableSprite.centerY() + 20f, this.tableSprite.centerX() + 20f,
							this.tableSprite.y + this.tableSprite.height)) {
						this.spinType = Ball.stateShot;
					} else if (Geometry.contains(this.aimPointX, this.aimPointY, this.tableSprite.x, this.tableSprite.centerY() - 20f, this.tableSprite.centerX() - 20f, this.tableSprite.centerY() + 20f)) {
						this.spinType = Ball.stateRest;
					} else if (Geometry.contains(this.aimPointX, this.aimPointY, this.tableSprite.centerX() + 20f, this.tableSprite.centerY() - 20f, this.tableSprite.x + this.tableSprite.width,
							this.tableSprite.centerY() + 20f)) {
						this.spinType = Ball.stateFoul;
					} else if (this.aimPointX < this.tableSprite.centerX()) {
						if (this.aimPointY < this.tableSprite.centerY()) {
							this.spinType = Ball.stateEnd;
						} else {
							this.spinType = Ball.stateMiss;
						}
					} else if (this.aimPointY < this.tableSprite.centerY()) {
						this.spinType = Ball.stateReplay;
					} else {
						this.spinType = Ball.stateSafety;
					}
				}
			}

			// The marker position is stored in the static aim fields on every release in play.
			aimX = this.trajectory.x;
			aimY = this.trajectory.y;
		}

		return super.touchUp(x, y);
	}

	/**
	 * Hides the overlay whose timer fired and lets it schedule again. The bonus timer removes the
	 * current star and, on a coin flip, places a new one 5 units inside a random hole that is not
	 * blocked.
	 */
	@Override
	public final void onTimesUp(short timerId, Object data, int count) {
		if (timerId == this.missTimerId) {
			missShown = false;
			missTimerReady = true;
		}

		if (timerId == this.foulTimerId) {
			foulShown = false;
			foulTimerReady = true;
		}

		if (timerId == this.fallTimerId) {
			fallShown = false;
			fallTimerReady = true;
		}

		if (timerId == bonusTimerId) {
			if (bonuses.size() != 0) {
				bonuses.remove(bonuses.get(0));
			}

			bonusTimerReady = true;
			if (this.bonusRandom.nextInt(2) == 1) {
				int hole;
				do {
					// Retries until the hole is not blocked; the target hole can be chosen.
					hole = this.holeRandom.nextInt(6);
				} while (containsHole("hole" + hole, this.activeHoles));

				bonuses.add(new StarSprite(this, this.findChild("hole" + hole).x + 5f, this.findChild("hole" + hole).y + 5f));
			}
		}
	}
}
