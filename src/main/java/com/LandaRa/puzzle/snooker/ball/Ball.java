/*
 * Moves a snooker ball sprite into a pocket and then settles the pot or foul on whichever game
 * screen it checks. launch reads the ball's speed and the hole's kind, animates the ball toward
 * the pocket, and attaches a completion callback. The callback is chosen by which screen's static
 * flag is set and by whether this ball matches that screen's cue ball by position. onTimesUp
 * applies the result for the matching timer id: it takes the ball off that screen's static list,
 * updates streaks, counters and score, and starts popups and flying labels. All game state sits in
 * static fields of the screen classes, so this class reads and writes those screens' state
 * directly.
 */
package com.LandaRa.puzzle.snooker.ball;

import android.graphics.Paint;
import android.graphics.Rect;

import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.hlgames.lib.action.MoveAction;
import com.hlgames.lib.action.PopupAction;
import com.hlgames.lib.action.ScaleAction;
import com.hlgames.lib.sound.SoundPlayer;
import com.hlgames.lib.sprite.Sprite;
import com.hlgames.lib.sprite.SpriteAnimation;
import com.hlgames.lib.sprite.SpriteLoader;
import com.hlsdk.utils.ITimerCallback;

import java.util.Random;

/**
 * A Ball is its own timer callback. The constructor sets owner to this, so owner and this name the
 * same object wherever both appear. anchor holds the hole that launch last sent the ball to.
 */
public final class Ball extends Sprite implements ITimerCallback {

    /**
     * Frame size of the sprite. The constructor reads it from frame 0 of the loaded animation and
     * passes it to setSize.
     */
    public int frameWidth;
    public int frameHeight;
    int maxLife = 300;
    /**
     * Kind of ball as the pot handlers read it. Values 1, 2 and 3 select points, time bonuses and
     * mode progress, and any other value skips those kind-specific steps.
     */
    public int ballKind;
    /**
     * Base points for a pot, each starting at 100. Set 1, set 2, the timed challenge, the cue
     * challenge and practice use only pointsOne. The SnookerGameScreen branch picks one of the
     * three by ballKind.
     */
    private int pointsOne = 100;
    private int pointsTwo = 100;
    private int pointsThree = 100;
    public float friction = 1;
    /**
     * Set to 0 by the constructor and to 2 by launch. The constructor also passes it as the
     * animation index for the hero sprite.
     */
    private int state;
    public float radius = 12.4f;
    /**
     * spinX and spinY are static, so all balls share one value of each.
     */
    public static float spinX = 0;
    public static float spinY = 0;
    /**
     * launch stores the ball's speed here, the length of (velocityX, velocityY). A speed of zero
     * is replaced by 1 so the duration below stays finite.
     */
    public double distance = 0;
    public boolean moving = false;
    public double velocityX = 0;
    public double velocityY = 0;
    /**
     * Copied from the hole's kind by launch before the hole's kind is set to -1. onTimesUp uses it
     * to pick a plus, gold or minus label, or none.
     */
    byte pocketType = 0;
    ItemIcon anchor = null;
    /**
     * State codes 0 through 8, held as public static bytes. launch writes the literal 2 into
     * state, which equals stateShot's starting value.
     */
    static public byte stateNone = 0;
    static public byte stateAim = 1;
    static public byte stateShot = 2;
    static public byte stateRest = 3;
    static public byte stateFoul = 4;
    static public byte stateSafety = 5;
    static public byte stateMiss = 6;
    static public byte stateReplay = 7;
    static public byte stateEnd = 8;
    Ball owner = null;
    Rect bounds = new Rect();
    Paint paint = new Paint();
    /**
     * Timer ids: one per game screen for a pot and one per screen for a cue-ball foul. onTimesUp
     * compares the incoming id with each of these as separate ifs rather than else-if, so every
     * field equal to the id runs its block in the order written.
     */
    short practicePotTimer = 0;
    short set1PotTimer = 0;
    short set2PotTimer = 0;
    private short set3PotTimer = 0;
    short timedChallengePotTimer = 0;
    short cueChallengePotTimer = 0;
    short set1CueFoulTimer = 0;
    short set2CueFoulTimer = 0;
    private short set3CueFoulTimer = 0;
    short timedChallengeCueFoulTimer = 0;
    short cueChallengeCueFoulTimer = 0;
    short practiceCueFoulTimer = 0;
    Random random = new Random();

    /**
     * Builds the sprite from the hero animation at index state, which is 0 here, and places it at
     * (posX, posY). frameWidth and frameHeight start at 0, so both are always read from frame 0 of
     * the animation's frame set. If the cast or the frame lookup throws, the trace is printed and
     * the missing size stays 0, so setSize may receive 0 for either side.
     */
    public Ball(Sprite parent, float posX, float posY) {
        super(parent);
        moving = false;
        state = 0;
        setAnimation(SpriteLoader.load("hero", (short) state));
        setPosition(posX, posY);
        try {
            if (frameWidth == 0)
                frameWidth = ((SpriteAnimation) animation).frameSet.getFrame(0, false).getWidth();
            if (frameHeight == 0)
                frameHeight = ((SpriteAnimation) animation).frameSet.getFrame(0, false).getHeight();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        setSize(frameWidth, frameHeight);
        // Pointing owner at this makes owner.anchor the same hole as anchor and makes moves on
        // owner move this ball.
        owner = this;
    }

    /**
     * Starts the ball's move into a pocket. The hole's kind is recorded and then cleared to -1, so
     * a second ball sent to the same hole gets pocketType -1 and shows no flying label. The
     * duration comes from the path length divided by the speed. For pathLength 96.7 and velocity
     * (1.2, 1.6), the speed is 2, the path is truncated to 96, and 96 / 2 / 3 / 16 gives 1.0.
     */
    public final void launch(ItemIcon hole, float targetX, float targetY, float pathLength) {
        // Marks the ball as in motion before any move action is attached.
        moving = true;
        // Reading kind before overwriting it is required; swapping these two lines would record -1
        // as pocketType.
        pocketType = hole.kind;
        hole.kind = -1;
        anchor = hole;
        // The speed is the length of the velocity vector; the velocity itself is left unchanged
        // here.
        distance = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        // A resting ball has speed 0. Using 1 instead keeps the division finite, so pathLength 96
        // at speed 0 gives 96 / 1 / 3 / 16 = 2.0.
        if (distance == 0.0)
            distance = 1.0;
        // duration of the move into the pocket, never below 1/16
        float duration = (float) ((int) pathLength / distance / 3.0 * 1.0 / 16.0);
        // A path shorter than 1 truncates to 0 and gives duration 0, which this replaces. At speed
        // 2, pathLength 0.8 becomes 0 and the move takes 0.0625.
        if (duration <= 0.0F)
            duration = 0.0625F;

        // Scene flags are tested one after another, not as else-if. If more than one is set, the
        // ball gets one move for each set flag. Within a scene exactly one of the cue and non-cue
        // branches runs, since they test equals and its negation. Every target is offset by 5 on
        // both axes. levelLoadRequested makes SnookerGame's cue ball and callbacks replace
        // those of the level set.
        if (SnookerTableScreen.levelLoaded) {
            if (!SnookerGame.levelLoadRequested) {
                // equals compares positions, so any ball whose x and y match the cue ball's takes
                // the foul path with the losing sound. Any other ball takes the pot path.
                if (equals(SnookerTableScreen.cueBall)) {
                    SoundPlayer.play("a_lose.ogg", false);
                    state = 2;
                    // owner and this are the same ball, so this move and the one on the pot path
                    // animate the same sprite; only the callback differs.
                    MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set2CueFoulCallback(this));
                }
                if (!equals(SnookerTableScreen.cueBall)) {
                    state = 2;
                    MoveAction.moveTo(this, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set2PotCallback(this));
                }
            } else {
                // With levelLoadRequested set, the cue ball is taken from SnookerGame and the
                // Bonus callbacks are attached instead of the plain set 2 ones.
                if (equals(SnookerGame.cueBall)) {
                    SoundPlayer.play("a_lose.ogg", false);
                    state = 2;
                    MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set2BonusCueFoulCallback(this));
                }
                if (!equals(SnookerGame.cueBall)) {
                    state = 2;
                    MoveAction.moveTo(this, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set2BonusPotCallback(this));
                }
            }
        }
        // GameScreen mirrors the SnookerTableScreen block with the Set1 callback classes in place
        // of the Set2 ones.
        if (GameScreen.levelLoaded) {
            if (!SnookerGame.levelLoadRequested) {
                if (equals(GameScreen.cueBall)) {
                    SoundPlayer.play("a_lose.ogg", false);
                    state = 2;
                    MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set1CueFoulCallback(this));
                }
                if (!equals(GameScreen.cueBall)) {
                    state = 2;
                    MoveAction.moveTo(this, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set1PotCallback(this));
                }
            } else {
                if (equals(SnookerGame.cueBall)) {
                    SoundPlayer.play("a_lose.ogg", false);
                    state = 2;
                    MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set1BonusCueFoulCallback(this));
                }
                if (!equals(SnookerGame.cueBall)) {
                    state = 2;
                    MoveAction.moveTo(this, 5.0F + targetX, 5.0F + targetY, duration)
                            .setCallback(new Set1BonusPotCallback(this));
                }
            }
        }
        // The timed challenge screen in the game package has no levelLoadRequested split, and both
        // of its paths move owner.
        if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
            if (equals(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBall)) {
                SoundPlayer.play("a_lose.ogg", false);
                state = 2;
                MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new TimedChallengeCueFoulCallback(this));
            }
            if (!equals(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBall)) {
                state = 2;
                MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new TimedChallengePotCallback(this));
            }
        }
        // TableScreen is gated on initialized rather than a levelLoaded flag, and it also has a
        // single cue and non-cue split.
        if (TableScreen.initialized) {
            if (equals(TableScreen.cueBall)) {
                SoundPlayer.play("a_lose.ogg", false);
                state = 2;
                MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new CueChallengeCueFoulCallback(this));
            }
            if (!equals(TableScreen.cueBall)) {
                state = 2;
                MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new CueChallengePotCallback(this));
            }
        }
        // GameScene is gated on gameStarted. Its cue path plays the losing sound, and its pot path
        // differs from the other screens by one extra step.
        if (GameScene.gameStarted) {
            if (equals(GameScene.cueBall)) {
                SoundPlayer.play("a_lose.ogg", false);
                state = 2;
                MoveAction.moveTo(this, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new PracticeCueFoulCallback(this));
            }
            if (!equals(GameScene.cueBall)) {
                // The practice pot path sets foulFlag as soon as launch runs, before the move
                // starts. The cue path does not set it.
                GameScene.foulFlag = true;
                state = 2;
                MoveAction.moveTo(owner, 5.0F + targetX, 5.0F + targetY, duration)
                        .setCallback(new PracticePotCallback(this));
            }
        }
    }

    /**
     * Drawing is left to Sprite.draw with the same batch and position. The paint updates that
     * follow take no part in that call.
     */
    @Override
    public final void draw(SpriteBatch spritebatch, float posX, float posY) {
        super.draw(spritebatch, posX, posY);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(-256);
    }

    /**
     * The center is taken from the top-left corner: (2x + width) / 2 equals x + width / 2, so x
     * 100 and width 25 give 112.5.
     */
    public final float getCenterX() {
        return (x * 2.0F + width) / 2.0F;
    }

    /**
     * Returns the state last written by the constructor or launch.
     */
    public final int getState() {
        return state;
    }

    /**
     * Same as getCenterX on the vertical axis: y 40 and height 25 give 52.5.
     */
    public final float getCenterY() {
        return (y * 2.0F + height) / 2.0F;
    }

    /**
     * Two balls are equal when their x and y match exactly as floats; identity, kind and size are
     * ignored. The argument is cast without a check, so a non-Ball throws ClassCastException and
     * null throws NullPointerException when its x is read. launch relies on this to spot the cue
     * ball by position.
     */
    @Override
    public final boolean equals(Object obj) {
        Ball ball = (Ball) obj;
        return x == ball.x && y == ball.y;
    }

    /**
     * Timer callback that settles a ball after a pot or a cue-ball foul. Each block compares
     * timerId with one timer field, and since the blocks are plain ifs, every block whose field
     * equals timerId runs in turn. obj and value are not read. Each pot block removes this ball
     * from its screen's balls list.
     */
    @Override
    public final void onTimesUp(final short timerId, final Object obj, final int value) {
        // Practice pot in GameScene. lastBall is the streak, and totalFouls records its highest
        // value taken before the cap of 8. A streak going from 8 to 9 therefore stores 9 in
        // totalFouls while lastBall returns to 8.
        if (timerId == practicePotTimer) {
            // shotsTaken counts pots but never passes ballCount - 1; with ballCount 10 it stops at
            // 9.
            GameScene.shotsTaken++;
            if (GameScene.shotsTaken >= GameScene.ballCount - 1)
                GameScene.shotsTaken = GameScene.ballCount - 1;
            GameScene.lastBall++;
            GameScene.lastPocket++;
            if (GameScene.lastBall > GameScene.totalFouls)
                GameScene.totalFouls = GameScene.lastBall;
            if (GameScene.lastBall >= 8)
                GameScene.lastBall = 8;
            // The streak bonus is lastBall times 100. The third pot in a row adds 300, and from
            // the eighth on each pot adds 800.
            if (GameScene.lastBall > 0) {
                GameScene.score += GameScene.lastBall * 100;
                // A LevelIntro is queued on effects with the capped streak passed as a byte.
                GameScene.effects.addElement(new LevelIntro((byte) GameScene.lastBall));
            }
            // Level progress depends on levelType. Type 3 counts every pot up to ballCount - 1,
            // type 1 counts only kind 3 balls and stops at 1, and type 2 counts only kind 2 balls
            // and stops at 5. Other types leave levelIndex alone.
            if (GameScene.levelType == 3) {
                GameScene.levelIndex++;
                if (GameScene.levelIndex >= GameScene.ballCount - 1)
                    GameScene.levelIndex = GameScene.ballCount - 1;
            } else if (GameScene.levelType == 1) {
                if (ballKind == 3) {
                    GameScene.levelIndex++;
                    if (GameScene.levelIndex > 0)
                        GameScene.levelIndex = 1;
                }
            } else if (GameScene.levelType == 2 && ballKind == 2) {
                GameScene.levelIndex++;
                if (GameScene.levelIndex >= 5)
                    GameScene.levelIndex = 5;
            }
            // hintTwo is replaced on every practice pot, with this ball as its parent.
            GameScene.hintTwo = new Sprite(this);
            // completeShown gives double points and the fixed popup, then is cleared, so only the
            // next pot after it is set is doubled. Otherwise musicOn doubles. With pointsOne 100,
            // either case adds 200, both together still add 200, and neither adds 100.
            if (GameScene.completeShown) {
                GameScene.score += pointsOne * 2;
                GameScene.hintTwo.setAnimation(SpriteLoader.load("tishi", 32));
                GameScene.completeShown = false;
            } else if (!GameScene.completeShown) {
                if (!GameScene.musicOn)
                    GameScene.score += pointsOne;
                else
                    GameScene.score += pointsOne * 2;
                GameScene.hintTwo.setAnimation(SpriteLoader.load("tishi", 6));
                // The popup shows the streak, or one more when musicOn is set, so lastBall 3 shows
                // 3 or 4.
                if (GameScene.lastBall != -1) {
                    if (!GameScene.musicOn)
                        ((SpriteAnimation) (GameScene.hintTwo.animation)).setValues((byte) 4, new short[]{(short) GameScene.lastBall});
                    else
                        ((SpriteAnimation) (GameScene.hintTwo.animation)).setValues((byte) 4, new short[]{(short) (GameScene.lastBall + 1)});
                } else if (!GameScene.musicOn)
                    ((SpriteAnimation) (GameScene.hintTwo.animation)).setValues((byte) 4, new short[]{0});
                else
                    ((SpriteAnimation) (GameScene.hintTwo.animation)).setValues((byte) 4, new short[]{1});
            }
            // The popup is placed at the fixed point (447, 160) and played for 2.0.
            GameScene.hintTwo.setPosition(447F, 160F);
            PopupAction.play(GameScene.hintTwo, 2.0F);
            GameScene.hintTwoShown = true;
            // The ball leaves GameScene.balls only after the scoring and the popup are set up.
            GameScene.balls.remove(this);
        }
        // Pot on GameScreen, set 1. Without levelLoadRequested, GameScreen's state is updated.
        // With it, SnookerGame's state is updated and GameScreen's streak and score are not
        // touched.
        if (timerId == set1PotTimer) {
            if (!SnookerGame.levelLoadRequested) {
                GameScreen.balls.remove(this);
                GameScreen.holeResetPending = true;
                // combo is the capped streak, as in the GameScene branch. potStreak counts
                // every pot and drives the extra-shot reward.
                GameScreen.combo++;
                GameScreen.potStreak++;
                // maxCombo is taken before the cap. A streak going from 8 to 9 stores 9 there
                // while combo returns to 8, and the bonus is then 800.
                if (GameScreen.combo > GameScreen.maxCombo)
                    GameScreen.maxCombo = GameScreen.combo;
                if (GameScreen.combo >= 8)
                    GameScreen.combo = 8;
                if (GameScreen.combo > 0) {
                    GameScreen.totalScore += GameScreen.combo * 100;
                    GameScreen.effects.addElement(new LevelIntro((byte) GameScreen.combo));
                }
                // The reward fires on potStreak 4, 8, 12 and so on; the zero check excludes 0,
                // which is also a multiple of 4. remainingShots is raised to 0 if it is still not
                // positive after the increment.
                if (GameScreen.potStreak != 0 && GameScreen.potStreak % 4 == 0) {
                    GameScreen.remainingShots++;
                    if (GameScreen.remainingShots <= 0)
                        GameScreen.remainingShots = 0;
                    // scoreEffect is parented to owner, placed at getBallsLabel's position, and
                    // scaled up by 1.5 on both axes over 1.0.
                    GameScreen.scoreEffect = new Sprite(owner);
                    GameScreen.scoreEffect.setAnimation(SpriteLoader.load("tishi", 15));
                    GameScreen.scoreEffect.setPosition(GameScreen.getBallsLabel.getX(),
                            GameScreen.getBallsLabel.getY());
                    ScaleAction.play(GameScreen.scoreEffect, 1.5F, 1.5F, 1.0F);
                    GameScreen.showScoreEffect = true;
                }
                // Mode progress follows the practice branch. Mode 3 counts every pot up to
                // targetBallCount - 1, mode 1 counts kind 3 balls up to 1, and mode 2 counts kind
                // 2 balls up to 5.
                if (GameScreen.gameMode == 3) {
                    GameScreen.pocketedCount++;
                    if (GameScreen.pocketedCount >= GameScreen.targetBallCount - 1)
                        GameScreen.pocketedCount = GameScreen.targetBallCount - 1;
                } else if (GameScreen.gameMode == 1) {
                    if (ballKind == 3) {
                        GameScreen.pocketedCount++;
                        if (GameScreen.pocketedCount > 0)
                            GameScreen.pocketedCount = 1;
                    }
                } else if (GameScreen.gameMode == 2 && ballKind == 2) {
                    GameScreen.pocketedCount++;
                    if (GameScreen.pocketedCount >= 5)
                        GameScreen.pocketedCount = 5;
                }
                GameScreen.redPointer = new Sprite(this);
                // roundFlag and bonusOption multiply. With pointsOne 100, both set give 400, one
                // of them gives 200, and neither gives 100. roundFlag is cleared once used.
                if (GameScreen.roundFlag) {
                    if (!GameScreen.bonusOption)
                        GameScreen.totalScore += pointsOne * 2;
                    else
                        GameScreen.totalScore += pointsOne * 4;
                    GameScreen.redPointer.setAnimation(SpriteLoader.load("tishi", 32));
                    GameScreen.roundFlag = false;
                } else if (!GameScreen.roundFlag) {
                    if (!GameScreen.bonusOption)
                        GameScreen.totalScore += pointsOne;
                    else
                        GameScreen.totalScore += pointsOne * 2;
                    GameScreen.redPointer.setAnimation(SpriteLoader.load("tishi", 6));
                    // The popup and the multiplier label get the same number, one higher when
                    // bonusOption is set.
                    if (GameScreen.combo != -1) {
                        if (!GameScreen.bonusOption) {
                            ((SpriteAnimation) (GameScreen.redPointer.animation)).setValues((byte) 4,
                                    new short[]{(short) GameScreen.combo});
                            ((SpriteAnimation) (GameScreen.scoreMultipleLabel.animation)).setValues((byte) 4,
                                    new short[]{(short) GameScreen.combo});
                        } else {
                            ((SpriteAnimation) (GameScreen.redPointer.animation)).setValues((byte) 4,
                                    new short[]{(short) (GameScreen.combo + 1)});
                            ((SpriteAnimation) (GameScreen.scoreMultipleLabel.animation)).setValues((byte) 4,
                                    new short[]{(short) (GameScreen.combo + 1)});
                        }
                    } else if (!GameScreen.bonusOption) {
                        ((SpriteAnimation) (GameScreen.redPointer.animation)).setValues((byte) 4, new short[]{0});
                        ((SpriteAnimation) (GameScreen.scoreMultipleLabel.animation)).setValues((byte) 4,
                                new short[]{0});
                    } else {
                        ((SpriteAnimation) (GameScreen.redPointer.animation)).setValues((byte) 4, new short[]{1});
                        ((SpriteAnimation) (GameScreen.scoreMultipleLabel.animation)).setValues((byte) 4,
                                new short[]{1});
                    }
                }
                GameScreen.redPointer.setPosition(447F, 160F);
                PopupAction.play(GameScreen.redPointer, 2.0F);
                GameScreen.showRedPointer = true;
                // The pocket type picks the flying label. Types 2 and 3 fly to the score label,
                // and type 0 flies to the gold label with a frame chosen by extraOption. Any other
                // type, including -1 from an already used hole, shows none.
                if (pocketType == 2) {
                    // currentHole is cleared for each labelled pocket type but left as it is for
                    // pocketType -1 or any other unlabelled type.
                    GameScreen.currentHole = null;
                    Sprite plusLabel = new Sprite(null);
                    plusLabel.setAnimation(SpriteLoader.load("tishi", 33));
                    // The label starts at the hole the ball went into, which launch recorded as
                    // anchor, and flies for 1.0 to the score label.
                    plusLabel.setPosition(anchor.x, anchor.y);
                    GameScreen.floatingLabels.add(plusLabel);
                    MoveAction.moveTo(plusLabel, GameScreen.scoreLabel.getX(), GameScreen.scoreLabel.getY(),
                            1.0F).setCallback(new Set1PlusLabelCallback(this));
                } else if (pocketType == 0) {
                    GameScreen.currentHole = null;
                    Sprite goldLabel = new Sprite(null);
                    goldLabel.setAnimation(SpriteLoader.load("tishi", 35));
                    if (!GameScreen.extraOption)
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{0});
                    else
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{1});
                    // owner.anchor is the same hole as anchor, since owner is this.
                    goldLabel.setPosition(owner.anchor.x, owner.anchor.y);
                    GameScreen.floatingLabels.add(goldLabel);
                    MoveAction.moveTo(goldLabel, GameScreen.goldLabel.getX(), GameScreen.goldLabel.getY(),
                            1.0F).setCallback(new Set1GoldLabelCallback(this));
                } else if (pocketType == 3) {
                    GameScreen.currentHole = null;
                    Sprite minusLabel = new Sprite(null);
                    minusLabel.setAnimation(SpriteLoader.load("tishi", 34));
                    minusLabel.setPosition(anchor.x, anchor.y);
                    GameScreen.floatingLabels.add(minusLabel);
                    MoveAction.moveTo(minusLabel, GameScreen.scoreLabel.getX(), GameScreen.scoreLabel.getY(),
                            1.0F).setCallback(new Set1MinusLabelCallback(this));
                }
                // Points are only added in this block, so the clamp resets to 0 a total that was
                // already negative before this pot.
                if (GameScreen.totalScore <= 0)
                    GameScreen.totalScore = 0;
            } else {
                // Bonus level path: the ball leaves SnookerGame's list and roundOver is set. No
                // streak, combo or points are applied here.
                SnookerGame.balls.remove(this);
                SnookerGame.roundOver = true;
                // Only phase 3 counts the pot, capped at maxBalls - 1; with maxBalls 6 it stops at
                // 5.
                if (SnookerGame.gamePhase == 3) {
                    SnookerGame.shotsTaken++;
                    if (SnookerGame.shotsTaken >= SnookerGame.maxBalls - 1)
                        SnookerGame.shotsTaken = SnookerGame.maxBalls - 1;
                }
                if (pocketType == 2) {
                    Sprite plusLabel = new Sprite(null);
                    plusLabel.setAnimation(SpriteLoader.load("tishi", 33));
                    plusLabel.setPosition(anchor.x, anchor.y);
                    SnookerGame.effects.add(plusLabel);
                    MoveAction.moveTo(plusLabel, SnookerGame.challengeLabel.getX(),
                            SnookerGame.challengeLabel.getY(), 1.0F).setCallback(new Set1BonusPlusLabelCallback(this));
                } else if (pocketType == 0) {
                    // The hole index is the part of the hole's label after its first four
                    // characters, parsed as a decimal int, and a label whose text from the fifth
                    // character on is 2 hides holeNodes[2]. A label of four characters or fewer,
                    // non-digit text, or an index outside holeNodes makes this throw.
                    int holeIndex = Integer.parseInt(anchor.label.substring(4));
                    SnookerGame.holeNodes[holeIndex].setVisible(false);
                    Sprite goldLabel = new Sprite(null);
                    goldLabel.setAnimation(SpriteLoader.load("tishi", 35));
                    // On this path the frame value still reads GameScreen.extraOption: 0 when it
                    // is clear, 1 when it is set.
                    if (!GameScreen.extraOption)
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{0});
                    else
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{1});
                    goldLabel.setPosition(owner.anchor.x, owner.anchor.y);
                    SnookerGame.effects.add(goldLabel);
                    MoveAction.moveTo(goldLabel, SnookerGame.goldLabel.getX(), SnookerGame.goldLabel.getY(),
                            1.0F).setCallback(new Set1BonusGoldLabelCallback(this));
                } else if (pocketType == 3) {
                    // For a minus label SnookerGame.overlay is cleared; the plus and gold paths
                    // leave it unchanged.
                    SnookerGame.overlay = null;
                    Sprite minusLabel = new Sprite(null);
                    minusLabel.setAnimation(SpriteLoader.load("tishi", 34));
                    minusLabel.setPosition(anchor.x, anchor.y);
                    SnookerGame.effects.add(minusLabel);
                    MoveAction.moveTo(minusLabel, SnookerGame.challengeLabel.getX(),
                            SnookerGame.challengeLabel.getY(), 1.0F).setCallback(new Set1BonusMinusLabelCallback(this));
                }
            }
        }
        if (timerId == set2PotTimer) {
            // This branch follows the set1PotTimer pattern for SnookerTableScreen. The capped
            // streak is in combo, with its best in maxCombo. Every fourth pot of
            // potStreak adds a shot, and roundIndex tracks mode progress.
            if (!SnookerGame.levelLoadRequested) {
                SnookerTableScreen.balls.remove(this);
                // pocketSkipped is set on every pot here, before any scoring.
                SnookerTableScreen.pocketSkipped = true;
                SnookerTableScreen.combo++;
                SnookerTableScreen.potStreak++;
                // As in set 1, maxCombo is updated before the cap of 8, so it can hold 9.
                if (SnookerTableScreen.combo > SnookerTableScreen.maxCombo)
                    SnookerTableScreen.maxCombo = SnookerTableScreen.combo;
                if (SnookerTableScreen.combo >= 8)
                    SnookerTableScreen.combo = 8;
                if (SnookerTableScreen.combo > 0) {
                    SnookerTableScreen.score += SnookerTableScreen.combo * 100;
                    SnookerTableScreen.sparks.addElement(new LevelIntro((byte) SnookerTableScreen.combo));
                }
                if (SnookerTableScreen.potStreak != 0 && SnookerTableScreen.potStreak % 4 == 0) {
                    SnookerTableScreen.shotsLeft++;
                    if (SnookerTableScreen.shotsLeft <= 0)
                        SnookerTableScreen.shotsLeft = 0;
                    // resultBanner is parented to owner and placed at ballsLabel's position.
                    SnookerTableScreen.resultBanner = new Sprite(owner);
                    SnookerTableScreen.resultBanner.setAnimation(SpriteLoader.load("tishi", 15));
                    SnookerTableScreen.resultBanner.setPosition(SnookerTableScreen.ballsLabel.getX(),
                            SnookerTableScreen.ballsLabel.getY());
                    ScaleAction.play(SnookerTableScreen.resultBanner, 1.5F, 1.5F, 1.0F);
                    SnookerTableScreen.resultShown = true;
                }
                // roundIndex limits: ballTotal - 1 in mode 3, 1 for kind 3 balls in mode 1, and 5
                // for kind 2 balls in mode 2.
                if (SnookerTableScreen.gameMode == 3) {
                    SnookerTableScreen.roundIndex++;
                    if (SnookerTableScreen.roundIndex >= SnookerTableScreen.ballTotal - 1)
                        SnookerTableScreen.roundIndex = SnookerTableScreen.ballTotal - 1;
                } else if (SnookerTableScreen.gameMode == 1) {
                    if (ballKind == 3) {
                        SnookerTableScreen.roundIndex++;
                        if (SnookerTableScreen.roundIndex > 0)
                            SnookerTableScreen.roundIndex = 1;
                    }
                } else if (SnookerTableScreen.gameMode == 2 && ballKind == 2) {
                    SnookerTableScreen.roundIndex++;
                    if (SnookerTableScreen.roundIndex >= 5)
                        SnookerTableScreen.roundIndex = 5;
                }
                SnookerTableScreen.successBanner = new Sprite(this);
                // Unlike set 1 there is no fourfold case. hintUsed alone gives pointsOne * 2 and
                // is cleared; otherwise rotatingRight doubles. With pointsOne 100, a pot adds 100
                // or 200.
                if (SnookerTableScreen.hintUsed) {
                    SnookerTableScreen.score += pointsOne * 2;
                    SnookerTableScreen.successBanner.setAnimation(SpriteLoader.load("tishi", 32));
                    SnookerTableScreen.hintUsed = false;
                } else if (!SnookerTableScreen.hintUsed) {
                    if (!SnookerTableScreen.rotatingRight)
                        SnookerTableScreen.score += pointsOne;
                    else
                        SnookerTableScreen.score += pointsOne * 2;
                    SnookerTableScreen.successBanner.setAnimation(SpriteLoader.load("tishi", 6));
                    // successBanner and multiplierSprite both show combo, or combo + 1 when
                    // rotatingRight is set.
                    if (SnookerTableScreen.combo != -1) {
                        if (!SnookerTableScreen.rotatingRight) {
                            ((SpriteAnimation) (SnookerTableScreen.successBanner.animation)).setValues((byte) 4,
                                    new short[]{(short) SnookerTableScreen.combo});
                            ((SpriteAnimation) (SnookerTableScreen.multiplierSprite.animation)).setValues((byte) 4,
                                    new short[]{(short) SnookerTableScreen.combo});
                        } else {
                            ((SpriteAnimation) (SnookerTableScreen.successBanner.animation)).setValues((byte) 4,
                                    new short[]{(short) (SnookerTableScreen.combo + 1)});
                            ((SpriteAnimation) (SnookerTableScreen.multiplierSprite.animation)).setValues((byte) 4,
                                    new short[]{(short) (SnookerTableScreen.combo + 1)});
                        }
                    } else if (!SnookerTableScreen.rotatingRight) {
                        ((SpriteAnimation) (SnookerTableScreen.successBanner.animation)).setValues((byte) 4, new short[]{0});
                        ((SpriteAnimation) (SnookerTableScreen.multiplierSprite.animation)).setValues((byte) 4,
                                new short[]{0});
                    } else {
                        ((SpriteAnimation) (SnookerTableScreen.successBanner.animation)).setValues((byte) 4, new short[]{1});
                        ((SpriteAnimation) (SnookerTableScreen.multiplierSprite.animation)).setValues((byte) 4,
                                new short[]{1});
                    }
                }
                SnookerTableScreen.successBanner.setPosition(447F, 160F);
                PopupAction.play(SnookerTableScreen.successBanner, 2.0F);
                SnookerTableScreen.successShown = true;
                if (pocketType == 2) {
                    SnookerTableScreen.activeHoleMarker = null;
                    Sprite plusLabel = new Sprite(null);
                    plusLabel.setAnimation(SpriteLoader.load("tishi", 33));
                    plusLabel.setPosition(anchor.x, anchor.y);
                    SnookerTableScreen.effects.add(plusLabel);
                    MoveAction.moveTo(plusLabel, SnookerTableScreen.scoreLabel.getX(),
                            SnookerTableScreen.scoreLabel.getY(), 1.0F).setCallback(new Set2PlusLabelCallback(this));
                } else if (pocketType == 0) {
                    SnookerTableScreen.activeHoleMarker = null;
                    Sprite goldLabel = new Sprite(null);
                    goldLabel.setAnimation(SpriteLoader.load("tishi", 35));
                    // Set 2 picks the gold label frame from rotatingLeft: 0 when it is clear, 1
                    // when it is set.
                    if (!SnookerTableScreen.rotatingLeft)
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{0});
                    else
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{1});
                    goldLabel.setPosition(owner.anchor.x, owner.anchor.y);
                    SnookerTableScreen.effects.add(goldLabel);
                    MoveAction.moveTo(goldLabel, SnookerTableScreen.goldLabel.getX(), SnookerTableScreen.goldLabel.getY(),
                            1.0F).setCallback(new Set2GoldLabelCallback(this));
                } else if (pocketType == 3) {
                    SnookerTableScreen.activeHoleMarker = null;
                    Sprite minusLabel = new Sprite(null);
                    minusLabel.setAnimation(SpriteLoader.load("tishi", 34));
                    minusLabel.setPosition(anchor.x, anchor.y);
                    SnookerTableScreen.effects.add(minusLabel);
                    MoveAction.moveTo(minusLabel, SnookerTableScreen.scoreLabel.getX(),
                            SnookerTableScreen.scoreLabel.getY(), 1.0F).setCallback(new Set2MinusLabelCallback(this));
                }
                // Clamps a negative score to 0, as in set 1.
                if (SnookerTableScreen.score <= 0)
                    SnookerTableScreen.score = 0;
            } else {
                // The bonus path repeats the set 1 bonus path, with the Set2Bonus callbacks and
                // with rotatingLeft choosing the gold frame.
                SnookerGame.balls.remove(this);
                SnookerGame.roundOver = true;
                if (SnookerGame.gamePhase == 3) {
                    SnookerGame.shotsTaken++;
                    if (SnookerGame.shotsTaken >= SnookerGame.maxBalls - 1)
                        SnookerGame.shotsTaken = SnookerGame.maxBalls - 1;
                }
                if (pocketType == 2) {
                    Sprite plusLabel = new Sprite(null);
                    plusLabel.setAnimation(SpriteLoader.load("tishi", 33));
                    plusLabel.setPosition(anchor.x, anchor.y);
                    SnookerGame.effects.add(plusLabel);
                    MoveAction.moveTo(plusLabel, SnookerGame.challengeLabel.getX(),
                            SnookerGame.challengeLabel.getY(), 1.0F).setCallback(new Set2BonusPlusLabelCallback(this));
                } else if (pocketType == 0) {
                    // Same label parsing as in set 1: the characters after the first four must
                    // form a valid index into holeNodes.
                    int holeIndex = Integer.parseInt(anchor.label.substring(4));
                    SnookerGame.holeNodes[holeIndex].setVisible(false);
                    Sprite goldLabel = new Sprite(null);
                    goldLabel.setAnimation(SpriteLoader.load("tishi", 35));
                    if (!SnookerTableScreen.rotatingLeft)
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{0});
                    else
                        ((SpriteAnimation) goldLabel.animation).setValues((byte) 4, new short[]{1});
                    goldLabel.setPosition(owner.anchor.x, owner.anchor.y);
                    SnookerGame.effects.add(goldLabel);
                    MoveAction.moveTo(goldLabel, SnookerGame.goldLabel.getX(), SnookerGame.goldLabel.getY(),
                            1.0F).setCallback(new Set2BonusGoldLabelCallback(this));
                } else if (pocketType == 3) {
                    SnookerGame.overlay = null;
                    Sprite minusLabel = new Sprite(null);
                    minusLabel.setAnimation(SpriteLoader.load("tishi", 34));
                    minusLabel.setPosition(anchor.x, anchor.y);
                    SnookerGame.effects.add(minusLabel);
                    MoveAction.moveTo(minusLabel, SnookerGame.challengeLabel.getX(),
                            SnookerGame.challengeLabel.getY(), 1.0F).setCallback(new Set2BonusMinusLabelCallback(this));
                }
            }
        }
        // Pot on SnookerGameScreen, set 3. The ball is removed first and points then depend on
        // ballKind; there is no streak or combo bonus here.
        if (timerId == set3PotTimer) {
            SnookerGameScreen.balls.remove(this);
            // Kind 2 balls raise cueCount, capped at 5 after the increment, and show a scaled
            // sprite at (240, 30).
            if (ballKind == 2) {
                SnookerGameScreen.cueCount++;
                SnookerGameScreen.fallSprite = new Sprite(this);
                SnookerGameScreen.fallSprite.setAnimation(SpriteLoader.load("tishi", 27));
                SnookerGameScreen.fallSprite.setPosition(240F, 30F);
                ScaleAction.play(SnookerGameScreen.fallSprite, 1.5F, 1.5F, 1.0F);
                SnookerGameScreen.fallShown = true;
                if (SnookerGameScreen.cueCount >= 5)
                    SnookerGameScreen.cueCount = 5;
            }
            // Kinds 1, 2 and 3 each score their own base points, doubled once when
            // objectBallPotted is set, which is then cleared. With all three bases at 100, a pot
            // adds 100 or 200. Undoubled pots use popup frames 6, 7 and 9, doubled pots share
            // frame 32, and any other kind scores nothing and shows no popup.
            if (ballKind == 1) {
                SnookerGameScreen.missSprite = new Sprite(this);
                if (SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsOne * 2;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 32));
                    SnookerGameScreen.objectBallPotted = false;
                } else if (!SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsOne;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 6));
                }
                // The set 3 popup sits at y 140 rather than the 160 used by the other screens.
                SnookerGameScreen.missSprite.setPosition(447F, 140F);
                PopupAction.play(SnookerGameScreen.missSprite, 2.0F);
                SnookerGameScreen.missShown = true;
            } else if (ballKind == 2) {
                SnookerGameScreen.missSprite = new Sprite(this);
                if (SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsTwo * 2;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 32));
                    SnookerGameScreen.objectBallPotted = false;
                } else if (!SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsTwo;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 7));
                }
                SnookerGameScreen.missSprite.setPosition(447F, 140F);
                PopupAction.play(SnookerGameScreen.missSprite, 2.0F);
                SnookerGameScreen.missShown = true;
            } else if (ballKind == 3) {
                SnookerGameScreen.missSprite = new Sprite(this);
                if (SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsThree * 2;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 32));
                    SnookerGameScreen.objectBallPotted = false;
                } else if (!SnookerGameScreen.objectBallPotted) {
                    SnookerGameScreen.score += pointsThree;
                    SnookerGameScreen.missSprite.setAnimation(SpriteLoader.load("tishi", 9));
                }
                SnookerGameScreen.missSprite.setPosition(447F, 140F);
                PopupAction.play(SnookerGameScreen.missSprite, 2.0F);
                SnookerGameScreen.missShown = true;
            }
            // Set 3 labels first pop and then fly, with both actions running on the same sprite.
            // The gold label here gets no frame value.
            if (pocketType == 2) {
                SnookerGameScreen.targetSprite = null;
                Sprite plusLabel = new Sprite(null);
                plusLabel.setAnimation(SpriteLoader.load("tishi", 33));
                plusLabel.setPosition(anchor.x, anchor.y);
                PopupAction.play(plusLabel, 2.0F);
                SnookerGameScreen.sprites.add(plusLabel);
                MoveAction.moveTo(plusLabel, SnookerGameScreen.scoreLabel.getX(),
                        SnookerGameScreen.scoreLabel.getY(), 1.0F).setCallback(new Set3PlusLabelCallback(this));
            } else if (pocketType == 0) {
                SnookerGameScreen.targetSprite = null;
                Sprite goldLabel = new Sprite(null);
                goldLabel.setAnimation(SpriteLoader.load("tishi", 35));
                goldLabel.setPosition(owner.anchor.x, owner.anchor.y);
                PopupAction.play(goldLabel, 2.0F);
                SnookerGameScreen.sprites.add(goldLabel);
                MoveAction.moveTo(goldLabel, SnookerGameScreen.goldLabel.getX(), SnookerGameScreen.goldLabel.getY(),
                        1.0F).setCallback(new Set3GoldLabelCallback(this));
            } else if (pocketType == 3) {
                SnookerGameScreen.targetSprite = null;
                Sprite minusLabel = new Sprite(null);
                minusLabel.setAnimation(SpriteLoader.load("tishi", 34));
                minusLabel.setPosition(anchor.x, anchor.y);
                PopupAction.play(minusLabel, 2.0F);
                SnookerGameScreen.sprites.add(minusLabel);
                MoveAction.moveTo(minusLabel, SnookerGameScreen.scoreLabel.getX(),
                        SnookerGameScreen.scoreLabel.getY(), 1.0F).setCallback(new Set3MinusLabelCallback(this));
            }
            // Clamps a negative score to 0.
            if (SnookerGameScreen.score <= 0)
                SnookerGameScreen.score = 0;
        }
        // In the timed challenge the streak is in selectedBallIndex and its best is kept in score. The
        // streak bonus and the pot points go to challengeScore.
        if (timerId == timedChallengePotTimer) {
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls.remove(this);
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.keepSelection = true;
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex++;
            // selectedPocketIndex grows on every pot with no cap.
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedPocketIndex++;
            // score holds the best streak, recorded before the cap of 8, so it can hold 9.
            if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex > com.LandaRa.puzzle.snooker.game.SnookerGameScreen.score)
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.score = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex;
            if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex >= 8)
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex = 8;
            if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex > 0) {
                // The streak bonus goes to challengeScore; a streak of 5 adds 500.
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore += com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex * 100;
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.effects.addElement(new LevelIntro((byte) com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex));
            }
            // Level progress uses the same three levelType rules as the practice branch, with
            // ballCount - 1 as the type 3 limit.
            if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType == 3) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex++;
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex >= com.LandaRa.puzzle.snooker.game.SnookerGameScreen.ballCount - 1)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.ballCount - 1;
            } else if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType == 1) {
                if (ballKind == 3) {
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex++;
                    if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex > 0)
                        com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 1;
                }
            } else if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType == 2 && ballKind == 2) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex++;
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex >= 5)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 5;
            }
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash = new Sprite(this);
            // hintDismissed gives double points once and is cleared; otherwise powerMeterVisible
            // doubles.
            if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.hintDismissed) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore += pointsOne * 2;
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.setAnimation(SpriteLoader.load("tishi", 32));
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.hintDismissed = false;
            } else if (!com.LandaRa.puzzle.snooker.game.SnookerGameScreen.hintDismissed) {
                if (!com.LandaRa.puzzle.snooker.game.SnookerGameScreen.powerMeterVisible)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore += pointsOne;
                else
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore += pointsOne * 2;
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.setAnimation(SpriteLoader.load("tishi", 6));
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex != -1) {
                    if (!com.LandaRa.puzzle.snooker.game.SnookerGameScreen.powerMeterVisible)
                        ((SpriteAnimation) (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.animation)).setValues((byte) 4, new short[]{(short) com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex});
                    else
                        ((SpriteAnimation) (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.animation)).setValues((byte) 4, new short[]{(short) (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.selectedBallIndex + 1)});
                } else if (!com.LandaRa.puzzle.snooker.game.SnookerGameScreen.powerMeterVisible)
                    ((SpriteAnimation) (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.animation)).setValues((byte) 4, new short[]{0});
                else
                    ((SpriteAnimation) (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.animation)).setValues((byte) 4, new short[]{1});
            }
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash.setPosition(447F, 160F);
            PopupAction.play(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlash, 2.0F);
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cushionFlashShowing = true;
            // Kinds 1 and 3 add 10000 to remainingTime and kind 2 adds 15000. totalTime is raised
            // to remainingTime whenever it is passed, so with remainingTime 55000 and totalTime
            // 60000, a kind 2 pot leaves both at 70000.
            if (ballKind == 1) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime += 10000;
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime > com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime;
                // Each kind shows its own popup at (130, 40): frames 16, 17 and 18 for kinds 1, 2
                // and 3.
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash = new Sprite(this);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setAnimation(SpriteLoader.load("tishi", 16));
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setPosition(130F, 40F);
                PopupAction.play(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash, 2.0F);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlashShowing = true;
            } else if (ballKind == 2) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime += 15000;
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime > com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime;
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash = new Sprite(this);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setAnimation(SpriteLoader.load("tishi", 17));
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setPosition(130F, 40F);
                PopupAction.play(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash, 2.0F);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlashShowing = true;
            } else if (ballKind == 3) {
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime += 10000;
                if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime > com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime)
                    com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime;
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash = new Sprite(this);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setAnimation(SpriteLoader.load("tishi", 18));
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash.setPosition(130F, 40F);
                PopupAction.play(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlash, 2.0F);
                com.LandaRa.puzzle.snooker.game.SnookerGameScreen.aimFlashShowing = true;
            }
        }
        // TableScreen follows the same pattern. The streak is in lastPoints with its best in
        // combo. The every-fourth-pot reward goes to getBalls, and dialogClosed or
        // menuClosed doubles the points.
        if (timerId == cueChallengePotTimer) {
            TableScreen.balls.remove(this);
            // skipPen is set on every pot, before scoring.
            TableScreen.skipPen = true;
            TableScreen.lastPoints++;
            // lastColor counts every pot with no cap while lastPoints is capped at 8, and
            // lastColor drives the reward below.
            TableScreen.lastColor++;
            if (TableScreen.lastPoints > TableScreen.combo)
                TableScreen.combo = TableScreen.lastPoints;
            if (TableScreen.lastPoints >= 8)
                TableScreen.lastPoints = 8;
            if (TableScreen.lastPoints > 0) {
                TableScreen.score += TableScreen.lastPoints * 100;
                TableScreen.ballShows.addElement(new LevelIntro((byte) TableScreen.lastPoints));
            }
            // With lastColor 8 the reward fires and getBalls grows by one; the zero check leaves 0
            // out. getBalls is raised to 0 if it is still not positive.
            if (TableScreen.lastColor != 0 && TableScreen.lastColor % 4 == 0) {
                TableScreen.getBalls++;
                if (TableScreen.getBalls <= 0)
                    TableScreen.getBalls = 0;
                // TableScreen popups are Node objects from the view package rather than plain
                // Sprites. timereachSp is parented to owner and placed at getballs.
                TableScreen.timereachSp = new com.hlgames.lib.view.Node(owner);
                TableScreen.timereachSp.setAnimation(SpriteLoader.load("tishi", 15));
                TableScreen.timereachSp.setPosition(TableScreen.getballs.getX(),
                        TableScreen.getballs.getY());
                ScaleAction.play(TableScreen.timereachSp, 1.5F, 1.5F, 1.0F);
                TableScreen.timereachOn = true;
            }
            // Progress goes into clearedCount under the same three levelType rules as the other
            // screens.
            if (TableScreen.levelType == 3) {
                TableScreen.clearedCount++;
                if (TableScreen.clearedCount >= TableScreen.ballCount - 1)
                    TableScreen.clearedCount = TableScreen.ballCount - 1;
            } else if (TableScreen.levelType == 1) {
                if (ballKind == 3) {
                    TableScreen.clearedCount++;
                    if (TableScreen.clearedCount > 0)
                        TableScreen.clearedCount = 1;
                }
            } else if (TableScreen.levelType == 2 && ballKind == 2) {
                TableScreen.clearedCount++;
                if (TableScreen.clearedCount >= 5)
                    TableScreen.clearedCount = 5;
            }
            // foul is the points popup for this pot, parented to this ball.
            TableScreen.foul = new com.hlgames.lib.view.Node(this);
            if (TableScreen.dialogClosed) {
                TableScreen.score += pointsOne * 2;
                TableScreen.foul.setAnimation(SpriteLoader.load("tishi", 32));
                TableScreen.dialogClosed = false;
            } else if (!TableScreen.dialogClosed) {
                if (!TableScreen.menuClosed)
                    TableScreen.score += pointsOne;
                else
                    TableScreen.score += pointsOne * 2;
                TableScreen.foul.setAnimation(SpriteLoader.load("tishi", 6));
                // The popup shows lastPoints, or one more when menuClosed is set.
                if (TableScreen.lastPoints != -1) {
                    if (!TableScreen.menuClosed)
                        ((SpriteAnimation) (TableScreen.foul.animation)).setValues((byte) 4, new short[]{(short) TableScreen.lastPoints});
                    else
                        ((SpriteAnimation) (TableScreen.foul.animation)).setValues((byte) 4, new short[]{(short) (TableScreen.lastPoints + 1)});
                } else if (!TableScreen.menuClosed)
                    ((SpriteAnimation) (TableScreen.foul.animation)).setValues((byte) 4, new short[]{0});
                else
                    ((SpriteAnimation) (TableScreen.foul.animation)).setValues((byte) 4, new short[]{1});
            }
            // Placed at (447, 160) like the other popups and flagged with foulOn.
            TableScreen.foul.setPosition(447F, 160F);
            PopupAction.play(TableScreen.foul, 2.0F);
            TableScreen.foulOn = true;
        }
        // The remaining timers only take the ball off a list, with no score or effects. Set 1 and 2
        // use levelLoadRequested to pick the list.
        if (timerId == set1CueFoulTimer)
            if (!SnookerGame.levelLoadRequested)
                GameScreen.balls.remove(this);
            else
                SnookerGame.balls.remove(this);
        // The set 2 foul picks SnookerTableScreen's list or SnookerGame's list using the same flag
        // as set 1.
        if (timerId == set2CueFoulTimer)
            if (!SnookerGame.levelLoadRequested)
                SnookerTableScreen.balls.remove(this);
            else
                SnookerGame.balls.remove(this);
        // Set 3, the timed challenge, the cue challenge and practice each have only one list to
        // remove from.
        if (timerId == set3CueFoulTimer) {
            SnookerGameScreen.balls.remove(this);
        }
        if (timerId == timedChallengeCueFoulTimer) {
            com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls.remove(this);
        }
        if (timerId == cueChallengeCueFoulTimer) {
            TableScreen.balls.remove(this);
        }
        // The practice foul removes the ball from GameScene.balls, the same list the practice pot
        // block removes from at its end.
        if (timerId == practiceCueFoulTimer) {
            GameScene.balls.remove(this);
        }
    }
}
