/*
 * Builds the achievement list: on open it refreshes stored progress for achievements 4 to 6 and
 * saves, then adds seven rows copied from a template, each showing its first open tier.
 * GameStorage holds the state: a check pair with [0]==1 and [1]==0 marks a payable tier, and
 * achievementAll marks a finished achievement. advanceCell pays one row and moves it on.
 */
package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.data.DataStore;
import com.hlgames.lib.scene.Scene;
import com.hlgames.lib.widget.Widget;

public final class AchievementScene extends Scene {
	
	/**
	 * Returns whatever widget lies under the point; the effect is spawned only when nothing is
	 * hit.
	 */
	@Override
	public Widget hit(float x, float y) {
        Widget target = super.hit(x, y);
        if(target == null) {
            MenuController.spawnEffect(this, x, y);
        }

        return target;
    }

	public AchievementScene(Widget parent) {
		super(parent);
	}

	com.hlgames.lib.scene.ListLayer layer;
	/**
	 * limits[i][k] is the target and scores[i][k] the reward of tier k of achievement i; each
	 * row's length must equal tierCounts[i].
	 */
	short[][] limits = { { 30 }, { 30 }, { 5, 30, 120, 240 }, { 1, 3, 6, 10 },{ 100, 1000, 10000 },{ 90 },{ 90 } };

	short[][] scores = { { 300 }, { 600 }, { 50, 300, 1200, 2400 }, { 10, 300, 600, 1000 },{ 200, 500, 1000 } ,{ 900 } ,{ 1800 } };

	/**
	 * Number of tiers per achievement, used as the bound for tier loops and to detect the last
	 * tier; for example, 4 for achievement 2.
	 */
	public static byte[] tierCounts={1,1,4,4,3,1,1};

	@Override
	protected void onOpen() {
		HualeActivity.instance.showAd(IAd.AD_POS.MIDDLE_TOP);
		Widget block =find("block");
		block.setVisible(false);
		this.layer = new com.hlgames.lib.scene.ListLayer(this);
		this.layer.setBlock(block);
		// The cntr widget serves only as a template: it is removed, each row copies it, and the
		// list takes its place.
		TaskPanel template = (TaskPanel) find("cntr");
		removeChild((Widget) template);
		addChild((Widget) this.layer);
		// achievement 4 follows the game time, capped at its last tier
		if(GameStorage.achievementData[4]!=10000){
		// The value is the stored gold, clamped to 10000, and it replaces the stored value only
		// when larger, so progress never drops.
		long goldValue=GameStorage.gold;
		if(goldValue>10000)
			goldValue=10000;
			if(goldValue>GameStorage.achievementData[4]){
				GameStorage.setAchievementValue((byte)4, goldValue);
				// Only tiers whose targets (100, 1000, 10000) are met get their check refreshed;
				// for example, gold 2500 refreshes tiers 0 and 1, and below 100 none are
				// refreshed.
				if(GameStorage.achievementData[4]>=10000){
					for(byte i=0;i<tierCounts[4];i++){
						GameStorage.setAchievementCheck((byte)4, i, GameStorage.achievementChecks[4][i][1]);
					}
				}else if(GameStorage.achievementData[4]>=1000 && GameStorage.achievementData[4]<10000){
					for(byte i=0;i<tierCounts[4]-1;i++){
						GameStorage.setAchievementCheck((byte)4, i, GameStorage.achievementChecks[4][i][1]);
					}
				}else if(GameStorage.achievementData[4]>=100 && GameStorage.achievementData[4]<1000){
					for(byte i=0;i<tierCounts[4]-2;i++){
						GameStorage.setAchievementCheck((byte)4, i, GameStorage.achievementChecks[4][i][1]);
					}
				} 
			}
		}
		// achievements 5 and 6 follow the summed first values of the two layouts
		if(GameStorage.achievementData[5]!=90){
		// Sums the first column of the 30 layout rows; only an exact total of 90, the single
		// target, sets the tier check.
		short totalScore=0;
		for(byte i=0;i<30;i++){
			totalScore+=GameStorage.layout1[i][0];
		}
		if(totalScore>GameStorage.achievementData[5]){
			GameStorage.setAchievementValue((byte)5, totalScore);
			if(totalScore==90){
				GameStorage.setAchievementCheck((byte)5, (byte)0, (byte)0);
			}
		}
		}
		if(GameStorage.achievementData[6]!=90){
		short totalScore=0;
		for(byte i=0;i<30;i++){
			totalScore+=GameStorage.layout2[i][0];
		}
		if(totalScore>GameStorage.achievementData[6]){
			GameStorage.setAchievementValue((byte)6, totalScore);
			if(totalScore==90){
				GameStorage.setAchievementCheck((byte)6, (byte)0, (byte)0);
			}
		}
		}
		DataStore.save();
		for (byte i = 0; i < 7; i++) {
			TaskPanel dialog = new TaskPanel(this.layer);
			dialog.copyFrom(template);
			// Rows are placed in list coordinates, stacked one row height apart.
			dialog.setPosition(dialog.x- this.layer.x, dialog.y
					- this.layer.y + i * dialog.height);
			if(GameStorage.achievementAll[i]==0){
				// first tier that is not yet reached or not yet collected
				byte levelIndex=0;
				// Stops at the first tier that is not reached, or reached but unpaid; for example,
				// achievement 3 with tiers 0 and 1 paid and tier 2 reached gives index 2, target 6
				// and reward 600.
				for(levelIndex=0;levelIndex<tierCounts[i];levelIndex++){
					if(GameStorage.achievementChecks[i][levelIndex][0]==1){
					if(GameStorage.achievementChecks[i][levelIndex][1]==0)
						break;
					}else
						break;
				}
			dialog.update(i, levelIndex, GameStorage.achievementData[i], this.limits[i][levelIndex], this.scores[i][levelIndex],GameStorage.achievementChecks[i][levelIndex][0], GameStorage.achievementChecks[i][levelIndex][1],(byte)0);
			}else{
				// A finished achievement shows its last tier with both checks and the final flag
				// set to 1.
				dialog.update(i, (byte)(tierCounts[i]-1), GameStorage.achievementData[i], this.limits[i][tierCounts[i]-1], this.scores[i][tierCounts[i]-1],(byte)1, (byte)1,(byte)1);
			}
			this.layer.addItem((Widget) dialog);
		}
		this.layer.refresh(new boolean[0]);
	}
	
	/**
	 * Pays the tier cell.state of achievement cell.iconIndex only while the achievement is
	 * unfinished and that tier is reached but unpaid; otherwise nothing changes.
	 */
	public void advanceCell(TaskPanel cell){
		if(GameStorage.achievementAll[cell.iconIndex]==0){
			if(GameStorage.achievementChecks[cell.iconIndex][cell.state][0]==1){
				if(GameStorage.achievementChecks[cell.iconIndex][cell.state][1]==0){
					// gold is raised in place by the tier reward, e.g. 50 for tier 0 of
					// achievement 2, and the new total is saved.
					GameStorage.setGold(GameStorage.gold+=scores[cell.iconIndex][cell.state]);
					GameStorage.setAchievementCheck((byte)cell.iconIndex, cell.state, (byte)1);
					// Moves to the next tier; passing the last one marks the achievement finished
					// and steps back, so state stays a valid index into limits and scores.
					cell.state+=1;
					if(cell.state==tierCounts[cell.iconIndex]){
						GameStorage.setAchievementAll(cell.iconIndex);
						cell.state-=1;
						cell.update(cell.iconIndex, cell.state, GameStorage.achievementData[cell.iconIndex], limits[cell.iconIndex][cell.state], scores[cell.iconIndex][cell.state],GameStorage.achievementChecks[cell.iconIndex][cell.state][0], GameStorage.achievementChecks[cell.iconIndex][cell.state][1],(byte)1);
					}else{
					cell.update(cell.iconIndex, cell.state, GameStorage.achievementData[cell.iconIndex], limits[cell.iconIndex][cell.state], scores[cell.iconIndex][cell.state],GameStorage.achievementChecks[cell.iconIndex][cell.state][0], GameStorage.achievementChecks[cell.iconIndex][cell.state][1],GameStorage.achievementAll[cell.iconIndex]);
					}
				}
			}
		}
	}
}
