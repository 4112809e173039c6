/*
 * Label group counting down a RegionSource clock. The constructor shows the remaining time at
 * once, and act re-reads the clock about once a second and rewrites the label through formatTime.
 * When the clock reports expiry, finish sets finished, which stops polling, and runs onFinish.
 * setClock swaps in a new clock and resumes polling.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.platform2.LabelFactory;
import app.platform2.RegionSource;
import app.platform2.Actor2;
import com.zentafen.three.game.GameMain;
import app.text.Label2;

public class CountdownTimer extends Group {
    public StringBuilder text;
    public RegionSource clock;
    public Runnable onFinish;
    public float elapsed;
    public boolean finished = false;
    public Label2 label;

    public void finish() {
        this.finished = true;
        Runnable runnable = this.onFinish;
        if (runnable != null) {
            runnable.run();
        }
    }

    public CountdownTimer(RegionSource countdown, String messageKey, Color color, String textStyle, Runnable onFinish) {
        this.setTransform(false);
        this.elapsed = 0.0f;
        this.clock = countdown;
        this.onFinish = onFinish;
        this.text = new StringBuilder();
        Actor2 session = GameMain.instance.refreshSession(500L);
        // Negative remaining time is shown as zero; elapsed is then set to 2 below, so the first
        // act checks the clock at once.
        long left = Math.max(0L, countdown.getRemaining(session));
        this.formatTime(left, this.text);
        this.text.length();
        this.label = LabelFactory.createLabel(this.text, GameMain.getText(messageKey), color, textStyle);
        this.label.setAlignment(1);
        this.addActor(this.label);
        this.setSize(this.label.getWidth(), this.label.getHeight());
        if (left <= 0L) this.elapsed = 2.0f;
    }

    // Writes the time as [dd:]hh:mm:ss.
    public void formatTime(long timeMillis, StringBuilder buffer) {
        // Days appear only when there is at least one, and each field is zero-padded to two
        // digits. So 90061000 ms gives 01:01:01:01 and 65000 ms gives 00:01:05.
        buffer.setLength(0);
        long DAY_MS = 24L * 60L * 60L * 1000L;
        long HOUR_MS = 60L * 60L * 1000L;
        long MINUTE_MS = 1000L * 60L;
        long SECOND_MS = 1000L * 60L;

        if (timeMillis / DAY_MS > 0L) {
            if (timeMillis / DAY_MS < 10L) {
                buffer.append(0);
            }
            buffer.append(timeMillis / DAY_MS);
            buffer.append(':');
            timeMillis -= (timeMillis / DAY_MS) * DAY_MS;
        }

        if (timeMillis / HOUR_MS < 10L) {
            buffer.append(0);
        }
        buffer.append(timeMillis / HOUR_MS);
        buffer.append(':');
        timeMillis -= (timeMillis / HOUR_MS) * 1000L * 60L * 60L;

        if (timeMillis / MINUTE_MS < 10L) {
            buffer.append(0);
        }
        buffer.append(timeMillis / MINUTE_MS);
        buffer.append(':');
        timeMillis -= (timeMillis / MINUTE_MS) * SECOND_MS;

        if (timeMillis / 1000L < 10L) {
            buffer.append(0);
        }
        buffer.append(timeMillis / 1000L);
    }

    /**
     * Only the label is scaled; the group keeps the unscaled size set in the constructor.
     */
    @Override
    public final void setScale(float scale) {
        this.label.setScale(scale);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (this.finished) {
            return;
        }
        // elapsed adds up frame time, and the clock is polled once it passes 1. Subtracting 1
        // instead of zeroing carries the remainder into the next second.
        if (this.elapsed > 1.0f) {
            this.elapsed -= 1.0f;
            Actor2 session = GameMain.instance.refreshSession(500L);
            if (this.clock.isExpired(session)) {
                this.finish();
            } else {
                this.formatTime(this.clock.getRemaining(session), this.text);
                this.label.setText(this.text);
            }
        }
        this.elapsed += delta;
    }

    public final void setClock(RegionSource clock) {
        this.clock = clock;
        long left = clock.getRemaining(GameMain.instance.refreshSession(500L));
        if (left > 0L) {
            // Starts elapsed at the sub-second part of the remaining time, so 5300 ms left gives
            // 0.3 and the first refresh comes a little over 0.7 s later.
            this.elapsed = (left % 1000.0f) / 1000.0f;
        } else {
            // Already expired: 2 forces a clock check, and so finish, on the next act.
            this.elapsed = 2.0f;
        }
        this.finished = false;
    }
}
