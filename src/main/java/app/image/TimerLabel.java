/*
 * Shows the current ClassicLevel's elapsed time as mm:ss, centred on the group's origin. Each
 * frame, act copies the level's elapsed value and rebuilds the text only when that number has
 * changed. Between rebuilds, the label's text is not touched.
 */
package app.image;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import app.screens.ClassicLevel;
import app.text.Label2;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;

public final class TimerLabel extends BaseGroup {
    public long seconds;
    public Label2 label;
    public StringBuilder text;

    public TimerLabel() {
        super();
        setTransform(false);

        seconds = 0;
        label = LabelFactory.createLabel(text, "bitmap_32", Constants.textColor, "BATCH_PVP_DRAW_LABEL");
        // the label's own text buffer is reused for every update
        text = label.getText();
        label.setAlignment(Align.center);
        label.setPosition(-label.getWidth()/2, -label.getHeight()/2);
        addActor(label);
    }

    public void updateText() {
        text.setLength(0);
        // For example, 125 seconds gives minutes 2 and sec 5, which shows as "02:05"; values of
        // 100 minutes or more show more than two digits.
        int total = (int) seconds;
        int minutes = total / 60;
        int sec = total - minutes * 60;
        text.append(String.format("%02d:%02d", minutes, sec));
        // The buffer was changed in place, so the label has to be told to lay itself out again.
        label.invalidateHierarchy();
    }

    @Override
    public void act(float delta) {
        long lastSeconds = seconds;
        seconds = ClassicLevel.getInstance().elapsed;
        if (seconds!=lastSeconds) updateText();
    }

    @Override
    public void reset() {
        // After dispose the label is null, so reset does nothing.
        if (label==null) return;
        seconds = 0;
        updateText();
    }

    @Override
    public void dispose() {
        this.remove();
        label = null;
    }
}
