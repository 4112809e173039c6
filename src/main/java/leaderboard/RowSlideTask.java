/*
 * Started by layoutRows after the squash and stretch, it slides the player's PulsingGroup to its
 * new slot while RowCountAction updates the shown rank. It then runs DeferredCall kind 0 to put
 * the row back into the three shared groups. layoutRows passes the old rank, the rows below and
 * the new rank as startIndex, count and rowIndex.
 */
package leaderboard;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class RowSlideTask implements Runnable {
    @Override
    public final void run() {
        LeaderboardPopup.RowContainer list = this.container;
        Group group = this.group;
        int index = this.startIndex;
        int finalCount = this.count;
        int rowIndex = this.rowIndex;
        float targetY = this.rowY;
        float scale = this.rowHeight;
        Group firstGroup = this.group1;
        Group secondGroup = this.group2;
        Group thirdGroup = this.group3;
        // Moving by rowY minus centerY puts the group's center on rowY, the center of the new
        // slot.
        float centerY = group.getY() + (group.getHeight() / 2.0f);
        RowCountAction countAction = new RowCountAction(list, group, index, finalCount, rowIndex);
        Interpolation fade = Interpolation.fade;
        // The parallel ends only when all three parts do: the 0.7 s move, the count reaching the
        // new rank, and the return to scale 1 starting rowHeight − 0.5 s in (at least 0.5 s, since
        // layoutRows keeps rowHeight at 1 or more).
        group.addAction(Actions.sequence(Actions.parallel(countAction, Actions.moveBy(0.0f, targetY - centerY, 0.7f, fade), Actions.delay(scale - 0.5f, Actions.scaleTo(1.0f, 1.0f, 0.4f, fade))), Actions.run(new DeferredCall(list, firstGroup, secondGroup, thirdGroup, group, 0)))
        );
    }

    public RowSlideTask(
            LeaderboardPopup.RowContainer list, PulsingGroup group,
            int startIndex, int count, int rowIndex,
            float rowY, float rowHeight, Group group1,
            Group group2, Group group3
    ) {
        this.container = list;
        this.group = group;
        this.startIndex = startIndex;
        this.count = count;
        this.rowIndex = rowIndex;
        this.rowY = rowY;
        this.rowHeight = rowHeight;
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
    }

    public final LeaderboardPopup.RowContainer container;
    public final Group group;
    public final int startIndex;
    public final int count;
    public final int rowIndex;
    public final float rowY;
    public final float rowHeight;
    public final Group group1;
    public final Group group2;
    public final Group group3;
}
