/*
 * Builds a non-touchable banner with a centred "no_more_matches" label wrapped at 440, over a
 * nine-patch panel at 0.9 alpha. The panel is 100 wider and 20 taller than the scaled label, and
 * the group takes the label's unscaled size with a centred origin.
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

public final class NoMoreMatchesBanner extends TypedGroup {
    public static final int ZERO = 0;
    public float alpha = 0.9f;

    public NoMoreMatchesBanner() {
        super(ZERO, ZERO);
        setTouchable(Touchable.disabled);
        TransformableLabel hintLabel = LabelFactory.createLabel("no_more_matches");
        hintLabel.setAlignment(Align.center);
        float maxWidth = 440;
        LabelFactory.setWrapWidth(hintLabel, maxWidth);
        TextureRegion texture = GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg");
        int bWall = 65;
        int tWall = 65;
        int lWall = 88;
        int rWall = 88;
        NinePatch patch = new NinePatch(texture, lWall, rWall, tWall, bWall);
        float contentWidth;
        float contentHeight;

        float extraWidth = 100;
        float extraHeight = 20;
        contentWidth = hintLabel.getWidth() * hintLabel.getScaleX() + extraWidth;
        contentHeight = hintLabel.getHeight() * hintLabel.getScaleX() + extraHeight;

        // An X offset of -50, half of the extra 100 width, centres the panel horizontally on the
        // label.
        float margin = -50;
        float topPadding = -10;
        float centerX = margin;
        Actor panel = new NinePatchGroup(patch, contentWidth, contentHeight);
        panel.setColor(1, 1, 1, alpha);
        float offsetX = centerX;
        float offsetY = topPadding;
        panel.setPosition(offsetX, offsetY);
        // Moves the panel by half of what the label's scale takes off its size, so the panel stays
        // centred on the scaled label; at scale 1 both shifts are 0, and a 300-wide label at 0.8
        // gives (300 - 240) / 2 = 30.
        float shiftX = (hintLabel.getWidth() - hintLabel.getWidth() * hintLabel.getScaleX()) / 2;
        float shiftY = (hintLabel.getHeight() - hintLabel.getHeight() * hintLabel.getScaleX()) / 2;
        panel.moveBy(shiftX, 0);
        panel.moveBy(0, shiftY);
        float labelY = 30;
        hintLabel.setY(labelY);
        addActor(panel);
        addActor(hintLabel);
        setSize(hintLabel.getWidth(), hintLabel.getHeight());
        setOrigin(Align.center);
    }
}
