/*
 * Shifts the rows the player passes: each one's rank number rises by one and it moves down one
 * slot, while every row in the list also moves by topY to scroll.
 */
package leaderboard;

import com.badlogic.gdx.math.Interpolation;

public final class RowShiftTask implements Runnable {
    @Override
    public final void run() {
        LeaderboardPopup.RowContainer container = this.container;
        int start = this.startIndex;
        int end = this.count + start;
        float y = topY;
        float height = scale;

        for (int k = start; k < end; ++k) {
            LeaderboardRow row = container.rows.get(k);
            // Ranks change before animateTo so that a replaced medal or rank label gets the move
            // action too.
            row.setRank(row.rank + 1);
        }

        for (int l = 0; l < container.rows.size(); ++l) {
            LeaderboardRow row = container.rows.get(l);
            if (l >= start && l < end) {
                // scale is the move duration in seconds; the passed rows move by topY minus one
                // 50.6664 slot.
                row.animateTo(y - 50.6664F, height, Interpolation.fade);
            } else {
                row.animateTo(y, height, Interpolation.fade);
            }
        }

    }

    public RowShiftTask(LeaderboardPopup.RowContainer list, int startIndex, int count, float targetY, float scale) {
        this.container = list;
        this.startIndex = startIndex;
        this.count = count;
        this.topY = targetY;
        this.scale = scale;
    }

    public final LeaderboardPopup.RowContainer container;
    public final int startIndex;
    public final int count;
    public final float topY;
    public final float scale;
}
