/*
 * Opens every form in turn straight through FormManager.switchForm and checks the id of the form
 * left on top. Each row of the table gives the class name (null where the layout alone builds the
 * form), then the layout name, then the expected id. Play.start brings up the activity first so
 * that the form system exists, and each row waits 200 ms before the top id is read.
 */
package com.LandaRa.puzzle.snooker;

import static org.junit.Assert.assertEquals;

import com.hlgames.lib.form.FormManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	/** Every form opens from its layout with the id the controller switches on, its classes finding their nodes. */
	@Test
	public void everyLayoutBuildsItsForm() {
		Play.start();
		Object[][] forms = { { null, "main", 19 }, { "WorldPoint", "world", 31 }, { "CustomsPass", "customs_pass", 9 },
				{ "CustomsPass2", "customs_pass2", 10 }, { "CustomsPass3", "customs_pass3", 11 },
				{ "ChallengeSelectForm", "challenge_select", 3 }, { "ItemSelectForm", "itemselect", 17 },
				{ "HelpForm", "help", 16 }, { "CompleteForm", "complete", 6 }, { "Complete2Form", "complete2", 7 },
				{ "CueoutForm", "cueout", 8 }, { "TimeoverForm", "timeover", 29 }, { null, "revivedialog", 23 },
				{ null, "revivedialog_time", 24 }, { "ShopForm", "shop", 25 }, { "ShopTips1Form", "shoptips1", 27 },
				{ "AchievementForm", "achievement", 1 }, { "PingFenForm", "pingfen", 21 }, { null, "pause", 20 },
				{ "GameForm1", "game", 13 }, { "GameForm2", "game2", 14 }, { "GameForm3", "game3", 15 },
				{ "ChallengForm", "challengmode", 5 }, { "ChallengCue", "challengemode2", 4 },
				{ "PracticeForm", "practicemode", 22 } };
		for (Object[] f : forms) {
			// configIndex is a static that the menu moves (MainMenuTest sees it end at 4), so each
			// row sets it back to 0 and every form opens from the same start.
			GameConfig.configIndex = 0;
			FormManager.switchForm((String) f[0], (String) f[1], false, new Object[0]);
			Play.idle(200);
			// The layout name is the failure message, so a mismatch names its row.
			assertEquals(f[1].toString(), ((Integer) f[2]).intValue(), Play.topId());
		}
	}
}
