/*
 * Builds a non-touchable "out_of_moves" banner: the label, wrapped at 440 and raised by 30, over
 * an opaque nine-patch panel 30 wider and 6 shorter than the scaled label. The group takes the
 * label's unscaled size and a centred origin.
 */
package ui.overlay;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;

import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import com.zentafen.three.game.GameMain;

public final class OutOfMovesBanner extends TypedGroup {
    public static final int ZERO = 0;
    public float alpha = 1;

    public OutOfMovesBanner() {
        super(ZERO, ZERO);
        setTouchable(Touchable.disabled);
        TransformableLabel label = LabelFactory.createLabel("out_of_moves");
        TextureRegion bgRegion = GameMain.loadAtlas("density_in_game_ui_atlas")
                .findRegion("boost_guide_bg");
        // Corners are 88 wide and 65 high and keep their size when the panel stretches.
        NinePatch bgPatch = new NinePatch(bgRegion, 88, 88, 65, 65);
        label.setOrigin(Align.center);
        LabelFactory.setWrapWidth(label, 440f);

        float horizontalPadding = 30f;
        float verticalPadding = -6f;
        // -15 is half of the extra 30 width, which centres the panel horizontally.
        float extraOffsetX = -15f;
        float extraOffsetY = -2f;
        float labelY = 30f;

        float scaledWidth = label.getWidth() * label.getScaleX();
        float scaledHeight = label.getHeight() * label.getScaleX();
        float contentWidth = scaledWidth + horizontalPadding;
        float contentHeight = scaledHeight + verticalPadding;

        Actor background = new NinePatchGroup(bgPatch, contentWidth, contentHeight);
        background.setColor(1, 1, 1, 1);
        background.setPosition(extraOffsetX, extraOffsetY);
        // Shifts the panel by half the difference between the unscaled and scaled label size, so
        // it stays centred when the label is scaled; at scale 1 it does not move.
        background.moveBy((label.getWidth() - scaledWidth) / 2, 0);
        background.moveBy(0, (label.getHeight() - scaledHeight) / 2);

        label.setY(labelY);

        addActor(background);
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        setOrigin(Align.center);
    }
}
