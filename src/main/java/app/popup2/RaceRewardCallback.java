/*
 * Rewarded-ad listener for the full prize. After a completed ad it doubles getRewards rather than
 * the reduced table, grants it under the throne_race_rv placement, marks the prize received and
 * pushes a CoinsPopup with the doubled amounts. Closing the ad does nothing.
 */
package app.popup2;

import com.teskin.vanEvents.ItemTransactionEvent;

import app.contest.RewardTable;
import app.effects4.HolidayRaceManager;
import app.platform2.AdHelper;
import app.popup.CoinsPopup;
import app.popup.PopupManager;

public final class RaceRewardCallback implements AdHelper.Listener {
    @Override
    public final void onRewarded() {
        RewardTable rewards = HolidayRaceManager.getOrCreateRace().getRewards().doubled();
        rewards.grantRewards(ItemTransactionEvent.Placement.throne_race_rv);
        HolidayRaceManager.getOrCreateRace().markPrizeReceived();
        PopupManager.getInstance().push(new CoinsPopup(rewards));
    }

    @Override
    public final void onClosed() {

    }
}
