package app.goal;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.image.AtlasImage;
import app.scene.effects.ContainerGroup;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.platform2.LocalizedText;
import config.BoardConfig;
import app.mode.GoalType;

/**
 * Goal panel background with a title. Its goal list is stored as "MULTI_GOAL_COMP" in components.
 */
public final class GoalPanel extends ContainerGroup {
    public GoalList goalList;
    public AtlasImage panel;

    public GoalPanel() {
        // Children draw without a per-group matrix, so scale and rotation of this group are not
        // applied.
        setTransform(false);
        panel = new AtlasImage("density_in_game_ui_atlas", "goal");
        LocalizedText.Style titleStyle;
        String titleColor;
        Actor titleLabel = LabelFactory.createLabel(Localization.instance.getString("goal_panel_title"), Localization.instance.strings.get("goal_panel_title"),
                (titleColor = (titleStyle = LabelFactory.getStyle("goal_panel_title")).color) != null ? Color.valueOf(titleColor) : Color.WHITE);
        float titleX = this.panel.getX(1) - titleLabel.getX(1);
        float titleY = this.panel.getHeight() - titleLabel.getHeight() - 10f;
        titleLabel.setPosition(titleX, titleY);
        addActor(this.panel);
        addActor(titleLabel);
        setSize(this.panel.getWidth(), this.panel.getHeight());
        this.goalList = new GoalList();
        this.children.put("MULTI_GOAL_COMP", this.goalList);
        addActor(this.goalList);
    }

    /**
     * Starts the panel's part of the fly-out to the goal bar (OverlayController.showFlyingBadge):
     * the background and title fade away over the 0.2 s before the badge itself fades, so only
     * the goals are seen travelling. They are opaque again once the 0.35 s flight is over, ready
     * for the next level's badge.
     */
    public void runMoveAction() {
        for (Actor child : getChildren()) {
            if (child != goalList) {
                child.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.15f), Actions.alpha(1f)));
            }
        }
    }

    @Override
    public void reset() {
        // Positioning reads the list's current size, so the list must already be rebuilt for this
        // level.
        super.reset();
        if (androidx.appcompat.graphics.drawable.a_2.a(BoardConfig.level.goalType) == GoalType.Score) {
            // Centred on x 200. Score goals sit 20 below the panel centre; other goals sit 50
            // below it and 7 further left.
            this.goalList.setPosition(200.0f - this.goalList.getWidth() / 2.0f, (this.panel.getY(1) - (this.goalList.getHeight() / 2.0f)) + -20.0f);
            return;
        }
        this.goalList.setPosition((200.0f - this.goalList.getWidth() / 2.0f) - 7.0f, (this.panel.getY(1) - (this.goalList.getHeight() / 2.0f)) + -50.0f);
    }
}
