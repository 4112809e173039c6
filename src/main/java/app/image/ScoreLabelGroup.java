/*
 * Shows GameState.startMoves as a centred number. act polls that value every frame and calls reset
 * only when it differs from lastValue, so the text is rebuilt only on a change. The StringBuilder
 * is reused for every update.
 */
package app.image;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import app.scene.effects.BaseGroup;
import app.platform2.LabelFactory;
import app.state.GameState;
import com.zentafen.three.game.GameMain;

public final class ScoreLabelGroup extends BaseGroup {
    public TransformableLabel label;
    public StringBuilder text;
    public int lastValue;

    public ScoreLabelGroup() {
        setTransform(false);

        this.text = new StringBuilder();
        lastValue = GameState.startMoves;
        text.append(lastValue);

        GameMain game = GameMain.instance;
        this.label = LabelFactory.createLabel(text, "upper_big_font");
        label.setAlignment(1);
        // Shifting x by half the label width centres the number on the group's origin, the same
        // rule that reset applies.
        label.setPosition(-label.getWidth() / 2.0F, 0.0F);

        addActor(this.label);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (GameState.startMoves != this.lastValue) {
            reset();
        }
    }

    @Override
    public final void dispose() {
        // Once the label is null, reset no longer updates lastValue. act's comparison then stays
        // true, and each call returns at once.
        remove();
        label = null;
    }

    @Override
    public final void reset() {
        // A null label means the group was disposed, so nothing is rewritten.
        if (label != null) {
            lastValue = GameState.startMoves;
            text.setLength(0);
            text.append(lastValue);
            label.setText(text);
            label.setAlignment(1);
            label.layout();
            label.setPosition(-label.getWidth() / 2.0F, 0.0F);
        }
    }
}
