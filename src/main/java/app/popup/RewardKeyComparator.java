/*
 * Compares reward ids by their amounts in the popup's rewards map and falls back to the ids'
 * string order.
 */
package app.popup;

import java.util.Comparator;

/**
 * Orders the reward ids of a CoinsPopup for spreading them over its ten slots: the smaller
 * rewards first, so each id gets a slot before the big ones take the rest; equal amounts by id.
 */
public final class RewardKeyComparator implements Comparator<String> {

    public final CoinsPopup popup;

    public RewardKeyComparator(CoinsPopup popup) {
        this.popup = popup;
    }

    @Override
    public final int compare(String a, String b) {
        // Both ids must be keys of rewards, because a missing key unboxes null here.
        int byAmount = Integer.compare(popup.rewards.get(a), popup.rewards.get(b));
        // The tie-break keeps the order total, so equal amounts always sort the same way.
        return byAmount != 0 ? byAmount : a.compareTo(b);
    }
}
