package com.LandaRa.puzzle.snooker.ball;

import com.LandaRa.puzzle.snooker.scene.MenuController;
import com.h.a.z.u.ad.IAd;
import com.hlgames.lib.HualeActivity;
import com.hlgames.lib.form.Form;
import com.hlgames.lib.form.FormManager;
import com.hlgames.lib.form.Pager;
import com.hlgames.lib.sound.Sounds;
import com.hlgames.lib.ui.AnimationDrawable;
import com.hlgames.lib.ui.TextDrawable;
import com.hlgames.lib.ui.Widget;

public final class CueShopForm extends Form {
    /**
     * This is indexed by item index 0..10 and must stay 11 long to match items and the creation
     * loop. ShopBuyForm charges from its own prices table, so the two must agree.
     */
    public static int[] prices = {0, 50, 150, 200, 300, 350, 400, 500, 1000, 2000, 5000};

    ShopItem[] items = new ShopItem[11];

    byte currentPage = 0, previousPage = 0, itemsPerPage = 5;

    ShopItem pendingItem = null;

    Pager pager = null;

    Widget pageIndicator = null;
    
    ShopItem selectedItem = null;

    public CueShopForm(Widget parent) {
        super(parent);
    }

    @Override
    public final Widget touchDown(float wx, float wy) {
        Widget hit = super.touchDown(wx, wy);
        if (hit == null)
            MenuController.spawnEffect(this, wx, wy);
        return hit;
    }

    @Override
    protected final void onCreate() {
        HualeActivity.showBanner(IAd.AD_POS.MIDDLE_TOP);
        ((TextDrawable) find("gold").drawable).setText(String.valueOf(GameStorage.gold));
        find("left").setVisible(false);
        Widget labelPager = find("label_pager");
        labelPager.setAlpha(0);
        this.pager = new Pager(this);
        this.pager.setViewport(labelPager);
        this.pageIndicator = find("page");
        ((AnimationDrawable) this.pageIndicator.drawable).setFrames((byte) 4, new short[]{0});
        ShopItem prototype = (ShopItem) find("cntr");
        // The prototype's position is made relative to label_pager, the pager viewport, before the
        // items copy it.
        prototype.setPosition(prototype.x - labelPager.x, prototype.y - labelPager.y);
        for (byte j = 0; j < 11; j++) {
            ShopItem item = new ShopItem(this);
            item.copyFrom(prototype);
            item.name = ("shopItem" + j);
            item.setItem(j, prices[j], GameStorage.cueData[j][0], GameStorage.cueData[j][1]);
            // cueData[j][1] == 1 marks the item in use. If several are flagged, the last one
            // wins. If none is, selectedItem stays null.
            if (GameStorage.cueData[j][1] == 1)
            	selectedItem = item;
            this.pager.addChild(item);
        }
        this.pager.setLayout(5, 1, 10, 0);
        addChild(this.pager);
        prototype.setVisible(false);
        this.pager.setPageListener(new ShopPagerListener(this));
    }

    /**
     * If the item is not owned (cueData[..][0] == 0), this opens the confirm form when gold
     * covers the price, or the shoptips1 form otherwise. If it is owned, it moves the selection to
     * it.
     */
    public final void selectItem(ShopItem item) {
        if (GameStorage.cueData[item.index][0] == 0)
        {
        	if (GameStorage.gold >= prices[item.index])
        	{
                // The item is kept so onResume can refresh it after the confirm form closes.
                pendingItem = item;
                FormManager.showWithArgs("ShopTipsForm", "shoptips", new Object[] {item});
        	}
        	else
        		FormManager.show("ShopTips1Form", "shoptips1");
        }
        else
		{
			// Tapping the already-selected item only plays the click.
			if(GameStorage.selectedCue != item.index)
			{
				// The old selection is cleared and its widget redrawn before selectedCue moves, so
				// one item shows as selected. This relies on selectedItem being set in onCreate.
				GameStorage.setCueInUse(GameStorage.selectedCue,(byte)0);
				selectedItem.setItem(selectedItem.index, selectedItem.price, GameStorage.cueData[selectedItem.index][0], GameStorage.cueData[selectedItem.index][1]);
		        GameStorage.setSelectedCue(GameStorage.selectedCue = item.index);
		        GameStorage.setCueInUse(GameStorage.selectedCue, (byte)1);
				item.setItem(item.index, prices[item.index], GameStorage.cueData[item.index][0], GameStorage.cueData[item.index][1]);
				selectedItem = item;
			}
		}
        Sounds.playClick();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((TextDrawable) find("gold").drawable).setText(String.valueOf(GameStorage.gold));
        // Gold and the pending item are re-read on every resume, since a purchase may have changed
        // both.
        if (this.pendingItem != null)
            pendingItem.setItem(pendingItem.index, prices[pendingItem.index],
                    GameStorage.cueData[pendingItem.index][0], GameStorage.cueData[pendingItem.index][1]);
    }
}
