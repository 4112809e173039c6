/*
 * Rewarded-ad listener for the reduced prize. On a completed ad it doubles the race's reduced
 * rewards, grants them under the throne_race_rv placement, marks the prize received and shows a
 * CoinsPopup listing the doubled table.
 */
package app.popup2;

import com.teskin.vanEvents.ItemTransactionEvent;

import app.contest.RewardTable;
import app.effects4.HolidayRaceManager;
import app.platform2.AdHelper;
import app.popup.CoinsPopup;
import app.popup.PopupManager;

public final class RaceJackpotCallback implements AdHelper.Listener {

    @Override
    public final void onRewarded() {
        RewardTable rewards = HolidayRaceManager.getOrCreateRace().getReducedRewards().doubled();
        rewards.grantRewards(ItemTransactionEvent.Placement.throne_race_rv);
        HolidayRaceManager.getOrCreateRace().markPrizeReceived();
        PopupManager.getInstance().push(new CoinsPopup(rewards));
    }

    @Override
    public final void onClosed() {

    }
}
