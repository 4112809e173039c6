/*
 * Builds a non-touchable "lose" banner: the label, raised by 30, over a nine-patch panel 44 wider
 * and 24 shorter than the label and shifted left 22 so it is centred under it. The group takes the
 * label's size with a centred origin, so scaling pivots on the label's middle.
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

public final class LoseBanner extends TypedGroup {
    public static final int ZERO = 0;
    public float scale = 1;

    public LoseBanner() {
        super(ZERO, ZERO);
        setTouchable(Touchable.disabled);
        TransformableLabel title = LabelFactory.createLabel("lose");
        TextureRegion texture = GameMain.loadAtlas("density_in_game_ui_atlas")
                .findRegion("boost_guide_bg");
        int bWall = 65;
        int tWall = 65;
        int lWall = 88;
        int rWall = 88;
        NinePatch patch = new NinePatch(texture, lWall, rWall, tWall, bWall);
        float contentWidth;
        float contentHeight;

        float extraWidth = 44;
        float extraHeight = -24;
        // For a 200 by 80 label the panel is 244 by 56 at (-22, 7), spanning y 7 to 63 while the
        // label spans y 30 to 110.
        contentWidth = title.getWidth() + extraWidth;
        contentHeight = title.getHeight() + extraHeight;

        float topPadding = 30;
        float margin = 7;
        float offsetX = -extraWidth / 2;
        Actor panel = new NinePatchGroup(patch, contentWidth, contentHeight);
        panel.setColor(1, 1, 1, 1);
        float offsetY = margin;
        panel.setPosition(offsetX, offsetY);
        title.setY(topPadding);
        addActor(panel);
        addActor(title);
        setSize(title.getWidth(), title.getHeight());
        setOrigin(Align.center);
    }
}
