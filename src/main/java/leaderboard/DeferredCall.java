/*
 * Runnable with five untyped slots whose meaning depends on kind, and only kind 0 does anything.
 * For kind 0 the slots hold a RowContainer, the three shared row groups and the sliding
 * PulsingGroup. Running it moves the container's selected row back into the shared groups.
 */
package leaderboard;

import com.badlogic.gdx.scenes.scene2d.Group;

/** Runnable shared by two unrelated deferred calls, chosen by {@code kind}. */
public final class DeferredCall implements Runnable {
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LeaderboardPopup.RowContainer container = (LeaderboardPopup.RowContainer) this.client;
                Group firstGroup = (Group) this.eventName;
                Group secondGroup = (Group) this.request;
                Group thirdGroup = (Group) this.handler;
                Group group = (Group) this.listener;
                LeaderboardRow selected = container.selectedRow;
                float y = group.getY();
                // layout first detaches the row's actors from the pulsing group and rebuilds its
                // labels at the group's final y, so removing the group afterwards leaves the row
                // where the slide ended.
                selected.layout(firstGroup, secondGroup, thirdGroup, y);
                group.remove();
                return;
            // Library-only cases (SDK internals) are not part of this program.
        }
    }

    public final int kind;
    public final Object client;
    public final Object eventName;
    public final Object request;
    public final Object handler;
    public final Object listener;

    public DeferredCall(Object clientObj, Object eventNameObj, Object requestObj, Object handlerObj, Object listenerObj, int kindValue) {
        kind = kindValue;
        client = clientObj;
        eventName = eventNameObj;
        request = requestObj;
        handler = handlerObj;
        listener = listenerObj;
    }
}
