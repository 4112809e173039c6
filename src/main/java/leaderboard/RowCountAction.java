/*
 * Action run beside the player's slide that sets the row's rank from how many rows it has passed,
 * and completes once that rank equals finalCount.
 */
package leaderboard;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class RowCountAction extends Action {
    @Override
    public final boolean act(float delta) {
        int passed = 0;

        // Counts rows from index 0 up to the first avatar above the group's bottom, so rows must
        // be ordered bottom to top.
        while (passed < this.list.rows.size() && !(this.list.rows.get(passed).background.getY() > this.group.getY())) {
            ++passed;
        }

        // From RowSlideTask, targetCount is the old rank and offset the rows below it: from 7 with
        // 3 below, 3 passed shows 7 and 6 passed shows 4.
        this.list.selectedRow.setRank(this.targetCount - (passed - this.offset));
        boolean done;
        done = this.targetCount - (passed - this.offset) == this.finalCount;
        if (done) {
            this.list.selectedRow.setRank(this.finalCount);
        }

        return done;
    }

    public RowCountAction(LeaderboardPopup.RowContainer list, Group group, int targetCount, int offset, int finalCount) {
        this.list = list;
        this.group = group;
        this.targetCount = targetCount;
        this.offset = offset;
        this.finalCount = finalCount;
    }

    public final LeaderboardPopup.RowContainer list;
    public final Group group;
    public final int targetCount;
    public final int offset;
    public final int finalCount;
}
