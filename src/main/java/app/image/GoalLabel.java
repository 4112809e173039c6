/*
 * Displays the current level's target score from BoardConfig.level. Type 0 shows it as a bare
 * centred number; any other type shows the localized "goal_score" text in the goal colour. The
 * constructor, reset and dispose each switch on type. reset reads the target again on every call,
 * so it also refreshes the label for a new level.
 */
package app.image;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import app.scene.effects.BaseGroup;
import app.platform2.LabelFactory;
import app.gamecore.Constants;
import config.BoardConfig;
import com.zentafen.three.game.GameMain;

public final class GoalLabel extends BaseGroup {
    public TransformableLabel label;
    public final int type;

    public GoalLabel(int type) {
        this.type = type;
        // Type 1 skips creating a label here. reset then finds label null and builds the formatted
        // one. Any other non-zero type first builds a plain label here, and reset removes and
        // replaces it.
        switch (type) {
            default: {
                this.setTransform(false);

                String text = "" + BoardConfig.level.targetScore;

                GameMain game = GameMain.instance;
                this.label = LabelFactory.createLabel(text, "upper_big_font");
                this.reset();

                this.addActor(this.label);
                break;
            }
            case 1: {
                this.reset();
                this.setTransform(false);
                break;
            }
        }
    }

    @Override
    public final void dispose() {
        // Type 0 detaches itself and drops its label; other types fall through to
        // BaseGroup.dispose.
        switch (this.type) {
            case 0: {
                this.remove();
                this.label = null;
                break;
            }
            default: {
                super.dispose();
                break;
            }
        }
    }

    @Override
    public final void reset() {
        switch (this.type) {
            case 0: {
                // For type 0, reset only rewrites the text in place. After dispose the label is
                // null and reset does nothing.
                if (this.label != null) {
                    label.setText(androidx.activity.a_2.d("").append(BoardConfig.level.targetScore).toString());
                    label.setAlignment(1);
                    label.layout();
                    // Offsetting x by half the width centres the number on the group's origin.
                    label.setPosition(-label.getWidth() / 2.0F, 0.0F);
                }
                break;
            }
            default: {
                // Non-zero types rebuild the label on every reset, so the old one is detached
                // first; otherwise labels would pile up.
                if (this.label != null) {
                    this.label.remove();
                }

                String formatted = GameMain.formatText("goal_score", androidx.appcompat.graphics.drawable.a_2.i("", BoardConfig.level.targetScore));
                this.label = LabelFactory.createLabel(formatted, GameMain.getText("goal_score"), Constants.goalColor);
                this.label.setAlignment(1);

                this.addActor(this.label);
                // The group size follows the formatted label; the type 0 path never sets a size.
                this.setSize(this.label.getWidth(), this.label.getHeight());
                break;
            }
        }
    }
}
