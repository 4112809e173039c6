/*
 * Shows a goal icon with a numeric badge, and swaps the number for an animated check mark once the
 * goal is met. The count label is wrapped in a pulse effect and centred over the badge. setCount
 * drives the display: a positive value updates the label and pulses it, and zero or less replaces
 * the label with the check mark. reset puts the label back with the starting goal count. Each
 * frame, act lets the children act first and then runs the optional updateAction hook.
 */
package app.image;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import app.text.Label2;
import app.widgets.PulseEffect;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import com.zentafen.three.game.GameMain;

public final class GoalCounter extends BaseGroup {
    public Label2 label;
    public int count;
    public ScaledImage badge;
    public PulseEffect labelHolder;
    public Image icon;
    public Image checkMark;
    public int goalCount;
    public float iconSize;

    @Override
    public void act (float delta) {
        super.act(delta);
        if (updateAction != null) updateAction.run();
    }

    /**
     * Uses a default icon size of 40.
     */
    public GoalCounter(UnifiedTextureAtlas textureAtlas, String regionName, int pageIndex, int count, String labelName){
        this(textureAtlas, regionName, pageIndex, count, 40, labelName);
    }

    public Runnable updateAction;

    public GoalCounter(UnifiedTextureAtlas textureAtlas, String regionName, int pageIndex, int count, float iconSize, String labelName) {
        setTouchable(Touchable.disabled);
        setTransform(false);
        this.iconSize = iconSize;
        goalCount = count;
        this.count = count;

        // A pageIndex of -1 looks the region up by name only; any other value picks that indexed
        // region.
        if (pageIndex == -1) {
            this.icon = new Image(textureAtlas.findRegion(regionName));
        } else {
            this.icon = new Image(textureAtlas.findRegion(regionName, pageIndex));
        }
        icon.setSize(iconSize, iconSize);
        addActor(icon);

        checkMark = new Image(GameMain.getRegion("density_in_game_ui_atlas", "check_mark"));

        this.badge = new ScaledImage("density_in_game_ui_atlas", "goal_item_count_cont");
        // Centres the badge on the point (35, 10) in this group's coordinates.
        badge.setPosition(35 - badge.getWidth() / 2, 10 - badge.getHeight() / 2);
        addActor(badge);

        label = LabelFactory.createLabel("" + count, "bitmap_20", Constants.textColor, labelName);
        label.setAlignment(Align.center);
        label.pack();
        label.setScale(1);
        // Three-digit counts and larger, such as 100, are passed to GameMain.fitLabel with 23.
        if (count > 99) {
            GameMain.fitLabel(label,  23);
        }
        labelHolder = new PulseEffect(label, 0.2f, 0.5f);
        // Centres the label horizontally on the badge, with an extra half pixel, and places it 3
        // units above the badge's bottom edge.
        labelHolder.setPosition(badge.getX() + badge.getWidth() / 2 - label.getWidth()/2 + 0.5f, badge.getY() + 3);
        addActor(labelHolder);

        setY(5);

        // The group's width reaches the badge's right edge and its height equals the icon size.
        setWidth(badge.getRight());
        setHeight(iconSize);
    }

    /**
     * Does nothing after dispose (label is null) or when the value matches the stored count. For
     * zero or less, the swap only happens while the label is still attached, so later non-positive
     * calls do nothing once the check mark shows.
     */
    public void setCount(int count) {
        if (label==null) return;
        if (count==this.count) return;
        if (count <= 0) {
            if (labelHolder.getParent() != null) {
                labelHolder.remove();
                checkMark.setPosition(badge.getX() + badge.getWidth() / 2 - checkMark.getWidth() / 2, badge.getY() + 6);
                checkMark.setOrigin(Align.center);
                // The check mark starts fully transparent at triple size, then fades in and
                // shrinks to normal size together over 0.2 seconds.
                checkMark.setColor(1, 1, 1, 0);
                checkMark.setScale(3);
                addActor(checkMark);

                checkMark.addAction(
                    Actions.parallel(
                        Actions.fadeIn(0.2f),
                        Actions.scaleTo(1, 1, 0.2f, Interpolation.circle)
                    )
                );
                this.count = count;
            }
        } else {
            // A positive count after the check mark was shown brings the label back in its place.
            if (labelHolder.getParent() == null) {
                checkMark.remove();
                addActor(labelHolder);
            }
            label.setText("" + count);
            label.setAlignment(Align.center);
            labelHolder.setPosition(badge.getX() + badge.getWidth() / 2 - label.getWidth()/2, badge.getY() + 3);
            labelHolder.pulse();
            this.count = count;

            label.setScale(1);
            if (count > 99) {
                GameMain.fitLabel(label,  23);
            }
            // From here on the width follows the label's right edge instead of the badge's.
            setWidth(label.getRight());
        }
    }

    @Override
    public void dispose() {
        this.remove();
        label = null;
    }

    @Override
    public void reset() {
        // Returns the label and check mark to their starting state and shows goalCount again; only
        // the label's x position is re-centred here.
        if (labelHolder.getParent() == null) {
            checkMark.remove();
            addActor(labelHolder);
        }
        label.setText("" + goalCount);
        label.setAlignment(Align.center);
        label.pack();

        labelHolder.setX(badge.getX() + badge.getWidth() / 2 - label.getWidth()/2);
    }
}
