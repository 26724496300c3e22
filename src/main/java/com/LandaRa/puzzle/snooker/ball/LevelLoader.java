/*
 * Panel that, when built, moves the ad slot and fills the static levelGrid from level1.txt;
 * hitTest spawns an effect wherever a touch misses every child.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.ui.Node;
import com.hlgames.lib.util.Tools;
import com.hlgames.lib.widget.Panel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LevelLoader extends Panel {
	public LevelLoader(Node parent) {
		super(parent);
		HualeActivity.setAdPosition(IAd.AD_POS.MIDDLE_TOP);
		// each line with commas is one row of the level grid
		try {
			InputStream it = Tools.open("level1.txt", (byte) 2).read();
			if (it != null) {
				InputStreamReader isr = new InputStreamReader(it);
				BufferedReader buffreader = new BufferedReader(isr);

				String line = "";
				int lineNo = 0;
				while ((line = buffreader.readLine()) != null) {
					// Lines without a comma are skipped and do not use up a row; for a line "4,5"
					// the current row gets 4 and 5, and its other columns keep earlier values
					// because levelGrid is static.
					if (line.indexOf(",") != -1) {
						String[] tmpStr = line.split(",");
						for (int i = 0; i < tmpStr.length; i++) {
							// Columns past the seventh are ignored; the file must hold at most 30
							// comma lines, all of integers, as only IOException is caught.
							if (i < levelGrid[lineNo].length)
								levelGrid[lineNo][i] = (short) (Integer
										.parseInt(tmpStr[i]));
						}
						lineNo++;
					}
				}
				buffreader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Node hitTest(float x, float y) {
		Node hit = super.hitTest(x, y);
		if(hit==null) {
			MenuController.spawnEffect(this, x, y);
		}
		return hit;
	}
	public static short[][] levelGrid	= new short[30][7];

}
