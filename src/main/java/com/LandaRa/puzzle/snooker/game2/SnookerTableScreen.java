/*
 * Runs one table of a snooker puzzle: it loads a level's balls, turns touches into aiming, power
 * and spin, steps the ball physics and decides when a level is won or lost. draw() drives each
 * frame. In states 3 and 4 it draws the table, traces the aim preview, runs the physics sub-steps
 * through updateBallPhysics, applies cushions, checks pockets and then scores a finished shot. The
 * touch handlers only set shared flags and values such as aimActive, CueArm.shotPower, spinType
 * and the cue ball velocity, and the next draw() picks these up. Much of the state is static, and
 * onShow resets much of it before play.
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
import com.LandaRa.puzzle.snooker.ball.StarRatingBar;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.hlgames.lib.GameContext;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.level.LevelLoader;
import com.hlgames.lib.level.LevelObject;
import com.hlgames.lib.screen.BaseScreen;
import com.hlgames.lib.screen.FormManager;
import com.hlgames.lib.sprite.AnimationRenderer;
import com.hlgames.lib.sprite.Sprite;
import com.hlgames.lib.sprite.SpriteLoader;
import com.hlgames.lib.sprite.TextRenderer;
import com.hlgames.lib.tween.MoveTween;
import com.hlgames.lib.tween.ScaleTween;
import com.hlgames.lib.util.Geometry;
import com.hlgames.lib.util.ScreenCoords;
import com.hlgames.lib.util.SoundManager;
import com.hlsdk.utils.ITimerCallback;
import com.hlsdk.utils.TimerManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * The screen is its own timer callback: draw() registers the banner timers with this as listener,
 * and onTimesUp hides the matching banner.
 */
public final class SnookerTableScreen extends BaseScreen implements ITimerCallback {
    /**
     * Id of the twenty-second timer that draw() arms on levels from index 5; onShow sets it back
     * to 0.
     */
    public static short timeoutTimerId;

    /**
     * Zero-based level number; onShow shows it plus one, and it selects the row of
     * Level2Screen.levelData and the level file to load.
     */
    public static byte levelIndex = 0;
    public static int bonusCount = 0;
    public static int score = 0;
    public static int roundIndex = 0;
    public static boolean levelLoaded = false;

    public static float aimX = 400.0F;
    public static float aimY = 170.0F;
    private static float tableCenterX = 240.0F;
    private static float tableCenterY = 210.0F;
    public static CueArm cue;
    /**
     * Every ball on the table, with the cue ball added last at load time. The aim preview in
     * draw() reorders this list in place, and checkPockets appends a new cue ball here after
     * respawning it.
     */
    public static ArrayList balls = new ArrayList();
    /**
     * One ItemIcon per hole, built in onShow; a pocket whose kind is 1 never captures a ball in
     * checkPockets.
     */
    public static ArrayList pockets = new ArrayList();
    /**
     * Each banner has a Shown flag that makes draw() paint it and a Ready flag that lets draw()
     * add its hide timer only once; onTimesUp clears Shown and sets Ready again.
     */
    private static boolean warningReady = true;
    public static boolean warningShown = false;
    public static Vector effects = new Vector();
    private static boolean successReady = true;
    public static boolean successShown = false;
    private static boolean resultReady = true;
    public static boolean resultShown = false;
    public static boolean spinAdjusting = false;
    public static Sprite activeHoleMarker = null;
    /**
     * potStreak and combo go back to -1 after each stopped shot unless pocketSkipped is set, which
     * spares them for one more shot.
     */
    public static int potStreak = -1;
    public static int combo = -1;
    public static boolean pocketSkipped = false;
    public static byte gameMode = 0;
    public static int ballTotal = 0;
    /**
     * Shots the player still has. onShow starts it at 3; a shot that touches no ball costs 2, a
     * shot that touches one costs 1 unless pocketSkipped or foul is set, and 0 with all balls
     * stopped ends the level.
     */
    public static int shotsLeft = 0;
    public static int maxShotsLeft = 0;
    public static Sprite ballsLabel = null;
    public static Sprite warningBanner;
    public static Sprite successBanner;
    public static Sprite resultBanner;
    /**
     * Set by updateBallPhysics when the cue ball touches another ball and cleared when a shot is
     * fired; draw() uses it to choose the shot penalty.
     */
    public static boolean cueHitBall = false;
    /**
     * The ball the player strikes; checkPockets replaces it with a new Ball object when it has to
     * be respawned.
     */
    public static Ball cueBall;
    public static Vector sparks = new Vector();
    public static boolean foul = false;
    public static boolean levelEnded = false;
    public static byte rewardTier = 0;
    public static Sprite goldLabel = null;
    public static Sprite scoreLabel = null;
    public static boolean rotatingLeft = false;
    public static boolean rotatingRight = false;
    public static boolean powerBoost = false;
    public static Sprite multiplierSprite = null;
    /**
     * Static and cleared only in draw(); nothing in this class sets it back to true, so the
     * twenty-second timer is added at most once while the class stays loaded.
     */
    private static boolean bonusTimerPending = true;
    public static boolean showHint = false;
    public static boolean hintUsed = false;
    public static int shotCount = 0;
    public static int maxCombo = 0;
    /**
     * Centre of the cue ball, refreshed by draw() each frame before aiming and shooting read it.
     */
    private float cueX;
    private float cueY;
    /**
     * cueAnchor runs from the cue ball to the contact point, cueAimer marks the contact point,
     * ghostBall shows the struck ball's path and aimEndPoint the cue ball's path after contact;
     * draw() fills all four while the balls rest.
     */
    private DashedGuideLine cueAnchor;
    private AimGuide ghostBall;
    private CueBallMarker cueAimer;
    private LineSegment aimEndPoint;
    private short warningTimerId;
    private short successTimerId;
    private short resultTimerId;
    private Sprite aimDot;
    private Sprite tableArea;
    /**
     * Last pointer position in scene coordinates, written by pointerDown, pointerDragged and
     * pointerUp.
     */
    float touchX;
    float touchY;
    /**
     * Centre of the red spin point in scene coordinates; it starts at the centre of the spin area
     * and moves with drags while spinAdjusting is set.
     */
    float aimTargetX;
    float aimTargetY;
    /**
     * Speed taken off each ball per frame, spread over the sub-steps: each of the physicsSteps
     * calls to updateBallPhysics subtracts friction / physicsSteps, so with 10 steps a ball loses
     * 0.0016 per step and 0.016 per frame.
     */
    private float friction = 0.016F;
    /**
     * Multiplies the velocity component across a cushion, reversing and halving it; the component
     * along the cushion is multiplied by its negation, 0.5, so it keeps its sign and is halved
     * too. A ball hitting the left side with velocity (-4, 2) leaves with (2, 1).
     */
    private float cushionRestitution = -0.5F;
    /**
     * Spin chosen in pointerUp; Ball.stateNone adds nothing to the cue ball on contact.
     */
    private byte spinType = Ball.stateNone;
    byte activeHoleCount = 0;
    /**
     * Holes with these ids would get pockets of kind 1 in onShow, which never capture a ball.
     */
    Vector activeHoleIds = new Vector();
    /**
     * Id 0 to 5 of the hole that carries the rolled tier; onShow chooses it and moveActiveHole
     * moves it after each shot.
     */
    byte activeHoleIndex = 0;
    /**
     * Hole ids that are neither active nor in activeHoleIds; moveActiveHole draws the next active
     * hole from here and puts the old one back.
     */
    Vector freeHoleIds = new Vector();
    /**
     * One slot per hole id 0 to 5; onShow marks taken holes with 1, and the holes left at 0 become
     * free holes.
     */
    byte[] holeTaken = new byte[]{0, 0, 0, 0, 0, 0};
    /**
     * Cleared when a shot is fired and set again once all balls stop, so draw() calls
     * moveActiveHole once per shot.
     */
    boolean ballsSettled = true;
    /**
     * spinPending is set when a spin is picked and spinApplied when a shot is fired with it;
     * draw() clears both and spinType once that shot comes to rest, so a spin lasts one shot.
     */
    boolean spinApplied = false;
    boolean spinPending = false;
    /**
     * Spin still to be added to the cue ball at its next contact: pointerUp sets it to a quarter
     * of the cue ball's starting velocity, and each use divides the used part by 4.
     */
    double spinX = 0.0D;
    double spinY = 0.0D;
    Sprite sightSprite = null;
    /**
     * Ratios from the spin area to the sight sprite, used to place the sight's red point child.
     */
    float sightScaleX = 0.0F;
    float sightScaleY = 0.0F;
    /**
     * Set while a touch is on the power bar; a release fires a shot only while this is set.
     */
    boolean aimActive = false;
    /**
     * Set when a touch lands inside the table boundary; drags then steer the cue.
     */
    boolean cueBallTouched = false;
    /**
     * Physics sub-steps per frame: draw() calls updateBallPhysics this many times, and every
     * movement and friction amount in that method is divided by it.
     */
    int physicsSteps = 10;
    public byte previousState = -1;
    /**
     * Screen state. 0 and 1 show intro sprites, 3 and 4 run the table, 2 skips the base drawing
     * and 5 opens a form; touch aiming and shooting react only in state 3.
     */
    public byte state = -1;
    SnookerTableScreen self = null;
    /**
     * Set by pointerUp when a shot is fired; draw() scores the shot and clears it once all balls
     * stop.
     */
    public boolean shotFired = false;
    /**
     * Read from the level data in onShow; when set, targetSprite is a fixed round obstacle that
     * balls bounce off and that stops the aim preview.
     */
    public boolean hasTarget = false;
    float targetX = 0.0F;
    float targetY = 0.0F;
    Sprite targetSprite = null;
    public boolean hasBallLimit = false;
    public boolean hasTimer = false;
    StarRatingBar scoreBar = null;
    Sprite startPrompt = null;
    Sprite endPrompt = null;
    boolean changed = false;
    /**
     * Makes draw() load the level once per instance, on the first frame after levelLoaded becomes
     * true.
     */
    boolean needsInit = true;
    Paint paint = new Paint();
    /**
     * Chosen on touch-down: when set the cue aims at the touch point itself, otherwise at the
     * touch mirrored through the cue ball centre.
     */
    boolean reflectAim = false;
    public boolean levelComplete = false;
    /**
     * Set when the aim preview ends in a pocket; only then can checkPockets sink the cue ball, and
     * only before cueBallMoved is set.
     */
    boolean aimBlocked = false;
    /**
     * Set when the cue ball touches a ball, the obstacle or a cushion, or is sunk; draw() clears
     * it, together with aimBlocked, while all balls rest.
     */
    boolean cueBallMoved = false;
    /**
     * Pointer flags: onTouchDown sets touchDown or rightTouchDown, onTouchDragged sets touchUp or
     * rightTouchUp, and onTouchUp sets leftButtonDown or rightButtonDown. A drag by the first
     * pointer is passed on only while rightTouchDown and rightButtonDown are both clear.
     */
    boolean touchDown = false;
    boolean rightTouchDown = false;
    boolean touchUp = false;
    boolean rightTouchUp = false;
    boolean leftButtonDown = false;
    boolean rightButtonDown = false;
    boolean completeSeen = false;
    /**
     * startPromptShown lets the finish prompt be built once; completePending lets the completion
     * form open once after completeSeen is true.
     */
    boolean startPromptShown = false;
    boolean completePending = true;
    boolean restartPending = true;
    public static boolean rotateLeftPressed = false;
    public static boolean rotateRightPressed = false;
    Random cueRandom = new Random();
    Random spawnRandom = new Random();
    /**
     * Sprite that marks the playable rectangle; onShow hides it, and its bounds serve as the
     * cushions, the respawn area and the edge of the aim preview.
     */
    public Sprite boundary;
    /**
     * Power bar widget, fetched by draw() each frame; the touch handlers read its bounds to map a
     * vertical touch to a shot power.
     */
    public com.hlgames.lib.ui.Widget powerBarSprite;

    /**
     * Loads the pause assets before the screen is used and keeps a reference to itself in self.
     */
    public SnookerTableScreen(Sprite parent) {
        super(parent);
        GameContext.loadAssets(new String[] {"pause"});
        self = this;
    }

    /**
     * Runs one physics sub-step. It resolves every overlapping ball pair, then each ball against
     * the obstacle, then slows each ball and moves it by 1 / physicsSteps of its velocity. draw()
     * calls it physicsSteps times per frame.
     */
    private void updateBallPhysics() {
        // ball against ball
        for(int i = 0; i < balls.size() - 1; ++i) {
            Ball ballA = (Ball)balls.get(i);

            for(int j = i + 1; j < balls.size(); ++j) {
                Ball ballB = (Ball)balls.get(j);
                float dx = ballB.centerX() - ballA.centerX();
                float dy = ballB.centerY() - ballA.centerY();
                if((float)Math.sqrt(dx * dx + dy * dy) < ballA.radius + ballB.radius) {
                    // Both branches play the same sound; only a contact with the cue ball sets
                    // cueHitBall, so the shot counts as a hit, and cueBallMoved, which keeps
                    // checkPockets from sinking the cue ball through the aim preview.
                    if(!ballA.equals(cueBall) && !ballB.equals(cueBall)) {
                        SoundManager.play("ball.ogg", false);
                    } else {
                        SoundManager.play("ball.ogg", false);
                        cueHitBall = true;
                        cueBallMoved = true;
                    }

                    // The pair is solved in a frame turned so that its x axis runs from A's centre
                    // to B's, and there the contact only changes x velocities. For A at (0, 0) and
                    // B at (0, 20) the angle is 90 degrees, and B sits at (20, 0) in the turned
                    // frame.
                    double angle = Math.atan2(dy, dx);
                    double sinVal = Math.sin(angle);
                    double cosVal = Math.cos(angle);
                    PointF posA = new PointF(0.0F, 0.0F);
                    PointF posB = rotatePoint(dx, dy, sinVal, cosVal, true);
                    PointF mA = rotatePoint(ballA.velocityX, ballA.velocityY, sinVal, cosVal, true);
                    PointF mB = rotatePoint(ballB.velocityX, ballB.velocityY, sinVal, cosVal, true);
                    float relativeVx = mA.x - mB.x;
                    // One-dimensional elastic collision with the friction fields as masses: vA' =
                    // ((mA - mB) vA + 2 mB vB) / (mA + mB) and vB' = vA - vB + vA'. With equal
                    // masses, vA = 3 and vB = 0, this gives vA' = 0 and vB' = 3, so the speeds
                    // swap.
                    mA.x = ((ballA.friction - ballB.friction) * mA.x + 2.0F * ballB.friction * mB.x) / (ballA.friction + ballB.friction);
                    mB.x = relativeVx + mA.x;
                    // The overlap is shared out in proportion to each ball's new speed along the
                    // line. With radii 10 and 10 and centres 18 apart the overlap is 2; with vA' =
                    // 0 and vB' = 3, A stays put and B moves out by 2. When both speeds are zero,
                    // each ball backs off by half the overlap.
                    float sumMass = Math.abs(mA.x) + Math.abs(mB.x);
                    float overlap = ballA.radius + ballB.radius - Math.abs(posA.x - posB.x);
                    if(sumMass == 0.0F) {
                        posA.x -= overlap / 2.0F;
                        posB.x += overlap / 2.0F;
                    } else {
                        posA.x += mA.x / sumMass * overlap;
                        posB.x = mB.x / sumMass * overlap + posB.x;
                    }

                    // The new offsets are turned back into table axes. B is placed relative to A's
                    // old x and y, so B must be set before A is shifted.
                    PointF vA = rotatePoint(posA.x, posA.y, sinVal, cosVal, false);
                    PointF vB = rotatePoint(posB.x, posB.y, sinVal, cosVal, false);
                    ballB.x = ballA.x + vB.x;
                    ballB.y = vB.y + ballA.y;
                    ballA.x += vA.x;
                    ballA.y += vA.y;
                    // Velocities are turned back as well; the y components in the turned frame
                    // pass through unchanged, so each ball keeps its sideways motion.
                    PointF newVelA = rotatePoint(mA.x, mA.y, sinVal, cosVal, false);
                    PointF newVelB = rotatePoint(mB.x, mB.y, sinVal, cosVal, false);
                    ballA.velocityX = newVelA.x;
                    ballA.velocityY = newVelA.y;
                    ballB.velocityX = newVelB.x;
                    ballB.velocityY = newVelB.y;
                    // Spin acts only when the cue ball is one of the pair. Each type adds or
                    // removes spinX and spinY on top of the collision result and then divides the
                    // part it used by 4, so a later contact gets a quarter as much: with spinX = 2
                    // the first contact adds 2 and the second adds 0.5.
                    if(spinType != Ball.stateNone) {
                        if(ballA.equals(cueBall)) {
                            if(spinType == Ball.stateAim) {
                                ballA.velocityX += spinX;
                                ballA.velocityY += spinY;
                                spinX /= 4.0D;
                                spinY /= 4.0D;
                            } else if(spinType == Ball.stateShot) {
                                ballA.velocityX -= spinX;
                                ballA.velocityY -= spinY;
                                spinX /= 4.0D;
                                spinY /= 4.0D;
                            } else if(spinType == Ball.stateRest) {
                                // The sign tests pick a branch: the first takes spinX and spinY of
                                // opposite signs or with a zero, so both zero land here, and the
                                // second takes equal signs.
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityX -= spinX;
                                    ballA.velocityY += spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityX += spinX;
                                    ballA.velocityY -= spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateFoul) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityX += spinX;
                                    ballA.velocityY -= spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityX -= spinX;
                                    ballA.velocityY += spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateReplay) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityX += spinX;
                                    spinX /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityY += spinY;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateSafety) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityY -= spinY;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityX -= spinX;
                                    spinX /= 4.0D;
                                }
                            } else if(spinType == Ball.stateEnd) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityY += spinY;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityX += spinX;
                                    spinX /= 4.0D;
                                }
                            } else if(spinType == Ball.stateMiss) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballA.velocityX -= spinX;
                                    spinX /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballA.velocityY -= spinY;
                                    spinY /= 4.0D;
                                }
                            }
                        } else if(ballB.equals(cueBall)) {
                            if(spinType == Ball.stateAim) {
                                ballB.velocityX += spinX;
                                ballB.velocityY += spinY;
                                spinX /= 4.0D;
                                spinY /= 4.0D;
                            } else if(spinType == Ball.stateShot) {
                                ballB.velocityX -= spinX;
                                ballB.velocityY -= spinY;
                                spinX /= 4.0D;
                                spinY /= 4.0D;
                            } else if(spinType == Ball.stateRest) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityX -= spinX;
                                    ballB.velocityY += spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityX += spinX;
                                    ballB.velocityY -= spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateFoul) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityX += spinX;
                                    ballB.velocityY -= spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityX -= spinX;
                                    ballB.velocityY += spinY;
                                    spinX /= 4.0D;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateReplay) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityX += spinX;
                                    spinX /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityY += spinY;
                                    spinY /= 4.0D;
                                }
                            } else if(spinType == Ball.stateSafety) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityY -= spinY;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityX -= spinX;
                                    spinX /= 4.0D;
                                }
                            } else if(spinType == Ball.stateEnd) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityY += spinY;
                                    spinY /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityX += spinX;
                                    spinX /= 4.0D;
                                }
                            } else if(spinType == Ball.stateMiss) {
                                if(spinX >= 0.0D && spinY <= 0.0D || spinX <= 0.0D && spinY >= 0.0D) {
                                    ballB.velocityX -= spinX;
                                    spinX /= 4.0D;
                                } else if(spinX >= 0.0D && spinY >= 0.0D || spinX <= 0.0D && spinY <= 0.0D) {
                                    ballB.velocityY -= spinY;
                                    spinY /= 4.0D;
                                }
                            }
                        }
                    }
                }
            }
        }

        // ball against the fixed obstacle, treated as a very heavy ball
        if(hasTarget && targetSprite != null) {
            // The obstacle is solved as a resting ball of mass 100000, so a light ball bounces
            // almost straight back. For friction 1 and a projected speed of -4 toward the
            // obstacle, the new speed is (1 - 100000) * -4 / 100001, about +3.9999.
            for(int i = 0; i < balls.size(); ++i) {
                Ball ballA = (Ball)balls.get(i);
                float targetDx = ballA.centerX() - targetSprite.getCenterX();
                float targetDy = ballA.centerY() - targetSprite.getCenterY();
                // A hit is when the centres are closer than the ball radius plus half the obstacle
                // width, so the obstacle acts as a circle.
                if((float)Math.sqrt(targetDx * targetDx + targetDy * targetDy) < ballA.radius + targetSprite.width / 2.0F) {
                    SoundManager.play("cushion.ogg", false);
                    if(ballA.equals(cueBall)) {
                        cueBallMoved = true;
                    }

                    double angle = Math.atan2(targetDy, targetDx);
                    double sinVal = Math.sin(angle);
                    double cosVal = Math.cos(angle);
                    PointF targetPosA = new PointF(0.0F, 0.0F);
                    PointF targetPosB = rotatePoint(targetDx, targetDy, sinVal, cosVal, true);
                    PointF targetMA = rotatePoint(ballA.velocityX, ballA.velocityY, sinVal, cosVal, true);
                    PointF targetMB = rotatePoint(0.0D, 0.0D, sinVal, cosVal, true);
                    float relativeVx = targetMA.x - targetMB.x;
                    targetMA.x = ((ballA.friction - 100000.0F) * targetMA.x + 200000.0F * targetMB.x) / (ballA.friction + 100000.0F);
                    targetMB.x = relativeVx + targetMA.x;
                    float sumMass = Math.abs(targetMA.x) + Math.abs(targetMB.x);
                    float overlap = ballA.radius + targetSprite.width / 2.0F - Math.abs(targetPosA.x - targetPosB.x);
                    // When both projected speeds are zero, targetPosA.x becomes 0 and the ball is
                    // not shifted.
                    if(sumMass == 0.0F) {
                        targetPosA.x = targetMA.x;
                        targetPosB.x = targetMB.x;
                    } else {
                        targetPosA.x += targetMA.x / sumMass * overlap;
                        targetPosB.x = targetMB.x / sumMass * overlap + targetPosB.x;
                    }

                    PointF shift = rotatePoint(targetPosA.x, targetPosA.y, sinVal, cosVal, false);
                    ballA.x += shift.x;
                    ballA.y += shift.y;
                    rotatePoint(targetPosB.x, targetPosB.y, sinVal, cosVal, false);
                    PointF newVel = rotatePoint(targetMA.x, targetMA.y, sinVal, cosVal, false);
                    rotatePoint(targetMB.x, targetMB.y, sinVal, cosVal, false);
                    // The ball is pushed out of the overlap and takes the new velocity; the
                    // obstacle itself never moves.
                    ballA.velocityX = newVel.x;
                    ballA.velocityY = newVel.y;
                }
            }
        }

        // slow down and move every ball by one sub-step
        for(int i = 0; i < balls.size(); ++i) {
            // Only balls whose moving flag is false are slowed and moved here.
            Ball ballA = (Ball)balls.get(i);
            if(!ballA.moving) {
                // Speed is recomputed from the velocity, cut by friction / physicsSteps and
                // clamped at 0 while the direction is kept. With friction 0.016 and 10 steps a
                // speed of 0.001 drops to exactly 0, which is what allBallsStopped tests for.
                ballA.distance = Math.sqrt(ballA.velocityX * ballA.velocityX + ballA.velocityY * ballA.velocityY);
                double angle = Math.atan2(ballA.velocityY, ballA.velocityX);
                if(ballA.distance > friction * (1.0D / physicsSteps)) {
                    ballA.distance -= friction * (1.0D / physicsSteps);
                } else {
                    ballA.distance = 0.0D;
                }

                ballA.velocityX = ballA.distance * Math.cos(angle);
                double speed = ballA.distance;
                ballA.velocityY = Math.sin(angle) * speed;
                // x and y are stored on the ball before setPosition receives them. For velocityX
                // 20 and 10 steps, x grows by 2 per sub-step and by 20 per frame.
                ballA.setPosition(ballA.x = (float)(ballA.x + ballA.velocityX * (1.0D / physicsSteps)), ballA.y = (float)(ballA.y + ballA.velocityY * (1.0D / physicsSteps)));
            }
        }
    }

    /**
     * Sinks balls that reach a pocket and respawns the cue ball once it is gone. A ball is caught
     * when its distance to the pocket, less a per-hole allowance, is below its radius plus the
     * pocket's textSize, it is not already in state 2 and the pocket kind is not 1. draw() calls
     * it once per frame, after the physics.
     */
    private void checkPockets() {
        for(int i = 0; i < pockets.size(); ++i) {
            for(int j = 0; j < balls.size(); ++j) {
                ItemIcon pocket = (ItemIcon)pockets.get(i);
                Ball ball = (Ball)balls.get(j);
                // The ball point is x plus half the radius, not its full centre; the pocket point
                // is its x plus half its textSize.
                float dx = pocket.x + pocket.textSize / 2.0F - (ball.radius / 2.0F + ball.x);
                float dy = pocket.y + pocket.textSize / 2.0F - (ball.radius / 2.0F + ball.y);
                float distance = (float)Math.sqrt(dy * dy + dx * dx);
                // hole1 and hole4 take 6 and 2 off the distance, so they catch from slightly
                // farther out than the other holes.
                if(pocket.label.equals("hole1")) {
                    distance -= 6.0F;
                } else if(pocket.label.equals("hole4")) {
                    distance -= 2.0F;
                }

                // The cue ball is sunk here only while the aim preview ended in a pocket and it
                // has touched nothing yet. Sinking it sets cueBallMoved, so the capture happens at
                // most once until draw() clears that flag.
                if(ball.equals(cueBall)) {
                    if(aimBlocked && !cueBallMoved) {
                        if(distance < ball.radius + pocket.textSize && ball.getState() != 2 && pocket.kind != 1) {
                            aimBlocked = false;
                            cueBallMoved = true;
                            ball.launch(pocket, pocket.x, pocket.y, distance);
                            continue;
                        }
                    }

                    if(cueBallMoved) {
                        if(distance < ball.radius + pocket.textSize && ball.getState() != 2 && pocket.kind != 1) {
                        }
                    }
                } else if(distance < ball.radius + pocket.textSize && ball.getState() != 2 && pocket.kind != 1) {
                    ball.launch(pocket, pocket.x, pocket.y, distance);
                }
            }
        }

        // respawn the pocketed cue ball at its last position, or at a random free spot
        if(allBallsStopped(balls) && !balls.contains(cueBall)) {
            boolean overlapping;
            do {
                overlapping = false;
                for(int i = 0; i < balls.size(); ++i) {
                    Ball ball = (Ball)balls.get(i);
                    if(!ball.equals(cueBall)) {
                        float spawnCenterX = Ball.spinX + ball.width / 2;
                        float spawnCenterY = Ball.spinY + ball.width / 2;
                        float offsetX = ball.centerX() - spawnCenterX;
                        float offsetY = ball.centerY() - spawnCenterY;
                        if((float)Math.sqrt(offsetX * offsetX + offsetY * offsetY) < ball.width) {
                            // A random spot inside the boundary, less two ball widths, is pushed
                            // 45 toward the middle. With boundary.x 100, width 600, ball width 20
                            // and a random value of 0.5 this gives 380, which is not above 427, so
                            // x becomes 425.
                            double random = Math.random();
                            float randomX = (float)((boundary.width - ball.width * 2) * random + boundary.x);
                            float spawnX = randomX > 427.0F ? randomX - 45.0F : randomX + 45.0F;
                            double random1 = Math.random();
                            float randomY = (float)((boundary.height - ball.width * 2) * random1 + boundary.y);
                            float spawnY = randomY > 240.0F ? randomY - 45.0F : randomY + 45.0F;
                            Ball.spinX = spawnX;
                            Ball.spinY = spawnY;
                            overlapping = true;
                            break;
                        }
                    }
                }
            } while(overlapping);

            // The new cue ball is appended last, as at load time.
            cueBall = new Ball(this, Ball.spinX, Ball.spinY);
            balls.add(cueBall);
        }
    }

    // rotates (x, y) into (mirrored) or out of the frame given by the angle's sine and cosine
    private static PointF rotatePoint(double x, double y, double sinVal, double cosVal, boolean mirrored) {
        PointF result = new PointF();
        if(mirrored) {
            result.x = (float)(x * cosVal + y * sinVal);
            result.y = (float)(y * cosVal - x * sinVal);
        } else {
            result.x = (float)(x * cosVal - y * sinVal);
            result.y = (float)(y * cosVal + x * sinVal);
        }

        return result;
    }

    /**
     * True when some element of holeIds, written after "hole", equals holeId; an empty vector
     * gives false. A vector holding the byte 3 matches "hole3".
     */
    private static boolean containsHoleId(String holeId, Vector holeIds) {
        boolean found = false;

        for(int i = 0; i < holeIds.size(); ++i) {
            if(holeId.equals("hole" + holeIds.get(i))) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * True when every ball's distance is exactly zero, which updateBallPhysics sets once a speed
     * falls below one friction step; an empty list counts as stopped. draw() and the touch
     * handlers wait on this before aiming, shooting, scoring and respawning.
     */
    private static boolean allBallsStopped(ArrayList balls) {
        boolean result = true;

        for(int i = 0; i < balls.size(); ++i) {
            if(((Ball)balls.get(i)).distance != 0.0D) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Rolls 0 to 99 and maps the roll to a tier for the active hole, with tier 3 more likely in
     * higher level bands. Levels 0 to 9 give 0, 2 or 3 with 30, 50 and 20 percent; 10 to 19 with
     * 20, 50 and 30; 20 to 29 with 10, 50 and 40; any other level returns -1. For level 12 and a
     * roll of 75 the tier is 2.
     */
    private static byte rollHoleTier(byte level) {
        byte result = -1;
        int roll = MenuController.random.nextInt(100);
        if(level >= 0 && level < 10) {
            if(0 <= roll && roll < 30) {
                result = 0;
            } else if(30 <= roll && roll < 80) {
                result = 2;
            } else {
                result = 3;
            }
        } else if(level >= 10 && level < 20) {
            if(0 <= roll && roll < 20) {
                result = 0;
            } else if(20 <= roll && roll < 70) {
                result = 2;
            } else if(70 <= roll && roll < 100) {
                result = 3;
            }
        } else if(level >= 20 && level < 30) {
            if(0 <= roll && roll < 10) {
                result = 0;
            } else if(10 <= roll && roll < 60) {
                result = 2;
            } else if(60 <= roll && roll < 100) {
                result = 3;
            }
        }

        return result;
    }

    /**
     * Moves the active hole after a shot. It picks a random free hole, sets the old active hole's
     * animation back to frame 0, rolls a new tier, places a marker from UI_game frame tier + 18 at
     * the new hole's centre and puts the old id back into the free list. draw() calls it once all
     * balls have stopped after a shot. freeHoleIds must not be empty, since Random.nextInt throws
     * for a bound of 0.
     */
    private void moveActiveHole() {
        byte randomIndex = (byte)MenuController.random.nextInt(freeHoleIds.size());
        byte nextHole = ((Byte)freeHoleIds.get(randomIndex)).byteValue();
        ((AnimationRenderer)findChild("hole" + activeHoleIndex).renderer).setFrames((byte)4, new short[]{0});
        byte tier = rollHoleTier(levelIndex);
        activeHoleMarker = new Sprite(null);
        activeHoleMarker.setSpriteData(SpriteLoader.load("UI_game", tier + 18));
        Sprite nextSprite = findChild("hole" + nextHole);
        activeHoleMarker.setPosition(nextSprite.getCenterX(), nextSprite.getCenterY());

        // Only two pockets change: the old active hole becomes kind -1 and the new one takes the
        // tier.
        for(int i = 0; i < pockets.size(); ++i) {
            ItemIcon pocket = (ItemIcon)pockets.get(i);
            if(pocket.label.equals("hole" + activeHoleIndex)) {
                pocket.kind = -1;
            } else if(pocket.label.equals("hole" + nextHole)) {
                pocket.kind = tier;
            }
        }

        // randomIndex is a byte, which widens to int, so Vector.remove(int) drops the entry at
        // that index instead of searching for a value.
        freeHoleIds.remove(randomIndex);
        freeHoleIds.add(Byte.valueOf(activeHoleIndex));
        activeHoleIndex = nextHole;
    }

    /**
     * Turns the cue from the cue ball centre toward the given point.
     */
    private void aimCue(float targetX, float targetY) {
        cue.updateAim(cueX, cueY, targetX, targetY);
    }

    /**
     * Starts a touch, and only in state 3, with no spin being set and the level still running,
     * does it do more than find the touched child. A touch on a child goes to that child, except
     * the left and right buttons, which set the rotation flags that draw() turns into cue
     * rotation. A touch on nothing may start setting power on the bar and, inside the table
     * boundary, starts aiming.
     */
    @Override
    public final Sprite pointerDown(float x, float y) {
        Sprite result = this;
        this.touchX = x;
        this.touchY = y;
        Sprite hit = (Sprite) super.pointerDown(x, y);
        if(hit != null) {
            if(!spinAdjusting && state == 3 && !levelEnded) {
                if(Geometry.isInside((int)touchX, (int)touchY, findChild("left").x, findChild("left").y, findChild("left").x + findChild("left").width, findChild("left").y + findChild("left").height)) {
                    rotateLeftPressed = true;
                    return result;
                }

                if(Geometry.isInside((int)touchX, (int)touchY, findChild("right").x, findChild("right").y, findChild("right").x + findChild("right").width, findChild("right").y + findChild("right").height)) {
                    rotateRightPressed = true;
                    return result;
                }
            }

            result = hit;
        } else if(state == 3 && !levelEnded && !spinAdjusting) {
            // The power bar reacts only while the cue ball is on the table and all balls rest.
            if(Geometry.isInside((int)touchX, (int)touchY, powerBarSprite.x, powerBarSprite.y, powerBarSprite.x + powerBarSprite.width, powerBarSprite.y + powerBarSprite.height) && balls.contains(cueBall) && allBallsStopped(balls) && !spinAdjusting) {
                // The touch offset below the bar top is cut into 30-pixel bands, each one a cue
                // frame from 0 to 9; offsets under 10 set no frame. An offset of 130 picks frame 4
                // and sets shotPower to 52.
                if(touchY - powerBarSprite.y >= 10.0F && touchY - powerBarSprite.y < 40.0F) {
                    cue.setFrame(0);
                } else if(touchY - powerBarSprite.y >= 40.0F && touchY - powerBarSprite.y < 70.0F) {
                    cue.setFrame(1);
                } else if(touchY - powerBarSprite.y >= 70.0F && touchY - powerBarSprite.y < 100.0F) {
                    cue.setFrame(2);
                } else if(touchY - powerBarSprite.y >= 100.0F && touchY - powerBarSprite.y < 130.0F) {
                    cue.setFrame(3);
                } else if(touchY - powerBarSprite.y >= 130.0F && touchY - powerBarSprite.y < 160.0F) {
                    cue.setFrame(4);
                } else if(touchY - powerBarSprite.y >= 160.0F && touchY - powerBarSprite.y < 190.0F) {
                    cue.setFrame(5);
                } else if(touchY - powerBarSprite.y >= 190.0F && touchY - powerBarSprite.y < 220.0F) {
                    cue.setFrame(6);
                } else if(touchY - powerBarSprite.y >= 220.0F && touchY - powerBarSprite.y < 250.0F) {
                    cue.setFrame(7);
                } else if(touchY - powerBarSprite.y >= 250.0F && touchY - powerBarSprite.y < 280.0F) {
                    cue.setFrame(8);
                } else if(touchY - powerBarSprite.y >= 280.0F) {
                    cue.setFrame(9);
                }

                CueArm.shotPower = (float)((touchY - powerBarSprite.y) / 2.5D);
                if(touchY >= powerBarSprite.y && touchY <= powerBarSprite.y + powerBarSprite.height) {
                    ((DraggableBar)findChild("prog")).touchDragged(touchX, touchY);
                    // The shown percent is the offset over the bar height, capped at 100: an
                    // offset of 150 on a bar 300 high shows 50.
                    int percent = Math.round((touchY - powerBarSprite.y) / findChild("prog").height * 100.0F);
                    if(percent > 100) {
                        percent = 100;
                    }

                    ((TextRenderer)findChild("tricknum").renderer).setText(String.valueOf(percent));
                    findChild("game1point").setVisible(false);
                }

                aimActive = true;
            }

            if(Geometry.isInside(touchX, touchY, boundary.x, boundary.y, boundary.x + boundary.width, boundary.y + boundary.height)) {
                cueBallTouched = true;
                // The side test uses the axis on which the aim marker lies farther from the cue
                // ball; reflectAim is set when the touch is on the same side as the marker.
                if(Math.abs(cueAimer.x - cueBall.centerX()) > Math.abs(cueAimer.y - cueBall.centerY())) {
                    if(touchX > cueBall.centerX() && cueAimer.x > cueBall.centerX() || touchX < cueBall.centerX() && cueAimer.x < cueBall.centerX()) {
                        reflectAim = true;
                    } else {
                        reflectAim = false;
                    }
                } else if(touchY > cueBall.centerY() && cueAimer.y > cueBall.centerY() || touchY < cueBall.centerY() && cueAimer.y < cueBall.centerY()) {
                    reflectAim = true;
                } else {
                    reflectAim = false;
                }

                if(!reflectAim) {
                    // Without reflectAim the cue aims at the touch mirrored through the cue ball
                    // centre: with the centre at (200, 150) and a touch at (150, 150), the target
                    // is (250, 150).
                    float mirroredX = cueBall.centerX() * 2.0F - touchX;
                    float mirroredY = cueBall.centerY() * 2.0F - touchY;
                    CueArm.aimAtTarget(cueX, cueY, mirroredX, mirroredY);
                } else {
                    CueArm.aimAtTarget(cueX, cueY, touchX, touchY);
                }
            }
        }

        return result;
    }

    /**
     * Resets the shared state for a fresh table: play timers, hole and pocket layout, level data,
     * counters and input flags. Balls are not built here; draw() loads them once levelLoaded is
     * set.
     */
    @Override
    protected final void onShow() {
        super.onShow();
        HualeActivity.onScreenChanged();
        (new Sprite(this)).setSpriteData(SpriteLoader.load("tishi", 0));
        MenuController.playStartTime = SystemClock.elapsedRealtime();
        MenuController.nowTime = SystemClock.elapsedRealtime();
        MenuController.totalPlayTime = MenuController.nowTime - MenuController.playStartTime;
        boundary = findChild("boader");
        boundary.setVisible(false);
        ((TextRenderer)findChild("gamelevel").renderer).setText(String.valueOf(levelIndex + 1));
        tableArea = findChild("game1where");
        // Centre of the spin area, where the red spin point starts.
        aimTargetX = (tableArea.x * 2.0F + tableArea.width) / 2.0F;
        aimTargetY = (tableArea.y * 2.0F + tableArea.height) / 2.0F;
        tableArea.setVisible(false);
        timeoutTimerId = 0;
        shotCount = 0;
        maxCombo = 0;
        rotateLeftPressed = false;
        rotateRightPressed = false;
        aimX = 400.0F;
        aimY = 170.0F;
        effects.removeAllElements();
        pockets.removeAll(pockets);
        activeHoleCount = 0;
        activeHoleIds.removeAllElements();
        freeHoleIds.removeAllElements();
        for(int i = 0; i < holeTaken.length; ++i) {
            holeTaken[i] = 0;
        }
        activeHoleCount = 0;

        byte placed = 0;
        while(placed < activeHoleCount) {
            while(true) {
                byte hole = (byte)MenuController.random.nextInt(6);
                boolean found = false;

                for(byte j = 0; j < activeHoleIds.size(); ++j) {
                    if(hole == ((Byte)activeHoleIds.get(j)).byteValue()) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    activeHoleIds.add(Byte.valueOf(hole));
                    holeTaken[hole] = 1;
                }

                if(!found) {
                    placed++;
                    break;
                }
            }
        }

        for(byte i = 0; i < activeHoleIds.size(); ++i) {
            String holeName = "hole" + activeHoleIds.get(i);
            Sprite sprite = findChild(holeName);
            pockets.add(new ItemIcon(this, sprite.x, sprite.y, (byte)1, holeName));
            ((AnimationRenderer)sprite.renderer).setAction((short)19);
        }

        // Picks a random hole id from 0 to 5 that is not in activeHoleIds as the active hole, and
        // marks it taken.
        boolean taken;
        do {
            byte hole = (byte)MenuController.random.nextInt(6);
            taken = false;

            for(byte j = 0; j < activeHoleIds.size(); ++j) {
                if(hole == ((Byte)activeHoleIds.get(j)).byteValue()) {
                    taken = true;
                    break;
                }
            }

            if(!taken) {
                activeHoleIndex = hole;
                holeTaken[activeHoleIndex] = 1;
            }
        } while(taken);

        Sprite activeSprite = findChild("hole" + activeHoleIndex);
        // The active hole's pocket carries the rolled tier, and its animation action is tier + 18.
        byte tier = rollHoleTier(levelIndex);
        pockets.add(new ItemIcon(this, activeSprite.x, activeSprite.y, tier, "hole" + activeHoleIndex));
        ((AnimationRenderer)activeSprite.renderer).setAction((short)(tier + 18));
        activeHoleMarker = activeSprite;

        // Every hole not taken gets a pocket of kind -1, its animation set to frame 0, and its id
        // added to freeHoleIds for moveActiveHole.
        for(int j = 0; j < 6; ++j) {
            if(holeTaken[j] == 0) {
                Sprite holeSprite = findChild("hole" + j);
                pockets.add(new ItemIcon(this, holeSprite.x, holeSprite.y, (byte)-1, "hole" + j));
                ((AnimationRenderer)holeSprite.renderer).setAction((short)1);
                ((AnimationRenderer)holeSprite.renderer).setFrames((byte)4, new short[]{0});
                freeHoleIds.add(Byte.valueOf((byte)j));
            }
        }

        // Hides each hole sprite whose name does not match an id in activeHoleIds.
        for(int j = 0; j < 6; ++j) {
            Sprite holeSprite = findChild("hole" + j);
            if(!containsHoleId(holeSprite.name, activeHoleIds)) {
                holeSprite.setVisible(false);
            }
        }

        sightSprite = findChild("gamesight");
        // Scale from the spin area to the sight sprite; the red point child is placed by dividing
        // offsets in the area by these ratios.
        sightScaleX = (float)tableArea.width / sightSprite.width;
        sightScaleY = (float)tableArea.height / sightSprite.height;
        // The cue starts at 180 degrees, which the aim preview in draw() turns into a line toward
        // +x.
        CueArm.angleDegrees = 180.0D;
        previousState = -1;
        state = -1;
        goldLabel = findChild("label_gold");
        scoreLabel = findChild("gamescore");
        potStreak = -1;
        combo = -1;
        pocketSkipped = false;
        shotFired = false;
        if(sparks.size() > 0) {
            sparks.removeAllElements();
        }

        // One row of Level2Screen.levelData per level: column 0 is the game mode, 1 the obstacle
        // flag, 2 and 3 the obstacle position, 4 and 5 two flags, and 6 the ball count, the cue
        // ball included.
        gameMode = (byte)Level2Screen.levelData[levelIndex][0];
        hasTarget = Level2Screen.levelData[levelIndex][1] == 1;
        if(hasTarget) {
            targetX = Level2Screen.levelData[levelIndex][2];
            targetY = Level2Screen.levelData[levelIndex][3];
        }

        hasBallLimit = Level2Screen.levelData[levelIndex][4] == 1;
        hasTimer = Level2Screen.levelData[levelIndex][5] == 1;
        ballTotal = Level2Screen.levelData[levelIndex][6];
        scoreBar = (StarRatingBar)findChild("scorebar");
        scoreBar.layoutStars();
        scoreBar.selectStep(0);
        shotsLeft = 3;
        maxShotsLeft = 0;
        ballsLabel = findChild("getballs");
        cueHitBall = false;
        endPrompt = null;
        levelEnded = false;
        if(hasTarget) {
            targetSprite = new Sprite(null);
            targetSprite.setSpriteData(SpriteLoader.load("other", 0));
            targetSprite.setPosition(targetX, targetY);

            // The obstacle's size comes from its first animation frame; a failure is printed and
            // the size stays as loaded.
            try {
                targetSprite.setSize(((AnimationRenderer)targetSprite.renderer).animation.getFrame(0, false).getWidth(), ((AnimationRenderer)targetSprite.renderer).animation.getFrame(0, false).getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            targetSprite = null;
        }

        levelComplete = false;
        SnookerGame.levelLoadRequested = false;
        aimBlocked = false;
        cueBallMoved = false;
        touchDown = false;
        rightTouchDown = false;
        touchUp = false;
        rightTouchUp = false;
        leftButtonDown = false;
        rightButtonDown = false;
        multiplierSprite = findChild("score_multiple");
        ((AnimationRenderer)multiplierSprite.renderer).setFrames((byte)4, new short[]{0});
    }

    /**
     * Records the old state and switches. State 0 slides the mode hint from x 0 to 427 over one
     * second; state 1 plays the start sound and slides the start sprite the same way; state 5
     * opens a form; any other value is only recorded. The tween callbacks receive this screen.
     */
    public final void setState(byte state) {
        previousState = this.state;
        this.state = state;
        switch(state) {
            case 0:
                byte frameIndex = 0;
                byte hintIndex = 0;
                // Modes 1, 2 and 3 load tishi frame 36 and show hint frames 0, 1 and 2; any other
                // mode keeps frame 0 and hint 0.
                if(gameMode == 1) {
                    frameIndex = 36;
                    hintIndex = 0;
                } else if(gameMode == 2) {
                    frameIndex = 36;
                    hintIndex = 1;
                } else if(gameMode == 3) {
                    frameIndex = 36;
                    hintIndex = 2;
                }

                Sprite hintSprite = new Sprite(null);
                hintSprite.setSpriteData(SpriteLoader.load("tishi", frameIndex));
                ((AnimationRenderer)hintSprite.renderer).setFrames((byte)4, new short[]{(short)hintIndex});
                hintSprite.setPosition(0.0F, 240.0F);
                hintSprite.zOrder = 900;
                addChild(hintSprite);
                MoveTween.to(hintSprite, 427.0F, 240.0F, 1.0F).setCallback(new TableExitSpriteTween(this, hintSprite));
                break;
            case 1:
                SoundManager.play("Start.ogg", false);
                Sprite startSprite = new Sprite(this);
                startSprite.setSpriteData(SpriteLoader.load("tishi", 25));
                startSprite.setPosition(0.0F, 240.0F);
                startSprite.zOrder = 1000;
                addChild(startSprite);
                MoveTween.to(startSprite, 427.0F, 240.0F, 1.0F).setCallback(new TableReturnSpriteTween(this, startSprite));
                break;
            case 5:
                FormManager.open("CueoutForm", "cueout");
                break;
            default:
                break;
        }
    }

    /**
     * Draws the screen and runs one frame of play. The first call after levelLoaded loads the
     * level. In states 3 and 4 each frame draws labels, balls, cue and banners, traces the aim
     * preview while the balls rest, runs the physics sub-steps, checks pockets and cushions,
     * rotates the cue and then settles a finished shot or level. The preview uses positions from
     * before this frame's physics, and the shot is scored after this frame's pockets and cushions.
     */
    @Override
    public final void draw(SpriteBatch batch, float x, float y) {
        if(state != 2) {
            super.draw(batch, x, y);
        }

        if(activeHoleMarker != null) {
            activeHoleMarker.draw(batch, activeHoleMarker.x, activeHoleMarker.y);
        }

        if(levelLoaded && needsInit) {
            if(balls.size() > 0) {
                balls.removeAll(balls);
            }

            LevelLoader.setListener(new TablePassThroughListener(this));
            // Levels are numbered from 1 with two digits: levelIndex 0 loads level_2_01 and
            // levelIndex 9 loads level_2_10.
            String levelNumber = (levelIndex < 9 ? "0" : "") + (levelIndex + 1);
            LevelLoader.load("level_2_" + levelNumber);
            ArrayList levelObjects = LevelLoader.getInstance().objects;

            // Object 0 of the level is the cue ball and objects 1 to ballTotal - 1 are the others.
            // The cue ball is added last, so the next loop, which stops one short of the end,
            // styles only the other balls.
            for(int i = 0; i < ballTotal - 1; ++i) {
                balls.add(new Ball(this, ((LevelObject)levelObjects.get(i + 1)).x, ((LevelObject)levelObjects.get(i + 1)).y));
            }

            cueBall = new Ball(this, ((LevelObject)levelObjects.get(0)).x, ((LevelObject)levelObjects.get(0)).y);
            cueBall.ballKind = 0;
            balls.add(cueBall);

            for(int i = 0; i < balls.size() - 1; ++i) {
                ((Ball)balls.get(i)).setSpriteData(SpriteLoader.load("ball_yellow", 0));
                ((Ball)balls.get(i)).ballKind = 2;
            }

            // Built once per level load, together with the four aim guides.
            cue = new CueArm(this, tableCenterX + 28.0F, tableCenterY + 9.0F);
            cueAnchor = new DashedGuideLine(this);
            ghostBall = new AimGuide(this);
            aimEndPoint = new LineSegment();
            cueAimer = new CueBallMarker(this);
            needsInit = false;
            TimerManager.start();
            setState((byte)0);
        }

        if(state == 3 || state == 4) {
            if(hasTarget && targetSprite != null) {
                targetSprite.draw(batch, targetSprite.x, targetSprite.y);
            }

            ((TextRenderer)findChild("gamescore").renderer).setText(String.valueOf(score));
            ((TextRenderer)findChild("getballs").renderer).setText(String.valueOf(shotsLeft));
            ((TextRenderer)findChild("label_gold").renderer).setText(String.valueOf(GameStorage.gold));
            powerBarSprite = findChild("prog");

            for(int i = 0; i < balls.size(); ++i) {
                Ball ball = (Ball)balls.get(i);
                ball.draw(batch, ball.x, ball.y);
            }

            // Cue ball centre, used as the pivot of the cue and the start of the aim line.
            cueX = (2.0F * cueBall.x + cueBall.width) / 2.0F;
            cueY = (2.0F * cueBall.y + cueBall.height) / 2.0F;
            cue.setAngleDegrees(cueX, CueArm.angleDegrees);
            cue.moveTo(cueBall.x + 28.0F, cueBall.y + 6.0F);
            cue.draw(batch, cue.x, cue.y);
            if(successShown) {
                successBanner.draw(batch, successBanner.x, successBanner.y);
                // The Ready flag stops a new timer being added on every frame while the banner is
                // showing.
                if(successReady) {
                    successReady = false;
                    successTimerId = TimerManager.addEventListener(this, 800, (byte)1, 1, null);
                }
            }

            for(int i = 0; i < effects.size(); ++i) {
                Sprite effect = (Sprite)effects.get(i);
                effect.draw(batch, effect.x, effect.y);
            }

            if(resultShown) {
                resultBanner.draw(batch, resultBanner.x, resultBanner.y);
                if(resultReady) {
                    resultReady = false;
                    resultTimerId = TimerManager.addEventListener(this, 800, (byte)1, 1, null);
                }
            }

            if(warningShown) {
                warningBanner.draw(batch, warningBanner.x, warningBanner.y);
                if(warningReady) {
                    warningReady = false;
                    warningTimerId = TimerManager.addEventListener(this, 600, (byte)1, 1, null);
                }
            }

            cueAnchor.setStartX(cueX);
            cueAnchor.setStartY(cueY);
            // The aim preview is traced only while every ball rests; it also clears aimBlocked and
            // cueBallMoved for the next shot.
            if(allBallsStopped(balls)) {
                aimBlocked = false;
                cueBallMoved = false;
                double lineX = cueX;
                double lineY = cueY;
                double angleDegrees = CueArm.angleDegrees;
                int direction;
                if(angleDegrees > 0.0D) {
                    direction = 1;
                } else {
                    direction = -1;
                }

                // Turns the cue angle into a unit step; 0.0174... is pi over 180. At 180 degrees
                // aimAngle is 0 and the step is (1, 0); at 90 degrees it is (0, -1), and at -90
                // degrees it is (0, 1).
                double aimAngle = (180.0D - Math.abs(angleDegrees)) * 0.017453292519943295D;
                double dx = Math.cos(aimAngle);
                double dy = Math.sin(-direction * aimAngle);

                // order the balls along the main aiming direction
                if(Math.abs(dx) > Math.abs(dy)) {
                    if(dx > 0.0D) {
                        for(int i = 0; i < balls.size() - 1; ++i) {
                            for(int j = i + 1; j < balls.size(); ++j) {
                                Ball first = (Ball)balls.get(i);
                                Ball second = (Ball)balls.get(j);
                                if(first.x > second.x) {
                                    // Swaps positions i and j with list operations; after index i
                                    // is removed, the ball at j sits at j - 1. For [A, B, C] with
                                    // i 0 and j 2 the steps give [B, C], [B], [C, B] and [C, B,
                                    // A].
                                    Ball removedFirst = (Ball)balls.remove(i);
                                    Ball removedSecond = (Ball)balls.remove(j - 1);
                                    balls.add(i, removedSecond);
                                    balls.add(j, removedFirst);
                                }
                            }
                        }
                    } else {
                        for(int i = 0; i < balls.size() - 1; ++i) {
                            for(int j = i + 1; j < balls.size(); ++j) {
                                Ball first = (Ball)balls.get(i);
                                Ball second = (Ball)balls.get(j);
                                if(first.x < second.x) {
                                    Ball removedFirst = (Ball)balls.remove(i);
                                    Ball removedSecond = (Ball)balls.remove(j - 1);
                                    balls.add(i, removedSecond);
                                    balls.add(j, removedFirst);
                                }
                            }
                        }
                    }
                } else if(dy > 0.0D) {
                    for(int i = 0; i < balls.size() - 1; ++i) {
                        for(int j = i + 1; j < balls.size(); ++j) {
                            Ball first = (Ball)balls.get(i);
                            Ball second = (Ball)balls.get(j);
                            if(first.y > second.y) {
                                Ball removedFirst = (Ball)balls.remove(i);
                                Ball removedSecond = (Ball)balls.remove(j - 1);
                                balls.add(i, removedSecond);
                                balls.add(j, removedFirst);
                            }
                        }
                    }
                } else {
                    for(int i = 0; i < balls.size() - 1; ++i) {
                        for(int j = i + 1; j < balls.size(); ++j) {
                            Ball first = (Ball)balls.get(i);
                            Ball second = (Ball)balls.get(j);
                            if(first.y < second.y) {
                                Ball removedFirst = (Ball)balls.remove(i);
                                Ball removedSecond = (Ball)balls.remove(j - 1);
                                balls.add(i, removedSecond);
                                balls.add(j, removedFirst);
                            }
                        }
                    }
                }

                // walk the aiming line until it reaches a cushion, a pocket, the obstacle or a ball
                boolean collision = false;

                // Walks the line one unit at a time from the cue ball centre until a cushion, the
                // obstacle or a ball ends it; each of those exits sets collision.
                do {
                    lineX += dx;
                    lineY += dy;
                    // The cushion margin is half the cue ball's size inside the boundary;
                    // horizontalCushion is true when x is still in range, meaning the top or
                    // bottom edge was crossed.
                    if(lineX < cueBall.width / 2.0D + boundary.x || lineX > boundary.x + boundary.width - cueBall.width / 2.0D || lineY < cueBall.height / 2.0D + boundary.y || lineY > boundary.y + boundary.height - cueBall.height / 2.0D) {
                        boolean horizontalCushion = !(lineX < cueBall.width / 2.0D + boundary.x) && !(lineX > boundary.x + boundary.width - cueBall.width / 2.0D);
                        // Steps back so the end point stays inside.
                        lineX -= dx;
                        lineY -= dy;
                        ghostBall.setEndX((float)lineX);
                        ghostBall.setEndY((float)lineY);
                        ItemIcon targetPocket = null;
                        boolean pocketFound = false;

                        for(int p = 0; p < pockets.size(); ++p) {
                            ItemIcon pocket = (ItemIcon)pockets.get(p);
                            double pocketDx = pocket.textSize / 2.0F + pocket.x - (lineX - cueAimer.radius / 2.0F);
                            double pocketDy = pocket.textSize / 2.0F + pocket.y - (lineY - cueAimer.radius / 2.0F);
                            float distance = (float)Math.sqrt(pocketDx * pocketDx + pocketDy * pocketDy);
                            // Per-hole allowances widen the reach of hole1, hole4 and hole2 by 8,
                            // 3 and 2, and of any other hole by 1.
                            float adjustedDistance = pocket.label.equals("hole1") ? distance - 8.0F
                                    : pocket.label.equals("hole4") ? distance - 3.0F
                                    : pocket.label.equals("hole2") ? distance - 2.0F : distance - 1.0F;
                            // A pocket of kind 1 is never offered as a target.
                            if(adjustedDistance < pocket.textSize + cueBall.radius && pocket.kind != 1) {
                                targetPocket = pocket;
                                pocketFound = true;
                                break;
                            }
                        }

                        if(pocketFound) {
                            aimBlocked = true;
                            // The cue path ends at the pocket's x and y plus 17.
                            aimEndPoint.setX2(targetPocket.x + 17.0F);
                            aimEndPoint.setY2(targetPocket.y + 17.0F);
                            collision = true;
                        } else {
                            aimBlocked = false;
                            // The bounce mirrors the cue ball centre across the contact point on
                            // one axis only; for the top or bottom cushion y stays at the
                            // centre's. With the centre at (100, 200) and contact at (150, 100) on
                            // the top edge, the target is (200, 200), so the path heads down and
                            // to the right.
                            double destX = 2.0D * lineX - cueBall.centerX();
                            double destY = 2.0D * lineY - cueBall.centerY();
                            if(horizontalCushion) {
                                destY = cueBall.centerY();
                            } else {
                                destX = cueBall.centerX();
                            }

                            double shootAngle = Math.atan2(destY - lineY, destX - lineX);
                            boolean outBounds = false;
                            int steps = 0;
                            double shootY = lineY;
                            double shootX = lineX;

                            // Extends the reflected line until it leaves the boundary or reaches
                            // cue.frameOffset steps.
                            do {
                                ++steps;
                                shootX += Math.cos(shootAngle);
                                shootY += Math.sin(shootAngle);
                                if(shootX < boundary.x || shootX > boundary.x + boundary.width || shootY < boundary.y || shootY > boundary.y + boundary.height) {
                                    shootX -= Math.cos(shootAngle);
                                    shootY -= Math.sin(shootAngle);
                                    outBounds = true;
                                }
                            } while(!outBounds && steps < cue.frameOffset);

                            aimEndPoint.setX2((float)shootX);
                            aimEndPoint.setY2((float)shootY);
                            collision = true;
                        }
                    }

                    // The obstacle stops the line one step back, and the cue path ends there with
                    // no bounce shown.
                    if(hasTarget && targetSprite != null && (float)Math.sqrt((targetSprite.getCenterX() - lineX) * (targetSprite.getCenterX() - lineX) + (targetSprite.getCenterY() - lineY) * (targetSprite.getCenterY() - lineY)) < cueAimer.radius + targetSprite.width / 2.0F) {
                        lineX -= dx;
                        lineY -= dy;
                        collision = true;
                        ghostBall.setEndX((float)lineX);
                        ghostBall.setEndY((float)lineY);
                        aimEndPoint.setX2((float)lineX);
                        aimEndPoint.setY2((float)lineY);
                    }

                    if(!collision) {
                        for(int i = 0; i < balls.size(); ++i) {
                            if(!((Ball)balls.get(i)).equals(cueBall)) {
                                Ball other = (Ball)balls.get(i);
                                // A ball is reached when its centre is within two cue ball radii
                                // of the line point; the point then steps back one unit to the
                                // contact position.
                                if((float)Math.sqrt((other.centerX() - lineX) * (other.centerX() - lineX) + (other.centerY() - lineY) * (other.centerY() - lineY)) <= 2.0F * cueBall.radius) {
                                    lineX -= Math.cos(aimAngle);
                                    lineY -= Math.sin(-direction * aimAngle);
                                    double toOtherX = other.centerX() - lineX;
                                    // The object ball leaves along the line from the ghost
                                    // position to its centre. Its path is drawn to the cushion or
                                    // to cue.frameOffset steps.
                                    double hitAngle = Math.atan2(other.centerY() - lineY, toOtherX);
                                    boolean outBounds = false;
                                    int steps = 0;
                                    double objectY = lineY;
                                    double objectX = lineX;

                                    do {
                                        ++steps;
                                        objectX += Math.cos(hitAngle);
                                        objectY += Math.sin(hitAngle);
                                        if(objectX < boundary.x || objectX > boundary.x + boundary.width || objectY < boundary.y || objectY > boundary.y + boundary.height) {
                                            objectX -= Math.cos(hitAngle);
                                            objectY -= Math.sin(hitAngle);
                                            outBounds = true;
                                        }
                                    } while(!outBounds && steps < cue.frameOffset);

                                    ghostBall.setEndX((float)objectX);
                                    ghostBall.setEndY((float)objectY);
                                    double cueCenterX = cueBall.centerX();
                                    double cueCenterY = cueBall.centerY();
                                    double otherCenterX = other.centerX();
                                    // signed offset of the contact point from the line through both centers
                                    double offset = (other.centerY() - cueCenterY) / (otherCenterX - cueCenterX) * (lineX - cueCenterX) + cueCenterY - lineY;
                                    double deflectAngle = 0.0D;
                                    // For a cut, the cue ball leaves at a right angle to the
                                    // struck ball's path, a quarter turn (1.5707... is pi over 2)
                                    // to the side given by the sign of the offset and by which
                                    // ball lies farther left.
                                    if(Math.abs(offset) - 0.5D > 0.0D) {
                                        if(cueCenterX <= otherCenterX) {
                                            if(offset > 0.0D) {
                                                deflectAngle = hitAngle - 1.5707963267948966D;
                                            } else if(offset < 0.0D) {
                                                deflectAngle = 1.5707963267948966D + hitAngle;
                                            }
                                        } else if(offset > 0.0D) {
                                            deflectAngle = 1.5707963267948966D + hitAngle;
                                        } else if(offset < 0.0D) {
                                            deflectAngle = hitAngle - 1.5707963267948966D;
                                        }

                                        double deflectX = lineX;
                                        int deflectSteps = 0;
                                        boolean deflectOut = false;
                                        double deflectY = lineY;

                                        do {
                                            ++deflectSteps;
                                            deflectX += Math.cos(deflectAngle);
                                            deflectY += Math.sin(deflectAngle);
                                            if(deflectX < boundary.x || deflectX > boundary.x + boundary.width || deflectY < boundary.y || deflectY > boundary.y + boundary.height) {
                                                deflectX -= Math.cos(deflectAngle);
                                                deflectY -= Math.sin(deflectAngle);
                                                deflectOut = true;
                                            }
                                        } while(!deflectOut && deflectSteps < cue.frameOffset);

                                        aimEndPoint.setX2((float)deflectX);
                                        aimEndPoint.setY2((float)deflectY);
                                        collision = true;
                                        break;
                                    }

                                    // For a straight hit the cue path collapses onto the contact
                                    // position.
                                    aimEndPoint.setX2((float)lineX);
                                    aimEndPoint.setY2((float)lineY);
                                    collision = true;
                                    break;
                                }
                            }
                        }
                    }
                } while(!collision);

                // The four guides meet at the contact position.
                cueAnchor.setEnd((float)lineX, (float)lineY);
                cueAimer.setCenter((float)lineX, (float)lineY);
                ghostBall.setStartX((float)lineX);
                ghostBall.setStartY((float)lineY);
                aimEndPoint.setX1((float)lineX);
                aimEndPoint.setY1((float)lineY);
            }

            cueAnchor.draw(batch, cueAnchor.x, cueAnchor.y);
            cueAimer.draw(batch, cueAimer.x, cueAimer.y);
            ghostBall.draw(batch, ghostBall.x, ghostBall.y);
            aimEndPoint.draw(batch);
            // While spin is being set, the sight is drawn over the spin area and a red dot of
            // radius 10 marks aimTargetX and aimTargetY. The sprite batch is ended around the
            // shape renderer because libGDX lets only one of them draw at a time; the centre is
            // divided by the screen scale and its y passed through ScreenCoords.flipY.
            if(spinAdjusting) {
                aimDot = new Sprite(this);
                aimDot.setSize(tableArea.width, tableArea.height);
                aimDot.setSpriteData(SpriteLoader.load("UI_game", 14));
                aimDot.setPosition(tableArea.x, tableArea.y);
                aimDot.draw(batch, aimDot.x, aimDot.y);
                paint.setColor(-65536);
                batch.end();
                GameContext.prepareShapeRenderer();
                GameContext.shapeRenderer.begin(ShapeRenderer.ShapeType.FilledCircle);
                GameContext.shapeRenderer.setColor(1.0F, 0.0F, 0.0F, 1.0F);
                GameContext.shapeRenderer.filledCircle(aimTargetX / GameContext.scaleX, ScreenCoords.flipY(aimTargetY, 0.0F) / GameContext.scaleY, 10.0F / GameContext.scaleX);
                GameContext.shapeRenderer.end();
                batch.begin();
            }

            // With the default physicsSteps that is ten sub-steps per frame, each resolving
            // contacts before moving, so fast balls advance in small increments.
            for(int i = 0; i < physicsSteps; ++i) {
                updateBallPhysics();
            }

            if(allBallsStopped(balls)) {
                cue.setVisible(true);
                CueBallMarker.visible = true;
                DashedGuideLine.showGuide = true;
            }

            // From level index 5 on, the twenty-second timer is added once.
            if(levelIndex >= 5 && bonusTimerPending) {
                timeoutTimerId = TimerManager.addEventListener(this, 20000, (byte)1, 1, null);
                bonusTimerPending = false;
            }

            // Pockets are checked after movement; a cue ball that is sinking (state 2) or still
            // moving hides the cue and the guides until everything rests again.
            checkPockets();
            if(cueBall.getState() == 2) {
                cue.setVisible(false);
                DashedGuideLine.showGuide = false;
                CueBallMarker.visible = false;
            }

            if(cueBall.distance != 0.0D) {
                cue.setVisible(false);
                DashedGuideLine.showGuide = false;
                CueBallMarker.visible = false;
            }

            // A ball past an edge is put back on it, and cushionRestitution reverses and halves
            // the crossing component while the other is halved. Balls in state 2 are skipped. The
            // right and bottom edges subtract the ball size because x and y are the ball's corner.
            for(int i = 0; i < balls.size(); ++i) {
                Ball ball = (Ball)balls.get(i);
                if(ball.x < boundary.x && ball.getState() != 2) {
                    SoundManager.play("cushion.ogg", false);
                    ball.x = boundary.x;
                    ball.velocityX *= (double)cushionRestitution;
                    ball.velocityY *= (double)(-cushionRestitution);
                    if(ball.equals(cueBall)) {
                        cueBallMoved = true;
                    }
                }

                if(ball.x > boundary.x + boundary.width - ball.width && ball.getState() != 2) {
                    SoundManager.play("cushion.ogg", false);
                    ball.x = boundary.x + boundary.width - ball.width;
                    ball.velocityX *= (double)cushionRestitution;
                    ball.velocityY *= (double)(-cushionRestitution);
                    if(ball.equals(cueBall)) {
                        cueBallMoved = true;
                    }
                }

                if(ball.y < boundary.y && ball.getState() != 2) {
                    SoundManager.play("cushion.ogg", false);
                    ball.y = boundary.y;
                    ball.velocityY *= (double)cushionRestitution;
                    ball.velocityX *= (double)(-cushionRestitution);
                    if(ball.equals(cueBall)) {
                        cueBallMoved = true;
                    }
                }

                if(ball.y > boundary.y + boundary.height - ball.height && ball.getState() != 2) {
                    SoundManager.play("cushion.ogg", false);
                    ball.y = boundary.y + boundary.height - ball.height;
                    ball.velocityY *= (double)cushionRestitution;
                    ball.velocityX *= (double)(-cushionRestitution);
                    if(ball.equals(cueBall)) {
                        cueBallMoved = true;
                    }
                }
            }

            // Held rotation buttons turn the cue by 0.04 degrees per frame, wrapping at plus or
            // minus 180.
            if(rotateLeftPressed) {
                CueArm.angleDegrees += 0.04D;
                if(CueArm.angleDegrees >= 180.0D) {
                    CueArm.angleDegrees = -180.0D;
                }
            } else if(rotateRightPressed) {
                CueArm.angleDegrees -= 0.04D;
                if(CueArm.angleDegrees <= -180.0D) {
                    CueArm.angleDegrees = 180.0D;
                }
            }

            // A shot clears ballsSettled, so the active hole moves once after each shot.
            if(allBallsStopped(balls) && !ballsSettled) {
                ballsSettled = true;
                moveActiveHole();
            }

            // Once the shot played with a spin has stopped, the spin is cleared and the red point
            // goes back to the centre. With a spin area 100 wide and a sight 50 wide, sightScaleX
            // is 2, so a point 60 in from the area's left edge sits 30 into the sight, less half
            // the point's width.
            if(allBallsStopped(balls) && spinPending && spinApplied) {
                spinApplied = false;
                spinPending = false;
                spinType = Ball.stateNone;
                aimTargetX = tableArea.getCenterX();
                aimTargetY = tableArea.getCenterY();
                Sprite redPoint = sightSprite.findChild("redpoi");
                redPoint.setPosition((aimTargetX - tableArea.x) / sightScaleX - redPoint.width / 2.0F, (aimTargetY - tableArea.y) / sightScaleY - redPoint.height / 2.0F);
            }

            if(shotsLeft > maxShotsLeft) {
                maxShotsLeft = shotsLeft;
            }

            // Out of shots with every ball still: the level ends once, and the end prompt scales
            // up with a tween that calls back into this screen.
            if(shotsLeft <= 0 && allBallsStopped(balls)) {
                if(!levelEnded) {
                    levelEnded = true;
                    endPrompt = new Sprite(null);
                    endPrompt.setSpriteData(SpriteLoader.load("tishi", 21));
                    endPrompt.setPosition(427.0F, 240.0F);
                    ScaleTween.to(endPrompt, 2.0F, 2.0F, 2.0F).setCallback(new TableReviveDialogListener(this));
                }
            } else if(gameMode == 3) {
                if(roundIndex == ballTotal - 1 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
                    levelComplete = true;
                    if(!startPromptShown) {
                        startPromptShown = true;
                        startPrompt = new Sprite(null);
                        startPrompt.setSpriteData(SpriteLoader.load("tishi", 20));
                        startPrompt.setPosition(456.0F, 200.0F);
                        startPrompt.name = "start";
                        startPrompt.addListener(2, new TableAllBallsDismissListener(this));
                    } else if(completeSeen && completePending) {
                        completePending = false;
                        // Reward tier 3 opens the reward form and requests a level load instead of
                        // the completion form.
                        if(rewardTier != 3) {
                            FormManager.openWithArgs("CompleteForm", "complete", new Object[]{Boolean.valueOf(false)});
                            // Level index 6 with flag 4 set also opens a second form.
                            if(levelIndex == 6 && GameContext.isFlagSet(4)) {
                                FormManager.open("PingFenForm", "pingfen");
                            }
                        } else {
                            SnookerGame.levelLoadRequested = true;
                            FormManager.open("RewardForm", "challengmode");
                        }
                    }
                }
            } else if(gameMode == 1) {
                if(roundIndex == 1 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
                    levelComplete = true;
                    if(!startPromptShown) {
                        startPromptShown = true;
                        startPrompt = new Sprite(null);
                        startPrompt.setSpriteData(SpriteLoader.load("tishi", 20));
                        startPrompt.setPosition(456.0F, 200.0F);
                        startPrompt.name = "start";
                        startPrompt.addListener(2, new TableOneBallDismissListener(this));
                    } else if(completeSeen && completePending) {
                        completePending = false;
                        FormManager.openWithArgs("CompleteForm", "complete", new Object[]{Boolean.valueOf(false)});
                        if(levelIndex == 6 && GameContext.isFlagSet(4)) {
                            FormManager.open("PingFenForm", "pingfen");
                        }
                    }
                }
            } else if(gameMode == 2 && roundIndex == 5 && allBallsStopped(balls) && balls.contains(cueBall) && cueBall.getState() != 2) {
                levelComplete = true;
                if(!startPromptShown) {
                    startPromptShown = true;
                    startPrompt = new Sprite(null);
                    startPrompt.setSpriteData(SpriteLoader.load("tishi", 20));
                    startPrompt.setPosition(456.0F, 200.0F);
                    startPrompt.name = "start";
                    startPrompt.addListener(2, new TableFiveBallsDismissListener(this));
                } else if(completeSeen && completePending) {
                    completePending = false;
                    FormManager.openWithArgs("CompleteForm", "complete", new Object[]{Boolean.valueOf(false)});
                    if(levelIndex == 6 && GameContext.isFlagSet(4)) {
                        FormManager.open("PingFenForm", "pingfen");
                    }
                }
            }

            // Scores a shot once everything has stopped; scoreBar moves to shotCount unless the
            // level is complete.
            if(allBallsStopped(balls) && shotFired) {
                shotFired = false;
                if(!levelComplete) {
                    scoreBar.selectStep(shotCount);
                }

                // A shot that touched no ball costs 2 and shows banner frame 1; a hit costs 1 and
                // shows frame 0 unless pocketSkipped or foul is set. Starting from 3, two misses
                // give 1 and then -1, clamped to 0.
                if(!cueHitBall) {
                    shotsLeft -= 2;
                    if(shotsLeft <= 0) {
                        shotsLeft = 0;
                    }

                    resultBanner = new Sprite(null);
                    resultBanner.setSpriteData(SpriteLoader.load("tishi", 14));
                    ((AnimationRenderer)resultBanner.renderer).setFrames((byte)4, new short[]{1});
                    resultBanner.setPosition(ballsLabel.getCenterX(), ballsLabel.getCenterY());
                    ScaleTween.to(resultBanner, 1.5F, 1.5F, 1.0F);
                    resultShown = true;
                    ((AnimationRenderer)multiplierSprite.renderer).setFrames((byte)4, new short[]{0});
                } else if(!pocketSkipped && !foul) {
                    --shotsLeft;
                    if(shotsLeft <= 0) {
                        shotsLeft = 0;
                    }

                    resultBanner = new Sprite(null);
                    resultBanner.setSpriteData(SpriteLoader.load("tishi", 14));
                    ((AnimationRenderer)resultBanner.renderer).setFrames((byte)4, new short[]{0});
                    resultBanner.setPosition(ballsLabel.getCenterX(), ballsLabel.getCenterY());
                    ScaleTween.to(resultBanner, 1.5F, 1.5F, 1.0F);
                    resultShown = true;
                    ((AnimationRenderer)multiplierSprite.renderer).setFrames((byte)4, new short[]{0});
                }

                // pocketSkipped keeps potStreak and combo for one more shot, then clears
                // itself.
                if(!pocketSkipped) {
                    combo = -1;
                    potStreak = -1;
                } else {
                    pocketSkipped = false;
                }
            }

            // Each spark is drawn and started again on every frame.
            for(int i = 0; i < sparks.size(); ++i) {
                LevelIntro spark = (LevelIntro)sparks.get(i);
                spark.draw(batch);
                spark.start();
            }

            if(endPrompt != null) {
                endPrompt.draw(batch, endPrompt.x, endPrompt.y);
            }

            if(startPrompt != null) {
                startPrompt.draw(batch, startPrompt.x, startPrompt.y);
            }
        }
    }

    /**
     * Filters raw drags in screen pixels, scaled to scene units for the screen-bounds test. The
     * first pointer's drag is passed on only while the second pointer is neither down nor
     * released; the second pointer's drag only while the cue ball is touched and power is being
     * set. A drag that leaves the screen is handled as a release at the scaled point.
     */
    @Override
    public final boolean onTouchDragged(int x, int y, int pointer) {
        if(Geometry.isInside(x * GameContext.scaleX, y * GameContext.scaleY, 0.0F, 0.0F, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
            if(pointer == 0) {
                touchUp = true;
                if(!rightTouchDown && !rightButtonDown) {
                    return super.onTouchDragged(x, y, pointer);
                }
            }

            if(pointer == 1) {
                rightTouchUp = true;
                if(cueBallTouched && aimActive) {
                    return super.onTouchDragged(x, y, pointer);
                }
            }
        } else {
            pointerUp(x * GameContext.scaleX, y * GameContext.scaleY);
        }

        return false;
    }

    /**
     * The first pointer always goes through and clears both release flags. The second pointer goes
     * through only to start setting power on the bar: power not yet active, cue ball already
     * touched, cue ball on the table, every ball at rest and no spin being set. Other pointers are
     * ignored.
     */
    @Override
    public final boolean onTouchDown(int x, int y, int pointer, int button) {
        if(pointer == 0) {
            touchDown = true;
            leftButtonDown = false;
            rightButtonDown = false;
            return super.onTouchDown(x, y, pointer, button);
        } else {
            if(pointer == 1) {
                rightTouchDown = true;
                if(!aimActive && cueBallTouched && Geometry.isInside(x * GameContext.scaleX, y * GameContext.scaleY, powerBarSprite.x, powerBarSprite.y, powerBarSprite.x + powerBarSprite.width, powerBarSprite.y + powerBarSprite.height) && balls.contains(cueBall) && allBallsStopped(balls) && !spinAdjusting) {
                    return super.onTouchDown(x, y, pointer, button);
                }
            }

            return false;
        }
    }

    /**
     * Resumes sound and puts the screen in state 3, where aiming and shooting react.
     */
    @Override
    public final void onStart() {
        super.onStart();
        SoundManager.resumeAll();
        HualeActivity.onScreenChanged();
        setState((byte)3);
    }

    /**
     * Handles drags in state 3: moving the red spin point, steering the cue and setting power.
     * Power uses the same 30-pixel bands as pointerDown, and dragging past either end of the bar
     * clamps it.
     */
    @Override
    public final boolean pointerDragged(float x, float y) {
        this.touchX = x;
        this.touchY = y;
        if(state == 3) {
            // The red point follows only inside a circle of radius half the spin area width less
            // 15 around the area's centre.
            if(spinAdjusting && (float)Math.sqrt((touchX - tableArea.getCenterX()) * (touchX - tableArea.getCenterX()) + (touchY - tableArea.getCenterY()) * (touchY - tableArea.getCenterY())) < tableArea.width / 2 - 15) {
                aimTargetX = touchX;
                aimTargetY = touchY;
                Sprite redPoint = sightSprite.findChild("redpoi");
                redPoint.setPosition((aimTargetX - tableArea.x) / sightScaleX - redPoint.width / 2.0F, (aimTargetY - tableArea.y) / sightScaleY - redPoint.height / 2.0F);
            }

            // The second half of this test needs neither the boundary nor the first half, so
            // steering follows any drag once the cue ball was touched, with spin off and no second
            // pointer down.
            if(Geometry.isInside((int)touchX, (int)touchY, boundary.x, boundary.y, boundary.x + boundary.width, boundary.y + boundary.height) && !spinAdjusting && cueBallTouched && !rightTouchDown || cueBallTouched && !spinAdjusting && !rightTouchDown) {
                if(!reflectAim) {
                    aimCue(cueBall.centerX() * 2.0F - touchX, cueBall.centerY() * 2.0F - touchY);
                } else {
                    aimCue(touchX, touchY);
                }
            }

            if(aimActive && !spinAdjusting) {
                if(touchY >= powerBarSprite.y && touchY <= powerBarSprite.y + powerBarSprite.height && balls.contains(cueBall) && allBallsStopped(balls) && !spinAdjusting) {
                    if(touchY - powerBarSprite.y >= 10.0F && touchY - powerBarSprite.y < 40.0F) {
                        cue.setFrame(0);
                    } else if(touchY - powerBarSprite.y >= 40.0F && touchY - powerBarSprite.y < 70.0F) {
                        cue.setFrame(1);
                    } else if(touchY - powerBarSprite.y >= 70.0F && touchY - powerBarSprite.y < 100.0F) {
                        cue.setFrame(2);
                    } else if(touchY - powerBarSprite.y >= 100.0F && touchY - powerBarSprite.y < 130.0F) {
                        cue.setFrame(3);
                    } else if(touchY - powerBarSprite.y >= 130.0F && touchY - powerBarSprite.y < 160.0F) {
                        cue.setFrame(4);
                    } else if(touchY - powerBarSprite.y >= 160.0F && touchY - powerBarSprite.y < 190.0F) {
                        cue.setFrame(5);
                    } else if(touchY - powerBarSprite.y >= 190.0F && touchY - powerBarSprite.y < 220.0F) {
                        cue.setFrame(6);
                    } else if(touchY - powerBarSprite.y >= 220.0F && touchY - powerBarSprite.y < 250.0F) {
                        cue.setFrame(7);
                    } else if(touchY - powerBarSprite.y >= 250.0F && touchY - powerBarSprite.y < 280.0F) {
                        cue.setFrame(8);
                    } else if(touchY - powerBarSprite.y >= 280.0F) {
                        cue.setFrame(9);
                    }

                    CueArm.shotPower = (float)((touchY - powerBarSprite.y) / 2.5D);
                    if(touchY >= powerBarSprite.y && touchY <= powerBarSprite.y + powerBarSprite.height) {
                        ((DraggableBar)findChild("prog")).touchDragged(touchX, touchY);
                        int percent = Math.round((touchY - powerBarSprite.y) / findChild("prog").height * 100.0F);
                        if(percent > 100) {
                            percent = 100;
                        }

                        ((TextRenderer)findChild("tricknum").renderer).setText(String.valueOf(percent));
                        findChild("game1point").setVisible(false);
                    }
                } else if(touchY >= powerBarSprite.y + powerBarSprite.height && balls.contains(cueBall) && allBallsStopped(balls) && findChild("prog").findChild("ba").y + findChild("prog").findChild("ba").height >= powerBarSprite.y && !spinAdjusting) {
                    ((DraggableBar)findChild("prog")).touchDragged(touchX, powerBarSprite.y + powerBarSprite.height);
                    ((TextRenderer)findChild("tricknum").renderer).setText(String.valueOf(100));
                    // For a touch below the bar the power clamps to full: 100 shown, frame 9 and
                    // shotPower equal to the bar height over 2.5, which is 120 for a bar 300 high.
                    findChild("game1point").setVisible(false);
                    cue.setFrame(9);
                    CueArm.shotPower = (float)(powerBarSprite.height / 2.5D);
                } else if(touchY <= powerBarSprite.y && balls.contains(cueBall) && allBallsStopped(balls) && !spinAdjusting) {
                    ((DraggableBar)findChild("prog")).touchDragged(touchX, powerBarSprite.y);
                    ((TextRenderer)findChild("tricknum").renderer).setText(String.valueOf(0));
                    // For a touch above the bar the power clamps to zero: 0 shown, frame 0 and
                    // shotPower 0.
                    findChild("game1point").setVisible(false);
                    cue.setFrame(0);
                    CueArm.shotPower = 0.0F;
                }
            }
        }

        return super.pointerDragged(x, y);
    }

    /**
     * Inside the screen, releasing the first pointer while aiming or setting power, or the second
     * pointer while setting power, goes to pointerUp with scaled coordinates and returns early, so
     * the touch flags are cleared only on the other path.
     */
    @Override
    public final boolean onTouchUp(int x, int y, int pointer, int button) {
        if(Geometry.isInside(x * GameContext.scaleX, y * GameContext.scaleY, 0.0F, 0.0F, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT)) {
            if(pointer == 0) {
                leftButtonDown = true;
                if(aimActive || cueBallTouched) {
                    return pointerUp(x * GameContext.scaleX, y * GameContext.scaleY);
                }
            }

            if(pointer == 1) {
                rightButtonDown = true;
                if(aimActive) {
                    return pointerUp(x * GameContext.scaleX, y * GameContext.scaleY);
                }
            }
        }

        touchDown = false;
        rightTouchDown = false;
        touchUp = false;
        rightTouchUp = false;
        return super.onTouchUp(x, y, pointer, button);
    }

    /**
     * Ends a touch in state 3: fires a shot if power is set, resets the power bar, releases the
     * rotation buttons and, while spin is being set, commits the spin chosen by where the red
     * point lies.
     */
    @Override
    public final boolean pointerUp(float x, float y) {
        this.touchX = x;
        this.touchY = y;
        if(state == 3) {
            if(aimActive && balls.contains(cueBall) && allBallsStopped(balls) && !spinAdjusting) {
                // A release with zero power fires nothing but still resets the bar below.
                if(CueArm.shotPower > 0.0F) {
                    if(powerBoost) {
                        CueArm.shotPower = (float)(CueArm.shotPower * 1.5D);
                    }

                    // Shot position kept for the cue ball respawn in checkPockets.
                    Ball.spinX = cueBall.x;
                    Ball.spinY = cueBall.y;
                    ++shotCount;
                    SoundManager.play("cue.ogg", false);
                    // The velocity points opposite the cue angle, with a fifth of shotPower as
                    // speed. With shotPower 100 and angleRadians 0 it is (-20, 0) and the stored
                    // spin is (-5, 0); with powerBoost set the power is first raised to 150.
                    float power = (float)(CueArm.shotPower * 0.2D);
                    cueBall.velocityX = (float)(Math.cos(CueArm.angleRadians + Math.PI) * power);
                    cueBall.velocityY = (float)(Math.sin(CueArm.angleRadians + Math.PI) * power);
                    spinX = cueBall.velocityX / 4.0D;
                    spinY = cueBall.velocityY / 4.0D;
                    cue.setVisible(false);
                    DashedGuideLine.showGuide = false;
                    CueBallMarker.visible = false;
                    // Clearing ballsSettled and setting shotFired hand the shot to draw(), which
                    // moves the active hole and scores the shot once all balls stop.
                    ballsSettled = false;
                    if(spinPending) {
                        spinApplied = true;
                    }

                    shotFired = true;
                    cueHitBall = false;
                    foul = false;
                }

                cue.setFrame(0);
                ((DraggableBar)findChild("prog")).touchDragged(powerBarSprite.x, powerBarSprite.y);
                ((TextRenderer)findChild("tricknum").renderer).setText(String.valueOf(0));
                findChild("game1point").setVisible(true);
            }

            aimActive = false;
            cueBallTouched = false;
            rotateLeftPressed = false;
            rotateRightPressed = false;
            if(findChild("left").isPressed()) {
                findChild("left").setPressed(false);
            }

            if(findChild("right").isPressed()) {
                findChild("right").setPressed(false);
            }

            if(spinAdjusting) {
                if((float)Math.sqrt((touchX - tableArea.getCenterX()) * (touchX - tableArea.getCenterX()) + (touchY - tableArea.getCenterY()) * (touchY - tableArea.getCenterY())) < tableArea.width / 2 - 15) {
                    aimTargetX = touchX;
                    aimTargetY = touchY;
                    Sprite redPoint = sightSprite.findChild("redpoi");
                    redPoint.setPosition((aimTargetX - tableArea.x) / sightScaleX - redPoint.width / 2.0F, (aimTargetY - tableArea.y) / sightScaleY - redPoint.height / 2.0F);
                }

                // The spin is committed only when the release lands inside the table boundary.
                if(Geometry.isInside((int)touchX, (int)touchY, boundary.x, boundary.y, boundary.x + boundary.width, boundary.y + boundary.height)) {
                    spinAdjusting = false;
                    spinPending = true;
                    // the spin follows the region of the sight where the red point was left
                    if(Geometry.isInside(aimTargetX, aimTargetY, tableArea.getCenterX() - 20.0F, tableArea.getCenterY() - 20.0F, tableArea.getCenterX() + 20.0F, tableArea.getCenterY() + 20.0F)) {
                        spinType = Ball.stateNone;
                    } else if(Geometry.isInside(aimTargetX, aimTargetY, tableArea.getCenterX() - 20.0F, tableArea.y, tableArea.getCenterX() + 20.0F, tableArea.getCenterY() - 20.0F)) {
                        spinType = Ball.stateAim;
                    } else if(Geometry.isInside(aimTargetX, aimTargetY, tableArea.getCenterX() - 20.0F, tableArea.getCenterY() + 20.0F, tableArea.getCenterX() + 20.0F, tableArea.y + tableArea.height)) {
                        spinType = Ball.stateShot;
                    } else if(Geometry.isInside(aimTargetX, aimTargetY, tableArea.x, tableArea.getCenterY() - 20.0F, tableArea.getCenterX() - 20.0F, tableArea.getCenterY() + 20.0F)) {
                        spinType = Ball.stateRest;
                    } else if(Geometry.isInside(aimTargetX, aimTargetY, tableArea.getCenterX() + 20.0F, tableArea.getCenterY() - 20.0F, tableArea.x + tableArea.width, tableArea.getCenterY() + 20.0F)) {
                        spinType = Ball.stateFoul;
                    } else if(aimTargetX < tableArea.getCenterX()) {
                        if(aimTargetY < tableArea.getCenterY()) {
                            spinType = Ball.stateEnd;
                        } else {
                            spinType = Ball.stateMiss;
                        }
                    } else if(aimTargetY < tableArea.getCenterY()) {
                        spinType = Ball.stateReplay;
                    } else {
                        spinType = Ball.stateSafety;
                    }
                }
            }

            // The aim marker position is kept in the static aimX and aimY.
            aimX = cueAimer.x;
            aimY = cueAimer.y;
        }

        return super.pointerUp(x, y);
    }

    /**
     * Matches the timer id to a banner, hides that banner and lets draw() add its timer again the
     * next time it shows; an id that matches no banner changes nothing.
     */
    @Override
    public final void onTimesUp(short timerId, Object userData, int times) {
        if(timerId == warningTimerId) {
            warningShown = false;
            warningReady = true;
        }

        if(timerId == successTimerId) {
            successShown = false;
            successReady = true;
        }

        if(timerId == resultTimerId) {
            resultShown = false;
            resultReady = true;
        }
    }
}
