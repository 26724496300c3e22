package com.LandaRa.puzzle.snooker;

import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.LandaRa.puzzle.snooker.game2.SnookerTableScreen;

/** Test helper: the game keeps its mode flags in statics, which outlive a test; a test starts with none set. */
final class Modes {
	static void none() {
		GameScreen.levelLoaded = SnookerTableScreen.levelLoaded = SnookerGame.levelLoadRequested = false;
		com.LandaRa.puzzle.snooker.game2.SnookerGameScreen.loaded = false;
		SnookerGameScreen.active = TableScreen.initialized = GameScene.gameStarted = false;
	}
}
