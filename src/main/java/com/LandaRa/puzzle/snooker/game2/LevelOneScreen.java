/*
 * Level-select screen for 30 levels. The constructor fills the static levelGrid from level1.txt.
 * init moves the template button "level1" into a new GridPanel placed at the template's old
 * position. It then clones the template 29 times through copyFrom and configures each button from
 * GameStorage.layout1 and sequence1Flags, using column 0 as stars and column 1 equal to 1 as
 * unlocked. The panel is laid out as a 5-by-2 grid, added to the screen, and given a
 * Level1PagerListener.
 */
package com.LandaRa.puzzle.snooker.game2;

import com.LandaRa.puzzle.snooker.ball.GameStorage;
import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.actor.Actor;
import com.hlgames.lib.actor.AnimationSprite;
import com.hlgames.lib.screen.GridPanel;
import com.hlgames.lib.screen.Screen;
import com.hlgames.lib.util.Resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LevelOneScreen extends Screen {
	GridPanel levelButtonLayer = null;
	Actor passPoint = null;
	float startX = 0, startY = 0;
	/**
	 * 30 rows of 7 values; level1.txt may hold at most 30 comma rows, and values past the seventh
	 * in a line are dropped.
	 */
	public static short[][] levelGrid = new short[30][7];

	public LevelOneScreen(Actor parent) {
		super(parent);
		// Fills levelGrid from level1.txt, one comma-separated row per line
		try {
			InputStream stream = Resource.get("level1.txt", (byte) 2).openStream();
			if (stream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				int row = 0;
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						reader.close();
						// The constructor returns here once the whole file has been read.
						return;
					}
					// Lines without a comma are skipped and do not advance row, so blank lines and
					// single-value lines leave the grid unchanged.
					if (line.indexOf(",") != -1) {
						String[] values = line.split(",");
						for (int col = 0; col < values.length && col < levelGrid[row].length; col++) {
							// A value that is not an integer throws NumberFormatException, which
							// the IOException handler below does not catch.
							levelGrid[row][col] = (short) Integer.parseInt(values[col]);
						}
						row++;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Actor hit(float x, float y) {
		Actor actor = (Actor) super.hit(x, y);
		if (actor == null) {
			// A touch that lands on no child spawns an effect at the touch point; null is still
			// returned to the caller.
			MenuController.spawnEffect(this, x, y);
		}
		return actor;
	}

	@Override
	protected final void init() {
		super.init();
		HualeActivity.showAd(IAd.AD_POS.MIDDLE_TOP);
		((AnimationSprite) sprite).setParams((byte) 4, new short[]{0});
		findActor("left1").setVisible(false);
		this.levelButtonLayer = new GridPanel(this);
		// When level 0's unlocked column is 0, setLayout1Visited(0) is called before the button
		// below reads that column.
		if(GameStorage.layout1[0][1] == 0){
			GameStorage.setLayout1Visited((byte) 0);	
		}
		LevelButton levelButton = (LevelButton) findActor("level1");
		levelButton.setLevel((short)0,(byte)GameStorage.layout1[0][0],GameStorage.layout1[0][1] == 1);
		levelButtonLayer.x = levelButton.x;
		levelButtonLayer.y = levelButton.y;
		// Example: an 100 by 80 button gives a panel (100 + 8) * 5 = 540 wide and (80 + 20) * 2 =
		// 200 high, matching the 8 and 20 gaps passed to setGrid.
		levelButtonLayer.width = (levelButton.width + 8 ) * 5;
		levelButtonLayer.height = (levelButton.height + 20) * 2;
		startX = levelButton.x;
		startY = levelButton.y;
		// The panel now sits where the template was, so the template is placed at the panel's
		// origin as its first child.
		levelButton.setPosition(0,0);
		removeActor(levelButton);
		this.levelButtonLayer.addActor(levelButton);
		passPoint = findActor("passpoint");
		((AnimationSprite) passPoint.sprite).setParams((byte) 4, new short[]{0});
		// Clones are made after the template has been set to level 0, and setLevel then overwrites
		// the copied text, frame and stars for levels 1 to 29.
		for (byte i = 1; i < 30; i++) {
			LevelButton levelButton2 = new LevelButton(this);
			levelButton2.copyFrom(levelButton);
			levelButton2.setLevel((short)i, (byte)GameStorage.layout1[i][0], GameStorage.layout1[i][1] == 1);
			levelButton2.setNewVisible(GameStorage.sequence1Flags[i][0] == 1);
			levelButtonLayer.addActor(levelButton2);
		}
		levelButtonLayer.setGrid(5, 2, 8, 20);
		addActor(this.levelButtonLayer);
		
		levelButtonLayer.setListener(new Level1PagerListener(this));
		// Skips the leading levels rated 3 stars; the result is not used
		for (byte i = 0; i < 30 && GameStorage.layout1[i][0] == 3; i++) {
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentX, float parentY) {
		super.draw(batch, parentX, parentY);
	}

}
