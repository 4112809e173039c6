/*
 * Shows the combo count from GameState as a centred number that eases toward new values and pulses
 * whenever the count changes. act polls GameState.comboCount every frame, steps the displayed
 * value and rewrites a reused StringBuilder into the label. It shrinks the label to fit once the
 * value passes 100000. reset returns to 0 with the label unscaled.
 */
package app.image;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import app.scene.effects.BaseGroup;
import app.platform2.LabelFactory;
import com.zentafen.three.game.GameMain;
import app.state.GameState;
import app.widgets.PulseEffect;

public final class CounterLabel extends BaseGroup {
    public StringBuilder text;
    public TransformableLabel label;
    public double displayed;
    public double targetValue;
    public PulseEffect counterEffect;
    public boolean large;

    public CounterLabel() {
        this.large = false;
        this.setTransform(false);
        this.text = new StringBuilder();

        String placeholder = "0";
        this.label = LabelFactory.createLabel(placeholder, "upper_big_font");
        label.setAlignment(1);
        label.pack();
        label.setX(-label.getWidth() / 2.0F);

        // Only the PulseEffect wrapping the label is added as a child, so the label is drawn
        // through it.
        this.counterEffect = new PulseEffect(label, 0.2, 0.4);
        this.counterEffect.rate = 0.2;

        this.addActor(counterEffect);
    }

    @Override
    public final void act(float delta) {
        int combo = GameState.comboCount;
        // Negative counts are ignored and the previous target is kept; a pulse fires only when the
        // target actually changes.
        if (this.targetValue != combo && combo >= 0) {
            this.targetValue = combo;
            this.counterEffect.pulse();
        }

        // ease the shown value towards the target, snapping when close
        if (Math.abs(this.targetValue - this.displayed) >= 1.0) {
            // Each frame closes a tenth of the gap. For example, from 0 toward 50 it shows 5, then
            // 9.5, and so on, and it snaps to 50 once the gap drops under 1.
            this.displayed += (this.targetValue - this.displayed) / 10.0;
        } else {
            this.displayed = this.targetValue;
        }

        text.setLength(0);
        text.append((int) this.displayed);
        this.label.setText(text);

        // The large flag limits the fit to 110 units to a single time, until reset clears the flag
        // and the scale.
        if (!this.large && this.displayed > 100000.0) {
            this.large = true;
            this.label.pack();
            GameMain.fitLabel(this.label, 110.0F);
            this.label.setX(-this.label.getWidth() / 2.0F);
        }

        super.act(delta);
    }

    @Override
    public final void reset() {
        this.displayed = 0.0;
        this.targetValue = 0.0;
        this.label.setText("0");
        this.label.setScale(1.0F);
        this.label.pack();
        this.label.setX(-this.label.getWidth() / 2.0F);
        this.large = false;
    }
}
