/*
 * Routes the game's screens: it builds the widget for each named form, prepares each form as it
 * appears, and reacts to button presses by form id and button id. createForm keeps references to
 * the play screens so later handlers can send them commands. onFormShown reads the static round
 * state that the screen classes leave behind (scores, shot counts, level index, loaded flags),
 * writes results and unlocks into GameStorage, then saves. onButton handles two ids on any form,
 * then dispatches on currentForm.formId, usually clearing the static ball, pocket and counter
 * fields of each screen whose flag is set before switching forms. Play time is summed in static
 * fields across pause, resume and level-end paths to feed the play-time achievement, and a
 * day-of-year check sets the daily reward tier shown on menus.
 */
package com.LandaRa.puzzle.snooker.scene;

import android.os.SystemClock;
import android.text.format.Time;

import com.LandaRa.puzzle.snooker.GameConfig;
import com.LandaRa.puzzle.snooker.ball.AdOnlyForm;
import com.LandaRa.puzzle.snooker.ball.AchievementScene;
import com.LandaRa.puzzle.snooker.ball.DraggableBar;
import com.LandaRa.puzzle.snooker.ball.RatingScene;
import com.LandaRa.puzzle.snooker.ball.LevelButton;
import com.LandaRa.puzzle.snooker.ball.LevelLoader;
import com.LandaRa.puzzle.snooker.ball.LevelSelectForm;
import com.LandaRa.puzzle.snooker.ball.ItemSelectScene;
import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.ball.StarProgressBar;
import com.LandaRa.puzzle.snooker.ball.StarRatingBar;
import com.LandaRa.puzzle.snooker.ball.CueShopForm;
import com.LandaRa.puzzle.snooker.ball.ShopItem;
import com.LandaRa.puzzle.snooker.ball.PlainAdForm;
import com.LandaRa.puzzle.snooker.ball.ShopBuyForm;
import com.LandaRa.puzzle.snooker.ball.ScoreTicker;
import com.LandaRa.puzzle.snooker.ball.ChallengeScoreTicker;
import com.LandaRa.puzzle.snooker.ball.ShopForm;
import com.LandaRa.puzzle.snooker.ball.TaskPanel;
import com.LandaRa.puzzle.snooker.ball.CueOutForm;
import com.LandaRa.puzzle.snooker.ball.HelpForm;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.Level2Screen;
import com.LandaRa.puzzle.snooker.game2.Level3Screen;
import com.LandaRa.puzzle.snooker.game2.LevelOneScreen;
import com.LandaRa.puzzle.snooker.game2.PassThreeLevelButton;
import com.LandaRa.puzzle.snooker.game2.PassTwoLevelButton;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.game2.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.GameApp;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.anim.Tween;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.platform.SaveManager;
import com.hlgames.lib.platform.SoundManager;
import com.hlgames.lib.ui.FormController;
import com.hlgames.lib.ui.ResourceLoader;
import com.hlgames.lib.ui.SpriteWidget;
import com.hlgames.lib.ui.TextWidget;
import com.hlgames.lib.ui.UiNode;
import com.hlgames.lib.widget.Widget;
import com.hlsdk.utils.TimerManager;

import java.util.Calendar;
import java.util.Random;

/**
 * Apart from the stored form references, the help page counter and two music flags, the round
 * state this controller touches lives in static fields of the screen classes and GameStorage.
 */
public class MenuController extends FormController {
	/**
	 * Counts presses of the help form's next button since help was shown or reset. The next-button
	 * handler acts on pages 0, 1 and 2 and does nothing once the counter passes 2.
	 */
	private int helpPage = 0;
	
	/**
	 * Each of these fields is assigned inside createForm when its form name is built, so it stays
	 * null until that form has been created once. The help handler tests gameForm1, gameForm2 and
	 * gameForm3 for null to choose between opening the game form and just closing help.
	 */
	public DraggableBar trickBar;
	public LevelButton showWorldButton;
	public LevelSelectForm worldPointForm;
	public LevelOneScreen customsPassForm;
	public GameScreen gameForm1;
	public com.LandaRa.puzzle.snooker.game2.LevelButton levelButton;
	
	public PassTwoLevelButton level2Button;
	public Level2Screen customsPass2Form;
	public Level3Screen customsPass3Form;
	public SnookerTableScreen gameForm2;
	public SnookerGameScreen gameForm3;
	public PassThreeLevelButton level3Button;
	public TableScreen challengeCue;
	public com.LandaRa.puzzle.snooker.game.SnookerGameScreen challengeForm;
	public GameScene practiceForm;
	
	
	/**
	 * Set the first time music is switched on from a toggle button, so those toggles start the
	 * menu track at most once.
	 */
	boolean musicStarted = false;
	
	/**
	 * Set when the main menu first starts the menu track, so showing the main menu again does not
	 * restart it.
	 */
	boolean menuMusicPlayed = false;
	/**
	 * Millisecond times from SystemClock.elapsedRealtime. playStartTime is reset when the pause
	 * menu resumes; each pause or level pass adds nowTime minus playStartTime to totalPlayTime and
	 * turns the total into whole minutes for the play-time achievement.
	 */
	public static long playStartTime = 0L;
	public static long nowTime = 0L;
	public static long totalPlayTime = 0L;

	public static Random random = new Random();

	/** 每日奖励数额 */
	int[] rewardAmounts = { 10, 20, 30, 40 };
	/** 每日奖励时间阈值（分钟）：0分、60分、120分、240分 */
	int[] rewardMinuteThresholds = { 0, 60, 120, 240 };
	
	/**
	 * Maps a layout form name to the widget that implements it. Names in the first group store the
	 * new widget in a field and return at once; the rest set a local and keep testing, but since
	 * every name is distinct at most one matches. A null name throws NullPointerException at the
	 * first equals call.
	 */
	@Override
	public final Widget createForm(UiNode parent, String name) {
		Widget widget = null;
		// Returning the assignment both keeps a reference for later sendCommand calls and hands
		// the widget back to the framework.
		if(name.equals("GameForm1")){
			return gameForm1 = new GameScreen(parent);
		}
		if(name.equals("Trick")){
			return trickBar = new DraggableBar(parent);
		}
		if(name.equals("ShowWorld")){
			return showWorldButton = new LevelButton(parent);
		}
		if(name.equals("WorldPoint")){
			return worldPointForm = new LevelSelectForm(parent);
		}
		if(name.equals("CustomsPass")){
			return customsPassForm = new LevelOneScreen(parent);
		}
		if(name.equals("Level")){
			return levelButton = new com.LandaRa.puzzle.snooker.game2.LevelButton(parent);
		}
		if(name.equals("ChallengForm")){
			return challengeForm = new com.LandaRa.puzzle.snooker.game.SnookerGameScreen(parent);
		}
		if(name.equals("PracticeForm")){
			return practiceForm = new GameScene(parent);
		}
		if(name.equals("GameForm2")){
			return gameForm2 = new SnookerTableScreen(parent);
		}
		if(name.equals("GameForm3")){
			return gameForm3 = new SnookerGameScreen(parent);
		}
		if(name.equals("Level2")){
			return level2Button = new PassTwoLevelButton(parent);
		}
		if(name.equals("CustomsPass2")){
			return customsPass2Form = new Level2Screen(parent);
		}
		if(name.equals("Level3")){
			return level3Button = new PassThreeLevelButton(parent);
		}
		if(name.equals("CustomsPass3")){
			return customsPass3Form = new Level3Screen(parent);
		}
		if(name.equals("ChallengCue")){
			return challengeCue = new TableScreen(parent);
		}
		// From here on the widget is not stored in a field; the handlers in this class reach some
		// of these forms later through FormManager.getForm or pressedNode.owner instead.
		if(name.equals("ShopItem")){
			widget = new ShopItem(parent);
		}
		if(name.equals("ShopForm")){
			widget = new CueShopForm(parent);
		}
		if(name.equals("AchievementForm")){
			widget = new AchievementScene(parent);
		}
		if(name.equals("Achievement")){
			widget = new TaskPanel(parent);
		}
		if(name.equals("PingFenForm")){
			widget = new RatingScene(parent);
		}
		if(name.equals("ChallengeSelectForm")){
			widget = new LevelLoader(parent);
		}
		if(name.equals("TimeoverForm")){
			widget = new AdOnlyForm(parent);
		}
		if(name.equals("CompleteForm")){
			widget = new ScoreTicker(parent);
		}
		if(name.equals("Complete2Form")){
			widget = new ChallengeScoreTicker(parent);
		}
		if(name.equals("CueoutForm")){
			widget = new CueOutForm(parent);
		}
		if(name.equals("HelpForm")){
			widget = new HelpForm(parent);
		}
		if(name.equals("ShopTips1Form")){
			widget = new PlainAdForm(parent);
		}
		if(name.equals("ShopTipsForm")){
			widget = new ShopBuyForm(parent);
		}
		if(name.equals("ScoreBar")){
			widget = new StarProgressBar(parent);
		}
		if(name.equals("ItemSelectForm")){
			widget = new ItemSelectScene(parent);
		}
		if(name.equals("ItemSelect")){
			widget = new ShopForm(parent);
		}
		if(name.equals("ScoreBar2")){
			widget = new StarRatingBar(parent);
		}
		if(name.equals("RewardForm")){
			widget = new SnookerGame(parent);
		}
		// Any name not matched above still yields a plain UiNode, so the framework never receives
		// null.
		if(widget == null)
			widget = new UiNode(parent);
		
		return widget;
	}

	/**
	 * Runs when a form appears. A form with both moregame and reward_level children first gets the
	 * daily reward recomputed; then the form id picks the setup: pausing or resuming music, event
	 * handlers, toggle icon states, and for end-of-round forms the scoring, record keeping,
	 * unlocks and result text. Those branches read static flags such as GameScreen.levelLoaded to
	 * learn which mode just ended, so the flags must still be set when the result form shows.
	 */
	@Override
	public final void onFormShown(UiNode form) {
		// The reward label is hidden when bestRecords[0] is 0 and otherwise shows the tier plus
		// one; tier 2, reached 120 minutes into the day, shows 3. updateDailyReward runs first so
		// the label matches the current time.
		if (form.findChild("moregame") != null) {
			if (form.findChild("reward_level") != null) {
				// 计算奖励
				updateDailyReward();
				if (GameStorage.bestRecords[0] == 0) {
					((SpriteWidget) form.findChild("moregame").widget)
							.setAction((short) 0);
					form.findChild("reward_level").setVisible(false);
				} else {
					((SpriteWidget) form.findChild("moregame").widget)
							.setAction((short) 0);
					form.findChild("reward_level").setVisible(true);
					((TextWidget) form
							.findChild("reward_level")
							.widget).setText(""
							+ (GameStorage.bestRecords[1] + 1));
				}
			}
		}

		switch (form.formId) {
		// Form 3 offers the two challenge modes through buttons 14 and 15; showing it only pauses
		// the music.
		case 3:
			SoundManager.pauseMusic();
			break;
		// Cue challenge screen: music resumes, an event 4 handler is attached, the red cue toggle
		// starts off, and the left, right and gamesight sprites get short property 4 set to 0, 1
		// and 0. Cases 5, 13, 14, 15 and 22 follow the same pattern for the other play screens,
		// each resetting the toggle flag that its own button flips.
		case 4:
			SoundManager.resumeMusic();
			form.addEventHandler(4, new CueChallengeStopTimerAndExitTask(this));
			TableScreen.redGunForce = false;
			((SpriteWidget) form
					.findChild("left").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("right").widget).setShortProperty(
					(byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("gamesight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		case 5:
			SoundManager.resumeMusic();
			form.addEventHandler(4, new ChallengeStopTimerAndExitTask(this));
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBallPlacing = false;
			((SpriteWidget) form
					.findChild("left").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("right").widget).setShortProperty(
					(byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("gamesight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		// Level-pass form. It stops a running warning sound, plays the win sound, adds the round's
		// play time, then handles whichever of the three level modes has its loaded flag set, and
		// finally saves and starts the star animation. If more than one loaded flag were set, each
		// block would run and the last one's star count would be used.
		case 6:
			// 过关
			HualeActivity.showAd(IAd.AD_POS.GAME_PASSLEVEL);
			// timeWarningPlayed marks that TimeDown.ogg is playing; clearing it after stopping
			// lets the warning start again next round.
			if (SnookerGame.timeWarningPlayed) {
				SoundManager
						.stopSound("TimeDown.ogg");
				SnookerGame.timeWarningPlayed = false;
			}
			SoundManager.pauseMusic();
			GameApp.onRoundEnd();
			SoundManager.playSound("win.ogg", false);
			UiNode[] stars = new UiNode[3];
			// Play time only accumulates while the achievement value differs from 240, the cap
			// saveTimeBonus stores. The (int) cast applies to totalPlayTime before the divisions,
			// so 150000 ms gives 150000 / 1000 / 60 = 2 minutes.
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			// Looks up star0, star1 and star2; the scaling loop below dereferences all three, so
			// the pass form must contain them.
			for (int j = 0; j < 3; ++j) {
				stars[j] = form.findChild("star"
						+ j);
			}
			// Stays 0 when no mode block runs, and then no star animation is started.
			byte starCount = 0;
			if (GameScreen.levelLoaded) {
				starCount = GameScreen.rewardTier;
				// Column 0 of a level's layout row holds its best star count; only a higher count
				// replaces it.
				if (starCount > GameStorage.layout1[GameScreen.levelIndex][0]) {
					GameStorage.setLayout1Value(
							GameScreen.levelIndex,
							GameScreen.rewardTier);
				}
				// For levels 0 to 28 the next level is marked visited and its sequence flag set
				// while the current level's flag is cleared. achievementData[0] keeps the highest
				// level number cleared, counted from 1, so clearing level index 4 raises it to at
				// least 5.
				if (GameScreen.levelIndex < 29) {
					GameStorage
							.setLayout1Visited((byte) (GameScreen.levelIndex + 1));
					GameStorage
							.setSequence1Flag((short) (GameScreen.levelIndex + 1));
					GameStorage
							.clearSequence1Flag(GameScreen.levelIndex);
					if (GameScreen.levelIndex == 0) {
						GameStorage.clearSequence1Flag((short) 0);
					}
					if (GameStorage.achievementData[0] < GameScreen.levelIndex + 1) {
						GameStorage.achievementData[0] = GameScreen.levelIndex + 1;
					}
				} else if (GameScreen.levelIndex == 29) {
					// Index 29 is the last level: it stays visited, and the first time
					// achievementData[0] is raised to 30 the achievement check for row 0, entry 0
					// is set.
					GameStorage.setLayout1Visited((byte) 29);
					if (GameStorage.achievementData[0] != 30L) {
						GameStorage.achievementData[0] = GameScreen.levelIndex + 1;
						GameStorage.setAchievementCheck(
								(byte) 0, (byte) 0,
								(byte) 0);
					}
				}
				// level1Count follows the highest level index passed; equality also rewrites it.
				if (GameScreen.levelIndex >= GameStorage.level1Count) {
					GameStorage
							.setLevel1Count(GameScreen.levelIndex);
				}
				// The pocketed count depends on gameMode: mode 3 uses the target ball count minus
				// one, mode 1 counts 1, mode 2 counts 5, and any other mode counts 0. Accuracy is
				// an integer percent, for example 5 pocketed over 8 shots gives 62. shotCount must
				// be nonzero or the division throws ArithmeticException.
				int pocketed = 0;
				if (GameScreen.gameMode == 3) {
					pocketed = GameScreen.targetBallCount - 1;
				} else if (GameScreen.gameMode == 1) {
					pocketed = 1;
				} else if (GameScreen.gameMode == 2) {
					pocketed = 5;
				}
				((TextWidget) form.findChild(
						"accuracy").widget).setText(String
						.valueOf(pocketed * 100
								/ GameScreen.shotCount));
				((TextWidget) form.findChild(
						"maxcombo").widget).setText(String
						.valueOf(GameScreen.maxCombo));
				// Negative totals are clamped to 0, stored back as an int and compared with the
				// best score in column 2, where ties also rewrite the record. The result texts
				// then show foulCount under leftcue, the stored best, and 0 under yourscore.
				float finalScore = GameScreen.totalScore;
				if (finalScore <= 0.0f) {
					finalScore = 0.0f;
				}
				GameScreen.totalScore = (int) finalScore;
				if (finalScore >= GameStorage.layout1[GameScreen.levelIndex][2]) {
					GameStorage.setLayout1Column2(
							GameScreen.levelIndex,
							(short) finalScore);
				}
				((TextWidget) form.findChild(
						"leftcue").widget).setText(String
						.valueOf(GameScreen.foulCount));
				((TextWidget) form.findChild(
						"bestscore").widget).setText(String
						.valueOf(GameStorage.layout1[GameScreen.levelIndex][2]));
				((TextWidget) form.findChild(
						"yourscore").widget).setText(String
						.valueOf(0));
			}
			// Same flow for the second level mode, using layout2, achievementData[1] and
			// level2Count; its leftcue text shows bonusCount.
			if (SnookerTableScreen.levelLoaded) {
				starCount = SnookerTableScreen.rewardTier;
				if (starCount > GameStorage.layout2[SnookerTableScreen.levelIndex][0]) {
					GameStorage.setLayout2Value(
							SnookerTableScreen.levelIndex,
							SnookerTableScreen.rewardTier);
				}
				if (SnookerTableScreen.levelIndex < 29) {
					GameStorage
							.markLayout2Visited((byte) (SnookerTableScreen.levelIndex + 1));
					GameStorage
							.setSequence2Flag((short) (SnookerTableScreen.levelIndex + 1));
					GameStorage
							.clearSequence2Flag(SnookerTableScreen.levelIndex);
					if (SnookerTableScreen.levelIndex == 0) {
						GameStorage.clearSequence2Flag((short) 0);
					}
					if (GameStorage.achievementData[1] < SnookerTableScreen.levelIndex + 1) {
						GameStorage.achievementData[1] = SnookerTableScreen.levelIndex + 1;
					}
				} else if (SnookerTableScreen.levelIndex == 29) {
					GameStorage.markLayout2Visited((byte) 29);
					if (GameStorage.achievementData[1] != 30L) {
						GameStorage.achievementData[1] = SnookerTableScreen.levelIndex + 1;
						GameStorage.setAchievementCheck(
								(byte) 1, (byte) 0,
								(byte) 0);
					}
				}
				if (SnookerTableScreen.levelIndex >= GameStorage.level2Count) {
					GameStorage
							.setLevel2Count(SnookerTableScreen.levelIndex);
				}
				// Accuracy follows the first mode's rule: type 3 counts ballTotal minus one, types
				// 1 and 2 count 1 and 5, and the percent is integer-divided by shotCount, so 1
				// pocketed over 3 shots shows 33.
				int pocketed = 0;
				if (SnookerTableScreen.gameMode == 3) {
					pocketed = SnookerTableScreen.ballTotal - 1;
				} else if (SnookerTableScreen.gameMode == 1) {
					pocketed = 1;
				} else if (SnookerTableScreen.gameMode == 2) {
					pocketed = 5;
				}
				((TextWidget) form.findChild(
						"accuracy").widget).setText(String
						.valueOf(pocketed
								* 100
								/ SnookerTableScreen.shotCount));
				((TextWidget) form.findChild(
						"maxcombo").widget).setText(String
						.valueOf(SnookerTableScreen.maxCombo));
				float finalScore = SnookerTableScreen.score;
				if (finalScore <= 0.0f) {
					finalScore = 0.0f;
				}
				SnookerTableScreen.score = (int) finalScore;
				if (finalScore >= GameStorage.layout2[SnookerTableScreen.levelIndex][2]) {
					GameStorage.setLayout2Column2(
							SnookerTableScreen.levelIndex,
							(short) finalScore);
				}
				((TextWidget) form.findChild(
						"leftcue").widget).setText(String
						.valueOf(SnookerTableScreen.bonusCount));
				((TextWidget) form.findChild(
						"bestscore").widget).setText(String
						.valueOf(GameStorage.layout2[SnookerTableScreen.levelIndex][2]));
				((TextWidget) form.findChild(
						"yourscore").widget).setText(String
						.valueOf(0));
			}
			// The third mode rates stars from the raw score before adjustment: up to 1600 gives
			// one star, 1601 to 2599 two, 2600 or more three, so 2000 gives two. Unlike the other
			// modes the star value is written to layout3 whether or not it beats the stored one,
			// and no next-level unlock happens here.
			if (SnookerGameScreen.loaded) {
				// 按得分评星
				if (SnookerGameScreen.score <= 1600) {
					starCount = 1;
					GameStorage.setLayout3Value(
							SnookerGameScreen.levelIndex,
							(short) 1);
				} else if (SnookerGameScreen.score > 1600
						&& SnookerGameScreen.score < 2600) {
					starCount = 2;
					GameStorage.setLayout3Value(
							SnookerGameScreen.levelIndex,
							(short) 2);
				} else if (SnookerGameScreen.score >= 2600) {
					starCount = 3;
					GameStorage.setLayout3Value(
							SnookerGameScreen.levelIndex,
							(short) 3);
				}

				((TextWidget) form.findChild(
						"accuracy").widget).setText(String
						.valueOf(500 / SnookerGameScreen.shotCount));
				// The accuracy just shown is 500 divided by shotCount in integer math, so 8 shots
				// show 62. level3Count then follows the highest index passed.
				if (SnookerGameScreen.levelIndex >= GameStorage.level3Count) {
					GameStorage
							.setLevel3Count(SnookerGameScreen.levelIndex);
				}
				// The final score adds penaltyCount * 2700 / 100 and subtracts 200 per pocketed
				// count. For score 2000, penaltyCount 3 and pocketedCount 2: 3 * 2700 / 100 = 81,
				// so 2000 + 81 - 400 = 1681, while the stars above were already chosen from 2000.
				float finalScore = SnookerGameScreen.score
						+ SnookerGameScreen.penaltyCount * 2700 / 100
						- SnookerGameScreen.pocketedCount * 200;
				if (finalScore <= 0.0f) {
					finalScore = 0.0f;
				}
				SnookerGameScreen.score = (int) finalScore;
				// The adjusted score replaces the best in column 2 on ties too; maxcombo shows
				// penaltyCount and leftcue the pocketed count for this mode.
				if (finalScore >= GameStorage.layout3[SnookerGameScreen.levelIndex][2]) {
					GameStorage.setLayout3Column2(
							SnookerGameScreen.levelIndex,
							(short) finalScore);
				}
				((TextWidget) form.findChild(
						"leftcue").widget).setText(String
						.valueOf(SnookerGameScreen.pocketedCount));
				((TextWidget) form.findChild(
						"bestscore").widget).setText(String
						.valueOf(GameStorage.layout3[SnookerGameScreen.levelIndex][2]));
				((TextWidget) form.findChild(
						"maxcombo").widget).setText(String
						.valueOf(SnookerGameScreen.penaltyCount));
				((TextWidget) form.findChild(
						"yourscore").widget).setText(String
						.valueOf(0));
			}
			// One save covers every record written above, before the animation starts.
			SaveManager.save();
			for (int k = 0; k < stars.length; ++k) {
				stars[k].setScale(stars[k].width / 2.0f,
						stars[k].height / 2.0f, 1.0f, 1.0f);
			}
			// Only the first star is started directly, with sprite property 2 set to 5; the
			// handler chosen by the star count runs on its event 2 and receives the whole stars
			// array.
			if (starCount == 1) {
				((SpriteWidget) stars[0].widget)
						.setProperty((byte) 2,
								new Object[] { 5 });
				stars[0].addEventHandler(2, new SingleStartTask(
						this, stars));
			} else if (starCount == 2) {
				((SpriteWidget) stars[0].widget)
						.setProperty((byte) 2,
								new Object[] { 5 });
				stars[0].addEventHandler(2,
						new FirstSequenceStart(this, stars));
			} else if (starCount == 3) {
				((SpriteWidget) stars[0].widget)
						.setProperty((byte) 2,
								new Object[] { 5 });
				stars[0].addEventHandler(2,
						new SecondSequenceStart(this, stars));
			}
			break;
		// Completion form for the challenge and practice modes. Each block checks its own flag and
		// fills accuracy2, maxcombo2, bestscore2 and yourscore2; practice keeps its best in
		// pocketResult, the cue challenge in comboScore and the timed challenge in targetScore.
		case 7:
			HualeActivity.showAd(IAd.AD_POS.GAME_PASSLEVEL);
			SoundManager.pauseMusic();
			GameApp.onRoundEnd();
			SoundManager.playSound("win.ogg", false);
			// For practice, maxcombo2 shows totalFouls and the comnext2 node is hidden.
			if (GameScene.gameStarted) {
				int pocketed = 0;
				if (GameScene.levelType == 3) {
					pocketed = GameScene.ballCount - 1;
				} else if (GameScene.levelType == 1) {
					pocketed = 1;
				} else if (GameScene.levelType == 2) {
					pocketed = 5;
				}
				((TextWidget) form.findChild(
						"accuracy2").widget).setText(String
						.valueOf(pocketed * 100
								/ GameScene.totalShots));
				if (GameScene.score >= GameStorage.pocketResult) {
					GameStorage.setPocketResult((short) GameScene.score);
				}
				((TextWidget) form.findChild(
						"maxcombo2").widget).setText(String
						.valueOf(GameScene.totalFouls));
				((TextWidget) form.findChild(
						"bestscore2").widget).setText(String
						.valueOf(GameStorage.pocketResult));
				((TextWidget) form
						.findChild("yourscore2").widget).setText(String
						.valueOf(0));
				form.findChild("comnext2")
						.setVisible(false);
			}
			if (TableScreen.initialized) {
				if (TableScreen.score >= GameStorage.comboScore) {
					GameStorage
							.setComboScore((short) TableScreen.score);
				}
				int pocketed = 0;
				if (TableScreen.levelType == 3) {
					pocketed = TableScreen.ballCount - 1;
				} else if (TableScreen.levelType == 1) {
					pocketed = 1;
				} else if (TableScreen.levelType == 2) {
					pocketed = 5;
				}
				((TextWidget) form.findChild(
						"accuracy2").widget).setText(String
						.valueOf(pocketed * 100
								/ TableScreen.shootCount));
				((TextWidget) form.findChild(
						"maxcombo2").widget).setText(String
						.valueOf(TableScreen.combo));
				((TextWidget) form.findChild(
						"bestscore2").widget).setText(String
						.valueOf(GameStorage.comboScore));
				((TextWidget) form
						.findChild("yourscore2").widget)
						.setText(String.valueOf(0));
			}
			// Timed challenge: the warning sound is stopped and the timer listener removed first,
			// and timerId is then set to 0 so the removal guard does not fire again.
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
					if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed) {
						SoundManager
								.stopSound(
										"TimeDown.ogg");
						com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed = false;
					}
				if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId != 0) {
					TimerManager
							.removeEventListener(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId);
					com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId = 0;
				}
				if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore >= GameStorage.targetScore) {
					GameStorage
							.setTargetScore((short) com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore);
				}
				// cueTime keeps the lowest round time seen, as the time-over form does; 0 counts as
				// unset, and ties also overwrite it.
				if (GameStorage.cueTime == 0 || com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime <= GameStorage.cueTime) {
					GameStorage
							.setCueTime(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime);
				}
				// pocketed starts at 1 here, which covers levelType 1; type 3 uses ballCount minus
				// one, type 2 gives 5 and any other type 0, the same results as the other modes.
				// maxcombo2 shows that screen's score field.
				int pocketed = 1;
				if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType == 3) {
					pocketed = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.ballCount - 1;
				} else if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType != 1) {
					pocketed = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelType == 2 ? 5 : 0;
				}
				((TextWidget) form
						.findChild("accuracy2").widget).setText(String
						.valueOf(pocketed
								* 100
								/ com.LandaRa.puzzle.snooker.game.SnookerGameScreen.shotCount));
				((TextWidget) form
						.findChild("maxcombo2").widget)
						.setText(
								String
										.valueOf(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.score));
				((TextWidget) form
						.findChild("bestscore2").widget)
						.setText(
								String
										.valueOf(GameStorage.targetScore));
				((TextWidget) form
						.findChild("yourscore2").widget)
						.setText(String.valueOf(0));
			}
			break;
		// Out-of-shots failure. The else-if chain handles only the first flag found, checking the
		// cue challenge, then level mode one, then level mode two. cueoutacc is not computed from
		// shots: it shows 0 for a score of 100 or less and 60 otherwise.
		case 8:
			// 击球数已用完失败
			HualeActivity.showAd(IAd.AD_POS.GAME_PASSLEVEL);
			SoundManager.pauseMusic();
			GameApp.onRoundEnd();
			SoundManager.playSound("lose.ogg", false);
			// The cue challenge shows a fixed 5 under curoutyoucue and its current score beside
			// the stored comboScore.
			if (TableScreen.initialized) {
				if (TableScreen.score >= GameStorage.comboScore) {
					GameStorage
							.setComboScore((short) TableScreen.score);
				}
				if (TableScreen.score <= 100) {
					((TextWidget) form.findChild(
							"cueoutacc").widget).setText(String
							.valueOf(0));
				} else {
					((TextWidget) form.findChild(
							"cueoutacc").widget).setText(String
							.valueOf(60));
				}
				((TextWidget) form.findChild(
						"curoutyoucue").widget).setText(String
						.valueOf(5));
				((TextWidget) form
						.findChild("cueoutbestscore").widget)
						.setText(String.valueOf(GameStorage.comboScore));
				((TextWidget) form
						.findChild("cueoutyourscore").widget)
						.setText(String.valueOf(TableScreen.score));
				
			} else if (GameScreen.levelLoaded) {
				if (GameScreen.totalScore <= 100) {
					((TextWidget) form.findChild(
							"cueoutacc").widget).setText(String
							.valueOf(0));
				} else {
					((TextWidget) form.findChild(
							"cueoutacc").widget).setText(String
							.valueOf(60));
				}
				// The clamp and best-score update repeat the pass-form logic, so a failed round
				// can still set the level's best score.
				float finalScore = GameScreen.totalScore;
				if (finalScore <= 0.0f) {
					finalScore = 0.0f;
				}
				GameScreen.totalScore = (int) finalScore;
				if (finalScore >= GameStorage.layout1[GameScreen.levelIndex][2]) {
					GameStorage.setLayout1Column2(
							GameScreen.levelIndex,
							(short) finalScore);
				}
				((TextWidget) form
						.findChild("cueoutbestscore").widget)
						.setText(String
								.valueOf(GameStorage.layout1[GameScreen.levelIndex][2]));
				((TextWidget) form
						.findChild("cueoutyourscore").widget)
						.setText(String
								.valueOf(GameScreen.totalScore));
				((TextWidget) form
						.findChild("curoutyoucue").widget)
						.setText(String
								.valueOf(GameScreen.remainingShots));
				// bestScore1 keeps the largest maxShots seen, shown under cueoutbestcue next to
				// the current remainingShots.
				if (GameScreen.maxShots > GameStorage.bestScore1) {
					GameStorage
							.setBestScore1(GameScreen.maxShots);
				}
				((TextWidget) form
						.findChild("cueoutbestcue").widget).setText(String
						.valueOf(GameStorage.bestScore1));
			} else if (SnookerTableScreen.levelLoaded) {
				// Level mode two mirrors this block with layout2, shotsLeft, maxShotsLeft and
				// bestScore2.
				if (SnookerTableScreen.score <= 100) {
					((TextWidget) form
							.findChild("cueoutacc").widget).setText(String
							.valueOf(0));
				} else {
					((TextWidget) form
							.findChild("cueoutacc").widget).setText(String
							.valueOf(60));
				}
				float finalScore = SnookerTableScreen.score;
				if (finalScore <= 0.0f) {
					finalScore = 0.0f;
				}
				SnookerTableScreen.score = (int) finalScore;
				if (finalScore >= GameStorage.layout2[SnookerTableScreen.levelIndex][2]) {
					GameStorage.setLayout2Column2(
							SnookerTableScreen.levelIndex,
							(short) finalScore);
				}
				((TextWidget) form
						.findChild("cueoutbestscore").widget)
						.setText(String
								.valueOf(GameStorage.layout2[SnookerTableScreen.levelIndex][2]));
				((TextWidget) form
						.findChild("cueoutyourscore").widget)
						.setText(String
								.valueOf(SnookerTableScreen.score));
				((TextWidget) form
						.findChild("curoutyoucue").widget)
						.setText(String
								.valueOf(SnookerTableScreen.shotsLeft));
				if (SnookerTableScreen.maxShotsLeft > GameStorage.bestScore2) {
					GameStorage
							.setBestScore2(SnookerTableScreen.maxShotsLeft);
				}
				((TextWidget) form
						.findChild("cueoutbestcue").widget).setText(String
						.valueOf(GameStorage.bestScore2));
			}
			break;
		// Forms 9, 10 and 11, whose buttons start or leave the three level modes, only pause the
		// music when shown.
		case 9:
			SoundManager.pauseMusic();
			break;
		case 10:
			SoundManager.pauseMusic();
			break;
		case 11:
			SoundManager.pauseMusic();
			break;
		// Form 12 saves progress when shown; its only button closes it.
		case 12:
			SaveManager.save();
			break;
		// Level mode one's play screen: repositioningCue starts false and button 42 flips it.
		case 13:
			// 开始游戏1
			SoundManager.resumeMusic();
			form.addEventHandler(4, new Game1StopTimerAndExitTask(this));
			GameScreen.repositioningCue = false;
			((SpriteWidget) form
					.findChild("left").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("right").widget).setShortProperty(
					(byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("gamesight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		// Level mode two's play screen: spinAdjusting starts false and button 46 flips it.
		case 14:
			// 开始游戏2
			SoundManager.resumeMusic();
			form.addEventHandler(4, new Game2StopTimerAndExitTask(this));
			SnookerTableScreen.spinAdjusting = false;
			((SpriteWidget) form
					.findChild("left").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("right").widget).setShortProperty(
					(byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("gamesight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		// Level mode three uses its own child names game3left, game3right and game3sight; aimMode
		// starts false and button 50 flips it.
		case 15:
			// 开始游戏3
			SoundManager.resumeMusic();
			form.addEventHandler(4, new Game3StopTimerAndExitTask(this));
			SnookerGameScreen.aimMode = false;
			((SpriteWidget) form
					.findChild("game3left").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("game3right").widget)
					.setShortProperty((byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("game3sight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		// Help form: a banner ad shows, music pauses, helpnext returns to state 0 and the page
		// counter restarts, the same reset button 53 performs.
		case 16:
			// 帮助
			HualeActivity.showBannerAd(IAd.AD_POS.MIDDLE_TOP);
			SoundManager.pauseMusic();
			((SpriteWidget) form
					.findChild("helpnext").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			helpPage = 0;
			break;
		// Main menu: the daily reward and the achievement and shop markers are refreshed each time
		// it appears.
		case 19:
			HualeActivity.showBannerAd(IAd.AD_POS.MIDDLE_TOP);
			updateDailyReward();
			refreshPrompts(form);
			// menuMusicPlayed limits this call to the first time the menu is shown during the
			// controller's life.
			if (!menuMusicPlayed) {
				SoundManager.playMusic("m_menu.ogg");
				menuMusicPlayed = true;
			}
			// The toggle sprites use state 0 when the setting is on and 1 when it is off, the same
			// mapping buttons 63 and 64 apply.
			if (SoundManager.musicOn) {
				((SpriteWidget) form
						.findChild("mainmusic").widget)
						.setShortProperty((byte) 4,
								new short[] { 0 });
			} else {
				((SpriteWidget) form
						.findChild("mainmusic").widget)
						.setShortProperty((byte) 4,
								new short[] { 1 });
			}
			if (SoundManager.soundOn) {
				((SpriteWidget) form
						.findChild("mainsound").widget)
						.setShortProperty((byte) 4,
								new short[] { 0 });
			} else {
				((SpriteWidget) form
						.findChild("mainsound").widget)
						.setShortProperty((byte) 4,
								new short[] { 1 });
			}
			form.addEventHandler(128,
					new RevivePrintTask(this, form));
			break;
		// Pause menu: level mode one's form gets command 2, a running warning sound stops for both
		// timed screens with both flags cleared, and the toggles show the current settings. Button
		// 74 resumes.
		case 20:
			// 暂停
			if (GameScreen.levelLoaded) {
				gameForm1.sendCommand((byte) 2);
			}
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed || SnookerGame.timeWarningPlayed) {
				SoundManager
						.stopSound("TimeDown.ogg");
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed = false;
				SnookerGame.timeWarningPlayed = false;
			}
			SoundManager.pauseMusic();
			if (SoundManager.musicOn) {
				((SpriteWidget) form
						.findChild("pausemusic")
						.widget).setShortProperty((byte) 4,
						new short[] { 0 });
			} else {
				((SpriteWidget) form
						.findChild("pausemusic")
						.widget).setShortProperty((byte) 4,
						new short[] { 1 });
			}
			if (SoundManager.soundOn) {
				((SpriteWidget) form
						.findChild("pausesound")
						.widget).setShortProperty((byte) 4,
						new short[] { 0 });
			} else {
				((SpriteWidget) form
						.findChild("pausesound")
						.widget).setShortProperty((byte) 4,
						new short[] { 1 });
			}
			break;
		// Practice play screen: aimMode starts false and button 78 flips it.
		case 22:
			// 练习模式
			SoundManager.resumeMusic();
			form.addEventHandler(4, new PracticeStopTimerAndExitTask(this));
			GameScene.aimMode = false;
			((SpriteWidget) form
					.findChild("left").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			((SpriteWidget) form
					.findChild("right").widget).setShortProperty(
					(byte) 4, new short[] { 1 });
			((SpriteWidget) form
					.findChild("gamesight").widget)
					.setShortProperty((byte) 4, new short[] { 0 });
			break;
		// Timed challenge ran out of time. targetScore keeps the best challengeScore, ties
		// included, and cueTime keeps the lowest total time with 0 treated as unset: the first
		// check seeds it and the second lowers it.
		case 29:
			// 时间用完
			HualeActivity.showAd(IAd.AD_POS.GAME_PASSLEVEL);
			SoundManager.pauseMusic();
			GameApp.onRoundEnd();
			SoundManager.playSound("lose.ogg", false);
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed) {
				SoundManager
						.stopSound("TimeDown.ogg");
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeWarningPlayed = false;
			}
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore >= GameStorage.targetScore) {
				GameStorage
						.setTargetScore((short) com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore);
			}
			if (GameStorage.cueTime == 0) {
				GameStorage
						.setCueTime(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime);
			}
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime <= GameStorage.cueTime) {
				GameStorage
						.setCueTime(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime);
			}
			// timeoveracc shows 0 for a challenge score of 100 or less and 60 otherwise.
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore <= 100) {
				((TextWidget) form.findChild(
						"timeoveracc").widget).setText(String
						.valueOf(0));
			} else {
				((TextWidget) form.findChild(
						"timeoveracc").widget).setText(String
						.valueOf(60));
			}
			// Times are split into minutes, seconds and hundredths, each padded to two digits
			// below 10. For 83450 ms: 83450 / 1000 / 60 = 1 minute shown as 01, 83 % 60 = 23
			// seconds, and 450 / 10 = 45 hundredths. Minutes of 10 or more are shown unpadded and
			// can exceed two digits.
			if (GameStorage.cueTime >= 0) {
				int seconds = GameStorage.cueTime / 1000 % 60;
				int millis = GameStorage.cueTime % 1000;
				int minutes = GameStorage.cueTime / 1000 / 60;
				if (minutes >= 10) {
					form.findChild("timeoverbesttime1").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(minutes) });
				} else if (minutes < 10) {
					form.findChild("timeoverbesttime1").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(minutes) });
				}
				if (seconds >= 10) {
					form.findChild("timeoverbesttime2").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(seconds) });
				} else if (seconds < 10) {
					form.findChild("timeoverbesttime2").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(seconds) });
				}
				if (millis / 10 >= 10) {
					form.findChild("timeoverbesttime3").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(millis / 10) });
				} else if (millis / 10 < 10) {
					form.findChild("timeoverbesttime3").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(millis / 10) });
				}
			}
			// The round's own totalTime is split the same way into the three timeoveryourtime
			// fields.
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime >= 0) {
				int seconds = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime / 1000 % 60;
				int millis = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime % 1000;
				int minutes = com.LandaRa.puzzle.snooker.game.SnookerGameScreen.totalTime / 1000 / 60;
				if (minutes >= 10) {
					form.findChild("timeoveryourtime1").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(minutes) });
				} else if (minutes < 10) {
					form.findChild("timeoveryourtime1").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(minutes) });
				}
				if (seconds >= 10) {
					form.findChild("timeoveryourtime2").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(seconds) });
				} else if (seconds < 10) {
					form.findChild("timeoveryourtime2").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(seconds) });
				}
				if (millis / 10 >= 10) {
					form.findChild("timeoveryourtime3").widget.setProperty(
							(byte) 1,
							new Object[] { String.valueOf(millis / 10) });
				} else if (millis / 10 < 10) {
					form.findChild("timeoveryourtime3").widget.setProperty(
							(byte) 1,
							new Object[] { "0"
									+ String.valueOf(millis / 10) });
				}
			}
			((TextWidget) form
					.findChild("timeoverbestscore").widget)
					.setText(String
							.valueOf(GameStorage.targetScore));
			((TextWidget) form
					.findChild("timeoveryourscore").widget)
					.setText(String
							.valueOf(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore));
			break;
		// Form 31, whose buttons return to the main menu or continue the last selected level mode,
		// pauses music and sets drop flags 1 and 2 in that order.
		case 31:
			SoundManager.pauseMusic();
			GameStorage.setDropFlag((byte) 1);
			GameStorage
					.setDropFlag((byte) 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Adds an "effect" node at the given position under the parent. The ActorLinkTask handler,
	 * given both the parent and the node, runs on the node's event 2.
	 */
	public static void spawnEffect(UiNode parent, float x, float y) {
		UiNode effect = new UiNode(parent);
		effect.setPosition(x, y);
		effect.setResource(ResourceLoader.load("effect", 0));
		parent.addChild(effect);
		effect.addEventHandler(2, new ActorLinkTask(parent, effect));
	}
	
	/** 刷新主菜单上成就与商店的提示标记 */
	static void refreshPrompts(Actor form) {
		// Each achievement row i is scanned over its first tierCounts[i] entries only. An entry
		// with [0] equal to 1 and [1] equal to 0 turns the marker on; the inner break leaves just
		// that row, so the outer break ends the search after the first hit.
		boolean achievementReady = false;
		boolean shopReady = false;
		for (int i = 0; i < GameStorage.achievementChecks.length; ++i) {
			for (int j = 0; j < AchievementScene.tierCounts[i]; ++j) {
				if (GameStorage.achievementChecks[i][j][0] == 1 && GameStorage.achievementChecks[i][j][1] == 0) {
					achievementReady = true;
					break;
				}
			}
			if (achievementReady) {
				break;
			}
		}
		if (achievementReady) {
			form.findChild("achievement_prompt").setVisible(true);
		} else {
			form.findChild("achievement_prompt").setVisible(false);
		}
		// The shop scan is skipped when achievementData[3] equals 10. Otherwise any cue whose
		// cueData[i][0] is 0 and whose price at the same index in CueShopForm.prices is within
		// gold shows the marker; gold 300 against a price of 250 turns it on.
		if (GameStorage.achievementData[3] != 10L) {
			for (int i = 0; i < GameStorage.cueData.length; ++i) {
				if (GameStorage.cueData[i][0] == 0 && GameStorage.gold >= CueShopForm.prices[i]) {
					shopReady = true;
					break;
				}
			}
		}
		if (shopReady) {
			form.findChild("shop_prompt").setVisible(true);
		} else {
			form.findChild("shop_prompt").setVisible(false);
		}
	}
	/**
	 * Recomputes the reward held in bestRecords: index 0 is 1 when a reward is offered, index 1
	 * the tier and index 2 the amount from rewardAmounts at that tier. On a new day of the year
	 * the start time resets and tier 0 with 10 is offered; later on the same day the minutes since
	 * that start pick tier 1 from 60, 2 from 120 and 3 from 240. The result is stored and saved on
	 * every call.
	 */
	private void updateDailyReward() {
		final Time time = new Time();
		time.setToNow();
		final int yearDay = time.yearDay;
		// A change of yearDay starts a new reward day, with the start time and day stored before
		// tier 0 is set.
		if (yearDay != GameStorage.lastTrialDay) {
			GameStorage.setStartTime(Calendar.getInstance().getTimeInMillis());
			GameStorage.setLastTrialDay(yearDay);
			GameStorage.bestRecords[0] = 1;
			GameStorage.bestRecords[1] = 0;
			GameStorage.bestRecords[2] = rewardAmounts[GameStorage.bestRecords[1]];
		} else {
			final Calendar calendar = Calendar.getInstance();
			// Minutes since the day's start time. Under 60 no branch runs and the stored tier is
			// kept; 130 minutes gives tier 2 and amount 30, and 300 minutes gives tier 3 and 40.
			final long minutesSinceStart = (calendar.getTimeInMillis() - GameStorage.startTime) / 1000L / 60L;
			if (minutesSinceStart >= rewardMinuteThresholds[1] && minutesSinceStart < rewardMinuteThresholds[2]) {
				GameStorage.bestRecords[0] = 1;
				GameStorage.bestRecords[1] = 1;
				GameStorage.bestRecords[2] = rewardAmounts[GameStorage.bestRecords[1]];
			} else if (minutesSinceStart >= rewardMinuteThresholds[2] && minutesSinceStart < rewardMinuteThresholds[3]) {
				GameStorage.bestRecords[0] = 1;
				GameStorage.bestRecords[1] = 2;
				GameStorage.bestRecords[2] = rewardAmounts[GameStorage.bestRecords[1]];
			} else if (minutesSinceStart >= rewardMinuteThresholds[3]) {
				GameStorage.bestRecords[0] = 1;
				GameStorage.bestRecords[1] = 3;
				GameStorage.bestRecords[2] = rewardAmounts[GameStorage.bestRecords[1]];
			}
		}
		GameStorage.setBestRecords(GameStorage.bestRecords);
		SaveManager.save();
	}
	/** 记录累计游戏时间（分钟，最多240）并点亮对应的时间成就 */
	private static void saveTimeBonus(long minutes) {
		// Only a value above the stored minutes goes on; it is capped at 240, compared again, then
		// written to achievementData[2] through setAchievementValue.
		if (minutes > GameStorage.achievementData[2]) {
			if (minutes > 240L) {
				minutes = 240L;
			}
			if (minutes > GameStorage.achievementData[2]) {
				GameStorage.setAchievementValue((byte) 2, minutes);
				// The stored value picks how many entries of achievement row 2 get
				// setAchievementCheck: all tierCounts[2] from 240 minutes, one fewer from 120, two
				// fewer from 30, three fewer from 5, none below 5. For 45 minutes the first
				// tierCounts[2] - 2 entries are passed, each with its own current [i][1] value as
				// the third argument.
				if (GameStorage.achievementData[2] >= 240L) {
					for (byte i = 0; i < AchievementScene.tierCounts[2]; ++i) {
						GameStorage.setAchievementCheck((byte) 2, i, GameStorage.achievementChecks[2][i][1]);
					}
				} else if (GameStorage.achievementData[2] >= 120L && GameStorage.achievementData[2] < 240L) {
					for (byte i = 0; i < AchievementScene.tierCounts[2] - 1; ++i) {
						GameStorage.setAchievementCheck((byte) 2, i, GameStorage.achievementChecks[2][i][1]);
					}
				} else if (GameStorage.achievementData[2] >= 30L && GameStorage.achievementData[2] < 120L) {
					for (byte i = 0; i < AchievementScene.tierCounts[2] - 2; ++i) {
						GameStorage.setAchievementCheck((byte) 2, i, GameStorage.achievementChecks[2][i][1]);
					}
				} else if (GameStorage.achievementData[2] >= 5L && GameStorage.achievementData[2] < 30L) {
					for (byte i = 0; i < AchievementScene.tierCounts[2] - 3; ++i) {
						GameStorage.setAchievementCheck((byte) 2, i, GameStorage.achievementChecks[2][i][1]);
					}
				}
			}
		}
		// The save runs even when no value changed.
		SaveManager.save();
	}
	/**
	 * Handles a button press. Buttons 28 and 66 open an ad or more games from any form; every
	 * other id is looked up under currentForm.formId, so one id can mean different things on
	 * different forms, as 81 and 82 do on forms 23 and 24. Navigation handlers clear the static
	 * lists and counters of each screen whose flag is set before switching forms.
	 */
	@Override
	protected final boolean onButton(byte buttonId, String[] args) {
		// The click sound plays only when a node was pressed, so presses delivered without a
		// pressedNode stay silent.
		if(pressedNode != null) SoundManager.playSound("a_btn.ogg", false);
		boolean performed = false;
		switch(buttonId){
		case 28:
			HualeActivity.showAd(IAd.AD_POS.GAME_CUSTOM);
			performed = true;
			break;
		case 66:
			HualeActivity.showMoreGames();
			performed = true;
			break;
		default:
			break;
		}
		// Form-specific handling runs only when neither global id matched.
		if(!performed){
			switch (currentForm.formId) {
		case 1:{switch (buttonId) {
		case 13:
			// The pressed node is disabled before advancing so the same cell cannot fire twice;
			// its owner must be a TaskPanel or the cast throws.
			pressedNode.setEnabled(false);
			AchievementScene achievementForm = (AchievementScene) FormManager.getForm((byte) 1);
			achievementForm.advanceCell((TaskPanel) pressedNode.owner);
			break;
		}}break;
		// configIndex records which mode item select starts and returns to: 0 and 1 are level
		// modes one and two, 2 the timed challenge, 3 the cue challenge and 4 practice, as buttons
		// 58 and 59 read it.
		case 3:{switch (buttonId) {
		case 14:
			GameConfig.configIndex = 2;
			FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			break;
		case 15:
			GameConfig.configIndex = 3;
			FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			break;
		case 16:
			FormManager.switchForm(null, "main", false,new Object[0]);
			break;
		}}break;
		case 4:{switch (buttonId) {
		// Pausing a play screen adds the time since playStartTime to totalPlayTime and updates the
		// play-time achievement unless it already holds 240. Resume on the pause form resets
		// playStartTime, so each stretch of play is counted once.
		case 17:
			GameApp.pause();
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			break;
		case 18:
			// Flips the red cue toggle that the screen setup resets to false.
			if (TableScreen.redGunForce) {
				TableScreen.redGunForce = false;
			} else {
				TableScreen.redGunForce = true;
			}
		break;
		}}break;
		case 5:{switch (buttonId) {
		case 21:
			GameApp.pause();
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			// Only one timer is paused: the timed challenge's when active, otherwise the shared
			// SnookerGame timer when a level mode is loaded and a load was requested.
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				TimerManager.pause(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId);
			} else if (GameScreen.levelLoaded && SnookerGame.levelLoadRequested) {
				TimerManager.pause(SnookerGame.timerId);
			} else if (SnookerTableScreen.levelLoaded && SnookerGame.levelLoadRequested) {
				TimerManager.pause(SnookerGame.timerId);
			}
			break;
		case 22:
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBallPlacing) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBallPlacing = false;
			} else {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.cueBallPlacing = true;
			}
			break;
		}}break;
		case 6:{switch (buttonId) {
		// Form 6 is the level-pass form. Button 25 clears the loaded mode's balls, pockets,
		// counters and level index and returns to that mode's level list.
		case 25:
			if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.levelIndex = 0;
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				FormManager.switchForm("CustomsPass", "customs_pass",
						false, new Object[0]);
			} if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.levelIndex = 0;
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				SnookerTableScreen.score = 0;
				FormManager.switchForm("CustomsPass2", "customs_pass2",
						false, new Object[0]);
			}
			if (SnookerGameScreen.loaded) {
				SnookerGameScreen.balls.removeAll(SnookerGameScreen.balls);
				SnookerGameScreen.pockets.removeAll(SnookerGameScreen.pockets);
				SnookerGameScreen.levelIndex = 0;
				SnookerGameScreen.pocketedCount = 0;
				SnookerGameScreen.cueCount = 0;
				SnookerGameScreen.score = 0;
				FormManager.switchForm("CustomsPass3", "customs_pass3",
						false, new Object[0]);
			}
			break;
		// Next level: counters reset and the index advances, held at 29 for the last level. Level
		// mode one goes through item select, while modes two and three switch straight to their
		// game forms.
		case 26:
			if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				if(GameScreen.levelIndex < 29)GameScreen.levelIndex++;
				else if(GameScreen.levelIndex == 29)GameScreen.levelIndex = 29;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				SnookerTableScreen.score = 0;
				if(SnookerTableScreen.levelIndex < 29)SnookerTableScreen.levelIndex++;
				else if(SnookerTableScreen.levelIndex == 29)SnookerTableScreen.levelIndex = 29;
				FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
			}
			if (SnookerGameScreen.loaded) {
				SnookerGameScreen.balls.removeAll(SnookerGameScreen.balls);
				SnookerGameScreen.pockets.removeAll(SnookerGameScreen.pockets);
				SnookerGameScreen.pocketedCount = 0;
				SnookerGameScreen.cueCount = 0;
				SnookerGameScreen.score = 0;
				if(SnookerGameScreen.levelIndex < 29)SnookerGameScreen.levelIndex++;
				else if(SnookerGameScreen.levelIndex == 29)SnookerGameScreen.levelIndex = 29;
				FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
			}
			break;
		// Replay keeps the level index and only resets the counters before reopening the same
		// level.
		case 27:
			if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				SnookerTableScreen.score = 0;
				FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
			}
			if (SnookerGameScreen.loaded) {
				SnookerGameScreen.balls.removeAll(SnookerGameScreen.balls);
				SnookerGameScreen.pockets.removeAll(SnookerGameScreen.pockets);
				SnookerGameScreen.pocketedCount = 0;
				SnookerGameScreen.cueCount = 0;
				SnookerGameScreen.score = 0;
				FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
			}
			break;
		}}break;
		case 7:{switch (buttonId) {
		// Form 7 is the challenge and practice completion form. Button 29 clears the active mode
		// and returns to challenge select, or to the main menu for practice, clearing that mode's
		// flag after the switch.
		case 29:
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
				// Restores the 60,000 ms time limit. loopLevels is true on the paths that go to
				// the challenge select screen.
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				// loopLevels is set true on this path; retry sets it false and button 31 sets it
				// true again.
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = true;
				FormManager.switchForm("ChallengeSelectForm",
						"challenge_select", false, new Object[0]);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = false;
			}
			if (TableScreen.initialized) {
				TableScreen.balls.removeAll(TableScreen.balls);
				TableScreen.pockets.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = true;
				FormManager.switchForm("ChallengeSelectForm",
						"challenge_select", false, new Object[0]);
				TableScreen.initialized = false;
			}
			if (GameScene.gameStarted) {
				GameScene.balls.removeAll(GameScene.balls);
				GameScene.pockets.removeAll(GameScene.pockets);
				GameScene.score = 0;
				GameScene.levelIndex = 0;
				FormManager.switchForm(null, "main", false,
						new Object[0]);
				GameScene.gameStarted = false;
			}
			break;
		// Retry goes to item select with loopLevels false for the timed challenge and levelExp
		// false for the cue challenge; the active flags stay set.
		case 30:
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = false;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (TableScreen.initialized) {
				TableScreen.balls.removeAll(TableScreen.balls);
				TableScreen.pockets.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = false;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (GameScene.gameStarted) {
				GameScene.balls.removeAll(GameScene.balls);
				GameScene.pockets.removeAll(GameScene.pockets);
				GameScene.score = 0;
				GameScene.levelIndex = 0;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			break;
		// Like retry but with loopLevels and levelExp set true; practice is not handled by this
		// button.
		case 31:
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = true;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (TableScreen.initialized) {
				TableScreen.balls.removeAll(TableScreen.balls);
				TableScreen.pockets.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = true;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			break;}}break;
		case 8:{switch (buttonId) {
		// Form 8 is the out-of-shots form; only the first loaded mode in the chain is reset.
		// Button 32 returns to challenge select or the level list and clears the cue challenge
		// flag; button 33 retries.
		case 32:
			if (TableScreen.initialized) {
				TableScreen.balls.removeAll(TableScreen.balls);
				TableScreen.pockets.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = true;
				FormManager.switchForm("ChallengeSelectForm", "challenge_select", false, new Object[0]);
				TableScreen.initialized = false;
			} else if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.levelIndex = 0;
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				FormManager.switchForm("CustomsPass", "customs_pass",false, new Object[0]);
			} else if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.levelIndex = 0;
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				SnookerTableScreen.score = 0;
				FormManager.switchForm("CustomsPass2", "customs_pass2",false, new Object[0]);
			}
			break;
		case 33:
			if (TableScreen.initialized) {
				TableScreen.balls.removeAll(TableScreen.balls);
				TableScreen.pockets.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = false;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} else if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				GameScreen.foulCount = 0;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} else if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				SnookerTableScreen.score = 0;
				FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
			}break;
		}}break;
		case 9:{switch (buttonId) {
		// Form 9 belongs to level mode one. Back clears levelLoaded after switching to the world
		// form.
		case 34:
			FormManager.switchForm("WorldPoint", "world", false, new Object[0]);
			GameScreen.levelLoaded = false;
			break;
		case 35:
			// When column 4 of the level's grid row is 1, item select comes first. Otherwise help
			// opens once, with way1Enabled cleared before the switch so later starts go straight
			// to the game form.
			if (LevelOneScreen.levelGrid[GameScreen.levelIndex][4] == 1) {
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} else {
				if (GameStorage.way1Enabled) {
					GameStorage.clearWay1Enabled();
					FormManager.switchForm("HelpForm", "help", false,new Object[0]);
				} else {
					FormManager.switchForm("GameForm1", "game", false, new Object[0]);
				}
			}
			break;
		}}break;
		case 10:{switch (buttonId) {
		case 36:
			FormManager.switchForm("WorldPoint", "world", false, new Object[0]);
			SnookerTableScreen.levelLoaded = false;
			break;
		case 37:
			// Level mode two uses the same rule with Level2Screen.levelData and way2Enabled.
			if (Level2Screen.levelData[SnookerTableScreen.levelIndex][4] == 1) {
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} else {
				if (GameStorage.way2Enabled) {
					GameStorage.clearWay2Enabled();
					FormManager.switchForm("HelpForm", "help", false, new Object[0]);
				} else {
					FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
				}
			}
			break;
		}}break;
		case 11:{switch (buttonId) {
		case 38:
			FormManager.switchForm("WorldPoint", "world", false, new Object[0]);
			SnookerGameScreen.loaded = false;
			break;
		case 39:
			// Level mode three has no grid check: help opens once through way3Enabled, then the
			// game form.
			if (GameStorage.way3Enabled) {
				GameStorage.clearWay3Enabled();
				FormManager.switchForm("HelpForm", "help", false, new Object[0]);
			} else {
				FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
			}
			break;
		}}break;
		case 12:{switch (buttonId) {
		// Form 12 only closes itself.
		case 40:
			FormManager.closeForm(12);
			break;
		}}break;
		case 13:{switch (buttonId) {
		// Form 13 is level mode one's play screen; its pause also pauses GameScreen.timerId.
		case 41:
			GameApp.pause();
			TimerManager.pause(GameScreen.timerId);
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			break;
		case 42:
			if (GameScreen.repositioningCue) {
				GameScreen.repositioningCue = false;
			} else {
				GameScreen.repositioningCue = true;
			}
		break;
		}}break;
		case 14:{switch (buttonId) {
		// Form 14 is level mode two's play screen; its pause also pauses the timeout timer.
		case 45:
			GameApp.pause();
			TimerManager
					.pause(SnookerTableScreen.timeoutTimerId);
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			break;
		case 46:
			if (SnookerTableScreen.spinAdjusting) {
				SnookerTableScreen.spinAdjusting = false;
			} else {
				SnookerTableScreen.spinAdjusting = true;
			}
		break;
		}}break;
		case 15:{switch (buttonId) {
		// Form 15 is level mode three's play screen; its pause also pauses the bonus timer.
		case 49:
			GameApp.pause();
			TimerManager
					.pause(SnookerGameScreen.bonusTimerId);
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			break;
		case 50:
			if (SnookerGameScreen.aimMode) {
				SnookerGameScreen.aimMode = false;
			} else {
				SnookerGameScreen.aimMode = true;
			}
		break;
		}}break;
		case 16:{switch (buttonId) {
		// Form 16 is the help form. Button 53 goes back to the first help image and resets the
		// next button and page counter.
		case 53:
			currentForm.findChild("helpcontent").setResource(
					ResourceLoader.load("UI_help", 0));
			helpPage = 0;
			((SpriteWidget) currentForm
					.findChild("helpnext").widget).setShortProperty(
					(byte) 4, new short[] { 0 });
			break;
		case 54:
			// Next steps through three images keyed by helpPage and the helpnext sprite state,
			// read from index 2 of its property 6. Page 0 in state 0 loads image 1, page 1 loads
			// image 2 and flips the button to state 1, and page 2 in state 1 leaves help. helpPage
			// is incremented on every press, so presses after the third do nothing.
			if (helpPage <= 2) {
				if (((short[]) ((SpriteWidget) currentForm
						.findChild("helpnext").widget).getProperty((byte) 6))[2] == 0) {
					if (helpPage == 0) {
						currentForm.findChild("helpcontent").setResource(
								ResourceLoader.load("UI_help", 1));
					} else if (helpPage == 1) {
						currentForm.findChild("helpcontent").setResource(
								ResourceLoader.load("UI_help", 2));
						((SpriteWidget) currentForm
								.findChild("helpnext").widget).setShortProperty(
								(byte) 4, new short[] { 1 });
					}
				}
				if (((short[]) ((SpriteWidget) currentForm
						.findChild("helpnext").widget).getProperty((byte) 6))[2] == 1) {
					if (helpPage == 2) {
						// Leaving help opens a loaded level mode's game form only when that form
						// has never been created, since its field is still null. Otherwise, or
						// when no mode is loaded, or when a challenge or practice screen is
						// active, the help form is just closed.
						if (GameScreen.levelLoaded && ((MenuController) GameApp.controller).gameForm1 == null) {
							FormManager.switchForm("GameForm1", "game", false,new Object[0]);
						}
						if (SnookerTableScreen.levelLoaded && ((MenuController) GameApp.controller).gameForm2 == null) {
							FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
						}
						if (SnookerGameScreen.loaded && ((MenuController) GameApp.controller).gameForm3 == null) {
							FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
						}
						if((!GameScreen.levelLoaded) && !SnookerTableScreen.levelLoaded && !SnookerGameScreen.loaded &&
								!GameScene.gameStarted && !TableScreen.initialized && !com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
							FormManager.closeForm(16);
						}
						if(GameScene.gameStarted || TableScreen.initialized  || com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
							FormManager.closeForm(16);
						}
						if(GameScreen.levelLoaded && ((MenuController) GameApp.controller).gameForm1 != null) {
							FormManager.closeForm(16);
						}
						if(SnookerTableScreen.levelLoaded && ((MenuController) GameApp.controller).gameForm2 != null) {
							FormManager.closeForm(16);
						}
						if(SnookerGameScreen.loaded && ((MenuController) GameApp.controller).gameForm3 != null) {
							FormManager.closeForm(16);
						}
					}
				}
			}
			++helpPage;
			break;
		}}break;
		case 17:{switch (buttonId) {
		// Form 17 is item select. Item buttons pass the item index as args[0], which must parse as
		// an integer, and act on the ShopForm that owns the pressed node.
		case 55:
			((ShopForm) pressedNode.owner).showItemInfo(Integer
					.parseInt(args[0]));
			break;
		case 56:
			((ShopForm) pressedNode.owner).buyItem(
					(short) Integer.parseInt(args[0]));
			break;
		case 57:
			((ShopForm) pressedNode.owner).refundItem(Integer
					.parseInt(args[0]));
			break;
		case 58:
			// Back from item select goes to the screen that matches configIndex.
			if (GameConfig.configIndex == 0) {
				FormManager.switchForm("CustomsPass", "customs_pass",
						false, new Object[0]);
			} else if (GameConfig.configIndex == 1) {
				FormManager.switchForm("CustomsPass2", "customs_pass2",
						false, new Object[0]);
			} else if (GameConfig.configIndex == 2 || GameConfig.configIndex == 3) {
				FormManager.switchForm("ChallengeSelectForm",
						"challenge_select", false, new Object[0]);
				// Returning to challenge select clears both challenge flags; returning to the main
				// menu clears practice.
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = false;
				TableScreen.initialized = false;
			} else if (GameConfig.configIndex == 4) {
				FormManager.switchForm(null, "main", false,
						new Object[0]);
				GameScene.gameStarted = false;
			}
			break;
		case 59:
			// Start launches the mode named by configIndex. The level modes open help once through
			// their way flags; the challenges advance their level counter first and wrap at 30, so
			// after level 29 the next start uses 0.
			switch (GameConfig.configIndex) {
			case 0: if (GameStorage.way1Enabled) {
				GameStorage.clearWay1Enabled();
				FormManager.switchForm("HelpForm", "help", false, new Object[0]);
			} else {
				FormManager.switchForm("GameForm1", "game", false, new Object[0]);
			}
				break;
			case 1: if (GameStorage.way2Enabled) {
				GameStorage.clearWay2Enabled();
				FormManager.switchForm("HelpForm", "help", false, new Object[0]);
			} else {
				FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
			}
			break;
			case 2: 
				++com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeLevel;
				if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeLevel >= 30) {
					com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeLevel = 0;
				}
				FormManager.switchForm("ChallengForm", "challengmode",
						false, new Object[0]);
				break;
			case 3:
				++TableScreen.challengeRound;
				if (TableScreen.challengeRound >= 30) {
					TableScreen.challengeRound = 0;
				}
				FormManager.switchForm("ChallengCue", "challengemode2",
						false, new Object[0]);
				break;
			case 4:
				FormManager.switchForm("PracticeForm","practicemode", false, new Object[0]);
				break;
			default:
				break;
			}
			break;
		}}break;
		case 19:{switch (buttonId) {
		// Form 19 is the main menu. Button 62 picks practice by setting configIndex 4 before item
		// select.
		case 60:
			FormManager.switchForm("WorldPoint", "world", false, new Object[0]);
			break;
		case 61:
			FormManager.switchForm("ChallengeSelectForm", "challenge_select", false,new Object[0]);
			break;
		case 62:
			GameConfig.configIndex = 4;
			FormManager.switchForm("ItemSelectForm", "itemselect", false,new Object[0]);
			break;
		case 63:
			// The sound and music toggles change the setting and the sprite state together, 1 for
			// off and 0 for on.
			if (SoundManager.soundOn) {
				SoundManager.setSoundOn(false);
				((SpriteWidget) currentForm.findChild(
						"mainsound").widget)
						.setShortProperty((byte) 4,
								new short[] { 1 });
			} else {
				SoundManager.setSoundOn(true);
				((SpriteWidget) currentForm.findChild(
						"mainsound").widget)
						.setShortProperty((byte) 4,
								new short[] { 0 });
			}
			break;
		case 64:
			if (SoundManager.musicOn) {
				SoundManager.setMusicOn(false);
				((SpriteWidget) currentForm.findChild(
						"mainmusic").widget)
						.setShortProperty((byte) 4,
								new short[] { 1 });
			} else {
				SoundManager.setMusicOn(true);
				// musicStarted makes only the first switch-on start the menu track; later
				// switch-ons just change the setting.
				if (!musicStarted) {
					musicStarted = true;
					SoundManager.playMusic("m_menu.ogg");
				}
				((SpriteWidget) currentForm
						.findChild("mainmusic").widget)
						.setShortProperty((byte) 4,
								new short[] { 0 });
			}
			break;
		case 65:
			// Help is opened over the menu with a false argument instead of replacing it.
			FormManager.openFormWithArgs("HelpForm", "help", new Object[] { false });
			break;
		case 67:
			FormManager.openForm("AchievementForm", "achievement");
			break;
		case 68:
			FormManager.openForm("ShopForm", "shop");
			break;
		}}break;
		case 20:{switch (buttonId) {
		// Form 20 is the pause menu. Restart resets every flagged mode but keeps its level index;
		// level modes one, two and three also empty their floatingLabels, effects or sprites
		// vectors.
		case 69:
			if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.floatingLabels.removeAllElements();
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				GameScreen.totalScore = 0;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			} if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.effects.removeAllElements();
				SnookerTableScreen.score = 0;
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.score = 0;
				SnookerTableScreen.roundIndex = 0;
				FormManager.switchForm("GameForm2", "game2", false, new Object[0]);
			}	
			if (SnookerGameScreen.loaded) {
				SnookerGameScreen.balls.removeAll(SnookerGameScreen.balls);
				SnookerGameScreen.pockets.removeAll(SnookerGameScreen.pockets);
				SnookerGameScreen.sprites.removeAllElements();
				SnookerGameScreen.score = 0;
				SnookerGameScreen.pocketedCount = 0;
				SnookerGameScreen.score = 0;
				SnookerGameScreen.cueCount = 0;
				FormManager.switchForm("GameForm3", "game3", false, new Object[0]);
			}
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = false;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (TableScreen.initialized) {
				TableScreen.balls
						.removeAll(TableScreen.balls);
				TableScreen.pockets
						.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = false;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			if (GameScene.gameStarted) {
				GameScene.balls.removeAll(GameScene.balls);
				GameScene.pockets.removeAll(GameScene.pockets);
				GameScene.score = 0;
				GameScene.levelIndex = 0;
				FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			}
			break;
		case 70:
			// Same toggles as the main menu, applied to the pausesound and pausemusic sprites.
			if (SoundManager.soundOn) {
				SoundManager.setSoundOn(false);
				((SpriteWidget) currentForm
						.findChild("pausesound").widget).setShortProperty(
						(byte) 4, new short[] { 1 });
			} else {
				SoundManager.setSoundOn(true);
				((SpriteWidget) currentForm
						.findChild("pausesound").widget).setShortProperty(
						(byte) 4, new short[] { 0 });
			}
			break;
		case 71:
			if (SoundManager.musicOn) {
				SoundManager.setMusicOn(false);
				((SpriteWidget) currentForm
						.findChild("pausemusic").widget).setShortProperty(
						(byte) 4, new short[] { 1 });
			} else {
				SoundManager.setMusicOn(true);
				if (!musicStarted) {
					musicStarted = true;
					SoundManager.playMusic("m_menu.ogg");
				}
				((SpriteWidget) currentForm
						.findChild("pausemusic").widget).setShortProperty(
						(byte) 4, new short[] { 0 });
			}
			break;
		case 72:
			FormManager.openFormWithArgs("HelpForm", "help", new Object[] { false });
			break;
		case 73:
			// Quit resets every flagged mode including its level index, returns to its list or
			// menu, and clears the challenge and practice flags after the switch.
			if (GameScreen.levelLoaded) {
				GameScreen.balls.removeAll(GameScreen.balls);
				GameScreen.pockets.removeAll(GameScreen.pockets);
				GameScreen.totalScore = 0;
				GameScreen.levelIndex = 0;
				GameScreen.foulCount = 0;
				GameScreen.pocketedCount = 0;
				FormManager.switchForm("CustomsPass", "customs_pass",false, new Object[0]);
			} if (SnookerTableScreen.levelLoaded) {
				SnookerTableScreen.balls.removeAll(SnookerTableScreen.balls);
				SnookerTableScreen.pockets.removeAll(SnookerTableScreen.pockets);
				SnookerTableScreen.score = 0;
				SnookerTableScreen.levelIndex = 0;
				SnookerTableScreen.bonusCount = 0;
				SnookerTableScreen.roundIndex = 0;
				FormManager.switchForm("CustomsPass2", "customs_pass2",false, new Object[0]);
			}
			if (SnookerGameScreen.loaded) {
				SnookerGameScreen.balls.removeAll(SnookerGameScreen.balls);
				SnookerGameScreen.pockets.removeAll(SnookerGameScreen.pockets);
				SnookerGameScreen.score = 0;
				SnookerGameScreen.levelIndex = 0;
				SnookerGameScreen.pocketedCount = 0;
				SnookerGameScreen.cueCount = 0;
				FormManager.switchForm("CustomsPass3","customs_pass3", false, new Object[0]);
			}
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
						.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = false;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				FormManager.switchForm("ChallengeSelectForm", "challenge_select", false, new Object[0]);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = false;
			}
			if (TableScreen.initialized) {
				TableScreen.balls
						.removeAll(TableScreen.balls);
				TableScreen.pockets
						.removeAll(TableScreen.pockets);
				TableScreen.score = 0;
				TableScreen.clearedCount = 0;
				TableScreen.levelExp = false;
				FormManager.switchForm("ChallengeSelectForm", "challenge_select", false, new Object[0]);
				TableScreen.initialized = false;
			}
			if (GameScene.gameStarted) {
				GameScene.balls.removeAll(GameScene.balls);
				GameScene.pockets.removeAll(GameScene.pockets);
				GameScene.score = 0;
				GameScene.levelIndex = 0;
				FormManager.switchForm(null,"main", false, new Object[0]);
				GameScene.gameStarted = false;
			}
			break;
		case 74:
			// Resume closes the pause form, restarts play-time counting from now and resumes the
			// paused timers. Each flagged screen's left and right held flags are cleared so a
			// direction held when pausing does not keep acting.
			FormManager.closeForm(20);
			MenuController.playStartTime = SystemClock.elapsedRealtime();
			if (com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active) {
				TimerManager.resume(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.leftButtonDown = false;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.rightButtonDown = false;
			}
			if (TableScreen.initialized) {
				TableScreen.rotateLeft = false;
				TableScreen.rotateRight = false;
			}
			if (GameScene.gameStarted) {
				GameScene.aimLeft = false;
				GameScene.aimRight = false;
			}
			if (GameScreen.levelLoaded) {
				TimerManager.resume(GameScreen.timerId);
				GameScreen.leftHeld = false;
				GameScreen.rightHeld = false;
				if (SnookerGame.levelLoadRequested) {
					TimerManager.resume(SnookerGame.timerId);
				}
			}
			if (SnookerTableScreen.levelLoaded) {
				TimerManager.resume(SnookerTableScreen.timeoutTimerId);
				SnookerTableScreen.rotateLeftPressed = false;
				SnookerTableScreen.rotateRightPressed = false;
				if (SnookerGame.levelLoadRequested) {
					TimerManager.resume(SnookerGame.timerId);
				}
			}
			if (SnookerGameScreen.loaded) {
				TimerManager.resume(SnookerGameScreen.bonusTimerId);
				SnookerGameScreen.aimingLeft = false;
				SnookerGameScreen.aimingRight = false;
			}
		break;
		}}break;
		case 21:{switch (buttonId) {
		case 75:
			// Form 21 asks for a rating. When requestAction(4) returns true the rating is marked
			// and saved, and the rate node slides left to x = -(width + 100 / GameApp.scale) over
			// 0.5 seconds, with a callback given this controller and the node.
			if (GameApp.requestAction(4)) {
				GameStorage.markRated();
				SaveManager.save();
				UiNode rateForm = currentForm.findChild("rate");
				if (rateForm != null) {
					Tween.moveTo(rateForm, -(rateForm.width + 100.0f / GameApp.scale),
							rateForm.y, 0.5f).setListener(new ScenePopupCallback(this, rateForm));
				}
			}
			break;
		case 76:
			FormManager.closeForm(21);
			break;
		}}break;
		case 22:{switch (buttonId) {
		// Form 22 is practice play: pause adds play time and the toggle flips aimMode.
		case 77:
			GameApp.pause();
			if (GameStorage.achievementData[2] != 240L) {
				MenuController.nowTime = SystemClock
						.elapsedRealtime();
				MenuController.totalPlayTime += MenuController.nowTime
						- MenuController.playStartTime;
				saveTimeBonus((int) MenuController.totalPlayTime
						/ 1000 / 60);
			}
			break;
		case 78:
			if (GameScene.aimMode) {
				GameScene.aimMode = false;
			} else {
				GameScene.aimMode = true;
			}
		break;
		}}break;
		case 23:{switch (buttonId) {
		// Form 23 offers a continue after running out of shots. The open game form is found with
		// findForm, in the order game, challengemode2, game2, and only the first match is handled.
		case 81:
			if (FormManager.findForm("game") != -1) {
				FormManager.closeForm(23);
				// A continue costs 50 of gold. With less than that the purchase tip form opens
				// instead. The field is decremented in place and the new value is stored through
				// the setter.
				if (GameStorage.gold < 50L) {
					FormManager.openForm("ShopTips1Form",
							"shoptips1");
				} else {
					GameStorage
							.setGold(GameStorage.gold -= 50L);
					// Five shots are restored and the out-of-shots flag cleared before command 3
					// is sent to the game form.
					GameScreen.remainingShots = 5;
					GameScreen.outOfShotsShown = false;
					gameForm1.sendCommand((byte) 3);
				}
			} else if (FormManager.findForm("challengemode2") != -1) {
				FormManager.closeForm(23);
				if (GameStorage.gold < 50L) {
					FormManager.openForm("ShopTips1Form",
							"shoptips1");
				} else {
					GameStorage
							.setGold(GameStorage.gold -= 50L);
					TableScreen.getBalls = 5;
					TableScreen.outOfBalls = false;
					challengeCue.sendCommand((byte) 3);
				}
			} else if (FormManager.findForm("game2") != -1) {
				FormManager.closeForm(23);
				if (GameStorage.gold < 50L) {
					FormManager.openForm("ShopTips1Form", "shoptips1");
				} else {
					GameStorage.setGold(GameStorage.gold -= 50L);
					SnookerTableScreen.shotsLeft = 5;
					SnookerTableScreen.levelEnded = false;
					gameForm2.sendCommand((byte) 3);
				}
			}
			break;
		// Declining sends command 5 to the first open game form found, practice included.
		case 82:
			if (FormManager.findForm("game") != -1) {
				FormManager.closeForm(23);
				gameForm1.sendCommand((byte) 5);
			} else if (FormManager.findForm("challengemode2") != -1) {
				FormManager.closeForm(23);
				challengeCue.sendCommand((byte) 5);
			} else if (FormManager.findForm("practicemode") != -1) {
				FormManager.closeForm(23);
				practiceForm.sendCommand((byte) 5);
			} else if (FormManager.findForm("game2") != -1) {
				FormManager.closeForm(23);
				gameForm2.sendCommand((byte) 5);
			}
			break;
		}}break;
		case 24:{switch (buttonId) {
		// Form 24 is the timed challenge's continue offer. With under 50 gold the tip form opens
		// and the break leaves the case at once.
		case 81:
			if (FormManager.findForm("challengmode") != -1) {
				FormManager.closeForm(24);
				if (GameStorage.gold < 50L) {
					FormManager.openForm("ShopTips1Form","shoptips1");
					break;
				}
				// The timer system is stopped, a new listener on challengeForm is registered at
				// tickInterval with its id kept in timerId, and the system started again; only
				// then are 50 gold taken and the 60,000 ms limit restored.
				TimerManager.stop();
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timerId = TimerManager.addEventListener(
						challengeForm, com.LandaRa.puzzle.snooker.game.SnookerGameScreen.tickInterval, (byte) 2, 1,
						null);
				TimerManager.start();
				GameStorage.setGold(GameStorage.gold -= 50L);
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
				com.LandaRa.puzzle.snooker.game.SnookerGameScreen.timeUpShown = false;
				challengeForm.sendCommand((byte) 3);
			}
			break;
		case 82:
			if (FormManager.findForm("challengmode") != -1) {
				FormManager.closeForm(24);
				challengeForm.sendCommand((byte) 5);
			}
			break;
		}}break;
		case 25:{switch (buttonId) {
		// Form 25 selects the pressed shop item; the pressed node must be a ShopItem or the cast
		// throws.
		case 83:
			((CueShopForm) FormManager.getForm((byte) 25)).selectItem((ShopItem) pressedNode);
			break;}}break;
		case 26:{switch (buttonId) {
		// Form 26 buys, then closes itself.
		case 84:
			((ShopBuyForm) FormManager.getForm((byte) 26)).buy();
			FormManager.closeForm(26);
			break;}}break;
		case 27:{switch (buttonId) {
		// Form 27 closes and sends command 5 to the first open game form, checked in the order
		// game, challengmode, challengemode2, practicemode, game2.
		case 85:
			FormManager.closeForm(27);
			if (FormManager.findForm("game") != -1) {
				gameForm1.sendCommand((byte) 5);
			} else if (FormManager.findForm("challengmode") != -1) {
				challengeForm.sendCommand((byte) 5);
			} else if (FormManager.findForm("challengemode2") != -1) {
				challengeCue.sendCommand((byte) 5);
			} else if (FormManager.findForm("practicemode") != -1) {
				practiceForm.sendCommand((byte) 5);
			} else if (FormManager.findForm("game2") != -1) {
				gameForm2.sendCommand((byte) 5);
			}
			break;}}break;
		case 29:{switch (buttonId) {
		// Form 29 is the time-over form. Button 86 resets the timed challenge and returns to
		// challenge select with loopLevels true, clearing the active flag after the switch; 87
		// goes to item select with loopLevels false.
		case 86:
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
					.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
					.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = true;
			FormManager.switchForm("ChallengeSelectForm", "challenge_select",
					false, new Object[0]);
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.active = false;
			break;
		case 87:
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls
					.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.balls);
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets
					.removeAll(com.LandaRa.puzzle.snooker.game.SnookerGameScreen.pockets);
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.challengeScore = 0;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.levelIndex = 0;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.remainingTime = 60000;
			com.LandaRa.puzzle.snooker.game.SnookerGameScreen.loopLevels = false;
			FormManager.switchForm("ItemSelectForm", "itemselect", false, new Object[0]);
			break;}}break;
		case 31:{switch (buttonId) {
		// Form 31: button 88 returns to the main menu and 89 continues the mode recorded in
		// lastSelectedLevel.
		case 88:
			FormManager.switchForm(null, "main", false, new Object[0]);
			break;
		case 89:
			// Modes 0 and 1 mark their level mode loaded, set configIndex to match and open its
			// level list.
			if (LevelSelectForm.lastSelectedLevel == 0) {
				GameScreen.levelLoaded = true;
				GameConfig.configIndex = 0;
				FormManager.switchForm("CustomsPass", "customs_pass",false, new Object[0]);
			} else if (LevelSelectForm.lastSelectedLevel == 1) {
				SnookerTableScreen.levelLoaded = true;
				GameConfig.configIndex = 1;
				FormManager.switchForm("CustomsPass2", "customs_pass2",false, new Object[0]);
			} else if (LevelSelectForm.lastSelectedLevel == 2) {
				SnookerGameScreen.loaded = true;
			}
			break;
		}}break;
		default:
			break;
		}
		}
		// The press is reported as handled whether or not any case matched.
		return true;
	}
}
