/*
 * A countdown label for a letters batch timer. It formats the remaining time with translated unit
 * suffixes and, when the countdown finishes, replaces the text with a translated finished message
 * before the parent's finish logic runs. The first constructor builds its time source from a
 * session refresh and the milliseconds left; the second takes a ready source.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;

import app.platform2.RegionSource;
import com.zentafen.three.game.GameMain;

public final class LetterTimerLabel extends CountdownTimer {

    public LetterTimerLabel(long millisLeft, String style, Color color, String fontKey, Runnable callback) {
        // Builds the time source from GameMain's refreshSession(500L) result and the remaining
        // milliseconds.
        super(new RegionSource(GameMain.instance.refreshSession(500L), millisLeft), style, color, fontKey, callback);
    }

    public LetterTimerLabel(RegionSource textureSource, String style, Color color, String fontKey, Runnable callback) {
        super(textureSource, style, color, fontKey, callback);
    }

    @Override
    public final void finish() {
        // The finished text is set before delegating, so the final message is already shown when
        // the superclass finish runs.
        label.setText(GameMain.translate("letters_batch_timer_label_finished"));
        super.finish();
    }

    // Shows at most two non-zero units, separated by two spaces.
    @Override
    public final void formatTime(long millis, StringBuilder builder) {
        int parts = 0;
        // Clears the reused builder, so each call writes only the current time.
        builder.setLength(0);
        long days = millis / 86400000L;
        if (days > 0L) {
            builder.append(days).append(GameMain.translate("letters_batch_timer_label_days"));
            millis -= days * 86400000L;
            parts = 1;
        }
        long hours = millis / 3600000L;
        if (hours > 0L) {
            if (parts > 0) {
                builder.append("  ");
            }
            builder.append(hours).append(GameMain.translate("letters_batch_timer_label_hours"));
            millis -= hours * 3600000L;
            parts++;
        }
        long minutes = millis / 60000L;
        // Once two units are written, smaller units are dropped. For 90061000 ms, which is 1 day,
        // 1 hour, 1 minute and 1 second, only days and hours appear.
        if (minutes > 0L && parts < 2) {
            if (parts > 0) {
                builder.append("  ");
            }
            builder.append(minutes).append(GameMain.translate("letters_batch_timer_label_minutes"));
            millis -= minutes * 60000L;
            parts++;
        }
        long seconds = millis / 1000L;
        // A zero seconds value is still written when fewer than two units are shown, so exactly
        // one hour gives hours followed by "0" seconds, and 0 ms gives just "0" seconds. A value
        // of -5000 ms writes nothing.
        if ((seconds > 0L && parts < 2) || (seconds == 0L && parts <= 1)) {
            if (parts > 0) {
                builder.append("  ");
            }
            builder.append(seconds).append(GameMain.translate("letters_batch_timer_label_seconds"));
        }
    }

}
