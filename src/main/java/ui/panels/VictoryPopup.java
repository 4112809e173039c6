/*
 * A non-touchable group showing the "goal" background with a title for the player's current level.
 * The constructor lays out the parts and ends by calling reset, which re-reads the level, resets
 * the title text and places it vertically. Calling reset again later updates the title after the
 * level changes.
 */
package ui.panels;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import app.scene.effects.BaseGroup;
import app.scene.effects.Refreshable;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;

public final class VictoryPopup extends BaseGroup implements Refreshable {

    public TransformableLabel titleLabel;
    public AtlasImage background;

    public VictoryPopup() {
        setTransform(false);
        Touchable disabled = Touchable.disabled;
        setTouchable(disabled);

        int level = GameMain.getProfile().currentLevel;
        this.background = new AtlasImage(Assets.uiAtlas, "goal");
        this.titleLabel = LabelFactory.createLabel(GameMain.formatText("victory_popup_title", level), GameMain.getText("button_standard_font"));
        // Centres the title horizontally: with a 300-wide background and a 100-wide label, x = 150
        // − 50 = 100. Only the constructor sets x.
        this.titleLabel.setX(this.background.getWidth() / 2.0f - (this.titleLabel.getWidth() / 2.0f));

        this.titleLabel.setTouchable(disabled);

        addActor(this.background);
        addActor(this.titleLabel);

        // The height uses the background's top, its y plus its height, so any y offset is
        // included.
        setSize(this.background.getWidth(), this.background.getTop());

        reset();
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void reset() {
        super.reset();
        int level = GameMain.getProfile().currentLevel;

        this.titleLabel.setText(GameMain.formatText("victory_popup_title", Integer.valueOf(level)));
        // pack resizes the label to the new text, so the height read next matches the current
        // title.
        this.titleLabel.pack();

        float centerY = this.background.getTop() - (this.titleLabel.getHeight() / 2.0f);

        // Alignment 1 positions the label by its centre. With a background top of 200 and a label
        // height of 40, centerY is 180 and the label's centre goes to 198.
        this.titleLabel.setY(centerY + 18.0f, 1);

        // Russian titles sit slightly lower
        if (Localization.instance.getLanguage().equals("ru")) {
            this.titleLabel.moveBy(0.0f, -5.0f);
        }
    }
}
