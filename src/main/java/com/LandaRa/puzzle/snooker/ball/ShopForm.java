/*
 * Runs the shop panel for three items and three show slots, keyed to GameConfig.configIndex.
 * onLoaded must run first: it binds the item, show, cancel and item_position children by index,
 * resets the placement state and clears the active configuration's three purchase flags.
 * showLevelInfo fills the gold and level labels and picks and pulses the level's target graphic.
 * buyItem charges gold, sets a flag and slides the item onto a free slot, and refundItem undoes
 * one slot. The per-item arrays and the per-slot placed array are shared by these methods.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.GameConfig;
import com.LandaRa.puzzle.snooker.game.GameScene;
import com.LandaRa.puzzle.snooker.game.SnookerGameScreen;
import com.LandaRa.puzzle.snooker.game.TableScreen;
import com.LandaRa.puzzle.snooker.game2.GameScreen;
import com.LandaRa.puzzle.snooker.game2.LevelOneScreen;
import com.LandaRa.puzzle.snooker.game2.SnookerGame;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.tween.MoveAnimator;
import com.hlgames.lib.tween.ScaleAnimator;
import com.hlgames.lib.ui.AnimatedSprite;
import com.hlgames.lib.ui.Label;
import com.hlgames.lib.ui.Widget;
import com.hlgames.lib.util.DataStore;
import com.hlgames.lib.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shop panel with three buyable items and three display slots. Gold is kept in
 * GameStorage.gold.
 */
public final class ShopForm extends  Widget {
	
	public ShopForm(Widget parent) {
		super(parent);
	}
	
	@Override
	protected final void onLoaded() {
		super.onLoaded();
		
		// items.length bounds the loop; every array used here has length 3, so children suffixed 0
		// to 2 are looked up.
		for (int i = 0; i < items.length; i++) {
			items[i] = findChild("item" + i);
			shows[i] = findChild("show" + i);
			cancels[i] = findChild("cancel" + i);
			cancels[i].setVisible(false);
			itemPositions[i] = findChild("item_position" + i);
			itemPositions[i].setVisible(false);
			placed[i] = false;
			available[i] = true;
		}
		
		// Configuration 0 has two flags per item, one in GameScreen and one in SnookerGame;
		// configurations 2, 3 and 4 have one per item, and any other index clears nothing.
		if (GameConfig.configIndex == 0) {
			GameScreen.extraOption = false;
			GameScreen.bonusOption = false;
			GameScreen.powerBoost = false;
			
			SnookerGame.tutorialMode = false;
			SnookerGame.replayMode = false;
			SnookerGame.hardMode = false;
		} else if(GameConfig.configIndex == 2) {
			SnookerGameScreen.tableLocked = false;
			SnookerGameScreen.powerMeterVisible = false;
			SnookerGameScreen.hardMode = false;
		} else if(GameConfig.configIndex == 3) {
			TableScreen.menuOpen = false;
			TableScreen.menuClosed = false;
			TableScreen.timereach = false;
			
		} else if(GameConfig.configIndex == 4) {
			GameScene.soundOn = false;
			GameScene.musicOn = false;
			GameScene.doubleSpeed = false;
		}
	}

	/**
	 * level is 1-based: row level - 1 of the level grid is read, so level must be at least 1 in
	 * configurations 0, 2 and 3; configuration 4 uses it only for the label.
	 */
	public final void showLevelInfo(int level) {
		((Label) findChild("label_gold").graphic).setText(String.valueOf(GameStorage.gold));
		((Label) findChild("label_level").graphic).setText(String.valueOf(level));
		if (GameConfig.configIndex == 0) {

			// The first grid column maps 3 to target frame 0, 1 to 1 and 2 to 2; any other value
			// keeps 0. Example: a row starting with 1 shows frame 1.
			int levelTargetIndex = 0;
			
			if (LevelOneScreen.levelGrid[level - 1][0] == 3) {
				levelTargetIndex = 0;
			} else if (LevelOneScreen.levelGrid[level - 1][0] == 1) {
				levelTargetIndex = 1;
			} else if (LevelOneScreen.levelGrid[level - 1][0] == 2) {
				levelTargetIndex = 2;
			}
			
			((AnimatedSprite) this.findChild("targetinfo").graphic).setAnimation(
					(byte) 4, 
					new short[] {
							(short) levelTargetIndex
			});
			
			Widget targetInfo = this.findChild("targetinfo");
			// The origin is set to the centre so the 2x pulse grows around the middle.
			// Set1TargetResetCallback scales it back to 1.
			targetInfo.setOriginAndScale(targetInfo.width / 2, targetInfo.height / 2, 1.0F, 1.0F);
			ScaleAnimator.scaleTo(targetInfo, 2.0F, 2.0F, 1.0F).a(new Set1TargetResetCallback(this, targetInfo));
			
			((AnimatedSprite) findChild("label_info").graphic).setAnimation((byte) 4, new short[] {0});

			// Item i gets frame i and every show slot frame 3; buyItem accepts a slot only when
			// its user data holds 3 at index 2 and it is not placed.
			for (short i = 0; i < 3; i++) {
				((AnimatedSprite) findChild("item" + i).graphic).setAnimation((byte) 4, new short[] { i });
				((AnimatedSprite) findChild("show" + i).graphic).setAnimation((byte) 4, new short[] {3});
			}
		} else if(GameConfig.configIndex == 2) {
			int levelTargetIndex = 0;
			
			// Configurations 2 and 3 read LevelLoader.levelGrid with the same mapping; they differ
			// only in the callback attached to the pulse.
			if (LevelLoader.levelGrid[level - 1][0] == 3) {
				levelTargetIndex = 0;
			} else if (LevelLoader.levelGrid[level - 1][0] == 1) {
				levelTargetIndex = 1;
			} else if (LevelLoader.levelGrid[level - 1][0] == 2) {
				levelTargetIndex = 2;
			}
			
			((AnimatedSprite) this.findChild("targetinfo").graphic).setAnimation(
					(byte) 4, 
					new short[] {
							(short) levelTargetIndex
			});
			
			Widget targetInfo = this.findChild("targetinfo");
			targetInfo.setOriginAndScale(targetInfo.width / 2, targetInfo.height / 2, 1.0F, 1.0F);
			ScaleAnimator.scaleTo(targetInfo, 2.0F, 2.0F, 1.0F).a(new TimedChallengeTargetResetCallback(this, targetInfo));
			
			((AnimatedSprite) findChild("label_info").graphic).setAnimation((byte) 4, new short[] {0});

			for (short i = 0; i < 3; i++) {
				((AnimatedSprite) findChild("item" + i).graphic).setAnimation((byte) 4, new short[] { i });
				((AnimatedSprite) findChild("show" + i).graphic).setAnimation((byte) 4, new short[] {3});
			}
		} else if(GameConfig.configIndex == 3) {
			int levelTargetIndex = 0;
			
			if (LevelLoader.levelGrid[level - 1][0] == 3) {
				levelTargetIndex = 0;
			} else if (LevelLoader.levelGrid[level - 1][0] == 1) {
				levelTargetIndex = 1;
			} else if (LevelLoader.levelGrid[level - 1][0] == 2) {
				levelTargetIndex = 2;
			}
			
			((AnimatedSprite) this.findChild("targetinfo").graphic).setAnimation(
					(byte) 4, 
					new short[] {
							(short) levelTargetIndex
			});
			
			Widget targetInfo = this.findChild("targetinfo");
			targetInfo.setOriginAndScale(targetInfo.width / 2, targetInfo.height / 2, 1.0F, 1.0F);
			ScaleAnimator.scaleTo(targetInfo, 2.0F, 2.0F, 1.0F).a(new CueChallengeTargetResetCallback(this, targetInfo));
			
			((AnimatedSprite) findChild("label_info").graphic).setAnimation((byte) 4, new short[] {0});

			for (short i = 0; i < 3; i++) {
				((AnimatedSprite) findChild("item" + i).graphic).setAnimation((byte) 4, new short[] { i });
				((AnimatedSprite) findChild("show" + i).graphic).setAnimation((byte) 4, new short[] {3});
			}
		} else if(GameConfig.configIndex == 4) {
			
		      // String concatenation builds the name level1.txt on every call, whatever level is.
		      try {
		    	  // the first line of the level file holds the comma-separated level values
					InputStream is = Utils.openFile("level" + 1 + ".txt", (byte) 2).read();
			        InputStreamReader insReader = new InputStreamReader(is);
			        BufferedReader bReader = new BufferedReader(insReader);
			  
			        String line = null;
			        line = bReader.readLine();
			        bReader.close();
	
			        // Only the first line is read. An empty file leaves the static levelData
			        // holding its earlier values. Only IOException is caught, so a line with fewer
			        // than 7 fields or a non-numeric field throws out of this method.
			        if (line != null) {
			        	 String s1[] = line.split(",");
			        	 
			        	 for (int idx = 0; idx < ShopForm.levelData.length ; idx ++) {
			        		 // Example: a first line starting 2, stores 2 in levelData[0], which
			        		 // selects target frame 2 below.
			        		 ShopForm.levelData[idx] = Integer.parseInt(s1[idx]);
			        	 }
			        }
			        
				} catch (IOException e) {
					e.printStackTrace();
				}
			

			
			int levelTargetIndex = 0;
			
			if (ShopForm.levelData[0] == 3) {
				levelTargetIndex = 0;
			} else if (ShopForm.levelData[0] == 1) {
				levelTargetIndex = 1;
			} else if (ShopForm.levelData[0] == 2) {
				levelTargetIndex = 2;
			}
			
			((AnimatedSprite) this.findChild("targetinfo").graphic).setAnimation(
					(byte) 4, 
					new short[] {
							(short) levelTargetIndex
			});
			
			Widget targetInfo = this.findChild("targetinfo");
			targetInfo.setOriginAndScale(targetInfo.width / 2, targetInfo.height / 2, 1.0F, 1.0F);
			ScaleAnimator.scaleTo(targetInfo, 2.0F, 2.0F, 1.0F).a(new PracticeTargetResetCallback(this, targetInfo));
			
			((AnimatedSprite) findChild("label_info").graphic).setAnimation((byte) 4, new short[] {0});

			for (short i = 0; i < 3; i++) {
				((AnimatedSprite) findChild("item" + i).graphic).setAnimation((byte) 4, new short[] { i });
				((AnimatedSprite) findChild("show" + i).graphic).setAnimation((byte) 4, new short[] {3});
			}
			
		}
		
	}

	
	/**
	 * Does nothing unless the item is still available. Example: with 25 gold, item 1 costs 30, so
	 * ShopTips1Form is shown and the item stays available; with 40 gold, 10 is left, the item's
	 * flag is set and it moves to a slot.
	 */
	public final void buyItem(short itemIndex) {
		// available is cleared before the gold check and set again when the gold is lacking, so
		// the item can be bought later.
		if (available[itemIndex]) {
			available[itemIndex] = false;
			if (GameStorage.gold < prices[itemIndex]) {
				available[itemIndex] = true;
				// show notification - lack of gold
				FormManager.show("ShopTips1Form",
						"shoptips1");
			} else {
				
				// reduce gold
				GameStorage
						.setGold(GameStorage.gold -= prices[itemIndex]);
				// The -= has already lowered gold before setGold receives it, and the new
				// balance is saved at once.
				DataStore.save();
				
				// update gold label
				((Label) findChild("label_gold").graphic).setText(String.valueOf(GameStorage.gold));
				
				// Items 0, 1 and 2 each map to one flag per configuration, the same flags onLoaded
				// clears and refundItem resets; in any other configuration gold is spent but no
				// flag changes.
				switch(itemIndex) {
				case 0:
					if (GameConfig.configIndex == 0) {
						GameScreen.extraOption = true;
						SnookerGame.tutorialMode = true;
					} else if(GameConfig.configIndex == 2) {
						SnookerGameScreen.tableLocked = true;
					} else if(GameConfig.configIndex == 3) {
						TableScreen.menuOpen = true;
					} else if(GameConfig.configIndex == 4) {
						GameScene.soundOn = true;
					}
					
					break;
				case 1:
					if (GameConfig.configIndex == 0) {
						GameScreen.bonusOption = true;
						SnookerGame.replayMode = true;
					} else if(GameConfig.configIndex == 2) {
						SnookerGameScreen.powerMeterVisible = true;
					} else if(GameConfig.configIndex == 3) {
						TableScreen.menuClosed = true;
					} else if(GameConfig.configIndex == 4) {
						GameScene.musicOn = true;
					}
					
					break;
				case 2:
					if (GameConfig.configIndex == 0) {
						GameScreen.powerBoost = true;
						SnookerGame.hardMode = true;
					} else if(GameConfig.configIndex == 2) {
						SnookerGameScreen.hardMode = true;
					} else if(GameConfig.configIndex == 3) {
						TableScreen.timereach = true;
					} else if(GameConfig.configIndex == 4) {
						GameScene.doubleSpeed = true;
					}
					
					break;
				}
				
				// first slot that shows frame 3 and is not taken yet
				int i = 0;
				// Finds the lowest slot index whose user data holds 3 at index 2 and that is not
				// placed. Example: slot 0 placed and slot 1 free and holding 3 gives slot 1.
				for (; i < shows.length
						&& (((short[]) shows[i].getUserData())[2] != 3 || placed[i]); i++) {
				}
				byte placement = (byte) i;
				// placed is indexed by slot, not item; refundItem clears it by the same slot
				// number.
				placed[placement] = true;
				
				// Moves the bought item onto the chosen slot over 0.5. LabelUpdateCallback receives
				// both the item index and the slot index.
				MoveAnimator.moveTo(items[itemIndex], shows[placement].x, shows[placement].y,
								0.5F)
						.a(new LabelUpdateCallback(this, itemIndex, placement));
			}
		}
	}

	/**
	 * Maps the value at index 2 of the slot's user data to a label_info frame: 0 to 2, 1 to 1, 2
	 * to 3, 3 to 0; any other value shows frame 0.
	 */
	public final void showItemInfo(int slot) {
		int info = 0;
		switch (((short[]) ShopForm.this.shows[slot].getUserData())[2]) {
		case 0:
			info = 2;
			break;
		case 1:
			info = 1;
			break;
		case 2:
			info = 3;
			break;
		case 3:
			info = 0;
			break;
		}
		((AnimatedSprite) findChild("label_info").graphic).setAnimation((byte) 4, new short[] {(short) info });
	}

	/**
	 * Undoes a purchase for one slot. The slot's user data at index 2 must hold the bought item's
	 * index, 0 to 2, since it selects the item to show again, the price to return and the flags to
	 * clear.
	 */
	public final void refundItem(int slot) {
		cancels[slot].setVisible(false);
		placed[slot] = false;
		
		short[] showData = (short[]) shows[slot].getUserData();
		((AnimatedSprite) shows[slot].graphic).setAnimation((byte) 4, new short[] { 3 });
		short itemId = showData[2];
		
		items[itemId].setVisible(true);
		// As in buyItem, += updates gold before setGold receives it, and the balance is saved at
		// once; the whole price comes back. Example: 10 gold left after buying item 1 returns to
		// 40.
		GameStorage.setGold(GameStorage.gold += prices[itemId]);
		DataStore.save();
			
		((Label) findChild("label_gold")
				.graphic).setText(String.valueOf(GameStorage.gold));
		
		// Clears the flag buyItem set for this item in the active configuration.
		switch(itemId) {
		case 0:
			if (GameConfig.configIndex == 0) {
				GameScreen.extraOption = false;
				SnookerGame.tutorialMode = false;
			} else if(GameConfig.configIndex == 2) {
				SnookerGameScreen.tableLocked = false;
			} else if(GameConfig.configIndex == 3) {
				TableScreen.menuOpen = false;
			} else if(GameConfig.configIndex == 4) {
				GameScene.soundOn = false;
			}
			break;
		case 1:
			if (GameConfig.configIndex == 0) {
				GameScreen.bonusOption = false;
				SnookerGame.replayMode = false;
			} else if(GameConfig.configIndex == 2) {
				SnookerGameScreen.powerMeterVisible = false;
			} else if(GameConfig.configIndex == 3) {
				TableScreen.menuClosed = false;
			} else if(GameConfig.configIndex == 4) {
				GameScene.musicOn = false;
			}
			break;
		case 2:
			if (GameConfig.configIndex == 0) {
				GameScreen.powerBoost = false;
				SnookerGame.hardMode = false;
			} else if(GameConfig.configIndex == 2) {
				SnookerGameScreen.hardMode = false;
			} else if(GameConfig.configIndex == 3) {
				TableScreen.timereach = false;
			} else if(GameConfig.configIndex == 4) {
				GameScene.doubleSpeed = false;
			}
			break;
		}
			
		
		// Slides the item back to its hidden item_position marker over 0.5, then FlagLabelCallback
		// receives the item index.
		MoveAnimator.moveTo(items[itemId], itemPositions[itemId].x,
						itemPositions[itemId].y, 0.5F)
				.a(new FlagLabelCallback(this, itemId));
	}

	/**
	 * Static, so shared by all ShopForm instances; only configuration 4 fills it, from the first
	 * line of level1.txt, and only index 0 is read here.
	 */
	public static int[] levelData = new int[7];
	
	Widget[] items = new Widget[3];
	Widget[] shows = new Widget[3];
	/**
	 * Cancel widgets per slot, hidden on load and by refundItem.
	 */
	Widget[] cancels = new Widget[3];
	/**
	 * Home position markers per item, hidden on load; refundItem moves items back to them.
	 */
	Widget[] itemPositions = new Widget[3];
	boolean[] placed = new boolean[3];
	boolean[] available = new boolean[3]; // false once the item has been tapped
	int[] prices = new int[] {10, 30, 50}; // 购买道具所花金币

}
