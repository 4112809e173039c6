/*
 * Keeps the daily spin offer's state in preferences: a counter that defaults to 4 and a flag for
 * whether the offer was shown. onDayReset restores both. grantReward pays out a wheel slot's
 * reward. The nested Provider exposes this as an offer item, enabled from max level 30 and
 * available while canShowOffer holds. Creating its popup sets the shown flag, which keeps
 * canShowOffer false until the next day reset.
 */
package app.selvafen;

import com.zentafen.three.game.GameMain;

import com.teskin.vanEvents.ItemTransactionEvent;

import app.daily.DailyReset;
import app.offers.OfferItem;

import app.hud.AudioController;
import app.hud.PositionedActor;

import app.platform2.AdHelper;

import app.gamecore.Wallet;

import popup.TaskPopup;

import app.effects4.Task2;

public final class SelvaFenManager implements DailyReset.ResetListener {
    public static SelvaFenManager instance;

    /**
     * Eight entries, the same number as the slots handled in grantReward.
     */
    public static final float[] WHEEL_MULTIPLIERS = { 0.5f, 4f, 11.4f, 18.8f, 29.4f, 47f, 64.6f, 100f };

    /**
     * Lazily creates the single shared instance; synchronized so that concurrent first calls
     * create only one.
     */
    public static synchronized SelvaFenManager getInstance() {
        if (instance == null) {
            instance = new SelvaFenManager();
        }
        return instance;
    }

    /**
     * The counter reads 4 when never stored; this is true while it is above zero.
     */
    public static boolean hasSpinsLeft() {
        return GameMain.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) > 0;
    }

    public static boolean isOfferExhausted() {
        // True only when the counter is exactly 4, the default and the value onDayReset writes.
        return GameMain.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) == 4;
    }

    public static int getDailyCount() {
        // Negative counters read as 0; for example, -1 gives 0, which makes the button show its
        // inactive look.
        return Math.max(0, GameMain.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4));
    }

    public static boolean canShowOffer() {
        // All four must hold: max level at least 30, counter at 4, offer not yet shown today, and
        // a rewarded ad ready.
        return GameMain.getProfile().getMaxLevel() >= 30
                && isOfferExhausted()
                && !GameMain.getPreferences().getBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", false)
                && AdHelper.isRewardedReady();
    }

    @Override
    public void onDayReset() {
        GameMain.getPreferences()
                .putInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4)
                .putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", false)
                .flush();
    }

    public static void grantReward(int slotIndex, boolean hasBonus, boolean claimAll) {
        ItemTransactionEvent.Placement placement;
        // hasBonus picks the rv_multiplier placements and claimAll the extra_ ones; for example,
        // true and false give spin_wheel_rv_multiplier.
        if (hasBonus) {
            placement = claimAll ? ItemTransactionEvent.Placement.extra_spin_wheel_rv_multiplier : ItemTransactionEvent.Placement.spin_wheel_rv_multiplier;
        } else {
            placement = claimAll ? ItemTransactionEvent.Placement.extra_spin_wheel : ItemTransactionEvent.Placement.spin_wheel;
        }

        // Slots 0 to 7 each grant coins or an item; any other index grants nothing.
        switch (slotIndex) {
            case 0:
                Wallet.addCoins(1000, placement, null);
                break;
            case 1:
                Wallet.addCoins(10, placement, null);
                break;
            case 2:
                Wallet.grantItem(1, placement, "HAMMER_ID");
                break;
            case 3:
                Wallet.addCoins(25, placement, null);
                break;
            case 4:
                Wallet.grantItem(3, placement, "ROCKET_ID");
                break;
            case 5:
                Wallet.addCoins(50, placement, null);
                break;
            case 6:
                Wallet.grantItem(1, placement, "ARROW_ID");
                break;
            case 7:
                Wallet.addCoins(25, placement, null);
                break;
        }
    }

    public static final class Provider extends OfferItem {
        @Override
        public int getPriority() {
            return 50;
        }

        @Override
        public boolean isEnabled() {
            return GameMain.getProfile().getMaxLevel() >= 30;
        }

        @Override
        public boolean isAvailable() {
            return SelvaFenManager.canShowOffer();
        }

        @Override
        public boolean shouldShow(int level, boolean gridEmpty) {
            // Always false, whatever the level or grid state.
            return false;
        }

        @Override
        public PositionedActor createButton(AudioController controller) {
            return new SelvaFenButton(controller);
        }

        @Override
        public TaskPopup createPopup() {
            SelvaFenManager.getInstance();
            // Flushed straight away so that the shown flag persists even if the popup is never
            // completed.
            GameMain.getPreferences().putBoolean("SelvaFenManager_DAILY_SPIN_OFFER_SHOWED", true).flush();
            return new SelvaFenPopup();
        }

        @Override
        public Task2 createTask() {
            // Returns no task, which matches hasTask returning false.
            return null;
        }

        @Override
        public void prepare() {
            // No cleanup needed
        }

        @Override
        public boolean hasTask() {
            return false;
        }
    }
}
