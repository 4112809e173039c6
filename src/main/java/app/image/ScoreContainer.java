/*
 * Shows a ScoreLabelGroup only when the level's goal type maps to index 0. reset rebuilds the
 * children each time, and the constructor relies on it for the first layout.
 */
package app.image;

import app.scene.effects.BaseGroup;
import enums.Ordinals;
import config.BoardConfig;

public final class ScoreContainer extends BaseGroup {
    public ScoreLabelGroup scoreLabel;

    public ScoreContainer() {
        setTransform(false);

        scoreLabel = new ScoreLabelGroup();
        this.reset();
    }

    @Override
    public final void reset() {
        // Clearing first means repeated resets never add the label twice, and any index other than
        // 0 leaves the group empty.
        clearChildren();

        int goal = androidx.appcompat.graphics.drawable.a_2.b(BoardConfig.level.goalType);

        // the score label is only shown for the first goal kind
        switch (Ordinals.toIndex(goal)) {
            case 0:
                scoreLabel.reset();
                addActor(scoreLabel);
                break;
            case 1:
                scoreLabel.remove();
                break;
        }
    }
}
