package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.ui.TextDrawable;
import com.hlgames.lib.ui.Widget;

public final class ShopBuyForm extends Form {
    /**
     * This must match CueShopForm.prices: that table decides affordability, while this one sets the
     * charge.
     */
    public static int[] prices = {0, 50, 150, 200, 300, 350, 400, 500, 1000, 2000, 5000};

    ShopItem item = null;

    public ShopBuyForm(Widget parent) {
        super(parent);
    }

    @Override
    public final Widget touchDown(float wx, float wy) {
        Widget hit = super.touchDown(wx, wy);
        if (hit == null)
            MenuController.spawnEffect(this, (wx - this.x), (wy - this.y));
        return hit;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);
    }

    @Override
    public final void setArgs(Object... args) {
        // args[0] must be a ShopItem. CueShopForm passes the tapped item.
        this.item = (ShopItem) args[0];
        ((TextDrawable) find("cost").drawable).setText(String.valueOf(prices[this.item.index]));
    }

    public final void buy() {
        // shopping achievement: counts purchases up to 10
        if (GameStorage.achievementData[3] != 10L) {
            GameStorage.achievementData[3] += 1L;
            GameStorage.setAchievementValue((byte) 3, GameStorage.achievementData[3]);
            // Tiers by count are: 1–2 give 0, 3–5 give 1, 6–9 give 2, and 10 gives 3. At 10 the
            // block is skipped, so the count stops there.
            if (GameStorage.achievementData[3] >= 1L && GameStorage.achievementData[3] < 3L)
                GameStorage.setAchievementCheck((byte) 3, (byte) 0, GameStorage.achievementChecks[3][0][1]);
            else if (GameStorage.achievementData[3] >= 3L && GameStorage.achievementData[3] < 6L)
                GameStorage.setAchievementCheck((byte) 3, (byte) 1, GameStorage.achievementChecks[3][1][1]);
            else if (GameStorage.achievementData[3] >= 6L && GameStorage.achievementData[3] < 10L)
                GameStorage.setAchievementCheck((byte) 3, (byte) 2, GameStorage.achievementChecks[3][2][1]);
            else if (GameStorage.achievementData[3] >= 10L)
                GameStorage.setAchievementCheck((byte) 3, (byte) 3, GameStorage.achievementChecks[3][3][1]);
        }
        // Gold is not checked again here. CueShopForm opens this form only when gold >= price.
        GameStorage.setGold(GameStorage.gold
                -= prices[this.item.index]);
        GameStorage.setCueOwned(this.item.index);
        // The refresh runs after setCueOwned, so it shows the stored state.
        this.item.setItem(this.item.index, prices[this.item.index],
                GameStorage.cueData[this.item.index][0], GameStorage.cueData[this.item.index][1]);
    }
}
