/*
 * Builds a non-touchable banner from two pieces, a translated "level" label and a translated
 * "complete" label, each over its own nine-patch panel cut from the same atlas region. Each panel
 * is the label's scaled width plus 30 on both sides, and the label's scaled height. The pieces sit
 * in untransformed groups sized to their unscaled labels. totalWidth records their combined width,
 * and scale is the base scale OverlayController restores before animating.
 */
package ui.overlay;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import com.zentafen.three.game.GameMain;

public final class LevelBanner extends TypedGroup {
    public static final int ZERO = 0;
    public Group levelGroup;
    public TransformableLabel levelLabel;
    public Group completeGroup;
    public TransformableLabel completeLabel;
    public float totalWidth;
    public float scale = 1;

    public LevelBanner() {
        super(ZERO, ZERO);
        setTouchable(Touchable.disabled);

        levelGroup = new Group();
        levelGroup.setTransform(false);
        levelGroup.setTouchable(Touchable.disabled);

        levelLabel = LabelFactory.createLabel(GameMain.translate("level"), "in_game_font");
        // Origin on the right edge, so the 0.8 scale keeps the label's right side fixed;
        // completeLabel below is anchored on its left edge instead.
        levelLabel.setOrigin(levelLabel.getWidth(), levelLabel.getHeight() / 2);

        levelLabel.setScale(0.8f);
        int maxWidth = 88;
        int maxHeight = 88;
        int bWall = 65;
        int tWall = 65;
        float offsetX = -5;
        float offsetY = -17;

        TextureRegion bg = GameMain.loadAtlas("density_in_game_ui_atlas")
                .findRegion("boost_guide_bg");
        // Insets are 88 left and right and 65 top and bottom, so those borders keep their size
        // when the panel stretches.
        NinePatch patch3 = new NinePatch(bg, maxWidth, maxHeight, tWall, bWall);
        float contentWidth;
        float contentHeight;

        float extraWidth = 30;
        // For a 100 by 40 label this gives 100 * 0.8 + 60 = 140 wide and 40 * 0.8 = 32 high; the
        // height uses the X scale, which equals the Y scale here.
        contentWidth = levelLabel.getWidth() * levelLabel.getScaleX() + extraWidth * 2;
        contentHeight = levelLabel.getHeight() * levelLabel.getScaleX() + 0;

        Actor panel = new NinePatchGroup(patch3, contentWidth, contentHeight);
        panel.setPosition(offsetX, offsetY);

        levelGroup.addActor(panel);
        levelGroup.addActor(levelLabel);
        levelGroup.setSize(levelLabel.getWidth(), levelLabel.getHeight());
        addActor(levelGroup);

        completeGroup = new Group();
        completeGroup.setTransform(false);
        completeGroup.setTouchable(Touchable.disabled);

        completeLabel = LabelFactory.createLabel(GameMain.translate("complete"), "in_game_font");
        completeLabel.setOrigin(ZERO, levelLabel.getHeight() / 2);
        completeLabel.setScale(0.8f);
        NinePatch patch4 = new NinePatch(bg, maxWidth, maxHeight, tWall, bWall);
        contentWidth = completeLabel.getWidth() * completeLabel.getScaleX() + extraWidth * 2;
        contentHeight = completeLabel.getHeight() * completeLabel.getScaleX() + 0;
        Actor panel2 = new NinePatchGroup(patch4, contentWidth, contentHeight);
        panel2.setPosition(-30, offsetY);
        completeGroup.addActor(panel2);

        completeGroup.addActor(completeLabel);
        completeGroup.setSize(completeLabel.getWidth(), completeLabel.getHeight());
        addActor(completeGroup);

        // Unscaled label widths plus a 10-unit gap.
        totalWidth = levelLabel.getWidth() + 10 + completeLabel.getWidth();

        float containerHeight = levelLabel.getHeight();
    }
}
