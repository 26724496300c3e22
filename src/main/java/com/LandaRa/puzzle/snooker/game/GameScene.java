/*
 * Runs one table-ball game scene in which a cue ball is aimed and struck into other balls and six
 * pockets. On its first draw it builds the balls from the level data. After that, while the state
 * is 3 or 4, each frame draws the table, predicts the shot path, moves the balls in physics
 * sub-steps, handles pockets and cushions, and checks the level's completion rule. The touch
 * handlers write aiming, shot power and a spin choice into shared fields such as
 * CueArm.angleDegrees, CueArm.shotPower, aimMode and pocketType, and onTouchUp turns them into the
 * cue ball's velocity. Much of this state is static, so onEnter resets it before play and the
 * first onDraw rebuilds the ball list.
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
import com.LandaRa.puzzle.snooker.ball.LineSegment;
import com.LandaRa.puzzle.snooker.ball.ShopForm;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.Screen;
import com.hlgames.lib.b.d;
import com.hlgames.lib.level.InputHandlers;
import com.hlgames.lib.level.LevelLoader;
import com.hlgames.lib.level.LevelObject;
import com.hlgames.lib.scene.FormManager;
import com.hlgames.lib.scene.Scene;
import com.hlgames.lib.tween.Tween;
import com.hlgames.lib.util.HitTest;
import com.hlgames.lib.util.ScreenCoords;
import com.hlgames.lib.util.SoundPlayer;
import com.hlgames.lib.widget.AnimatedComponent;
import com.hlgames.lib.widget.Resources;
import com.hlgames.lib.widget.TextComponent;
import com.hlgames.lib.widget.Widget;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * Implements ITimerCallback so the hint timers registered in onDraw report back through onTimesUp.
 * Touches arrive twice: as raw screen calls (touchDown, touchDragged, touchUp), which scale by
 * Screen.scaleX and scaleY and filter by pointer, and as scene-coordinate calls (onTouchDown,
 * onTouchDragged, onTouchUp), which hold the game logic.
 */
public final class GameScene extends Scene implements ITimerCallback {
	public static CueArm aimer;
	/**
	 * Replaced by a new Ball when the old one has left the list, so code must read this field each
	 * time instead of keeping its own reference.
	 */
	public static Ball cueBall;
	public static Widget hintOne;
	public static Widget hintTwo;
	public static int hitCount = 0;
	public static int score = 0;
	public static int levelIndex = 0;
	public static int shotsTaken = 0;
	public static int comboCount = 0;
	public static int bonusCount = 0;
	public static boolean gameStarted = false;
	/**
	 * Set by onTouchUp to the position of the predicted-contact marker, and reset to these
	 * starting values in onEnter.
	 */
	public static float cueX = 400.0F;
	public static float cueY = 170.0F;
	private static float ballStartX = 240.0F;
	private static float ballStartY = 210.0F;
	/**
	 * Static list shared by every instance. The first onDraw clears and refills it, and the aim
	 * prediction reorders it in place, so a ball's index is only fixed during setup.
	 */
	public static ArrayList<Ball> balls = new ArrayList<Ball>();
	/**
	 * One ItemIcon per hole widget, refilled in onEnter. Its x, y and textSize give the pocket's
	 * box, and an entry whose kind is 1 never captures a ball.
	 */
	public static ArrayList<ItemIcon> pockets = new ArrayList<ItemIcon>();
	/**
	 * While a hint's armed flag is true, the next frame that shows the hint starts its timer and
	 * clears the flag; onTimesUp sets it back to true, so each showing starts exactly one timer.
	 */
	private static boolean hintOneArmed = true;
	public static boolean hintOneShown = false;
	private static boolean hintTwoArmed = true;
	public static boolean hintTwoShown = false;
	private static boolean enabledFlag = true;
	public static boolean aimMode = false;
	public static Widget dragTarget = null;
	public static int lastPocket = -1;
	public static short lastBall = -1;
	public static boolean foulFlag = false;
	public static byte levelType = 0;
	public static int ballCount = 0;
	public static boolean cueHit = false;
	public static Vector<LevelIntro> effects = new Vector<LevelIntro>();
	public static boolean ballsMoved = false;
	public static boolean gameOver = false;
	public static byte pendingState = 0;
	public static Widget goldLabel = null;
	public static Widget scoreLabel = null;
	public static boolean soundOn = false;
	public static boolean musicOn = false;
	public static boolean doubleSpeed = false;
	private static boolean readyFlag = true;
	public static boolean tutorialShown = false;
	public static boolean completeShown = false;
	public static int totalShots = 0;
	public static int totalFouls = 0;
	public static boolean aimLeft = false;
	public static boolean aimRight = false;
	/**
	 * Last touch point in scene coordinates, written by each scene-level touch handler before its
	 * checks.
	 */
	float touchX;
	float touchY;
	/**
	 * Spin target on the sight overlay, in table coordinates. It starts at the centre of
	 * game1where and moves while aimMode is on.
	 */
	float targetX;
	float targetY;
	/**
	 * Centre of the cue ball, recomputed every drawn frame and used as the pivot when the arm is
	 * turned toward a touch.
	 */
	private float cueOriginX;
	private float cueOriginY;
	private DashedGuideLine cueView;
	private AimGuide pointerView;
	private LineSegment guideView;
	private CueBallMarker stickView;
	private short hintOneTimer;
	private short hintTwoTimer;
	private Widget tempWidget;
	private Widget tableWidget;
	public Widget border;
	public Widget powerBar;
	/**
	 * Speed lost per drawn frame, split evenly across the simSteps sub-steps: 0.016 becomes 0.0016
	 * per sub-step at 10 sub-steps.
	 */
	private float frameStep = 0.016F;
	/**
	 * Multiplier for the velocity component across a cushion. The component along the cushion is
	 * multiplied by its negation, 0.5, so a bounce keeps half of each component.
	 */
	private float cushionDamping = -0.5F;
	byte pocketFlag = 0;
	Vector pocketed = new Vector();
	byte foulCount = 0;
	Vector foulBalls = new Vector();
	byte[] scoreTable = { 0, 0, 0, 0, 0, 0 };
	/**
	 * Spin choice from the sight, held as one of the Ball.state constants. While it is stateNone,
	 * collideBalls adds no extra kick.
	 */
	private byte pocketType = Ball.stateNone;
	/**
	 * shotPending is set when the sight is closed with a choice made. pendingShot is set when a
	 * shot is fired while shotPending holds. Once both are set and the balls stop, onDraw puts the
	 * spin back to stateNone.
	 */
	boolean pendingShot = false;
	boolean shotPending = false;
	/**
	 * Spin velocity, set to a quarter of the cue ball's launch velocity and divided by 4 again
	 * after each contact that applies it.
	 */
	double kickX = 0.0D;
	double kickY = 0.0D;
	Widget sightWidget = null;
	/**
	 * Ratio of the table widget's size to the sight widget's size, used to map a target on the
	 * table to the marker drawn inside the sight.
	 */
	float sightScaleX = 0.0F;
	float sightScaleY = 0.0F;
	boolean aiming = false;
	public boolean touchingBall = false;
	/**
	 * Physics sub-steps per drawn frame; onEnter raises it to 20 when doubleSpeed is set.
	 */
	int simSteps = 10;
	public byte prevState = -1;
	/**
	 * Set through setState. Touch logic runs only in state 3, the table is updated in states 3 and
	 * 4, and state 2 skips the parent's drawing.
	 */
	public byte state = -1;
	GameScene instance = null;
	public boolean shotDone = false;
	public boolean hasVirtualBall = false;
	float virtualX = 0.0F;
	float virtualY = 0.0F;
	Widget virtualBall = null;
	public boolean slowMode = false;
	public boolean fastMode = false;
	Widget completeWidget = null;
	Widget tipWidget = null;
	boolean cueLocked = false;
	/**
	 * Lets onDraw build the level only once; the flag is cleared at the end of that setup.
	 */
	boolean firstFrame = true;
	Paint paint = new Paint();
	/**
	 * Chosen on touch down. True turns the arm straight at the finger; false turns it at the
	 * finger's mirror image through the cue ball centre.
	 */
	boolean cueFromCenter = false;
	boolean ballsStopped = true;
	/**
	 * Set by the aim prediction when the cue ball's own path ends in a pocket. checkPockets sinks
	 * the cue ball only while this is set and collided is not.
	 */
	boolean cueOnBall = false;
	/**
	 * Set when the cue ball touches a ball, the obstacle or a cushion; cleared on every frame in
	 * which all balls are stopped.
	 */
	boolean collided = false;
	/**
	 * Finger flags: pointer 0 is the first finger and pointer 1 a second one. touchDown and
	 * touchDragged use them to decide which events reach the parent.
	 */
	boolean pressed = false;
	boolean dragged = false;
	boolean touchDown = false;
	boolean rightDown = false;
	boolean touchUp = false;
	boolean rightUp = false;
	boolean levelDone = false;
	boolean completeShowing = false;
	boolean completeArmed = true;
	boolean completeEnabled = true;
	Random random = new Random();
	Random random2 = new Random();

	/**
	 * Marks the game as started, so the first onDraw builds the level, and registers the pause
	 * action with Screen.
	 */
	public GameScene(Widget parent) {
		super(parent);
		gameStarted = true;
		Screen.registerActions(new String[] {
				"pause"
		});
		this.instance = this;
	}

	// Rotates (x, y) by the angle given as sine and cosine; reverse rotates the other way.
	private static PointF rotatePoint(double x, double y, double sin, double cos, boolean reverse) {
		// Example: for the direction from (0,0) to (3,4), sin is 0.8 and cos is 0.6. The reverse
		// form turns (3,4) into (5,0), laying the point on the x axis, and the other form turns
		// (5,0) back into (3,4).
		PointF point = new PointF();

		if (reverse) {
			point.x = ((float) (x * cos + y * sin));
			point.y = ((float) (y * cos - x * sin));
		}

		else {
			point.x = ((float) (x * cos - y * sin));
			point.y = ((float) (y * cos + x * sin));
		}

		return point;
	}

	/**
	 * Checks one pair and, if their centres are closer than the sum of their radii, resolves the
	 * hit in a frame rotated so the x axis runs from ball1's centre to ball2's. Only the x parts
	 * of the velocities exchange momentum; the y parts pass through unchanged. The friction fields
	 * act as the mass weights in the formula.
	 */
	private void collideBalls(Ball ball1, Ball ball2) {
		float dx = ball2.centerX() - ball1.centerX();
		float dy = ball2.centerY() - ball1.centerY();

		if ((float) Math.sqrt(dx * dx + dy * dy) < ball1.radius + ball2.radius) {

			// A contact with the cue ball on either side records cueHit and collided, which the
			// pocket and aim logic read.
			if ((ball1.equals(cueBall)) || (ball2.equals(cueBall))) {
				SoundPlayer.play("ball.ogg", false);
				cueHit = true;
				this.collided = true;
			}

			else {
				SoundPlayer.play("ball.ogg", false);
			}

			double angle = Math.atan2(dy, dx);

			double sin = Math.sin(angle);

			double cos = Math.cos(angle);

			// In the rotated frame ball1 sits at the origin and ball2 at the centre distance along
			// x.
			PointF pos1 = new PointF(0.0F, 0.0F);

			PointF pos2 = rotatePoint(dx, dy, sin, cos, true);

			PointF vel1 = rotatePoint(ball1.velocityX, ball1.velocityY, sin, cos, true);

			PointF vel2 = rotatePoint(ball2.velocityX, ball2.velocityY, sin, cos, true);

			// Saved before vel1.x is replaced, so that vel2.x can be rebuilt and the relative
			// speed along the line reverses. With equal friction the formula gives new vel1.x =
			// old vel2.x and new vel2.x = old vel1.x, a plain swap: a cue ball at 4 meeting a
			// still ball stops, and the other ball leaves at 4.
			float relativeSpeed = vel1.x - vel2.x;

			// elastic collision along the line through both centres
			vel1.x = ((ball1.friction - ball2.friction) * vel1.x + 2.0F * ball2.friction * vel2.x) / (ball1.friction + ball2.friction);
			vel2.x = (relativeSpeed + vel1.x);

			float totalSpeed = Math.abs(vel1.x) + Math.abs(vel2.x);

			// Depth of the overlap. The balls are moved apart by this amount, shared in proportion
			// to each one's new speed; in the swap example ball1 has speed 0, so ball2 takes the
			// whole overlap.
			float overlap = ball1.radius + ball2.radius - Math.abs(pos1.x - pos2.x);

			// Two balls that overlap with no speed are each pushed half the overlap apart.
			if (totalSpeed == 0.0F) {
				pos1.x -= overlap / 2.0F;
				pos2.x += overlap / 2.0F;
			}

			else {
				pos1.x += vel1.x / totalSpeed * overlap;
				float oldX = pos2.x;
				pos2.x = vel2.x / totalSpeed * overlap + oldX;
			}

			PointF newPos1 = rotatePoint(pos1.x, pos1.y, sin, cos, false);
			PointF newPos2 = rotatePoint(pos2.x, pos2.y, sin, cos, false);
			// Ball2's new position is measured from ball1's position before the shift, so it must
			// be set before ball1 moves.
			ball2.x = (ball1.x + newPos2.x);
			float oldY = ball1.y;
			ball2.y = (newPos2.y + oldY);
			ball1.x += newPos1.x;
			ball1.y += newPos1.y;
			PointF newVel1 = rotatePoint(vel1.x, vel1.y, sin, cos, false);
			PointF newVel2 = rotatePoint(vel2.x, vel2.y, sin, cos, false);
			ball1.velocityX = newVel1.x;
			ball1.velocityY = newVel1.y;
			ball2.velocityX = newVel2.x;
			ball2.velocityY = newVel2.y;

			// extra kick from the spin chosen on the sight
			if (this.pocketType != Ball.stateNone) {
				// Only the cue ball gets spin, whichever argument it is. stateAim adds the kick to
				// its velocity and stateShot subtracts it. Each application divides the kick by 4:
				// a launch kick of 2 adds 2 at the first contact, 0.5 at the next and 0.125 after
				// that.
				if (ball1.equals(cueBall)) {
					if (this.pocketType == Ball.stateAim) {
						ball1.velocityX += this.kickX;
						ball1.velocityY += this.kickY;
						this.kickX /= 4.0D;
						this.kickY /= 4.0D;
					} else if (this.pocketType == Ball.stateShot) {
						ball1.velocityX -= this.kickX;
						ball1.velocityY -= this.kickY;
						this.kickX /= 4.0D;
						this.kickY /= 4.0D;
					} else if (this.pocketType == Ball.stateRest) {
						// For the side regions, the first test holds when the kick parts have
						// opposite signs or either is zero, and the second when both share a sign.
						// Each branch adds one part and subtracts the other, in opposite ways.
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityX -= this.kickX;
							ball1.velocityY += this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityX += this.kickX;
							ball1.velocityY -= this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateFoul) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityX += this.kickX;
							ball1.velocityY -= this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityX -= this.kickX;
							ball1.velocityY += this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateReplay) {
						// The corner regions change only one velocity component and divide only
						// that part of the kick by 4.
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityX += this.kickX;
							this.kickX /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityY += this.kickY;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateSafety) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityY -= this.kickY;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityX -= this.kickX;
							this.kickX /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateEnd) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityY += this.kickY;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityX += this.kickX;
							this.kickX /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateMiss) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball1.velocityX -= this.kickX;
							this.kickX /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball1.velocityY -= this.kickY;
							this.kickY /= 4.0D;
						}
					}
				} else if (ball2.equals(cueBall)) {
					if (this.pocketType == Ball.stateAim) {
						ball2.velocityX += this.kickX;
						ball2.velocityY += this.kickY;
						this.kickX /= 4.0D;
						this.kickY /= 4.0D;
					} else if (this.pocketType == Ball.stateShot) {
						ball2.velocityX -= this.kickX;
						ball2.velocityY -= this.kickY;
						this.kickX /= 4.0D;
						this.kickY /= 4.0D;
					} else if (this.pocketType == Ball.stateRest) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityX -= this.kickX;
							ball2.velocityY += this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityX += this.kickX;
							ball2.velocityY -= this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateFoul) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityX += this.kickX;
							ball2.velocityY -= this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityX -= this.kickX;
							ball2.velocityY += this.kickY;
							this.kickX /= 4.0D;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateReplay) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityX += this.kickX;
							this.kickX /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityY += this.kickY;
							this.kickY /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateSafety) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityY -= this.kickY;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityX -= this.kickX;
							this.kickX /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateEnd) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityY += this.kickY;
							this.kickY /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityX += this.kickX;
							this.kickX /= 4.0D;
						}
					} else if (this.pocketType == Ball.stateMiss) {
						if (this.kickX >= 0.0D && this.kickY <= 0.0D || this.kickX <= 0.0D && this.kickY >= 0.0D) {
							ball2.velocityX -= this.kickX;
							this.kickX /= 4.0D;
						} else if (this.kickX >= 0.0D && this.kickY >= 0.0D || this.kickX <= 0.0D && this.kickY <= 0.0D) {
							ball2.velocityY -= this.kickY;
							this.kickY /= 4.0D;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when every ball's distance, its current speed, is exactly zero; an empty
	 * list gives true. The exact test works because the movement step clamps small speeds to zero.
	 */
	private static boolean allBallsStopped(ArrayList<Ball> list) {
		boolean stopped = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).distance != 0.0D) {
				return stopped;
			}
		}
		stopped = true;
		return stopped;
	}

	/**
	 * Sinks balls that come within capture range of a pocket by calling launch on them. If
	 * everything has stopped and the cue ball is no longer in the list, it then places a new cue
	 * ball.
	 */
	private void checkPockets() {
		for (int i1 = 0; i1 < pockets.size(); i1++) {
			for (int i2 = 0; i2 < balls.size(); i2++) {
				// The distance runs from the centre of the pocket box to the ball's x and y, each
				// shifted by half the ball's radius. hole1 and hole4 have 6 and 2 taken off, so
				// they capture from further away.
				float holeCenterX = pockets.get(i1).x + pockets.get(i1).textSize / 2.0F;
				float ballX = balls.get(i2).x;
				float dx = holeCenterX - (balls.get(i2).radius / 2.0F + ballX);
				float holeCenterY = pockets.get(i1).y + pockets.get(i1).textSize / 2.0F;
				float ballY = balls.get(i2).y;
				float dy = holeCenterY - (balls.get(i2).radius / 2.0F + ballY);
				float dist = (float) Math.sqrt(dy * dy + dx * dx);
				if (pockets.get(i1).label.equals("hole1")) {
					dist -= 6.0F;
				} else if (pockets.get(i1).label.equals("hole4")) {
					dist -= 2.0F;
				}
				if (balls.get(i2).equals(cueBall)) {
					// The cue ball is captured only when the prediction said its path ends in a
					// pocket and it has touched nothing yet. Clearing cueOnBall and setting
					// collided prevents a second capture.
					if (this.cueOnBall && !this.collided) {
						float holeSize = pockets.get(i1).textSize;
						if (dist < balls.get(i2).radius + holeSize
								&& balls.get(i2).getState() != 2
								&& pockets.get(i1).kind != 1) {
							this.cueOnBall = false;
							this.collided = true;
							Ball ball = balls.get(i2);
							ItemIcon pocket = pockets.get(i1);
							float pocketX = pockets.get(i1).x;
							float pocketY = pockets.get(i1).y;
							float pocketX2 = pockets.get(i1).x;
							float pocketY2 = pockets.get(i1).y;
							ball.launch(pocket, pocketX, pocketY, dist);
							continue;
						}
					}
					if (this.collided) {
						float holeSize = pockets.get(i1).textSize;
						if (dist < balls.get(i2).radius + holeSize
								&& balls.get(i2).getState() != 2
								&& pockets.get(i1).kind != 1) {}
					}
				} else {
					// An object ball is captured when it is within its radius plus the pocket
					// size, is not already in state 2 and the pocket's kind is not 1.
					float holeSize = pockets.get(i1).textSize;
					if (dist < balls.get(i2).radius + holeSize
							&& balls.get(i2).getState() != 2 && pockets.get(i1).kind != 1) {
						Ball ball = balls.get(i2);
						ItemIcon pocket = pockets.get(i1);
						float pocketX = pockets.get(i1).x;
						float pocketY = pockets.get(i1).y;
						float pocketX2 = pockets.get(i1).x;
						float pocketY2 = pockets.get(i1).y;
						ball.launch(pocket, pocketX, pocketY, dist);
					}
				}
			}
		}

		// The cue ball was pocketed: respawn it at a free spot once everything has stopped
		if (allBallsStopped(balls) && !balls.contains(cueBall)) {
			// Ball.spinX and spinY hold the spot the last shot was taken from. Each pass checks
			// that spot against every other ball. If one lies within a ball width, a random point
			// inside the border is drawn, moved 45 units toward x 427 and y 240, and stored as the
			// new spot, and the scan starts over until no ball is in the way.
			int blocked;
			do {
				int i2 = 0;
				while (true) {
					if (i2 >= balls.size()) {
						blocked = 0;
						break;
					}
					Ball ball = balls.get(i2);
					if (!balls.get(i2).equals(cueBall)) {
						float spawnX = Ball.spinX + ball.width / 2;
						float spawnY = Ball.spinY + ball.width / 2;
						float dx = ball.centerX() - spawnX;
						float dxSquared = (ball.centerX() - spawnX) * dx;
						float dy = ball.centerY() - spawnY;
						if ((float) Math.sqrt(dxSquared + (ball.centerY() - spawnY) * dy) < ball.width) {
							double randomX = Math.random();
							float newX = (float) ((this.border.width - balls.get(i2).width * 2)
									* randomX + this.border.x);
							// Example: a random x of 500 becomes 455, and a random x of 300
							// becomes 345.
							float shiftedX = newX > 427.0F ? newX - 45.0F : newX + 45.0F;
							double randomY = Math.random();
							float newY = (float) ((this.border.height - balls.get(i2).width * 2)
									* randomY + this.border.y);
							float shiftedY = newY > 240.0F ? newY - 45.0F : newY + 45.0F;
							Ball.spinX = shiftedX;
							Ball.spinY = shiftedY;
							blocked = 1;
							break;
						}
					}
					i2++;
				}
			} while (blocked != 0);
			// The new cue ball is appended to the list and replaces the static reference; the old
			// Ball object is not in the list any more.
			cueBall = new Ball(this, Ball.spinX, Ball.spinY);
			balls.add(cueBall);
			return;
		}
	}

	/**
	 * Turns the arm from the cue ball centre toward the given point. The centre comes from the
	 * last drawn frame.
	 */
	private void updateAim(float x, float y) {
		aimer.updateAim(this.cueOriginX, this.cueOriginY, x, y);
	}

	@Override
	public final Widget onTouchDown(float x, float y) {
		Widget result = this;
		this.touchX = x;
		this.touchY = y;
		Widget hit = super.onTouchDown(x, y);
		if (hit != null) {
			if (!aimMode && this.state == 3 && !gameOver && !this.touchingBall) {
				if (HitTest.inRect((int) this.touchX, (int) this.touchY, findChild("left").x, findChild("left").y,
						findChild("left").x + findChild("left").width, findChild("left").y + findChild("left").height)) {
					aimLeft = true;
					return result;
				}
				if (HitTest.inRect((int) this.touchX, (int) this.touchY, findChild("right").x, findChild("right").y,
						findChild("right").x + findChild("right").width, findChild("right").y + findChild("right").height)) {
					aimRight = true;
					return result;
				}
			}
			result = hit;
		} else if (this.state == 3 && !gameOver && !aimMode) {
			// Power is taken only when the cue ball is on the table and all balls are stopped.
			if (HitTest.inRect((int) this.touchX, (int) this.touchY, this.powerBar.x, this.powerBar.y,
					this.powerBar.x + this.powerBar.width, this.powerBar.y + this.powerBar.height)
					&& balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {
				float barTop = this.powerBar.y;
				// Each 30-unit band below the first 10 units of the bar picks one of ten arm
				// frames, and shotPower is the offset divided by 2.5. An offset of 125 gives frame
				// 3 and power 50; an offset under 10 keeps the current frame but still sets power.
				if (this.touchY - barTop >= 10.0F && this.touchY - barTop < 40.0F) {
					aimer.setFrame(0);
				} else if (this.touchY - barTop >= 40.0F && this.touchY - barTop < 70.0F) {
					aimer.setFrame(1);
				} else if (this.touchY - barTop >= 70.0F && this.touchY - barTop < 100.0F) {
					aimer.setFrame(2);
				} else if (this.touchY - barTop >= 100.0F && this.touchY - barTop < 130.0F) {
					aimer.setFrame(3);
				} else if (this.touchY - barTop >= 130.0F && this.touchY - barTop < 160.0F) {
					aimer.setFrame(4);
				} else if (this.touchY - barTop >= 160.0F && this.touchY - barTop < 190.0F) {
					aimer.setFrame(5);
				} else if (this.touchY - barTop >= 190.0F && this.touchY - barTop < 220.0F) {
					aimer.setFrame(6);
				} else if (this.touchY - barTop >= 220.0F && this.touchY - barTop < 250.0F) {
					aimer.setFrame(7);
				} else if (this.touchY - barTop >= 250.0F && this.touchY - barTop < 280.0F) {
					aimer.setFrame(8);
				} else if (this.touchY - barTop >= 280.0F) {
					aimer.setFrame(9);
				}
				CueArm.shotPower = (float) ((this.touchY - barTop) / 2.5);
				if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height) {
					((DraggableBar) findChild("prog")).touchDragged(this.touchX, this.touchY);
					// The shown percentage is the offset as a share of the prog widget's height,
					// capped at 100.
					int round = Math.round((this.touchY - barTop) / findChild("prog").height * 100.0F);
					int percent = round > 100 ? 100 : round;
					((TextComponent) findChild("tricknum").component).setText(String.valueOf(percent));
					findChild("game1point").setVisible(false);
				}
				this.aiming = true;
			}
			if (HitTest.inRect(this.touchX, this.touchY, this.border.x, this.border.y,
					this.border.x + this.border.width, this.border.y + this.border.height)) {
				this.touchingBall = true;
				// The side is judged along the axis on which the marker is further from the cue
				// ball centre. A touch on the marker's side aims straight at it; a touch on the
				// other side aims at its reflection through the centre, so both sides point the
				// shot the same way.
				if (Math.abs(this.stickView.x - cueBall.centerX()) > Math.abs(this.stickView.y - cueBall.centerY())) {
					if (this.touchX > cueBall.centerX() && this.stickView.x > cueBall.centerX()
							|| this.touchX < cueBall.centerX() && this.stickView.x < cueBall.centerX()) {
						this.cueFromCenter = true;
					} else {
						this.cueFromCenter = false;
					}
				} else if (this.touchY > cueBall.centerY() && this.stickView.y > cueBall.centerY()
						|| this.touchY < cueBall.centerY() && this.stickView.y < cueBall.centerY()) {
					this.cueFromCenter = true;
				} else {
					this.cueFromCenter = false;
				}
				if (!this.cueFromCenter) {
					float mirroredX = cueBall.centerX() * 2.0F - this.touchX;
					float mirroredY = cueBall.centerY() * 2.0F - this.touchY;
					CueArm.aimAtTarget(this.cueOriginX, this.cueOriginY, mirroredX, mirroredY);
				} else {
					CueArm.aimAtTarget(this.cueOriginX, this.cueOriginY, this.touchX, this.touchY);
				}
			}
		}
		return result;
	}

	@Override
	protected final void onEnter() {
		super.onEnter();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onSceneChanged();
		new Widget(this).setComponent(Resources.create("tishi", 0));
		// Both times come from the same clock, so totalPlayTime starts near zero.
		MenuController.playStartTime = SystemClock.elapsedRealtime();
		MenuController.totalPlayTime = (MenuController.nowTime = SystemClock.elapsedRealtime())
				- MenuController.playStartTime;

		this.border = findChild("boader");

		this.border.setVisible(false);

		this.tableWidget = findChild("game1where");

		// The spin target starts at the table widget's centre, the same point that getCenterX and
		// getCenterY give later.
		this.targetX = ((this.tableWidget.x * 2.0F + this.tableWidget.width) / 2.0F);

		this.targetY = ((this.tableWidget.y * 2.0F + this.tableWidget.height) / 2.0F);

		this.tableWidget.setVisible(false);

		totalShots = 0;

		totalFouls = 0;

		aimLeft = false;

		aimRight = false;

		cueX = 400.0F;

		cueY = 170.0F;

		// Pockets are named hole0 to hole5. The static list is refilled here.
		pockets.removeAll(pockets);
		for (byte index = 0; index < 6; index++) {
			String holeName = "hole" + (int) index;
			Widget hole = findChild(holeName);

			pockets.add(new ItemIcon(this, hole.x, hole.y, (byte) -1, holeName));

			hole.setVisible(false);
		}

		this.sightWidget = findChild("gamesight");

		// Example: a table widget 200 wide over a sight 100 wide gives a scale of 2, so a target
		// 60 units into the table maps to 30 units into the sight.
		this.sightScaleX = this.tableWidget.width / this.sightWidget.width;

		this.sightScaleY = this.tableWidget.height / this.sightWidget.height;

		CueArm.angleDegrees = 180.0D;

		this.prevState = -1;

		this.state = -1;

		goldLabel = findChild("label_gold");

		scoreLabel = findChild("gamescore");

		lastPocket = -1;

		lastBall = -1;

		foulFlag = false;

		this.shotDone = false;

		if (effects.size() > 0) {
			effects.removeAllElements();
		}

		cueHit = false;

		this.tipWidget = null;

		gameOver = false;

		// The obstacle widget is sized from the first frame of its animation. If that lookup
		// throws, the exception is printed and the widget keeps its default size.
		if (this.hasVirtualBall) {
			this.virtualBall = new Widget(null);
			this.virtualBall.setComponent(Resources.create("other", 0));
			this.virtualBall.setPosition(this.virtualX, this.virtualY);

			try {
				this.virtualBall.setSize(((AnimatedComponent) this.virtualBall.component).animation.getFrame(0, false).getWidth(),
						((AnimatedComponent) this.virtualBall.component).animation.getFrame(0, false).getHeight());
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}

		else {
			this.virtualBall = null;
		}

		pendingState = 0;

		shotsTaken = 0;

		// simSteps is never lowered in this class, so it stays at 20 for this instance once
		// doubleSpeed was on at entry.
		if (doubleSpeed) {
			this.simSteps = 20;
		}

		this.cueOnBall = false;

		this.collided = false;

		this.pressed = false;

		this.dragged = false;

		this.touchDown = false;

		this.rightDown = false;

		this.touchUp = false;

		this.rightUp = false;
	}

	/**
	 * Stores the previous state and starts the visual for the new one; a state without a case only
	 * changes the stored value. Each banner state slides a widget from x 0 to x 427 over one
	 * second, and the callback object passed to setOnComplete carries the sequence on.
	 */
	public final void setState(byte newState) {
		this.prevState = this.state;
		this.state = newState;
		switch (newState) {
		case 0: {
			int resourceIndex;
			int frame;
			// levelType 1 to 3 pick frames 0 to 2 of resource 36; any other type uses frame 0 of
			// resource 0.
			if (levelType == 1) {
				resourceIndex = 36;
				frame = 0;
			} else if (levelType == 2) {
				resourceIndex = 36;
				frame = 1;
			} else if (levelType == 3) {
				resourceIndex = 36;
				frame = 2;
			} else {
				frame = 0;
				resourceIndex = 0;
			}

			d banner = new d(null);

			banner.setComponent(Resources.create("tishi", resourceIndex));
			((AnimatedComponent) banner.component).setSequence((byte) 4, new short[] { (short) frame });

			banner.setPosition(0.0F, 240.0F);

			banner.zOrder = 900;

			addChild(banner);

			Tween.moveTo(banner, 427.0F, 240.0F, 1.0F).setOnComplete(new SceneLevelBannerHold(this, banner));
			break;
		}
		case 1: {
			SoundPlayer.play("Start.ogg", false);

			d banner = new d(this);

			banner.setComponent(Resources.create("tishi", 25));

			banner.setPosition(0.0F, 240.0F);

			banner.zOrder = 1000;

			addChild(banner);

			Tween.moveTo(banner, 427.0F, 240.0F, 1.0F).setOnComplete(new SceneStartBannerHold(this, banner));
			break;
		}
		case 5: {
			// State 5 only opens the CueoutForm and adds no banner.
			FormManager.show("CueoutForm", "cueout");
			break;
		}
		case 6: {
			d banner = new d(this);

			banner.setComponent(Resources.create("tishi", 37));
			((AnimatedComponent) banner.component).setSequence((byte) 4, new short[] { 0 });

			banner.setPosition(0.0F, 240.0F);

			banner.zOrder = 1000;

			addChild(banner);

			Tween.moveTo(banner, 427.0F, 240.0F, 1.0F).setOnComplete(new SceneIntroBannerHold(this, banner));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onDraw(SpriteBatch batch, float x, float y) {
		// In state 2 the parent's children are not drawn, but the table logic below still runs if
		// the state is 3 or 4.
		if (this.state != 2) {
			super.onDraw(batch, x, y);
		}

		if (dragTarget != null) {
			dragTarget.onDraw(batch, dragTarget.x, dragTarget.y);
		}

		// One-time setup. It reads ShopForm.levelData indices 0 to 6: the level type, the obstacle
		// flag and position, the slow and fast flags, and the ball count.
		if (gameStarted && this.firstFrame) {
			if (balls.size() > 0) {
				balls.removeAll(balls);
			}

			InputHandlers.current = new PassThroughHandler(this);

			levelType = (byte) ShopForm.levelData[0];

			this.hasVirtualBall = ShopForm.levelData[1] == 1;
			if (this.hasVirtualBall) {
				this.virtualX = ShopForm.levelData[2];

				this.virtualY = ShopForm.levelData[3];
			}

			this.slowMode = ShopForm.levelData[4] == 1;

			this.fastMode = ShopForm.levelData[5] == 1;

			ballCount = ShopForm.levelData[6];

			if (this.hasVirtualBall) {
				this.virtualBall = new Widget(null);
				this.virtualBall.setComponent(Resources.create("other", 0));
				this.virtualBall.setPosition(this.virtualX, this.virtualY);
				try {
					this.virtualBall.setSize(((AnimatedComponent) this.virtualBall.component).animation.getFrame(0, false).getWidth(),
							((AnimatedComponent) this.virtualBall.component).animation.getFrame(0, false).getHeight());
				}

				catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.virtualBall = null;
			}

			LevelLoader.load("level_1_01");
			ArrayList objects = LevelLoader.current().objects;
			// Level object 0 is the cue ball and objects 1 to ballCount - 1 are the others. The
			// cue ball is added last, so with 16 balls it sits at index 15.
			for (int i = 0; i < ballCount - 1; i++) {
				balls.add(new Ball(this, ((LevelObject) objects.get(i + 1)).x,
						((LevelObject) objects.get(i + 1)).y));
			}

			(cueBall = new Ball(this, ((LevelObject) objects.get(0)).x,
					((LevelObject) objects.get(0)).y)).ballKind = 0;
			balls.add(cueBall);

			// Colours go by list index, and the cue ball's index falls outside every branch. With
			// 16 balls: 0–6 red, 7–13 yellow, 14 black. With 10: 0–3, 4–7, 8. With 22: 0–14,
			// 15–19, 20. Any other count keeps each Ball's default component.
			if (ballCount == 16) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 7) {
						balls.get(i).setComponent(Resources.create("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 7 && i < 14) {
						balls.get(i).setComponent(Resources.create("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 14) {
						balls.get(i).setComponent(Resources.create("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 10) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 4) {
						balls.get(i).setComponent(Resources.create("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 4 && i <= 7) {
						balls.get(i).setComponent(Resources.create("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 8) {
						balls.get(i).setComponent(Resources.create("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			} else if (ballCount == 22) {
				for (int i = 0; i < balls.size(); i++) {
					if (i < 15) {
						balls.get(i).setComponent(Resources.create("ball_red", 0));
						balls.get(i).ballKind = 1;
					} else if (i >= 15 && i <= 19) {
						balls.get(i).setComponent(Resources.create("ball_yellow", 0));
						balls.get(i).ballKind = 2;
					} else if (i == 20) {
						balls.get(i).setComponent(Resources.create("ball_black", 0));
						balls.get(i).ballKind = 3;
					}
				}
			}

			aimer = new CueArm(this, ballStartX + 28.0F, ballStartY + 9.0F);

			this.cueView = new DashedGuideLine(this);
			this.pointerView = new AimGuide(this);
			this.guideView = new LineSegment();
			this.stickView = new CueBallMarker(this);
			this.firstFrame = false;
			// The timer manager is started before the first state change, so the hint timers added
			// later are driven.
			TimerManager.start();
			setState((byte) 0);
		}

		if ((this.state == 3) || (this.state == 4)) {
			if (this.hasVirtualBall && this.virtualBall != null) {
				this.virtualBall.onDraw(batch, this.virtualBall.x, this.virtualBall.y);
			}

			((TextComponent) findChild("gamescore").component).setText(String.valueOf(score));

			((TextComponent) findChild("label_gold").component).setText(String.valueOf(GameStorage.gold));

			this.powerBar = findChild("prog");

			for (int i = 0; i < balls.size(); i++) {
				Ball ball = balls.get(i);
				ball.onDraw(batch, ball.x, ball.y);
			}

			// The cue origin is the cue ball's centre (x and y are its top-left corner), and the
			// arm is moved with the ball every frame.
			this.cueOriginX = (2.0F * cueBall.x + cueBall.width) / 2.0F;

			this.cueOriginY = (2.0F * cueBall.y + cueBall.height) / 2.0F;

			aimer.setAngleDegrees(this.cueOriginX, CueArm.angleDegrees);

			aimer.moveTo(cueBall.x + 28.0F, cueBall.y + 6.0F);

			aimer.onDraw(batch, aimer.x, aimer.y);

			// Each hint starts a one-shot timer on the first frame it is shown, with a delay of
			// 800 for hint two and 600 for hint one. onTimesUp hides the hint and re-arms it.
			if (hintTwoShown) {
				hintTwo.onDraw(batch, hintTwo.x, hintTwo.y);

				if (hintTwoArmed) {
					hintTwoArmed = false;
					this.hintTwoTimer = TimerManager.addEventListener(this, 800, (byte) 1, 1, null);
				}
			}

			if (hintOneShown) {
				hintOne.onDraw(batch, hintOne.x, hintOne.y);

				if (hintOneArmed) {
					hintOneArmed = false;
					this.hintOneTimer = TimerManager.addEventListener(this, 600, (byte) 1, 1, null);
				}
			}

			this.cueView.setStartX(this.cueOriginX);

			this.cueView.setStartY(this.cueOriginY);

			// The path is recomputed only while nothing moves, so the guides stay frozen during a
			// shot.
			if (allBallsStopped(balls)) {
				this.cueOnBall = false;

				this.collided = false;

				double probeX = this.cueOriginX;

				double probeY = this.cueOriginY;

				double angleDegrees = CueArm.angleDegrees;

				int sign;
				// Converts the arm angle from degrees to radians and then to a one-unit step: 180
				// gives (1, 0), 90 gives (0, -1) and -90 gives (0, 1).
				if (angleDegrees > 0.0D) {
					sign = 1;
				} else {
					sign = -1;
				}

				double radians = (180.0D - Math.abs(angleDegrees)) * 0.017453292519943295D;

				double cos = Math.cos(radians);

				double sin = Math.sin(-sign * radians);

				// order the balls along the shot direction so the nearest one is tested first
				if (Math.abs(cos) > Math.abs(sin)) {
					if (cos > 0.0D) {
						// An exchange sort by x, or by y, in the direction of travel. Each swap
						// removes the earlier ball, then removes the later one at s2 - 1 because
						// the list has shifted, and puts each back in the other's slot; for
						// example [A, B, C] with s1 0 and s2 2 becomes [C, B, A].
						for (short s1 = 0; s1 < balls.size() - 1; s1++) {
							for (short s2 = (short) (s1 + 1); s2 < balls.size(); s2++) {
								Ball first = balls.get(s1);
								Ball second = balls.get(s2);
								if (first.x > second.x) {
									Ball removedFirst = balls.remove(s1);
									Ball removedSecond = balls.remove(s2 - 1);
									balls.add(s1, removedSecond);
									balls.add(s2, removedFirst);
								}
							}
						}
					} else {
						for (short s1 = 0; s1 < balls.size() - 1; s1++) {
							for (short s2 = (short) (s1 + 1); s2 < balls.size(); s2++) {
								Ball first = balls.get(s1);
								Ball second = balls.get(s2);
								if (first.x < second.x) {
									Ball removedFirst = balls.remove(s1);
									Ball removedSecond = balls.remove(s2 - 1);
									balls.add(s1, removedSecond);
									balls.add(s2, removedFirst);
								}
							}
						}
					}
				} else if (sin > 0.0D) {
					for (short s1 = 0; s1 < balls.size() - 1; s1++) {
						for (short s2 = (short) (s1 + 1); s2 < balls.size(); s2++) {
							Ball first = balls.get(s1);
							Ball second = balls.get(s2);
							if (first.y > second.y) {
								Ball removedFirst = balls.remove(s1);
								Ball removedSecond = balls.remove(s2 - 1);
								balls.add(s1, removedSecond);
								balls.add(s2, removedFirst);
							}
						}
					}
				} else {
					for (short s1 = 0; s1 < balls.size() - 1; s1++) {
						for (short s2 = (short) (s1 + 1); s2 < balls.size(); s2++) {
							Ball first = balls.get(s1);
							Ball second = balls.get(s2);
							if (first.y < second.y) {
								Ball removedFirst = balls.remove(s1);
								Ball removedSecond = balls.remove(s2 - 1);
								balls.add(s1, removedSecond);
								balls.add(s2, removedFirst);
							}
						}
					}
				}

				// step along the aiming line until it meets a cushion, a pocket, the obstacle or a ball
				int found = 0;
				// Each pass moves the probe, the predicted cue ball centre, by one unit. The loop
				// ends only when a cushion, the obstacle or a ball sets found.
				do {
					probeX += cos;
					probeY += sin;
					// The walls are moved in by half the cue ball's size because the probe stands
					// for its centre.
					if (probeX < cueBall.width / 2.0D + this.border.x
							|| probeX > this.border.x + this.border.width - cueBall.width / 2.0D
							|| probeY < cueBall.height / 2.0D + this.border.y
							|| probeY > this.border.y + this.border.height - cueBall.height / 2.0D) {
						// sideCushion is 1 when x is still inside the border, meaning the top or
						// bottom wall stopped the probe.
						int sideCushion = !(probeX < cueBall.width / 2.0D + this.border.x)
								&& !(probeX > this.border.x + this.border.width - cueBall.width / 2.0D) ? 1 : 0;
						probeX -= cos;
						probeY -= sin;
						this.pointerView.setEndX((float) probeX);
						this.pointerView.setEndY((float) probeY);
						int p = 0;
						ItemIcon targetPocket;
						int pocketHit;
						while (true) {
							if (p >= pockets.size()) {
								targetPocket = null;
								pocketHit = 0;
								break;
							}
							float pocketX = pockets.get(p).x;
							double dx = pockets.get(p).textSize / 2.0F + pocketX - (probeX - this.stickView.radius / 2.0F);
							float pocketY = pockets.get(p).y;
							double dy = pockets.get(p).textSize / 2.0F + pocketY - (probeY - this.stickView.radius / 2.0F);
							float dist = (float) Math.sqrt(dx * dx + dy * dy);
							// Slack per pocket: 8 for hole1, 3 for hole4, 2 for hole2 and 1 for
							// the rest. Pockets of kind 1 are skipped.
							if ((pockets.get(p).label.equals("hole1") ? dist - 8.0F
									: pockets.get(p).label.equals("hole4") ? dist - 3.0F
									: pockets.get(p).label.equals("hole2") ? dist - 2.0F : dist - 1.0F)
									< pockets.get(p).textSize + cueBall.radius && pockets.get(p).kind != 1) {
								targetPocket = pockets.get(p);
								pocketHit = 1;
								break;
							}
							p++;
						}
						if (pocketHit != 0) {
							// Marks the prediction as a cue-ball pot, which checkPockets needs
							// before it sinks the cue ball. The guide points at the pocket box's
							// corner plus 17.
							this.cueOnBall = true;
							this.guideView.setX2(targetPocket.x + 17.0F);
							this.guideView.setY2(targetPocket.y + 17.0F);
							found = 1;
						} else {
							this.cueOnBall = false;
							// The cue centre is reflected through the contact point, and then one
							// coordinate is put back. After a top or bottom hit the y direction
							// reverses and x carries on; after a side hit x reverses. The bounce
							// is walked for at most aimer.frameOffset units, or until it leaves
							// the border.
							double mirrorX = 2.0D * probeX - cueBall.centerX();
							double mirrorY = 2.0D * probeY - cueBall.centerY();
							if (sideCushion != 0) {
								mirrorY = cueBall.centerY();
							} else {
								mirrorX = cueBall.centerX();
							}
							double bounceAngle = Math.atan2(mirrorY - probeY, mirrorX - probeX);
							int stop = 0;
							int steps = 0;
							double endY = probeY;
							double endX = probeX;
							do {
								steps++;
								endX += Math.cos(bounceAngle);
								endY += Math.sin(bounceAngle);
								if (endX < this.border.x || endX > this.border.x + this.border.width
										|| endY < this.border.y || endY > this.border.y + this.border.height) {
									endX -= Math.cos(bounceAngle);
									endY -= Math.sin(bounceAngle);
									stop = 1;
								}
							} while (stop == 0 && steps < aimer.frameOffset);
							this.guideView.setX2((float) endX);
							this.guideView.setY2((float) endY);
							found = 1;
						}
					}
					// The obstacle blocks the probe within the marker's radius plus half its
					// width. The probe steps back once, and both guides end at the contact point.
					if (this.hasVirtualBall && this.virtualBall != null
							&& (float) Math.sqrt((this.virtualBall.getCenterX() - probeX) * (this.virtualBall.getCenterX() - probeX)
							+ (this.virtualBall.getCenterY() - probeY) * (this.virtualBall.getCenterY() - probeY))
							< this.stickView.radius + this.virtualBall.width / 2.0F) {
						probeX -= cos;
						probeY -= sin;
						found = 1;
						this.pointerView.setEndX((float) probeX);
						this.pointerView.setEndY((float) probeY);
						this.guideView.setX2((float) probeX);
						this.guideView.setY2((float) probeY);
					}
					if (found == 0) {
						// Contact is when the probe centre is within two cue-ball radii of another
						// ball's centre. Because the list was sorted along the shot, the first hit
						// is the nearest ball.
						for (int b = 0; b < balls.size(); b++) {
							if (!balls.get(b).equals(cueBall)) {
								Ball target = balls.get(b);
								if ((float) Math.sqrt((target.centerX() - probeX) * (target.centerX() - probeX)
										+ (target.centerY() - probeY) * (target.centerY() - probeY))
										<= 2.0F * cueBall.radius) {
									probeX -= Math.cos(radians);
									probeY -= Math.sin(-sign * radians);
									double dx = target.centerX() - probeX;
									// The object ball's path runs from the contact point through
									// its centre and is walked to the border or to
									// aimer.frameOffset units; the pointer guide shows it.
									double targetAngle = Math.atan2(target.centerY() - probeY, dx);
									int stop = 0;
									int steps = 0;
									double targetEndY = probeY;
									double targetEndX = probeX;
									do {
										steps++;
										targetEndX += Math.cos(targetAngle);
										targetEndY += Math.sin(targetAngle);
										if (targetEndX < this.border.x || targetEndX > this.border.x + this.border.width
												|| targetEndY < this.border.y || targetEndY > this.border.y + this.border.height) {
											targetEndX -= Math.cos(targetAngle);
											targetEndY -= Math.sin(targetAngle);
											stop = 1;
										}
									} while (stop == 0 && steps < aimer.frameOffset);
									this.pointerView.setEndX((float) targetEndX);
									this.pointerView.setEndY((float) targetEndY);
									double cueCenterX = cueBall.centerX();
									double cueCenterY = cueBall.centerY();
									double targetCenterX = target.centerX();
									// offset is how far the probe sits from the line through both
									// centres, measured in y at the probe's x. Within 0.5 the hit
									// counts as full, and the cue guide ends at the contact point.
									double offset = (target.centerY() - cueCenterY) / (targetCenterX - cueCenterX)
											* (probeX - cueCenterX) + cueCenterY - probeY;
									double deflectAngle = 0.0D;
									// cue ball leaves at a right angle to the object ball's path
									if (Math.abs(offset) - 0.5D > 0.0D) {
										// The side of that line the probe is on, together with
										// which ball lies further left, picks a turn of plus or
										// minus pi/2 from the object ball's path.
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
										double cueEndX = probeX;
										int cueSteps = 0;
										int cueStop = 0;
										double cueEndY = probeY;
										do {
											cueSteps++;
											cueEndX += Math.cos(deflectAngle);
											cueEndY += Math.sin(deflectAngle);
											if (cueEndX < this.border.x || cueEndX > this.border.x + this.border.width
													|| cueEndY < this.border.y || cueEndY > this.border.y + this.border.height) {
												cueEndX -= Math.cos(deflectAngle);
												cueEndY -= Math.sin(deflectAngle);
												cueStop = 1;
											}
										} while (cueStop == 0 && cueSteps < aimer.frameOffset);
										this.guideView.setX2((float) cueEndX);
										this.guideView.setY2((float) cueEndY);
										found = 1;
										break;
									}
									this.guideView.setX2((float) probeX);
									this.guideView.setY2((float) probeY);
									found = 1;
									break;
								}
							}
						}
					}
				} while (found == 0);

				// All four guides share the final probe point: the cue line ends there, the marker
				// is centred there, and the other two guides start there.
				this.cueView.setEnd((float) probeX, (float) probeY);
				this.stickView.setCenter((float) probeX, (float) probeY);
				this.pointerView.setStartX((float) probeX);
				this.pointerView.setStartY((float) probeY);
				this.guideView.setX1((float) probeX);
				this.guideView.setY1((float) probeY);
			}

			this.cueView.onDraw(batch, this.cueView.x, this.cueView.y);
			this.stickView.onDraw(batch, this.stickView.x, this.stickView.y);
			this.pointerView.onDraw(batch, this.pointerView.x, this.pointerView.y);
			this.guideView.draw((com.badlogic.gdx.graphics.g2d.SpriteBatch) batch);

			// Draws the sight image over the table and a marker at the spin target. The sprite
			// batch is ended before the shape renderer is used and begun again afterwards, because
			// libGDX allows only one of them to be active at a time.
			if (aimMode) {
				this.tempWidget = new Widget(this);

				this.tempWidget.setSize(this.tableWidget.width, this.tableWidget.height);

				this.tempWidget.setComponent(Resources.create("UI_game", 14));

				this.tempWidget.setPosition(this.tableWidget.x, this.tableWidget.y);

				this.tempWidget.onDraw(batch, this.tempWidget.x, this.tempWidget.y);

				this.paint.setColor(-65536);

				batch.end();

				Screen.prepareShapes();

				Screen.shapeRenderer.a(ShapeRenderer.ShapeType.FilledCircle);

				Screen.shapeRenderer.a(1.0F, 0.0F, 0.0F, 1.0F);

				Screen.shapeRenderer.b(this.targetX / Screen.scaleX, ScreenCoords.flipY(this.targetY, 0.0F) / Screen.scaleY,
						10.0F / Screen.scaleX);

				Screen.shapeRenderer.a();
				batch.begin();
			}

			// physics sub-steps
			for (int step = 0; step < this.simSteps; step++) {
				// Every pair is tested once per sub-step, so a fast ball is checked 10 or 20 times
				// per frame.
				for (int i2 = 0; i2 < balls.size() - 1; i2++) {
					Ball ball = balls.get(i2);
					for (int i3 = i2 + 1; i3 < balls.size(); i3++) {
						collideBalls(ball, balls.get(i3));
					}
				}
				if (this.hasVirtualBall && this.virtualBall != null) {
					for (int i2 = 0; i2 < balls.size(); i2++) {
						Ball ball = balls.get(i2);
						float dx = ball.centerX() - this.virtualBall.getCenterX();
						float dy = ball.centerY() - this.virtualBall.getCenterY();
						if ((float) Math.sqrt(dx * dx + dy * dy) < ball.radius + this.virtualBall.width / 2.0F) {
							SoundPlayer.play("cushion.ogg", false);
							if (ball.equals(cueBall)) {
								this.collided = true;
							}
							double angle = Math.atan2(dy, dx);
							double sin = Math.sin(angle);
							double cos = Math.cos(angle);
							PointF pos1 = new PointF(0.0F, 0.0F);
							PointF pos2 = rotatePoint(dx, dy, sin, cos, true);
							PointF vel1 = rotatePoint(ball.velocityX, ball.velocityY, sin, cos, true);
							// The obstacle's velocity counts as zero and its weight as 100000, so
							// the ball nearly reverses along the line: with friction 1, an
							// incoming 3 leaves at about -3.
							PointF vel2 = rotatePoint(0.0D, 0.0D, sin, cos, true);
							float relativeSpeed = vel1.x - vel2.x;
							// the obstacle behaves like a nearly immovable ball
							vel1.x = ((ball.friction - 100000.0F) * vel1.x + 200000.0F * vel2.x) / (ball.friction + 100000.0F);
							vel2.x = relativeSpeed + vel1.x;
							float totalSpeed = Math.abs(vel1.x) + Math.abs(vel2.x);
							// Only the ball is pushed out, by its share of the overlap; the
							// obstacle widget stays where it is.
							float overlap = ball.radius + this.virtualBall.width / 2.0F - Math.abs(pos1.x - pos2.x);
							if (totalSpeed == 0.0F) {
								pos1.x = vel1.x;
								pos2.x = vel2.x;
							} else {
								pos1.x += vel1.x / totalSpeed * overlap;
								float oldX = pos2.x;
								pos2.x = vel2.x / totalSpeed * overlap + oldX;
							}
							PointF shift = rotatePoint(pos1.x, pos1.y, sin, cos, false);
							ball.x += shift.x;
							ball.y += shift.y;
							rotatePoint(pos2.x, pos2.y, sin, cos, false);
							PointF newVel = rotatePoint(vel1.x, vel1.y, sin, cos, false);
							rotatePoint(vel2.x, vel2.y, sin, cos, false);
							ball.velocityX = newVel.x;
							ball.velocityY = newVel.y;
						}
					}
				}
				// Balls with moving set are skipped. For the rest, distance is set to the speed,
				// reduced by frameStep / simSteps and clamped at zero; the velocity is rebuilt
				// along the same heading and the position moved by velocity / simSteps. At 10
				// sub-steps a speed of 1.6 loses 0.016 per frame and reaches zero after 100
				// frames.
				for (int i2 = 0; i2 < balls.size(); i2++) {
					Ball ball = balls.get(i2);
					if (!ball.moving) {
						ball.distance = Math.sqrt(ball.velocityX * ball.velocityX + ball.velocityY * ball.velocityY);
						double heading = Math.atan2(ball.velocityY, ball.velocityX);
						if (ball.distance > this.frameStep * (1.0D / this.simSteps)) {
							ball.distance -= this.frameStep * (1.0D / this.simSteps);
						} else {
							ball.distance = 0.0D;
						}
						ball.velocityX = ball.distance * Math.cos(heading);
						double speed = ball.distance;
						ball.velocityY = Math.sin(heading) * speed;
						ball.setPosition(ball.x = (float) (ball.x + ball.velocityX * (1.0D / this.simSteps)),
								ball.y = (float) (ball.y + ball.velocityY * (1.0D / this.simSteps)));
					}
				}
			}

			// The aim visuals come back once everything stops, and the two checks after
			// checkPockets hide them again while the cue ball is moving or in state 2.
			if (allBallsStopped(balls)) {
				aimer.setVisible(true);

				CueBallMarker.visible = true;

				DashedGuideLine.showGuide = true;
			}

			checkPockets();

			if (cueBall.getState() == 2) {
				aimer.setVisible(false);

				DashedGuideLine.showGuide = false;

				CueBallMarker.visible = false;
			}

			if (cueBall.distance != 0.0D) {
				aimer.setVisible(false);

				DashedGuideLine.showGuide = false;

				CueBallMarker.visible = false;
			}

			// bounce off the cushions
			for (int i = 0; i < balls.size(); i++) {
				Ball ball = balls.get(i);
				if (ball.x < this.border.x && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.x = this.border.x;
					ball.velocityX *= (double) this.cushionDamping;
					ball.velocityY *= (double) -this.cushionDamping;
					if (ball.equals(cueBall)) {
						this.collided = true;
					}
				}
				if (ball.x > this.border.x + this.border.width - ball.width && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.x = this.border.x + this.border.width - ball.width;
					ball.velocityX *= (double) this.cushionDamping;
					ball.velocityY *= (double) -this.cushionDamping;
					if (ball.equals(cueBall)) {
						this.collided = true;
					}
				}
				if (ball.y < this.border.y && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.y = this.border.y;
					ball.velocityY *= (double) this.cushionDamping;
					ball.velocityX *= (double) -this.cushionDamping;
					if (ball.equals(cueBall)) {
						this.collided = true;
					}
				}
				if (ball.y > this.border.y + this.border.height - ball.height && ball.getState() != 2) {
					SoundPlayer.play("cushion.ogg", false);
					ball.y = this.border.y + this.border.height - ball.height;
					ball.velocityY *= (double) this.cushionDamping;
					ball.velocityX *= (double) -this.cushionDamping;
					if (ball.equals(cueBall)) {
						this.collided = true;
					}
				}
			}

			// A held button turns the arm 0.04 degrees per frame, wrapping between 180 and -180.
			if (aimLeft) {
				if ((CueArm.angleDegrees += 0.04D) >= 180.0D) {
					CueArm.angleDegrees = -180.0D;
				}
			} else if (aimRight && (CueArm.angleDegrees -= 0.04D) <= -180.0D) {
				CueArm.angleDegrees = 180.0D;
			}

			// After a shot that used spin has finished, the spin goes back to none and the sight
			// marker goes back to the table centre.
			if (allBallsStopped(balls) && this.shotPending && this.pendingShot) {
				this.pendingShot = false;

				this.shotPending = false;

				this.pocketType = Ball.stateNone;

				this.targetX = this.tableWidget.getCenterX();

				this.targetY = this.tableWidget.getCenterY();

				Widget marker = this.sightWidget.findChild("redpoi");

				marker.setPosition((this.targetX - this.tableWidget.x) / this.sightScaleX - marker.width / 2.0F,
						(this.targetY - this.tableWidget.y) / this.sightScaleY - marker.height / 2.0F);
			}

			// levelType 3 completes at levelIndex ballCount - 1, type 1 at 1 and type 2 at 5, each
			// only once the balls have stopped with the cue ball on the table. The first such
			// frame builds the completion widget. Complete2Form opens once, on a later frame after
			// levelDone is set, because completeArmed is then cleared.
			if (levelType == 3) {
				if (levelIndex == ballCount - 1 && allBallsStopped(balls) && balls.contains(cueBall)
						&& cueBall.getState() != 2) {
					if (!this.completeShowing) {
						this.completeShowing = true;

						this.completeWidget = new Widget(null);

						this.completeWidget.setComponent(Resources.create("tishi", 20));

						this.completeWidget.setPosition(456.0F, 200.0F);

						this.completeWidget.tag = "start";

						this.completeWidget.setListener(2, new ClearCompleteWidgetAllBalls(this));
					} else if (this.levelDone && this.completeArmed) {
						this.completeArmed = false;

						FormManager.show("Complete2Form", "complete2", new Object[] { Boolean.valueOf(false) });
					}
				}
			} else if (levelType == 1) {
				if (levelIndex == 1 && allBallsStopped(balls) && balls.contains(cueBall)
						&& cueBall.getState() != 2) {
					if (!this.completeShowing) {
						this.completeShowing = true;

						this.completeWidget = new Widget(null);

						this.completeWidget.setComponent(Resources.create("tishi", 20));

						this.completeWidget.setPosition(456.0F, 200.0F);

						this.completeWidget.tag = "start";

						this.completeWidget.setListener(2, new ClearCompleteWidgetOneBall(this));
					} else if (this.levelDone && this.completeArmed) {
						this.completeArmed = false;

						FormManager.show("Complete2Form", "complete2", new Object[] { Boolean.valueOf(false) });
					}
				}
			} else if (levelType == 2 && levelIndex == 5 && allBallsStopped(balls) && balls.contains(cueBall)
					&& cueBall.getState() != 2) {
				if (!this.completeShowing) {
					this.completeShowing = true;

					this.completeWidget = new Widget(null);

					this.completeWidget.setComponent(Resources.create("tishi", 20));

					this.completeWidget.setPosition(456.0F, 200.0F);

					this.completeWidget.tag = "start";

					this.completeWidget.setListener(2, new ClearCompleteWidgetFiveBalls(this));
				} else if (this.levelDone && this.completeArmed) {
					this.completeArmed = false;

					FormManager.show("Complete2Form", "complete2", new Object[] { Boolean.valueOf(false) });
				}
			}

			// When a shot has ended, lastBall and lastPocket are cleared, unless foulFlag is set.
			// In that case only the flag is cleared, and the values last until the next shot ends.
			if (allBallsStopped(balls) && this.shotDone) {
				this.shotDone = false;
				if (!foulFlag) {
					lastBall = -1;
					lastPocket = -1;
				} else {
					foulFlag = false;
				}
			}

			// Each effect is drawn and then has start called on it every frame.
			for (int i = 0; i < effects.size(); i++) {
				LevelIntro effect = effects.get(i);
				effect.draw(batch);
				effect.start();
			}

			if (this.tipWidget != null) {
				this.tipWidget.onDraw(batch, this.tipWidget.x, this.tipWidget.y);
			}

			if (this.completeWidget != null) {
				this.completeWidget.onDraw(batch, this.completeWidget.x, this.completeWidget.y);
			}
		}
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		if (HitTest.inRect(screenX * Screen.scaleX, screenY * Screen.scaleY, 0.0F, 0.0F, 854.0F, 480.0F)) {
			// The first finger's drags reach the parent only until a second finger has gone down
			// or lifted. The second finger's drags pass only while aiming from the table, which
			// lets one finger aim while the other sets power.
			if (pointer == 0) {
				this.touchDown = true;

				if (!this.dragged && !this.rightUp) {
					return super.touchDragged(screenX, screenY, pointer);
				}
			}

			if (pointer == 1) {
				this.rightDown = true;

				if (this.touchingBall && this.aiming) {
					return super.touchDragged(screenX, screenY, pointer);
				}
			}
		}

		else {
			onTouchUp(screenX * Screen.scaleX, screenY * Screen.scaleY);
		}

		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean handled;
		// A first-finger press clears the lift flags from the previous gesture before the parent
		// sees it.
		if (pointer == 0) {
			this.pressed = true;

			this.touchUp = false;

			this.rightUp = false;

			handled = super.touchDown(screenX, screenY, pointer, button);
		} else {
			if (pointer == 1) {
				this.dragged = true;

				// A second finger is passed on only when it lands on the power bar while the first
				// is aiming on the table, no power drag is active yet, the cue ball is on the
				// table, the balls are still and the sight is closed.
				if (!this.aiming && this.touchingBall
						&& HitTest.inRect(screenX * Screen.scaleX, screenY * Screen.scaleY, this.powerBar.x,
						this.powerBar.y, this.powerBar.x + this.powerBar.width, this.powerBar.y + this.powerBar.height)
						&& balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {
					return super.touchDown(screenX, screenY, pointer, button);
				}
			}
			handled = false;
		}
		return handled;
	}

	@Override
	public final void onShow() {
		super.onShow();
		SoundPlayer.stopAll();
		HualeActivity activity = HualeActivity.instance;
		HualeActivity.onSceneChanged();
		setState((byte) 3);
	}

	@Override
	public final boolean onTouchDragged(float x, float y) {
		this.touchX = x;

		this.touchY = y;
		if (this.state == 3) {
			// Inside a circle of radius width / 2 - 15 around the table centre, the target follows
			// the finger. The sight's marker is placed at the scaled point, less half its size so
			// that it is centred.
			if (aimMode
					&& (float) Math.sqrt((this.touchX - this.tableWidget.getCenterX()) * (this.touchX - this.tableWidget.getCenterX())
					+ (this.touchY - this.tableWidget.getCenterY()) * (this.touchY - this.tableWidget.getCenterY()))
					< this.tableWidget.width / 2 - 15) {

				this.targetX = this.touchX;

				this.targetY = this.touchY;

				Widget marker = this.sightWidget.findChild("redpoi");

				marker.setPosition(
						(this.targetX - this.tableWidget.x) / this.sightScaleX - marker.width / 2.0F,
						(this.targetY - this.tableWidget.y) / this.sightScaleY - marker.height / 2.0F);
			}

			// The second alternative of this condition alone decides, so aiming follows the finger
			// even outside the border while touchingBall is set, no second finger is down and the
			// sight is closed.
			if (HitTest.inRect((int) this.touchX, (int) this.touchY, this.border.x, this.border.y,
					this.border.x + this.border.width, this.border.y + this.border.height) && !aimMode
					&& this.touchingBall && !this.dragged
					|| this.touchingBall && !aimMode && !this.dragged) {
				if (!this.cueFromCenter) {
					updateAim(cueBall.centerX() * 2.0F - this.touchX, cueBall.centerY() * 2.0F - this.touchY);
				}

				else {
					updateAim(this.touchX, this.touchY);
				}
			}

			if (this.aiming && !aimMode) {
				if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height
						&& balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {

					// Same banding as in onTouchDown: 30-unit bands give frames 0 to 9, and
					// shotPower is the offset divided by 2.5.
					float barTop = this.powerBar.y;

					if (this.touchY - barTop >= 10.0F && this.touchY - barTop < 40.0F) {
						aimer.setFrame(0);
					} else if (this.touchY - barTop >= 40.0F && this.touchY - barTop < 70.0F) {
						aimer.setFrame(1);
					} else if (this.touchY - barTop >= 70.0F && this.touchY - barTop < 100.0F) {
						aimer.setFrame(2);
					} else if (this.touchY - barTop >= 100.0F && this.touchY - barTop < 130.0F) {
						aimer.setFrame(3);
					} else if (this.touchY - barTop >= 130.0F && this.touchY - barTop < 160.0F) {
						aimer.setFrame(4);
					} else if (this.touchY - barTop >= 160.0F && this.touchY - barTop < 190.0F) {
						aimer.setFrame(5);
					} else if (this.touchY - barTop >= 190.0F && this.touchY - barTop < 220.0F) {
						aimer.setFrame(6);
					} else if (this.touchY - barTop >= 220.0F && this.touchY - barTop < 250.0F) {
						aimer.setFrame(7);
					} else if (this.touchY - barTop >= 250.0F && this.touchY - barTop < 280.0F) {
						aimer.setFrame(8);
					} else if (this.touchY - barTop >= 280.0F) {
						aimer.setFrame(9);
					}

					CueArm.shotPower = (float) ((this.touchY - barTop) / 2.5D);

					if (this.touchY >= this.powerBar.y && this.touchY <= this.powerBar.y + this.powerBar.height) {

						((DraggableBar) findChild("prog")).touchDragged(this.touchX, this.touchY);

						int round = Math.round((this.touchY - barTop) / findChild("prog").height * 100.0F);

						int percent = round > 100 ? 100 : round;

						((TextComponent) findChild("tricknum").component).setText(String.valueOf(percent));

						findChild("game1point").setVisible(false);
					}

				} else if (this.touchY >= this.powerBar.y + this.powerBar.height && balls.contains(cueBall)
						&& allBallsStopped(balls)
						&& findChild("prog").findChild("ba").y + findChild("prog").findChild("ba").height >= this.powerBar.y
						&& !aimMode) {

					((DraggableBar) findChild("prog")).touchDragged(this.touchX, this.powerBar.y + this.powerBar.height);

					((TextComponent) findChild("tricknum").component).setText(String.valueOf(100));

					findChild("game1point").setVisible(false);

					aimer.setFrame(9);

					CueArm.shotPower = (float) (this.powerBar.height / 2.5D);

				} else if (this.touchY <= this.powerBar.y && balls.contains(cueBall) && allBallsStopped(balls)
						&& !aimMode) {
					((DraggableBar) findChild("prog")).touchDragged(this.touchX, this.powerBar.y);

					((TextComponent) findChild("tricknum").component).setText(String.valueOf(0));

					findChild("game1point").setVisible(false);

					aimer.setFrame(0);

					CueArm.shotPower = 0.0F;
				}
			}
		}

		return super.onTouchDragged(x, y);
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (HitTest.inRect(screenX * Screen.scaleX, screenY * Screen.scaleY, 0.0F, 0.0F, 854.0F, 480.0F)) {
			if (pointer == 0) {
				this.touchUp = true;

				if (this.aiming || this.touchingBall) {
					return onTouchUp(screenX * Screen.scaleX, screenY * Screen.scaleY);
				}
			}

			if (pointer == 1) {
				this.rightUp = true;

				if (this.aiming) {
					return onTouchUp(screenX * Screen.scaleX, screenY * Screen.scaleY);
				}
			}
		}

		this.pressed = false;

		this.dragged = false;

		this.touchDown = false;

		this.rightDown = false;

		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		this.touchX = x;

		this.touchY = y;
		if (this.state == 3) {
			if (this.aiming && balls.contains(cueBall) && allBallsStopped(balls) && !aimMode) {

				if (CueArm.shotPower > 0.0F) {

					// With doubleSpeed on, the power is multiplied by 1.5, on top of the extra
					// sub-steps chosen in onEnter.
					if (doubleSpeed) {
						CueArm.shotPower = (float) (CueArm.shotPower * 1.5D);
					}

					// The shot's starting spot is kept in Ball.spinX and spinY, and checkPockets
					// later places a new cue ball there.
					Ball.spinX = cueBall.x;

					Ball.spinY = cueBall.y;

					totalShots++;

					SoundPlayer.play("cue.ogg", false);

					// The ball leaves opposite to the arm's direction, hence the added pi. Power
					// 50 gives a force of 10; with angleRadians 0 the velocity is (-10, 0) and the
					// spin kick (-2.5, 0).
					float force = (float) (CueArm.shotPower * 0.2D);

					cueBall.velocityX = (float) (Math.cos(CueArm.angleRadians + 3.141592653589793D) * force);

					cueBall.velocityY = (float) (Math.sin(CueArm.angleRadians + 3.141592653589793D) * force);

					this.kickX = cueBall.velocityX / 4.0D;

					this.kickY = cueBall.velocityY / 4.0D;

					aimer.setVisible(false);

					DashedGuideLine.showGuide = false;

					CueBallMarker.visible = false;

					if (this.shotPending) {
						this.pendingShot = true;
					}

					this.shotDone = true;

					cueHit = false;

					ballsMoved = false;
				}

				// The bar is reset after every release from aiming, even when no shot was fired.
				aimer.setFrame(0);

				((DraggableBar) findChild("prog")).touchDragged(this.powerBar.x, this.powerBar.y);

				((TextComponent) findChild("tricknum").component).setText(String.valueOf(0));

				findChild("game1point").setVisible(true);
			}

			this.aiming = false;

			this.touchingBall = false;

			aimLeft = false;

			aimRight = false;

			if (findChild("left").isPressed()) {
				findChild("left").setPressed(false);
			}

			if (findChild("right").isPressed()) {
				findChild("right").setPressed(false);
			}

			// While the sight is open, a release inside the sight circle moves the target, and a
			// release inside the border closes the sight.
			if (aimMode) {
				if ((float) Math.sqrt((this.touchX - this.tableWidget.getCenterX()) * (this.touchX - this.tableWidget.getCenterX())
						+ (this.touchY - this.tableWidget.getCenterY()) * (this.touchY - this.tableWidget.getCenterY()))
						< this.tableWidget.width / 2 - 15) {

					this.targetX = this.touchX;

					this.targetY = this.touchY;

					Widget marker = this.sightWidget.findChild("redpoi");

					marker.setPosition(
							(this.targetX - this.tableWidget.x) / this.sightScaleX - marker.width / 2.0F,
							(this.targetY - this.tableWidget.y) / this.sightScaleY - marker.height / 2.0F);
				}

				if (HitTest.inRect((int) this.touchX, (int) this.touchY, this.border.x, this.border.y,
						this.border.x + this.border.width, this.border.y + this.border.height)) {

					aimMode = false;

					// Spin choice: a 40 by 40 square at the centre means none. The bands above,
					// below, left and right of it give stateAim, stateShot, stateRest and
					// stateFoul. The corners give stateEnd (up-left), stateMiss (down-left),
					// stateReplay (up-right) and stateSafety (down-right).
					this.shotPending = true;

					// the region of the sight that was touched picks the spin
					if (HitTest.inRect(this.targetX, this.targetY, this.tableWidget.getCenterX() - 20.0F,
							this.tableWidget.getCenterY() - 20.0F, this.tableWidget.getCenterX() + 20.0F,
							this.tableWidget.getCenterY() + 20.0F)) {

						this.pocketType = Ball.stateNone;

					} else if (HitTest.inRect(this.targetX, this.targetY, this.tableWidget.getCenterX() - 20.0F, this.tableWidget.y,
							this.tableWidget.getCenterX() + 20.0F, this.tableWidget.getCenterY() - 20.0F)) {

						this.pocketType = Ball.stateAim;

					} else if (HitTest.inRect(this.targetX, this.targetY, this.tableWidget.getCenterX() - 20.0F,
							this.tableWidget.getCenterY() + 20.0F, this.tableWidget.getCenterX() + 20.0F,
							this.tableWidget.y + this.tableWidget.height)) {

						this.pocketType = Ball.stateShot;

					} else if (HitTest.inRect(this.targetX, this.targetY, this.tableWidget.x, this.tableWidget.getCenterY() - 20.0F,
							this.tableWidget.getCenterX() - 20.0F, this.tableWidget.getCenterY() + 20.0F)) {

						this.pocketType = Ball.stateRest;

					} else if (HitTest.inRect(this.targetX, this.targetY, this.tableWidget.getCenterX() + 20.0F,
							this.tableWidget.getCenterY() - 20.0F, this.tableWidget.x + this.tableWidget.width,
							this.tableWidget.getCenterY() + 20.0F)) {

						this.pocketType = Ball.stateFoul;

					} else if (this.targetX < this.tableWidget.getCenterX()) {
						if (this.targetY < this.tableWidget.getCenterY()) {
							this.pocketType = Ball.stateEnd;
						} else {
							this.pocketType = Ball.stateMiss;
						}

					} else if (this.targetY < this.tableWidget.getCenterY()) {
						this.pocketType = Ball.stateReplay;
					} else {
						this.pocketType = Ball.stateSafety;
					}
				}
			}

			// The predicted contact point of the last aim is kept in the static cueX and cueY.
			cueX = this.stickView.x;

			cueY = this.stickView.y;
		}

		return super.onTouchUp(x, y);
	}

	@Override
	public final void onTimesUp(short timerId, Object data, int count) {
		if (timerId == this.hintOneTimer) {
			hintOneShown = false;
			hintOneArmed = true;
		}

		if (timerId == this.hintTwoTimer) {
			hintTwoShown = false;
			hintTwoArmed = true;
		}
	}
}
