/*
 * Runs one table of a ball-potting puzzle. The first draw after construction loads a level from
 * LevelLoader.levelGrid and a map, then creates the balls, the cue and the guide sprites. After
 * that, every draw in state 3 or 4 renders the table, predicts the shot path while all balls rest,
 * advances the physics in step sub-steps, pots and respots balls, bounces them off the cushions
 * and checks for a finished level or an empty shot supply. Touch input flows through pressAt,
 * dragAt and releaseAt: a press picks the power bar or the table, drags aim the cue, set power or
 * move the spin point, and the release fires the shot or ends spin editing. Much of the state is
 * static and shared with other classes, and onInit clears it before a level starts. TimerManager
 * callbacks arrive in onTimesUp and hide the hint, foul and penalty pictures that draw shows.
 */
package com.LandaRa.puzzle.snooker.game;

import android.graphics.Color;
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
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.AppGraphics;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.b.d;
import com.hlgames.lib.map.MapManager;
import com.hlgames.lib.map.MapObject;
import com.hlgames.lib.tween.MoveTween;
import com.hlgames.lib.tween.ScaleTween;
import com.hlgames.lib.ui.Form;
import com.hlgames.lib.ui.FormManager;
import com.hlgames.lib.util.CoordUtil;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.SoundPlayer;
import com.hlgames.lib.view.AnimationView;
import com.hlgames.lib.view.Assets;
import com.hlgames.lib.view.Label;
import com.hlgames.lib.view.Node;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public final class TableScreen extends Form implements ITimerCallback {
	/**
	 * Cue sprite, replaced at each level setup and placed beside the cue ball every play frame;
	 * its frame shows the power band, and its frameOffset caps how far the predicted paths are
	 * traced.
	 */
	public static CueArm cue;
	/**
	 * Cue ball; it is also an element of balls, and checkPockets builds a new one at the respot
	 * point once it has left the list.
	 */
	public static Ball cueBall;
	public static Node hintSp;
	public static Node foul;
	public static Node timereachSp;
	public static int gameMode = 0;
	public static int gameSubMode = 0;
	/**
	 * Compared with the level's completion threshold in draw; this class only reads it.
	 */
	public static int clearedCount = 0;
	public static int score = 0;
	public static int challengeRound = 0;
	public static boolean initialized = false;
	/**
	 * Aim marker position, reset to 400, 170 by onInit and copied from the marker at every release
	 * in play.
	 */
	public static float aimX = 400.0f, aimY = 170.0f;
	/**
	 * Starting spot used only for the first cue placement at level setup, offset there by 28, 9.
	 */
	private static float cueX = 240, cueY = 210;
	/**
	 * Every ball on the table, the cue ball included; the aim preview reorders it in place, so
	 * after the first play frame no index stays tied to one ball.
	 */
	public static ArrayList<Ball> balls = new ArrayList<Ball>();
	/**
	 * Rebuilt by onInit from the six hidden children hole0 to hole5, in that order.
	 */
	public static ArrayList<ItemIcon> pockets = new ArrayList<ItemIcon>();

	/**
	 * Each of the three timer flags is true while no timer is pending for its picture: draw
	 * registers one timer and clears the flag, and onTimesUp sets it back so the next display
	 * registers a fresh one.
	 */
	private static boolean hintTimerFlag = true;
	public static boolean hintOn = false;
	public static Vector effects = new Vector();
	private static boolean foulTimerFlag = true;
	public static boolean foulOn = false;
	private static boolean penaltyTimerFlag = true;
	public static boolean timereachOn = false;
	/**
	 * True while the player edits spin: it blocks aiming, the power bar and firing, makes draw
	 * show the spin panel, and a release on the table clears it.
	 */
	public static boolean redGunForce = false;
	public static Node overlaySprite = null;
	/**
	 * Both are reset to -1 after each finished shot unless skipPen was set, in which case skipPen
	 * is consumed instead.
	 */
	public static int lastColor = -1;
	public static int lastPoints = -1;
	public static boolean skipPen = false;
	public static byte levelType = 0;
	public static int ballCount = 0;
	/**
	 * Shots remaining: 5 after onInit, reduced by 2 after a shot that touched no ball and by 1
	 * after one that did, clamped at 0; at 0 with all balls at rest the out-of-balls dialog
	 * appears.
	 */
	public static int getBalls = 0;
	public static int bestVal = 0;
	public static Node getballs = null;
	/**
	 * Set by stepPhysics whenever the cue ball collides with another ball and cleared at each
	 * shot, so once the balls stop it tells whether the shot made contact.
	 */
	public static boolean hitAsPenalty = false;
	public static Vector ballShows = new Vector();
	public static boolean hitAsCorner = false;
	public static boolean outOfBalls = false;
	public static byte shotStatus = 0;
	public static Node gold = null;
	public static Node scoreLabel = null;
	public static boolean menuOpen = false;
	public static boolean menuClosed = false;
	public static boolean timereach = false;
	private static boolean firstFrame = true;
	public static boolean dialogShown = false;
	public static boolean dialogClosed = false;
	public static int shootCount = 0;
	public static int combo = 0;
	public static boolean rotateLeft = false;
	public static boolean rotateRight = false;
	/**
	 * Starts at -1 so that the first level setup advances it to 0.
	 */
	public static int levelIndex = -1;
	/**
	 * When true, each level setup moves on to the next level; when false, the same levelIndex
	 * loads again.
	 */
	public static boolean levelExp = true;

	float touchX, touchY;
	/**
	 * Spin point in screen coordinates; it starts at the centre of the game1where area and, while
	 * editing, stays inside a circle around that centre.
	 */
	float spinX;
	float spinY;
	/**
	 * Cue ball centre, recomputed at the start of each play frame before the cue is placed and the
	 * preview runs.
	 */
	private float cueCenterX;
	private float cueCenterY;
	/**
	 * Guide sprites: ghostSprite runs from the cue ball to the predicted contact point, tipSprite
	 * marks that point, toggleSprite shows the struck ball's path and reflectLine shows the cue
	 * ball's path after contact.
	 */
	private DashedGuideLine ghostSprite;
	private AimGuide toggleSprite;
	private CueBallMarker tipSprite;
	private LineSegment reflectLine;
	/**
	 * Ids of the pending timers, matched in onTimesUp; each one matters only while its flag is
	 * false.
	 */
	private short hintTimerId;
	private short foulTimerId;
	private short penaltyTimerId;
	private Node redDot;
	private Node whereL;
	public Node boader;
	public com.hlgames.lib.ui.Widget tempProg;

	/**
	 * Speed lost per draw. Each of the step sub-steps subtracts friction / step, so with 10
	 * sub-steps a ball at speed 1.6 stops after 100 draws.
	 */
	private float friction = 0.016f;
	/**
	 * Cushion factor: the velocity component into the cushion is reversed and halved and the other
	 * component is halved, so (-4, 2) hitting the left cushion becomes (2, 1).
	 */
	private float restitution = -0.5f;
	byte pottedCount = 0;
	Vector pottedBalls = new Vector();
	byte missedCount = 0;
	Vector missedBalls = new Vector();
	byte[] pocketHits = {0, 0, 0, 0, 0, 0};
	boolean init = true;
	/**
	 * Spin region chosen in releaseAt; stepPhysics reads it whenever the cue ball collides with
	 * another ball.
	 */
	private byte stateSpin = Ball.stateNone;
	/**
	 * hasSpin is set when spin editing ends and spinPending when a shot is fired with spin; once
	 * both hold and the balls stop, draw clears the spin and recentres the marker.
	 */
	boolean spinPending = false;
	boolean hasSpin = false;
	/**
	 * A quarter of the cue ball's launch velocity, added to or taken from the cue ball at its
	 * collisions according to stateSpin, and divided by 4 after each use.
	 */
	double momentumX = 0.0;
	double momentumY = 0.0;
	Node sight = null;
	/**
	 * Ratio of the spin area size to the sight sprite size, used to map a spin point into the
	 * sight's own coordinates for the redpoi marker.
	 */
	float sightScaleX = 0.0f;
	float sightScaleY = 0.0f;
	/**
	 * Set when a press lands on the power bar with the cue ball on the table, every ball at rest
	 * and no spin editing; a release fires only while it holds, and every release in play clears
	 * it.
	 */
	boolean canShoot = false;
	/**
	 * Set when a press lands on the table; while it holds, drags keep aiming the cue even outside
	 * the table.
	 */
	boolean touchOnTable = false;
	/**
	 * Physics sub-steps per draw; onInit raises it to 20 when timereach is on.
	 */
	int step = 10;
	public byte lastState = -1;
	/**
	 * Screen state: setState shows banners for 0, 1 and 6 and a form for 5. Play logic and input
	 * run in 3, draw also renders the table in 4, and state 2 skips the form's own drawing.
	 */
	public byte state = -1;
	TableScreen self = null;
	public boolean timereachCall = false;
	public boolean obstacle = false;
	float obstacleX = 0.0f;
	float obstacleY = 0.0f;
	Node obs = null;
	public boolean timeChallenge = false;
	public boolean canRevive = false;
	Node completeDialog = null;
	Node outOfBallsDialog = null;
	boolean loaded = false;
	boolean needsSetup = true;
	Paint mPaint = new Paint();
	boolean touchOnMarkerSide = false;
	/**
	 * hitAsPocket marks a preview that ends in a pocket; hitAsFoul is set when the cue ball
	 * touches a ball, a cushion or the obstacle. checkPockets pots the cue ball only while the
	 * first holds and the second does not, and draw clears both whenever all balls rest.
	 */
	boolean hitAsPocket = false;
	boolean hitAsFoul = false;
	/**
	 * Touch bookkeeping: pointer 0 sets pointerDown, boardDrag and boardtouch, and pointer 1 sets
	 * drag, cueDrag and cuetouch. touchUp clears pointerDown, drag, boardDrag and cueDrag unless
	 * it returns early through releaseAt, and touchDown on pointer 0 clears boardtouch and
	 * cuetouch.
	 */
	boolean pointerDown = false;
	boolean drag = false;
	boolean boardDrag = false;
	boolean cueDrag = false;
	boolean boardtouch = false;
	boolean cuetouch = false;
	/**
	 * popupShown makes the completion tip appear once; completeAllowed then lets the complete form
	 * open once after completeReady turns true.
	 */
	boolean completeReady = false;
	boolean popupShown = false;
	boolean completeAllowed = true;
	boolean showTips = true;
	Random random = new Random();
	Random spinRandom = new Random();

	/**
	 * Setting initialized, together with needsSetup which starts true, makes the next draw load
	 * the level.
	 */
	public TableScreen(Node parent) {
		super(parent);
		initialized = true;
		AppGraphics.preload(new String[]{"pause"});
		self = this;
	}

	/**
	 * Pocket distance runs from pocket x + textSize / 2 to ball x + radius / 2 on each axis, and
	 * hole1 and hole4 reach 6 and 2 units further. A ball is launched into a pocket when that
	 * distance is below radius + textSize, its state is not 2 and the pocket kind is not 1.
	 */
	private void checkPockets() {
		for (int i = 0; i < pockets.size(); i++) {
			for (int j = 0; j < balls.size(); j++) {
				float px = pockets.get(i).x
						+ pockets.get(i).textSize / 2;
				float bx = balls.get(j).radius / 2 + balls.get(j).x;

				float xDiff = px - bx;

				float py = pockets.get(i).y
						+ pockets.get(i).textSize / 2;
				float by = balls.get(j).radius / 2 + balls.get(j).y;

				float yDiff = py - by;

				float distance = (float) Math.sqrt(yDiff * yDiff + xDiff * xDiff);
				if (pockets.get(i).label.equals("hole1")) {
					distance -= 6;
				} else if (pockets.get(i).label.equals("hole4")) {
					distance -= 2;
				}
				if (balls.get(j).equals(cueBall)) {
					// The cue ball drops only when the preview predicted a pocket and it has
					// touched nothing yet; swapping the two flags lets it be launched only once
					// per shot.
					if (hitAsPocket && !hitAsFoul) {
						if (distance < balls.get(j).radius
								+ pockets.get(i).textSize
								&& balls.get(j).getState() != 2
								&& pockets.get(i).kind != 1) {
							hitAsPocket = false;
							hitAsFoul = true;
							balls.get(j)
									.launch(
											pockets.get(i),
											pockets.get(i).x,
											pockets.get(i).y,
											distance);
							continue;
						}
					}
					if (hitAsFoul) {
						if (distance < balls.get(j).radius
								+ pockets.get(i).textSize
								&& balls.get(j).getState() != 2
								&& pockets.get(i).kind != 1) {
							// nothing different for cueball
						}
					}
				} else {
					// Object balls need no flag: any ball within reach of a pocket whose kind is
					// not 1 is launched.
					if (distance < balls.get(j).radius
							+ pockets.get(i).textSize
							&& balls.get(j).getState() != 2
							&& pockets.get(i).kind != 1) {
						balls.get(j).launch(
								pockets.get(i),
								pockets.get(i).x,
								pockets.get(i).y,
								distance);
					}
				}
			}
		}
		// Respots once every ball rests and the cue ball is out of the list. The spot starts at
		// Ball.spinX, Ball.spinY, which releaseAt sets to the cue ball's position when it fires.
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			// move the respot point until it no longer overlaps another ball
			boolean isColliding;
			do {
				isColliding = false;
				for (int i = 0; i < balls.size(); i++) {
					Ball other = balls.get(i);
					if (other.equals(cueBall)) {
						continue;
					}
					float spotX = Ball.spinX + other.width / 2;
					float spotY = Ball.spinY + other.width / 2;
					float dx = other.getCenterX() - spotX;
					float dy = other.getCenterY() - spotY;
					float distance = (float) Math.sqrt(dx * dx + dy * dy);
					// An overlap picks a random spot inside the table, inset by two ball widths,
					// and nudges it 45 units toward 427, 240, the middle of the 854 by 480 area
					// that touchDragged checks; a random x of 600 becomes 555. The pass then
					// restarts against every ball.
					if (distance < other.width) {
						double randomX = Math.random();
						float newX = (float) ((boader.width - balls.get(i).width * 2)
								* randomX + boader.x);
						if (newX > 427) {
							newX -= 45;
						} else {
							newX += 45;
						}
						double randomY = Math.random();
						float newY = (float) ((boader.height - balls.get(i).width * 2)
								* randomY + boader.y);
						if (newY > 240) {
							newY -= 45;
						} else {
							newY += 45;
						}
						Ball.spinX = newX;
						Ball.spinY = newY;
						isColliding = true;
						break;
					}
				}
			} while (isColliding);
			// The new ball replaces the static reference, so later identity tests with equals
			// match it.
			cueBall = new Ball(this, Ball.spinX, Ball.spinY);
			balls.add(cueBall);
		}
	}

	// rotates (x, y) by the angle given as sin/cos; reverse turns the other way
	private static PointF rotate(double x, double y, double sin, double cos, boolean reverse) {
		PointF result = new PointF();
		// Reverse rotates by minus the angle into a frame whose x axis runs along the line between
		// the centres: (3, 4) with sin 0.8 and cos 0.6 becomes (5, 0). The other branch rotates
		// back.
		if (reverse) {
			result.x = (float) (x * cos + y * sin);
			result.y = (float) (y * cos - x * sin);
		} else {
			result.x = (float) (x * cos - y * sin);
			result.y = (float) (y * cos + x * sin);
		}
		return result;
	}

	/**
	 * distance holds each ball's speed; stepPhysics snaps it to exactly 0 below the friction
	 * threshold, so an exact comparison works. An empty list counts as stopped.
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
	 * Runs one physics sub-step: pairwise ball collisions, then obstacle collisions, then friction
	 * and movement for every ball whose moving flag is false. Draw calls it step times per frame.
	 */
	private void stepPhysics() {
		for (int i = 0; i < balls.size() - 1; i++) {
			Ball ball1 = balls.get(i);
			for (int j = i + 1; j < balls.size(); j++) {
				Ball ball2 = balls.get(j);
				float dx = ball2.getCenterX() - ball1.getCenterX();
				float dy = ball2.getCenterY() - ball1.getCenterY();
				// Two balls collide when their centres are closer than the sum of their radii;
				// each pair is checked once per sub-step.
				if ((float) Math.sqrt(dx * dx + dy * dy) < ball1.radius + ball2.radius) {
					if (!ball1.equals(cueBall) && !ball2.equals(cueBall)) {
						SoundPlayer.play("ball.ogg", false);
					} else {
						SoundPlayer.play("ball.ogg", false);
						// A collision that involves the cue ball marks the shot as having made
						// contact and blocks cue-ball potting for this shot.
						hitAsPenalty = true;
						hitAsFoul = true;
					}
					// resolve the collision in a frame rotated onto the line between the centres
					double angle = Math.atan2(dy, dx);
					double sin = Math.sin(angle);
					double cos = Math.cos(angle);
					PointF pos1 = new PointF(0.0F, 0.0F);
					PointF pos2 = rotate(dx, dy, sin, cos, true);
					PointF vel1 = rotate(ball1.velocityX, ball1.velocityY, sin, cos, true);
					PointF vel2 = rotate(ball2.velocityX, ball2.velocityY, sin, cos, true);
					float relVelX = vel1.x - vel2.x;
					// One-dimensional elastic collision along the centre line, with friction used
					// as the mass: equal masses with speeds 2 and 0 give 0 and 2. The second speed
					// follows from v2' = v1 - v2 + v1', which keeps the relative speed.
					vel1.x = ((ball1.friction - ball2.friction) * vel1.x + 2.0F * ball2.friction * vel2.x) / (ball1.friction + ball2.friction);
					vel2.x = relVelX + vel1.x;
					// The overlap is shared out in proportion to each ball's new speed along the
					// line; when both speeds are zero, each ball moves back by half of it.
					float absV = Math.abs(vel1.x) + Math.abs(vel2.x);
					float overlap = ball1.radius + ball2.radius - Math.abs(pos1.x - pos2.x);
					if (absV == 0.0F) {
						pos1.x -= overlap / 2.0F;
						pos2.x += overlap / 2.0F;
					} else {
						pos1.x += vel1.x / absV * overlap;
						float pos2X = pos2.x;
						pos2.x = vel2.x / absV * overlap + pos2X;
					}
					PointF pos1F = rotate(pos1.x, pos1.y, sin, cos, false);
					PointF pos2F = rotate(pos2.x, pos2.y, sin, cos, false);
					// ball2 is placed from ball1's old position, so it has to be set before ball1
					// moves; that is why ball1.y is read first.
					ball2.x = ball1.x + pos2F.x;
					float ball1Y = ball1.y;
					ball2.y = pos2F.y + ball1Y;
					ball1.x += pos1F.x;
					ball1.y += pos1F.y;
					PointF vel1F = rotate(vel1.x, vel1.y, sin, cos, false);
					PointF vel2F = rotate(vel2.x, vel2.y, sin, cos, false);
					ball1.velocityX = vel1F.x;
					ball1.velocityY = vel1F.y;
					ball2.velocityX = vel2F.x;
					ball2.velocityY = vel2F.y;
					// spin chosen on the spin panel adds part of the shot momentum to the cue ball
					if (stateSpin != Ball.stateNone) {
						// stateAim adds both momentum components and stateShot subtracts them.
						// Side and corner regions pick components and signs by whether the
						// momentum's x and y signs differ or agree, and a zero component falls
						// into the first, differing, branch. Example: a shot at (8, 0) gives
						// momentum (2, 0); with stateAim the first hit adds 2 to velocityX and the
						// next adds 0.5.
						if (ball1.equals(cueBall)) {
							if (stateSpin == Ball.stateAim) {
								ball1.velocityX += momentumX;
								ball1.velocityY += momentumY;
								momentumX /= 4.0;
								momentumY /= 4.0;
							} else if (stateSpin == Ball.stateShot) {
								ball1.velocityX -= momentumX;
								ball1.velocityY -= momentumY;
								momentumX /= 4.0;
								momentumY /= 4.0;
							} else if (stateSpin == Ball.stateRest) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityX -= momentumX;
									ball1.velocityY += momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityX += momentumX;
									ball1.velocityY -= momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateFoul) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityX += momentumX;
									ball1.velocityY -= momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityX -= momentumX;
									ball1.velocityY += momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateReplay) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityX += momentumX;
									momentumX /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityY += momentumY;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateSafety) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityY -= momentumY;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityX -= momentumX;
									momentumX /= 4.0;
								}
							} else if (stateSpin == Ball.stateEnd) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityY += momentumY;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityX += momentumX;
									momentumX /= 4.0;
								}
							} else if (stateSpin == Ball.stateMiss) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball1.velocityX -= momentumX;
									momentumX /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball1.velocityY -= momentumY;
									momentumY /= 4.0;
								}
							}
						} else if (ball2.equals(cueBall)) {
							// The same effects apply when the cue ball is the second ball of the
							// pair, which happens because the aim preview reorders the balls.
							if (stateSpin == Ball.stateAim) {
								ball2.velocityX += momentumX;
								ball2.velocityY += momentumY;
								momentumX /= 4.0;
								momentumY /= 4.0;
							} else if (stateSpin == Ball.stateShot) {
								ball2.velocityX -= momentumX;
								ball2.velocityY -= momentumY;
								momentumX /= 4.0;
								momentumY /= 4.0;
							} else if (stateSpin == Ball.stateRest) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityX -= momentumX;
									ball2.velocityY += momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityX += momentumX;
									ball2.velocityY -= momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateFoul) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityX += momentumX;
									ball2.velocityY -= momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityX -= momentumX;
									ball2.velocityY += momentumY;
									momentumX /= 4.0;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateReplay) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityX += momentumX;
									momentumX /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityY += momentumY;
									momentumY /= 4.0;
								}
							} else if (stateSpin == Ball.stateSafety) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityY -= momentumY;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityX -= momentumX;
									momentumX /= 4.0;
								}
							} else if (stateSpin == Ball.stateEnd) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityY += momentumY;
									momentumY /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityX += momentumX;
									momentumX /= 4.0;
								}
							} else if (stateSpin == Ball.stateMiss) {
								if (momentumX >= 0.0 && momentumY <= 0.0 || momentumX <= 0.0 && momentumY >= 0.0) {
									ball2.velocityX -= momentumX;
									momentumX /= 4.0;
								} else if (momentumX >= 0.0 && momentumY >= 0.0 || momentumX <= 0.0 && momentumY <= 0.0) {
									ball2.velocityY -= momentumY;
									momentumY /= 4.0;
								}
							}
						}
					}
				}
			}
		}
		// A ball collides with the obstacle when its centre is closer than its radius plus half
		// the obstacle width; a cue ball hit counts toward hitAsFoul.
		if (obstacle && obs != null) {
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = balls.get(i);
				float dx = ball.getCenterX() - obs.centerX();
				float dy = ball.getCenterY() - obs.centerY();
				if ((float) Math.sqrt(dx * dx + dy * dy) < ball.radius + obs.width / 2.0F) {
					SoundPlayer.play("cushion.ogg", false);
					if (ball.equals(cueBall)) {
						hitAsFoul = true;
					}
					// the obstacle acts as a resting ball of very large mass
					double angle = Math.atan2(dy, dx);
					double sin = Math.sin(angle);
					double cos = Math.cos(angle);
					PointF pos1 = new PointF(0.0F, 0.0F);
					PointF pos2 = rotate(dx, dy, sin, cos, true);
					PointF vel1 = rotate(ball.velocityX, ball.velocityY, sin, cos, true);
					PointF vel2 = rotate(0.0, 0.0, sin, cos, true);
					float relVelX = vel1.x - vel2.x;
					// The obstacle's velocity is zero, so the factor (m - 100000)/(m + 100000)
					// leaves the component along the line almost exactly reversed. For mass 1 it
					// is about -0.99998. The obstacle itself is not moved.
					vel1.x = ((ball.friction - 100000.0F) * vel1.x + 200000.0F * vel2.x) / (ball.friction + 100000.0F);
					vel2.x = relVelX + vel1.x;
					float absV = Math.abs(vel1.x) + Math.abs(vel2.x);
					float overlap = ball.radius + obs.width / 2.0F - Math.abs(pos1.x - pos2.x);
					if (absV == 0.0F) {
						pos1.x = vel1.x;
						pos2.x = vel2.x;
					} else {
						pos1.x += vel1.x / absV * overlap;
						float pos2X = pos2.x;
						pos2.x = vel2.x / absV * overlap + pos2X;
					}
					PointF pos1F = rotate(pos1.x, pos1.y, sin, cos, false);
					ball.x += pos1F.x;
					ball.y += pos1F.y;
					rotate(pos2.x, pos2.y, sin, cos, false);
					PointF vel1F = rotate(vel1.x, vel1.y, sin, cos, false);
					rotate(vel2.x, vel2.y, sin, cos, false);
					ball.velocityX = vel1F.x;
					ball.velocityY = vel1F.y;
				}
			}
		}
		// Balls flagged moving are skipped, so this integration leaves their speed and position
		// untouched.
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = balls.get(i);
			if (!ball.moving) {
				ball.distance = Math.sqrt(ball.velocityX * ball.velocityX + ball.velocityY * ball.velocityY);
				double angle = Math.atan2(ball.velocityY, ball.velocityX);
				// Friction shrinks the speed by friction / step, clamping to 0 so that
				// allBallsStopped can test for exact zero; the direction is kept by rebuilding the
				// velocity from the saved angle.
				if (ball.distance > friction * (1.0 / step)) {
					ball.distance -= friction * (1.0 / step);
				} else {
					ball.distance = 0.0;
				}
				ball.velocityX = ball.distance * Math.cos(angle);
				double speed = ball.distance;
				ball.velocityY = Math.sin(angle) * speed;
				// Position advances by velocity / step, so over one draw of step sub-steps a ball
				// moves about its velocity.
				ball.x = (float) (ball.x + ball.velocityX * (1.0 / step));
				ball.y = (float) (ball.y + ball.velocityY * (1.0 / step));
				ball.setPosition(ball.x, ball.y);
			}
		}
	}

	/**
	 * Turns the cue about the cue ball centre from the last play frame toward the given point.
	 */
	private void aimCue(float x, float y) {
		cue.updateAim(cueCenterX, cueCenterY, x, y);
	}

	/**
	 * Handles a press in screen coordinates. A press on a child counts as rotate-left or
	 * rotate-right only during play with shots left and no spin editing; a press on no child may
	 * grab the power bar, the table, or both.
	 */
	@Override
	public final Node pressAt(float x, float y) {
		Node result = this;
		touchX = x;
		touchY = y;
		Node p = super.pressAt(x, y);
		if (p != null) {
			// rotateLeft and rotateRight make draw turn the cue 0.04 degrees per frame until the
			// next release.
			if (!redGunForce && state == 3 && !outOfBalls) {
				if (Geometry.contains((int) touchX, (int) touchY, findChild("left").x, findChild("left").y,
						findChild("left").x + findChild("left").width, findChild("left").y + findChild("left").height)) {
					rotateLeft = true;
					return result;
				}
				if (Geometry.contains((int) touchX, (int) touchY, findChild("right").x, findChild("right").y,
						findChild("right").x + findChild("right").width, findChild("right").y + findChild("right").height)) {
					rotateRight = true;
					return result;
				}
			}
			result = p;
		} else if (state == 3 && !outOfBalls && !redGunForce) {
			// The power bar is taken only with the cue ball on the table and every ball at rest.
			if (Geometry.contains((int) touchX,
					(int) touchY, tempProg.x, tempProg.y,
					tempProg.x + tempProg.width, tempProg.y
							+ tempProg.height)
					&& balls.contains(cueBall) && allBallsStopped(balls) && !redGunForce) {
				// Offsets into the bar map to cue frames in 30-unit bands starting at 10: an
				// offset of 95 gives frame 2 and power 38. Offsets below 10 keep the previous
				// frame.
				float barTop = tempProg.y;
				if (touchY - barTop >= 10
						&& touchY - barTop < 40) {
					cue.setFrame(0);
				} else if (touchY - barTop >= 40
						&& touchY - barTop < 70) {
					cue.setFrame(1);
				} else if (touchY - barTop >= 70
						&& touchY - barTop < 100) {
					cue.setFrame(2);
				} else if (touchY - barTop >= 100
						&& touchY - barTop < 130) {
					cue.setFrame(3);
				} else if (touchY - barTop >= 130
						&& touchY - barTop < 160) {
					cue.setFrame(4);
				} else if (touchY - barTop >= 160
						&& touchY - barTop < 190) {
					cue.setFrame(5);
				} else if (touchY - barTop >= 190
						&& touchY - barTop < 220) {
					cue.setFrame(6);
				} else if (touchY - barTop >= 220
						&& touchY - barTop < 250) {
					cue.setFrame(7);
				} else if (touchY - barTop >= 250
						&& touchY - barTop < 280) {
					cue.setFrame(8);
				} else if (touchY - barTop >= 280) {
					cue.setFrame(9);
				}

				// Power is the offset divided by 2.5; releaseAt scales it again by 0.2 to get the
				// launch speed.
				CueArm.shotPower = (float) ((touchY - barTop) / 2.5);

				if (touchY >= tempProg.y && touchY <= tempProg.y + tempProg.height) {
					((DraggableBar) findChild("prog")).touchDragged(touchX, touchY);
					// The displayed percent is the offset over the bar height, rounded and capped
					// at 100; a 150-unit offset on a 300-unit bar shows 50.
					int round = Math.round((touchY - barTop) / findChild("prog").height * 100.0F);
					int percent = round > 100 ? 100 : round;
					((Label) findChild("tricknum").renderer).setText(String.valueOf(percent));
					findChild("game1point").setVisible(false);
				}
				canShoot = true;
			}
			// The bar test and the table test are independent, so a press inside both sets
			// canShoot and touchOnTable together.
			if (Geometry.contains(touchX, touchY, boader.x, boader.y,
					boader.x + boader.width, boader.y + boader.height)) {
				touchOnTable = true;
				// touchOnMarkerSide is set when the touch lies on the same side of the cue ball as the aim
				// marker, measured on the axis where the marker is farther away. Otherwise the aim
				// point is the touch mirrored through the cue ball centre: centre (100, 100) and
				// touch (80, 120) give (120, 80).
				if (Math.abs(tipSprite.x - cueBall.getCenterX()) > Math.abs(tipSprite.y - cueBall.getCenterY())) {
					if (touchX > cueBall.getCenterX() && tipSprite.x > cueBall.getCenterX()
							|| touchX < cueBall.getCenterX() && tipSprite.x < cueBall.getCenterX()) {
						touchOnMarkerSide = true;
					} else {
						touchOnMarkerSide = false;
					}
				} else if (touchY > cueBall.getCenterY() && tipSprite.y > cueBall.getCenterY()
						|| touchY < cueBall.getCenterY() && tipSprite.y < cueBall.getCenterY()) {
					touchOnMarkerSide = true;
				} else {
					touchOnMarkerSide = false;
				}
				if (!touchOnMarkerSide) {
					float mtouchX = cueBall.getCenterX() * 2 - touchX;
					float mtouchY = cueBall.getCenterY() * 2 - touchY;
					CueArm.aimAtTarget(cueCenterX, cueCenterY, mtouchX, mtouchY);
				} else {
					CueArm.aimAtTarget(cueCenterX, cueCenterY, touchX, touchY);
				}
			}
		}
		return result;
	}

	/**
	 * Resets per-level state before play: timers, counters, aim, pockets, the spin area and touch
	 * flags. It hides boader, game1where and the hole children; boader stays in use as the table
	 * bounds for physics and the preview.
	 */
	@Override
	protected final void onInit() {
		super.onInit();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onScreenChanged();

		new Node(this).setResource(Assets.get("tishi", 0));

		// Start and now are read back to back, so the total play time starts near zero.
		MenuController.playStartTime = SystemClock.elapsedRealtime();
		MenuController.nowTime = SystemClock.elapsedRealtime();
		MenuController.totalPlayTime = MenuController.nowTime - MenuController.playStartTime;
		boader = findChild("boader");
		boader.setVisible(false);

		whereL = findChild("game1where");
		// The spin point starts at the centre of game1where.
		spinX = (2 * whereL.x + whereL.width) / 2.0f;
		spinY = (2 * whereL.y + whereL.height) / 2.0f;
		whereL.setVisible(false);

		shootCount = 0;
		combo = 0;
		rotateLeft = false;
		rotateRight = false;

		aimX = 400;
		aimY = 170;

		effects.removeAllElements();

		pockets.removeAll(pockets);
		// Pockets are added in hole0 to hole5 order from the hidden marker children.
		for (byte b = 0; b < 6; b = (byte) (b + 1)) {
			String pcode = "hole" + b;
			Node pSprite = findChild(pcode);
			pockets.add(new ItemIcon(this, pSprite.x,
					pSprite.y, (byte) -1, pcode));
			pSprite.setVisible(false);
		}
		sight = findChild("gamesight");
		// Scale from the spin area to the sight sprite, used to place the redpoi marker inside the
		// sight.
		sightScaleX = whereL.width / sight.width;
		sightScaleY = whereL.height / sight.height;

		// The cue starts at 180 degrees, which the preview turns into a shot toward positive x.
		CueArm.angleDegrees = 180;
		lastState = -1;
		state = -1;
		gold = findChild("label_gold");
		scoreLabel = findChild("gamescore");
		lastColor = -1;
		lastPoints = -1;
		skipPen = false;
		timereachCall = false;
		if (ballShows.size() > 0) {
			ballShows.removeAllElements();
		}
		// Each level starts with five shots.
		getBalls = 5;
		bestVal = 0;
		getballs = findChild("getballs");
		hitAsPenalty = false;
		outOfBallsDialog = null;
		outOfBalls = false;

		// The obstacle node is built from the obstacle fields as they stand; level setup in draw
		// sets those fields from the level row and builds the node again.
		if (obstacle) {
			obs = new Node(null);
			obs.setResource(Assets.get("other", 0));
			obs.setPosition(obstacleX, obstacleY);
			try {
				obs.setSize(
						((AnimationView) obs.renderer).sheet.getFrame(0, false).getWidth(),
						((AnimationView) obs.renderer).sheet.getFrame(0, false).getHeight());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			obs = null;
		}

		shotStatus = 0;
		((Label) findChild("challeng2round").renderer).setText(String.valueOf(challengeRound));
		// With timereach on, physics runs 20 sub-steps per draw instead of 10, and releaseAt
		// raises the power by half.
		if (timereach) {
			step = 20;
		}

		hitAsPocket = false;
		hitAsFoul = false;
		pointerDown = false;
		drag = false;
		boardDrag = false;
		cueDrag = false;
		boardtouch = false;
		cuetouch = false;
	}

	/**
	 * Records the previous state and shows the entry picture for the new one; states other than 0,
	 * 1, 5 and 6 only change the stored value.
	 */
	public final void setState(byte newState) {
		lastState = state;
		state = newState;
		switch (newState) {
			// Level banner: types 1 to 3 pick frames 0 to 2 of tishi picture 36, and other types
			// use frame 0 of picture 0. It slides from x 0 to 427, and its finish callback takes
			// over from there.
			case 0: {
				int id;
				int frame;
				if (levelType == 1) {
					id = 36;
					frame = 0;
				} else if (levelType == 2) {
					id = 36;
					frame = 1;
				} else if (levelType == 3) {
					id = 36;
					frame = 2;
				} else {
					frame = 0;
					id = 0;
				}
				d p = new d(null);
				p.setResource(Assets.get("tishi", id));
				((AnimationView) p.renderer).setSequence((byte) 4, new short[]{(short) frame});
				p.setPosition(0, 240);
				p.zOrder = 900;
				addChild(p);
				MoveTween.moveTo(p, 427, 240, 1).setOnFinish(new TableLevelBannerHold(this, p));
				break;
			}
			// Start banner with sound, slid in the same way.
			case 1: {
				SoundPlayer.play("Start.ogg", false);
				d sp = new d(this);
				sp.setResource(Assets.get("tishi", 25));
				sp.setPosition(0, 240);
				sp.zOrder = 1000;
				addChild(sp);
				MoveTween.moveTo(sp, 427, 240, 1).setOnFinish(new TableStartBannerHold(this, sp));
				break;
			}
			case 5: {
				FormManager.show("CueoutForm", "cueout");
				break;
			}
			// Banner shown at the end of level setup, before onShow switches to state 3.
			case 6: {
				d sp = new d(this);
				sp.setResource(Assets.get("tishi", 37));
				((AnimationView) sp.renderer).setSequence((byte) 4, new short[]{0});
				sp.setPosition(0, 240);
				sp.zOrder = 1000;
				addChild(sp);
				MoveTween.moveTo(sp, 427, 240, 1).setOnFinish(new TableIntroBannerHold(this, sp));
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Each frame runs level setup once when needed. Then, in state 3 or 4, it draws the table,
	 * builds the shot preview while the balls rest, steps the physics, and applies pockets,
	 * cushions, rotation and end-of-shot rules, in that order.
	 */
	@Override
	public final void draw(SpriteBatch batch, float x, float y) {
		if (state != 2) {
			super.draw(batch, x, y);
		}
		if (overlaySprite != null) {
			overlaySprite.draw(batch, overlaySprite.x, overlaySprite.y);
		}
		// Nothing here sets needsSetup back to true, so setup runs once per instance.
		if (initialized && needsSetup) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}
			MapManager.setFilter(new TableIdentityFilter(this));
			// levels run in a loop of 30
			if (levelExp) {
				if (++levelIndex > 29) {
					levelIndex = 0;
				}
			}
			// The map name uses a two-digit level number: index 0 gives 01, index 8 gives 09 and
			// index 9 gives 10.
			String levelIndexZero = (levelIndex < 9 ? "0" : "")
					+ (levelIndex + 1);
			// levelGrid row columns: 0 level type, 1 obstacle flag, 2 and 3 obstacle position, 4
			// time challenge, 5 revive flag, 6 ball count including the cue ball.
			levelType = (byte) LevelLoader.levelGrid[levelIndex][0];
			obstacle = LevelLoader.levelGrid[levelIndex][1] == 1;
			if (obstacle) {
				obstacleX = LevelLoader.levelGrid[levelIndex][2];
				obstacleY = LevelLoader.levelGrid[levelIndex][3];
			}
			timeChallenge = LevelLoader.levelGrid[levelIndex][4] == 1;
			canRevive = LevelLoader.levelGrid[levelIndex][5] == 1;
			ballCount = LevelLoader.levelGrid[levelIndex][6];

			if (obstacle) {
				obs = new Node(null);
				obs.setResource(Assets.get("other", 0));
				obs.setPosition(obstacleX, obstacleY);
				try {
					obs.setSize(
							((AnimationView) obs.renderer).sheet.getFrame(0, false).getWidth(),
							((AnimationView) obs.renderer).sheet.getFrame(0, false).getHeight());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				obs = null;
			}

			// Map object 0 holds the cue ball position, and objects 1 to ballCount - 1 hold the
			// other balls.
			MapManager.load("level_1_" + levelIndexZero);
			ArrayList l0 = MapManager.current().objects;

			// Object balls are added first and the cue ball last, so right after setup the cue
			// ball sits at index ballCount - 1 and the colour loops below leave it alone.
			for (int i = 0; i < ballCount - 1; i++) {
				balls.add(new Ball(this, ((MapObject) l0
						.get(i + 1)).x, ((MapObject) l0
						.get(i + 1)).y));
			}

			cueBall = new Ball(this, ((MapObject) l0
					.get(0)).x, ((MapObject) l0
					.get(0)).y);
			cueBall.ballKind = 0;
			balls.add(cueBall);

			// Colours by index: 16 balls give 7 red, 7 yellow and 1 black; 10 give 4, 4 and 1; 22
			// give 15, 5 and 1. Other counts keep the default look.
			if (ballCount == 16) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 7) {
						balls.get(i).setResource(Assets.get("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 7 && i < 14) {
						balls.get(i).setResource(Assets.get("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 14) {
						balls.get(i).setResource(Assets.get("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 10) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 4) {
						balls.get(i).setResource(Assets.get("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 4 && i <= 7) {
						balls.get(i).setResource(Assets.get("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 8) {
						balls.get(i).setResource(Assets.get("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 22) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 15) {
						balls.get(i).setResource(Assets.get("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 15 && i <= 19) {
						balls.get(i).setResource(Assets.get("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 20) {
						balls.get(i).setResource(Assets.get("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			}
			// The guide sprites are recreated together with the cue at each setup.
			cue = new CueArm(this, cueX + 28, cueY + 9);
			ghostSprite = new DashedGuideLine(this);
			toggleSprite = new AimGuide(this);
			reflectLine = new LineSegment();
			tipSprite = new CueBallMarker(this);

			needsSetup = false;
			// Setup ends by starting the timer manager and showing the state 6 banner.
			TimerManager.start();
			setState((byte) 6);
		}

		if (state == 3 || state == 4) {
			if (obstacle && obs != null) {
				obs.draw(batch, obs.x, obs.y);
			}
			((Label) findChild("gamescore").renderer).setText(String.valueOf(score));
			((Label) findChild("getballs").renderer).setText(String.valueOf(getBalls));
			((Label) findChild("label_gold").renderer).setText(String.valueOf(GameStorage.gold));

			// tempProg is assigned only here, so pressAt and touchDown, which read it, rely on a
			// play frame having been drawn first.
			tempProg = findChild("prog");
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = balls.get(i);
				ball.draw(batch, ball.x, ball.y);
			}
			// Centre of the cue ball, from its top-left corner and size.
			cueCenterX = (2 * cueBall.x + cueBall.width) / 2.0f;
			cueCenterY = (2 * cueBall.y + cueBall.height) / 2.0f;
			cue.setAngleDegrees(cueCenterX, CueArm.angleDegrees);
			cue.moveTo(cueBall.x + 28, cueBall.y + 6);
			cue.draw(batch, cue.x, cue.y);
			// A shown picture stays on screen until its single timer fires; the flag keeps a
			// repeated frame from registering a second timer.
			if (foulOn) {
				foul.draw(batch, foul.x, foul.y);
				if (foulTimerFlag) {
					foulTimerFlag = false;
					foulTimerId = TimerManager.addEventListener(this, 800, (byte) 1, 1, null);
				}
			}
			for (int i = 0; i < effects.size(); i++) {
				Node effectSprite = (Node) effects.get(i);
				effectSprite.draw(batch, effectSprite.x, effectSprite.y);
			}

			if (timereachOn) {
				timereachSp.draw(batch, timereachSp.x, timereachSp.y);
				if (penaltyTimerFlag) {
					penaltyTimerFlag = false;
					penaltyTimerId = TimerManager.addEventListener(this, 800, (byte) 1, 1, null);
				}
			}
			if (hintOn) {
				hintSp.draw(batch, hintSp.x, hintSp.y);
				if (hintTimerFlag) {
					hintTimerFlag = false;
					hintTimerId = TimerManager.addEventListener(this, 600, (byte) 1, 1, null);
				}
			}

			ghostSprite.setStartX(cueCenterX);
			ghostSprite.setStartY(cueCenterY);

			// The preview runs only with every ball at rest, and it resets both pocket flags so
			// the next shot starts with no foul.
			if (allBallsStopped(balls)) {
				hitAsPocket = false;
				hitAsFoul = false;
				double left = cueCenterX;
				double top = cueCenterY;
				double angle = CueArm.angleDegrees;

				// Cue angle to walk direction: 180 degrees gives (1, 0), 90 gives (0, -1) and -90
				// gives (0, 1) in screen coordinates.
				int angleDirection = angle > 0 ? 1 : -1;
				double offsetAngle = (180 - Math.abs(angle)) * (Math.PI / 180);

				double dx = Math.cos(offsetAngle);
				double dy = Math.sin(-angleDirection * offsetAngle);

				// sort the balls along the main aiming direction
				if (Math.abs(dx) > Math.abs(dy)) {
					// Exchange sort along the dominant axis, in the order of travel. Where several
					// balls are in reach at one step, the search below stops at the first in list
					// order, so this favours the ball met first. The swap removes i, then j - 1
					// (the old j), and re-inserts them: [A, B, C] with i 0 and j 2 becomes [C, B,
					// A].
					if (dx > 0) {
						for (short i = 0; i < balls.size() - 1; i++) {
							for (short j = (short) (i + 1); j < balls.size(); j++) {
								Ball comp1 = balls.get(i);
								Ball comp2 = balls.get(j);
								if (comp1.x > comp2.x) {
									Ball first = balls.remove(i);
									Ball second = balls.remove(j - 1);
									balls.add(i, second);
									balls.add(j, first);
								}
							}
						}
					} else {
						for (short i = 0; i < balls.size() - 1; i++) {
							for (short j = (short) (i + 1); j < balls.size(); j++) {
								Ball comp1 = balls.get(i);
								Ball comp2 = balls.get(j);
								if (comp1.x < comp2.x) {
									Ball first = balls.remove(i);
									Ball second = balls.remove(j - 1);
									balls.add(i, second);
									balls.add(j, first);
								}
							}
						}
					}
				} else {
					if (dy > 0) {
						for (short i = 0; i < balls.size() - 1; i++) {
							for (short j = (short) (i + 1); j < balls.size(); j++) {
								Ball comp1 = balls.get(i);
								Ball comp2 = balls.get(j);
								if (comp1.y > comp2.y) {
									Ball first = balls.remove(i);
									Ball second = balls.remove(j - 1);
									balls.add(i, second);
									balls.add(j, first);
								}
							}
						}
					} else {
						for (short i = 0; i < balls.size() - 1; i++) {
							for (short j = (short) (i + 1); j < balls.size(); j++) {
								Ball comp1 = balls.get(i);
								Ball comp2 = balls.get(j);
								if (comp1.y < comp2.y) {
									Ball first = balls.remove(i);
									Ball second = balls.remove(j - 1);
									balls.add(i, second);
									balls.add(j, first);
								}
							}
						}
					}
				}

				// walk along the aiming line until it meets a cushion, the obstacle or a ball
				boolean col = true;
				// Walks one unit per step from the cue ball centre.
				do {
					left += dx;
					top += dy;
					// A cushion is reached when the centre comes within half a ball of the table
					// edge.
					if (left < cueBall.width / 2.0 + boader.x
							|| left > boader.x + boader.width
									- cueBall.width / 2.0
							|| top < cueBall.height / 2.0 + boader.y
							|| top > boader.y + boader.height
									- cueBall.height / 2.0) {
						// lateral is true when x is still inside, meaning a top or bottom cushion
						// was reached.
						boolean lateral = !(left < cueBall.width / 2.0 + boader.x)
								&& !(left > boader.x + boader.width
										- cueBall.width / 2.0);

						// Steps back so the contact point is the last position still on the table.
						left -= dx;
						top -= dy;

						toggleSprite.setEndX((float) left);
						toggleSprite.setEndY((float) top);

						ItemIcon destPocket = null;
						boolean pocketCol = false;

						// Pocket test around the contact point, with extra reach for hole1, hole4
						// and hole2 and 1 unit for the rest; the first match wins.
						for (int i = 0; i < pockets.size(); i++) {
							float px = pockets.get(i).textSize / 2 + pockets.get(i).x;
							double xDiff = px - (left - tipSprite.radius / 2);

							float py = pockets.get(i).textSize / 2 + pockets.get(i).y;
							double yDiff = py - (top - tipSprite.radius / 2);

							float distance = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);

							if (pockets.get(i).label.equals("hole1")) {
								distance -= 8;
							} else if (pockets.get(i).label
									.equals("hole4")) {
								distance -= 3;
							} else if (pockets.get(i).label
									.equals("hole2")) {
								distance -= 2;
							} else {
								distance -= 1;
							}
							if (distance < pockets.get(i).textSize
									+ cueBall.radius
									&& pockets.get(i).kind != 1) {
								destPocket = pockets.get(i);
								pocketCol = true;
								break;
							}
						}

						// A pocketed preview points the cue ball line at the pocket's offset spot
						// and sets hitAsPocket for checkPockets.
						if (pocketCol) {
							hitAsPocket = true;
							reflectLine.setX2(destPocket.x + 17);
							reflectLine.setY2(destPocket.y + 17);
							col = false;
						} else {
							hitAsPocket = false;
							// Bounce: mirror the cue centre through the contact point, but keep
							// the cue centre's coordinate on the axis along the cushion. Cue
							// centre (100, 200) meeting the top cushion at (150, 100) gives the
							// target (200, 200), so the path keeps going right and comes back
							// down.
							double rx = 2 * left - cueBall.getCenterX();
							double ry = 2 * top - cueBall.getCenterY();
							if (lateral) {
								ry = cueBall.getCenterY();
							} else {
								rx = cueBall.getCenterX();
							}
							double angle2 = Math.atan2(ry - top, rx - left);
							boolean outside = false;
							int rsteps = 0;
							double by = top;
							double bx = left;

							// Traces in unit steps for at most cue.frameOffset steps, stopping one
							// step before leaving the table.
							do {
								rsteps++;

								bx += Math.cos(angle2);
								by += Math.sin(angle2);

								if (bx < boader.x
										|| bx > boader.x + boader.width
										|| by < boader.y
										|| by > boader.y + boader.height) {
									bx -= Math.cos(angle2);
									by -= Math.sin(angle2);
									outside = true;
								}
							} while (!outside && rsteps < cue.frameOffset);

							reflectLine.setX2((float) bx);
							reflectLine.setY2((float) by);
							col = false;
						}
					}
					// The obstacle stops the preview: the point steps back and both secondary
					// lines collapse onto it, so no bounce is drawn.
					if (obstacle && obs != null
							&& (float) Math.sqrt((obs.centerX() - left) * (obs.centerX() - left)
									+ (obs.centerY() - top) * (obs.centerY() - top))
									< tipSprite.radius + obs.width / 2.0F) {
						left -= dx;
						top -= dy;
						col = false;

						toggleSprite.setEndX((float) left);
						toggleSprite.setEndY((float) top);

						reflectLine.setX2((float) left);
						reflectLine.setY2((float) top);
					}
					if (col) {
						for (int i = 0; i < balls.size(); i++) {
							if (balls.get(i).equals(cueBall)) {
								continue;
							}
							Ball target = balls.get(i);
							float distance = (float) Math.sqrt((target.getCenterX() - left) * (target.getCenterX() - left)
									+ (target.getCenterY() - top) * (target.getCenterY() - top));
							// The ghost ball touches a target when the centres are within two
							// radii; the point then steps back one unit.
							if (distance <= 2 * cueBall.radius) {
								left -= dx;
								top -= Math.sin(-angleDirection * offsetAngle);

								// path of the object ball after the hit
								double ang = Math.atan2(target.getCenterY() - top,
										target.getCenterX() - left);
								boolean outside = false;
								int rsteps = 0;
								double by = top;
								double bx = left;

								do {
									rsteps++;

									bx += Math.cos(ang);
									by += Math.sin(ang);

									if (bx < boader.x
											|| bx > boader.x + boader.width
											|| by < boader.y
											|| by > boader.y + boader.height) {
										bx -= Math.cos(ang);
										by -= Math.sin(ang);
										outside = true;
									}
								} while (!outside && rsteps < cue.frameOffset);

								// The struck ball's path is traced like the bounce, up to
								// cue.frameOffset steps, and toggleSprite ends where it stops.
								toggleSprite.setEndX((float) bx);
								toggleSprite.setEndY((float) by);

								double x1 = cueBall.getCenterX();
								double y1 = cueBall.getCenterY();
								double x2 = target.getCenterX();
								// leftBottom is how far the contact point lies off the line
								// through the cue and target centres, measured vertically. Cue (0,
								// 0), target (10, 10) and contact (5, 3) give 2.
								double leftBottom = (target.getCenterY() - y1) / (x2 - x1)
										* (left - x1) + y1 - top;
								double dangle = 0;
								// Beyond 0.5 the hit is a cut, and the cue ball path leaves at 90
								// degrees to the struck ball's path; the side depends on the sign
								// and on which centre has the smaller x, and the example gives ang
								// - 90 degrees. A straight hit instead collapses the cue ball line
								// onto the contact point.
								if (Math.abs(leftBottom) - 0.5 > 0) {
									// the cue ball leaves at a right angle to the object ball
									if (x1 <= x2) {
										if (leftBottom > 0) {
											dangle = ang - (Math.PI / 2);
										} else if (leftBottom < 0) {
											dangle = ang + (Math.PI / 2);
										}
									} else if (leftBottom > 0) {
										dangle = ang + (Math.PI / 2);
									} else if (leftBottom < 0) {
										dangle = ang - (Math.PI / 2);
									}

									double cx = left;
									int csteps = 0;
									boolean cOutside = false;
									double cy = top;

									do {
										csteps++;

										cx += Math.cos(dangle);
										cy += Math.sin(dangle);

										if (cx < boader.x
												|| cx > boader.x + boader.width
												|| cy < boader.y
												|| cy > boader.y + boader.height) {
											cx -= Math.cos(dangle);
											cy -= Math.sin(dangle);
											cOutside = true;
										}
									} while (!cOutside && csteps < cue.frameOffset);

									reflectLine.setX2((float) cx);
									reflectLine.setY2((float) cy);
									col = false;
									break;
								}
								reflectLine.setX2((float) left);
								reflectLine.setY2((float) top);
								col = false;
								break;
							}
						}
					}
				} while (col);

				// After the walk, the ghost line ends at the contact point, the marker sits on it
				// and both secondary lines start there.
				ghostSprite.setEnd((float) left, (float) top);
				tipSprite.setCenter((float) left,
						(float) top);
				toggleSprite.setStartX((float) left);
				toggleSprite.setStartY((float) top);
				reflectLine.setX1((float) left);
				reflectLine.setY1((float) top);
			}

			ghostSprite.draw(batch, ghostSprite.x, ghostSprite.y);
			tipSprite.draw(batch, tipSprite.x, tipSprite.y);
			toggleSprite.draw(batch, toggleSprite.x, toggleSprite.y);
			reflectLine.draw((com.badlogic.gdx.graphics.g2d.SpriteBatch) batch);

			// Spin editing draws the spin panel, then draws a marker at the spin point through
			// AppGraphics.shapes between ending and restarting the sprite batch. The y value is
			// converted with CoordUtil.toGlY, and both coordinates are divided by the graphics
			// scale.
			if (redGunForce) {
				redDot = new Node(this);
				redDot.setSize(whereL.width, whereL.height);
				redDot.setResource(Assets.get("UI_game", 14));
				redDot.setPosition(whereL.x, whereL.y);
				redDot.draw(batch, redDot.x, redDot.y);

				mPaint.setColor(Color.RED);
				batch.end();
				AppGraphics.prepareShapes();
				AppGraphics.shapes.a(ShapeRenderer.ShapeType.FilledCircle);
				AppGraphics.shapes.a(1.0F, 0.0F, 0.0F, 1.0F);
				AppGraphics.shapes.b(spinX / AppGraphics.scaleX, CoordUtil.toGlY(spinY, 0.0F) / AppGraphics.scaleY,
						10.0F / AppGraphics.scaleX);
				AppGraphics.shapes.a();
				batch.begin();
			}

			// Physics runs first and pocket checks after, so a ball is judged on the position it
			// reached this frame.
			for (int i = 0; i < step; i++) {
				stepPhysics();
			}
			// The cue and guides reappear when everything rests, and they hide while the cue ball
			// moves or is in state 2.
			if (allBallsStopped(balls)) {
				cue.setVisible(true);
				CueBallMarker.visible = true;
				DashedGuideLine.showGuide = true;
			}
			checkPockets();
			if (cueBall.getState() == 2) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}
			if (cueBall.distance != 0) {
				cue.setVisible(false);
				DashedGuideLine.showGuide = false;
				CueBallMarker.visible = false;
			}
			// Cushion bounce compares the ball's top-left corner with the table bounds and skips
			// balls in state 2; the position is clamped so the ball does not stay outside.
			for (int i = 0; i < balls.size(); i++) {
				if (balls.get(i).x < boader.x
						&& balls.get(i).getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					balls.get(i).x = boader.x;
					balls.get(i).velocityX *= restitution;
					balls.get(i).velocityY *= -restitution;
					if (balls.get(i).equals(cueBall)) {
						hitAsFoul = true;
					}
				}
				if (balls.get(i).x > boader.x
						+ boader.width - balls.get(i).width
						&& balls.get(i).getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					balls.get(i).x = boader.x
							+ boader.width - balls.get(i).width;
					balls.get(i).velocityX *= restitution;
					balls.get(i).velocityY *= -restitution;
					if (balls.get(i).equals(cueBall)) {
						hitAsFoul = true;
					}
				}
				if (balls.get(i).y < boader.y
						&& balls.get(i).getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					balls.get(i).y = boader.y;
					balls.get(i).velocityY *= restitution;
					balls.get(i).velocityX *= -restitution;
					if (balls.get(i).equals(cueBall)) {
						hitAsFoul = true;
					}
				}
				if (balls.get(i).y > boader.y
						+ boader.height - balls.get(i).height
						&& balls.get(i).getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					balls.get(i).y = boader.y
							+ boader.height - balls.get(i).height;
					balls.get(i).velocityY *= restitution;
					balls.get(i).velocityX *= -restitution;
					if (balls.get(i).equals(cueBall)) {
						hitAsFoul = true;
					}
				}
			}
			// Held rotation turns 0.04 degrees per frame and wraps between 180 and -180: 179.98 +
			// 0.04 gives 180.02, which becomes -180.
			if (rotateLeft) {
				CueArm.angleDegrees += 0.04;

				if (CueArm.angleDegrees >= 180) {
					CueArm.angleDegrees = -180;
				}
			} else {
				if (rotateRight) {
					CueArm.angleDegrees -= 0.04;

					if (CueArm.angleDegrees <= -180) {
						CueArm.angleDegrees = 180;
					}
				}
			}

			// Spin lasts for one shot: once it has been fired and the balls stop, stateSpin
			// returns to none and the marker returns to the sight centre. Marker example: a spin
			// area at x 100, 80 wide, and a sight 40 wide give scale 2, so a centre spin x of 140
			// maps to 20 minus half the marker.
			if (allBallsStopped(balls) && hasSpin && spinPending) {
				spinPending = false;
				hasSpin = false;
				stateSpin = Ball.stateNone;
				spinX = whereL.centerX();
				spinY = whereL.centerY();
				Node redPoi = sight.findChild("redpoi");
				redPoi.setPosition((spinX - whereL.x) / sightScaleX - redPoi.width / 2.0f,
						(spinY - whereL.y) / sightScaleY - redPoi.height / 2.0f);
			}
			// bestVal keeps the highest shot count seen.
			if (getBalls > bestVal) {
				bestVal = getBalls;
			}
			// Out of shots: the dialog is made once, scales to 2, and its callback runs when the
			// tween finishes.
			if (getBalls <= 0 && allBallsStopped(balls)) {
				if (!outOfBalls) {
					outOfBalls = true;
					outOfBallsDialog = new Node(null);
					outOfBallsDialog.setResource(Assets.get("tishi", 21));
					outOfBallsDialog.setPosition(427, 240);
					ScaleTween.scaleTo(outOfBallsDialog, 2, 2, 2).setOnFinish(new TableReviveDialogComplete(this));
				}
			} else if (levelType == 3) {
				// Completion thresholds: type 3 needs ballCount - 1 cleared, type 1 needs 1 and
				// type 2 needs 5. The first pass shows the tip; later passes show the form once,
				// after completeReady is set, because completeAllowed is cleared.
				if (clearedCount == ballCount - 1
						&& allBallsStopped(balls)
						&& balls.contains(cueBall)
						&& cueBall.getState() != 2) {
					if (!popupShown) {
						popupShown = true;
						completeDialog = new Node(null);
						completeDialog.setResource(Assets.get("tishi", 20));
						completeDialog.setPosition(456, 200);
						completeDialog.tag = "start";
						completeDialog.setEventListener(2, new ClearDialogFlagAllBalls(this));
					} else if (completeReady && completeAllowed) {
						completeAllowed = false;
						FormManager.showWithArgs("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
					}
				}
			} else if (levelType == 1) {
				if (clearedCount == 1
						&& allBallsStopped(balls)
						&& balls.contains(cueBall)
						&& cueBall.getState() != 2) {
					if (!popupShown) {
						popupShown = true;
						completeDialog = new Node(null);
						completeDialog.setResource(Assets.get("tishi", 20));
						completeDialog.setPosition(456, 200);
						completeDialog.tag = "start";
						completeDialog.setEventListener(2, new ClearDialogFlagOneBall(this));
					} else if (completeReady && completeAllowed) {
						completeAllowed = false;
						FormManager.showWithArgs("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
					}
				}
			} else if (levelType == 2
					&& clearedCount == 5
					&& allBallsStopped(balls)
					&& balls.contains(cueBall)
					&& cueBall.getState() != 2) {
				if (!popupShown) {
					popupShown = true;
					completeDialog = new Node(null);
					completeDialog.setResource(Assets.get("tishi", 20));
					completeDialog.setPosition(456, 200);
					completeDialog.tag = "start";
					completeDialog.setEventListener(2, new ClearDialogFlagFiveBalls(this));
				} else if (completeReady && completeAllowed) {
					completeAllowed = false;
					FormManager.showWithArgs("Complete2Form", "complete2", new Object[]{Boolean.valueOf(false)});
				}
			}

			// End-of-shot rules run once per fired shot, after the balls stop. Missing every ball
			// costs two shots and shows frame 1 of picture 14; contact costs one and shows frame
			// 0, unless skipPen or hitAsCorner is set. One shot left after a miss gives 0, not -1.
			if (allBallsStopped(balls) && timereachCall) {
				timereachCall = false;
				if (!hitAsPenalty) {
					getBalls -= 2;
					if (getBalls <= 0) {
						getBalls = 0;
					}
					timereachSp = new Node(null);
					timereachSp.setResource(Assets.get("tishi", 14));
					((AnimationView) timereachSp.renderer).setSequence((byte) 4, new short[]{1});
					timereachSp.setPosition(getballs.centerX(), getballs.centerY());
					ScaleTween.scaleTo(timereachSp, 1.5f, 1.5f, 1);
					timereachOn = true;
				} else if (!skipPen && !hitAsCorner) {
					getBalls = getBalls - 1;
					if (getBalls <= 0) {
						getBalls = 0;
					}
					timereachSp = new Node(null);
					timereachSp.setResource(Assets.get("tishi", 14));
					((AnimationView) timereachSp.renderer).setSequence((byte) 4, new short[]{0});
					timereachSp.setPosition(getballs.centerX(), getballs.centerY());
					ScaleTween.scaleTo(timereachSp, 1.5f, 1.5f, 1);
					timereachOn = true;
				}

				if (!skipPen) {
					lastPoints = -1;
					lastColor = -1;
				} else {
					skipPen = false;
				}
			}

			// Each intro is drawn and then started on every frame.
			for (int i = 0; i < ballShows.size(); i++) {
				LevelIntro ballShow = (LevelIntro) ballShows.get(i);
				ballShow.draw(batch);
				ballShow.start();
			}
			if (outOfBallsDialog != null) {
				outOfBallsDialog.draw(batch, outOfBallsDialog.x, outOfBallsDialog.y);
			}
			if (completeDialog != null) {
				completeDialog.draw(batch, completeDialog.x, completeDialog.y);
			}
		}
	}

	/**
	 * Touch coordinates are scaled to the 854 by 480 layout, and a drag leaving it is handled as a
	 * release there. Pointer 0 passes through while no second pointer is dragging and no
	 * second-pointer release has been seen; pointer 1 passes only while a shot is being set up on
	 * the table.
	 */
	@Override
	public final boolean touchDragged(int xOnScreen, int yOnScreen, int pointer) {
		if (Geometry.contains(xOnScreen * AppGraphics.scaleX, yOnScreen * AppGraphics.scaleY, 0, 0, 854, 480)) {
			if (pointer == 0) {
				boardDrag = true;
				if (!drag && !cuetouch) {
					return super.touchDragged(xOnScreen, yOnScreen, pointer);
				}
			}
			if (pointer == 1) {
				cueDrag = true;
				if (touchOnTable && canShoot) {
					return super.touchDragged(xOnScreen, yOnScreen, pointer);
				}
			}
		} else {
			releaseAt(xOnScreen * AppGraphics.scaleX, yOnScreen * AppGraphics.scaleY);
		}
		return false;
	}

	@Override
	public final boolean touchDown(int xOnScreen, int yOnScreen, int pointer, int button) {
		// Pointer 0 clears the release flags and passes through. Pointer 1 marks a two-finger drag
		// and passes only when it lands on the power bar while the table is touched, no shot is
		// primed, the cue ball is on the table, every ball rests and spin is not being edited.
		boolean handled;
		if (pointer == 0) {
			pointerDown = true;
			boardtouch = false;
			cuetouch = false;
			handled = super.touchDown(xOnScreen, yOnScreen, pointer, button);
		} else {
			if (pointer == 1) {
				drag = true;
				if (!canShoot && touchOnTable
						&& Geometry.contains(xOnScreen * AppGraphics.scaleX, yOnScreen * AppGraphics.scaleY,
								tempProg.x, tempProg.y, tempProg.x + tempProg.width,
								tempProg.y + tempProg.height)
						&& balls.contains(cueBall) && allBallsStopped(balls) && !redGunForce) {
					return super.touchDown(xOnScreen, yOnScreen, pointer, button);
				}
			}
			handled = false;
		}
		return handled;
	}

	/**
	 * Entering the screen stops all sound and starts play in state 3.
	 */
	@Override
	public final void onShow() {
		super.onShow();
		SoundPlayer.stopAll();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onScreenChanged();
		setState((byte) 3);
	}

	/**
	 * A drag during play moves the spin point, aims the cue or sets power, and is then passed on
	 * to the form.
	 */
	@Override
	public final boolean dragAt(float x, float y) {
		touchX = x;
		touchY = y;

		if (state == 3) {
			// The spin point follows the finger only inside a circle of radius width / 2 - 15
			// around the spin area centre; a width of 100 allows 35.
			if (redGunForce && (float) Math.sqrt((touchX - whereL.centerX())
							* (touchX - whereL.centerX()) + (touchY - whereL.centerY())
							* (touchY - whereL.centerY())) < whereL.width / 2 - 15) {
				spinX = touchX;
				spinY = touchY;
				Node redPoi = sight.findChild("redpoi");
				redPoi.setPosition((spinX - whereL.x) / sightScaleX - redPoi.width / 2.0f,
						(spinY - whereL.y) / sightScaleY - redPoi.height / 2.0f);
			}
			// The condition reduces to touchOnTable, no spin editing and no second-pointer drag,
			// so aiming continues outside the table once the press began on it.
			if (Geometry.contains((int) touchX,
						(int) touchY, boader.x, boader.y, boader.x
								+ boader.width, boader.y
								+ boader.height)
					&& !redGunForce && touchOnTable && !drag
					|| touchOnTable && !redGunForce && !drag) {
				// Marker-side drags aim at the finger; other drags aim at the finger mirrored
				// through the cue ball centre, as in pressAt.
				if (!touchOnMarkerSide) {
					aimCue(cueBall.getCenterX() * 2 - touchX, cueBall.getCenterY() * 2 - touchY);
				} else {
					aimCue(touchX, touchY);
				}
			}
			if (canShoot && !redGunForce) {
				// Inside the bar, the same bands, power and percent apply as in pressAt.
				if (touchY >= tempProg.y && touchY <= tempProg.y + tempProg.height
						&& balls.contains(cueBall) && allBallsStopped(balls) && !redGunForce) {
					float barTop = tempProg.y;
					if (touchY - barTop >= 10
							&& touchY - barTop < 40) {
						cue.setFrame(0);
					} else if (touchY - barTop >= 40
							&& touchY - barTop < 70) {
						cue.setFrame(1);
					} else if (touchY - barTop >= 70
							&& touchY - barTop < 100) {
						cue.setFrame(2);
					} else if (touchY - barTop >= 100
							&& touchY - barTop < 130) {
						cue.setFrame(3);
					} else if (touchY - barTop >= 130
							&& touchY - barTop < 160) {
						cue.setFrame(4);
					} else if (touchY - barTop >= 160
							&& touchY - barTop < 190) {
						cue.setFrame(5);
					} else if (touchY - barTop >= 190
							&& touchY - barTop < 220) {
						cue.setFrame(6);
					} else if (touchY - barTop >= 220
							&& touchY - barTop < 250) {
						cue.setFrame(7);
					} else if (touchY - barTop >= 250
							&& touchY - barTop < 280) {
						cue.setFrame(8);
					} else if (touchY - barTop >= 280) {
						cue.setFrame(9);
					}
					CueArm.shotPower = (float) ((touchY - barTop) / 2.5);
					if (touchY >= tempProg.y && touchY <= tempProg.y + tempProg.height) {
						((DraggableBar) findChild("prog")).touchDragged(touchX, touchY);
						int round = Math.round((touchY - barTop) / findChild("prog").height * 100.0F);
						int percent = round > 100 ? 100 : round;
						((Label) findChild("tricknum").renderer).setText(String.valueOf(percent));
						findChild("game1point").setVisible(false);
					}
				} else if (touchY >= tempProg.y + tempProg.height
						&& balls.contains(cueBall) && allBallsStopped(balls)
						&& findChild("prog").findChild("ba").y + findChild("prog").findChild("ba").height >= tempProg.y
						&& !redGunForce) {
					((DraggableBar) findChild("prog")).touchDragged(touchX, tempProg.y + tempProg.height);
					((Label) findChild("tricknum").renderer).setText(String.valueOf(100));
					// Below the bar the power clamps to full: frame 9, 100 percent and height /
					// 2.5, which is 120 for a 300-unit bar. This branch also needs the bottom of
					// the bar's ba child to reach the bar top.
					findChild("game1point").setVisible(false);
					cue.setFrame(9);
					CueArm.shotPower = (float) (tempProg.height / 2.5);
				} else if (touchY <= tempProg.y
						&& balls.contains(cueBall) && allBallsStopped(balls) && !redGunForce) {
					((DraggableBar) findChild("prog")).touchDragged(touchX, tempProg.y);
					((Label) findChild("tricknum").renderer).setText(String.valueOf(0));
					// Above the bar the power clamps to zero, with frame 0.
					findChild("game1point").setVisible(false);
					cue.setFrame(0);
					CueArm.shotPower = 0.0F;
				}
			}
		}

		return super.dragAt(x, y);
	}

	@Override
	public final boolean touchUp(int xOnScreen, int yOnScreen, int pointer, int button) {
		// Inside the layout, pointer 0 releases when a shot is primed or the table was touched,
		// and pointer 1 when a shot is primed; those returns skip the flag reset and the form's
		// own touchUp below.
		if (Geometry.contains(xOnScreen
				* AppGraphics.scaleX, yOnScreen * AppGraphics.scaleY, 0, 0, 854, 480)) {
			if (pointer == 0) {
				boardtouch = true;
				if (canShoot || touchOnTable) {
					return releaseAt(xOnScreen * AppGraphics.scaleX, yOnScreen
							* AppGraphics.scaleY);
				}
			}
			if (pointer == 1) {
				cuetouch = true;
				if (canShoot) {
					return releaseAt(xOnScreen * AppGraphics.scaleX, yOnScreen
							* AppGraphics.scaleY);
				}
			}
		}
		// Any other lift clears the pointer and drag flags before passing to the form.
		pointerDown = false;
		drag = false;
		boardDrag = false;
		cueDrag = false;
		return super.touchUp(xOnScreen, yOnScreen, pointer, button);
	}

	/**
	 * A release during play fires the shot, then clears shot setup and rotation, and may end spin
	 * editing.
	 */
	@Override
	public final boolean releaseAt(float x, float y) {
		touchX = x;
		touchY = y;
		if (state == 3) {
			// A shot needs canShoot, the cue ball on the table, every ball at rest and no spin
			// editing. Zero power fires nothing, but the bar is still reset.
			if (canShoot && balls.contains(cueBall) && allBallsStopped(balls) && !redGunForce) {
				if (CueArm.shotPower > 0) {
					if (timereach) {
						// timereach raises the power by half: 100 becomes 150.
						CueArm.shotPower = (float) (CueArm.shotPower * 1.5);
					}
					// The launch spot becomes the respot point that checkPockets uses if the cue
					// ball is potted.
					Ball.spinX = cueBall.x;
					Ball.spinY = cueBall.y;
					shootCount++;
					SoundPlayer.play("cue.ogg", false);
					// Speed is power times 0.2, along the cue angle plus pi, away from the cue:
					// power 100 at angleRadians 0 gives velocity (-20, 0) and momentum (-5, 0).
					float shotPower = (float) (CueArm.shotPower * 0.2);

					cueBall.velocityX = (float) (Math
							.cos(CueArm.angleRadians + Math.PI) * shotPower);
					cueBall.velocityY = (float) (Math
							.sin(CueArm.angleRadians + Math.PI) * shotPower);

					momentumX = cueBall.velocityX / 4.0;
					momentumY = cueBall.velocityY / 4.0;
					cue.setVisible(false);
					DashedGuideLine.showGuide = false;
					CueBallMarker.visible = false;
					init = false;
					if (hasSpin) {
						spinPending = true;
					}
					// timereachCall makes draw apply the end-of-shot rules once everything stops;
					// the contact flags reset so they describe this shot only.
					timereachCall = true;
					hitAsPenalty = false;
					hitAsCorner = false;
				}

				// Bar, frame and percent are reset after every release that met the shot
				// conditions, even at zero power.
				cue.setFrame(0);
				((DraggableBar) findChild("prog")).touchDragged(tempProg.x, tempProg.y);
				((Label) findChild("tricknum").renderer).setText(String.valueOf(0));
				findChild("game1point").setVisible(true);
			}
			canShoot = false;
			touchOnTable = false;
			rotateLeft = false;
			rotateRight = false;
			if (findChild("left").isSelected()) {
				findChild("left").setSelected(false);
			}
			if (findChild("right").isSelected()) {
				findChild("right").setSelected(false);
			}
			// While editing spin, a release inside the spin circle moves the point, and a release
			// on the table ends editing.
			if (redGunForce) {
				if ((float) Math.sqrt((touchX - whereL.centerX())
								* (touchX - whereL.centerX()) + (touchY - whereL.centerY())
								* (touchY - whereL.centerY())) < whereL.width / 2 - 15) {
					spinX = touchX;
					spinY = touchY;
					Node redPoi = sight.findChild("redpoi");
					redPoi.setPosition(
							(spinX - whereL.x) / sightScaleX - redPoi.width / 2.0f,
							(spinY - whereL.y) / sightScaleY - redPoi.height / 2.0f);
				}
				if (Geometry.contains((int) touchX,
						(int) touchY, boader.x, boader.y, boader.x
								+ boader.width, boader.y
								+ boader.height)) {
					redGunForce = false;
					// hasSpin is set for every region, the centre included. The bands are 40 units
					// wide around the centre lines: above gives stateAim, below stateShot, left
					// stateRest and right stateFoul; the corners give stateEnd upper left,
					// stateMiss lower left, stateReplay upper right and stateSafety lower right.
					hasSpin = true;
					// the spin area is split into a centre, four edges and four corners
					if (Geometry.contains(spinX,
							spinY, whereL.centerX() - 20, whereL.centerY() - 20,
							whereL.centerX() + 20, whereL.centerY() + 20)) {
						stateSpin = Ball.stateNone;
					} else if (Geometry.contains(spinX,
							spinY, whereL.centerX() - 20, whereL.y,
							whereL.centerX() + 20, whereL.centerY() - 20)) {
						stateSpin = Ball.stateAim;
					} else if (Geometry.contains(spinX,
							spinY, whereL.centerX() - 20,
							whereL.centerY() + 20, whereL.centerX() + 20,
							whereL.y + whereL.height)) {
						stateSpin = Ball.stateShot;
					} else if (Geometry.contains(spinX,
							spinY, whereL.x,
							whereL.centerY() - 20, whereL.centerX() - 20,
							whereL.centerY() + 20)) {
						stateSpin = Ball.stateRest;
					} else if (Geometry.contains(spinX,
							spinY, whereL.centerX() + 20,
							whereL.centerY() - 20, whereL.x + whereL.width,
							whereL.centerY() + 20)) {
						stateSpin = Ball.stateFoul;
					} else {
						if (spinX < whereL.centerX()) {
							if (spinY < whereL.centerY()) {
								stateSpin = Ball.stateEnd;
							} else {
								stateSpin = Ball.stateMiss;
							}
						} else {
							if (spinY < whereL.centerY()) {
								stateSpin = Ball.stateReplay;
							} else {
								stateSpin = Ball.stateSafety;
							}
						}
					}
				}
			}

			// Stores the marker position after every release in play.
			aimX = tipSprite.x;
			aimY = tipSprite.y;
		}
		return super.releaseAt(x, y);
	}

	/**
	 * Timer ids are compared independently; a match hides its picture and re-arms its flag for the
	 * next display.
	 */
	@Override
	public final void onTimesUp(short tid, Object param, int count) {
		if (tid == hintTimerId) {
			hintOn = false;
			hintTimerFlag = true;
		}
		if (tid == foulTimerId) {
			foulOn = false;
			foulTimerFlag = true;
		}
		if (tid == penaltyTimerId) {
			timereachOn = false;
			penaltyTimerFlag = true;
		}
	}
}
