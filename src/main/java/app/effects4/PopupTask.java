/*
 * Picks the next available reward slot from AnalyticsManager in round-robin order and shows it in
 * a 440 by 600 PopupRequest. The task finishes when that popup hides, or at once when no slot is
 * available.
 */
package app.effects4;

import com.badlogic.gdx.math.Rectangle;

import analytics.AnalyticsManager;
import app.popup.PopupManager;
import app.popup.PopupRequest;

public final class PopupTask extends Task2 {

    public boolean done = false;

    @Override
    public final boolean isDone() {
        return done;
    }


    @Override
    public final void start() {
        done = false;
        AnalyticsManager manager = AnalyticsManager.getInstance();
        AnalyticsManager.RewardSlot rs = null;
        // Take the next available slot, starting after the last one shown
        for (int i = 0; i < manager.slots.size; i++) {
            AnalyticsManager.RewardSlot slot = (AnalyticsManager.RewardSlot) manager.slots.get((manager.nextIndex + i) % manager.slots.size);
            if (slot.available) {
                // nextIndex points just past the chosen slot and may equal size; the modulo on the
                // read wraps it. Example: size 3, nextIndex 2, slot 2 free: nextIndex becomes 3,
                // and the next call starts at 3 % 3 = 0.
                manager.nextIndex = (i + manager.nextIndex) % manager.slots.size + 1;
                rs = slot;
                break;
            }
        }
        if(rs != null) {
            PopupRequest task = new PopupRequest(rs, new Rectangle(0, 0, 440, 600)) {

                @Override
                public final void onHide() {
                    closed = true; // Mark request as complete
                    done = true; // Mark task as complete
                }
            };
            PopupManager.getInstance().show(task);
        } else {
            // Finishing without a popup keeps the 202 batch from waiting on a popup that never
            // opens.
            done = true;
        }
    }

    @Override
    public final void reset() {
        done = false;
    }

    @Override
    public final int getPriority() {
        return 202;
    }
}
