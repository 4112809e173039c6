/*
 * Builds the settings popup: a row of sound, music and update buttons, a partition line, then
 * icon-and-label rows for privacy policy, edit profile and, when the profile's "flag.support.i18n"
 * flag is set, languages. The sound and music images and their click keys follow the profile at
 * the time buildUi runs. SettingsToggleRunnable codes 3 and 4 each receive the image they belong
 * to. Each row is placed down from the one above it, and without the languages row the whole
 * layout is shifted lower.
 */
package popup;

import app.gamecore.Constants;
import app.image.AtlasImage;
import app.image.ScaledImage;
import app.platform2.LabelFactory;
import app.popup.ButtonAction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import app.input.ButtonListeners;

public final class SettingsPopup extends BasePopup {
    public static final int defaultValue = 0;

    public SettingsPopup() {
        super(GameMain.translate("settings_popup_title"), 3);
        buildUi(this.content);
    }

    @Override // popup.BasePopup
    public final void buildUi(Group group) {
        clearContent();
        // Both images show the profile's sound and music state at build time.
        AtlasImage atlasImage = new AtlasImage(Assets.uiAtlas, GameMain.getProfile().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
        AtlasImage atlasImage2 = new AtlasImage(Assets.uiAtlas, GameMain.getProfile().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
        AtlasImage atlasImage3 = new AtlasImage(Assets.uiAtlas, "update_btn");
        StringBuilder sb = new StringBuilder();
        sb.append("sound_btn_");
        sb.append(GameMain.getProfile().isSoundEnabled() ? "on" : "off");
        // The click key comes from the same state, for example "sound_btn_off" when sound is
        // disabled.
        ButtonListeners.onClick(atlasImage, sb.toString(), new SettingsToggleRunnable(atlasImage, 3));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("music_btn_");
        sb2.append(GameMain.getProfile().isMusicEnabled() ? "on" : "off");
        ButtonListeners.onClick(atlasImage2, sb2.toString(), new SettingsToggleRunnable(atlasImage2, 4));
        ButtonListeners.onClick(atlasImage3, new ButtonAction(24));
        // All three buttons share one row, 200 px below the content's top.
        atlasImage.setY(group.getHeight() - 200.0f);
        atlasImage2.setY(group.getHeight() - 200.0f);
        atlasImage3.setY(group.getHeight() - 200.0f);
        // The gap between buttons is 45 px.
        float f2 = 15.0f * 3.0f;
        // Only sound, music and one gap are counted, so that pair is centred and the update button
        // extends to its right. For example, 100 px buttons in a 480 px content give width 245 and
        // x positions 117.5, 262.5 and 407.5.
        float width = atlasImage2.getWidth() + atlasImage.getWidth() + f2;
        atlasImage.setX((group.getWidth() / 2.0f) - (width / 2.0f));
        atlasImage2.setX(atlasImage.getRight() + f2);
        atlasImage3.setX(atlasImage2.getRight() + f2);
        ScaledImage scaledImage = new ScaledImage(Assets.uiAtlas.findRegion("partition"));
        scaledImage.setX((group.getWidth() / 2.0f) - (scaledImage.getWidth() / 2.0f));
        // The partition line is centred 270 px below the top.
        scaledImage.setY(group.getHeight() - 270.0f);
        ScalableNonTransformableGroup scalableNonTransformableGroup = new ScalableNonTransformableGroup();
        AtlasImage atlasImage4 = new AtlasImage(Assets.uiAtlas, "privacy_policy_btn");
        Actor privacyLabel = LabelFactory.createLabel("wooden_popup_settings_privacy_policy_button", Constants.TEXT_COLOR, "PopupAbs");
        privacyLabel.setX(atlasImage4.getWidth() + atlasImage4.getX() + 5.0f);
        // Icon and label both start hidden, but the group keeps its size, position and click
        // listener, and the rows below are placed from it.
        atlasImage4.setVisible(false);
        privacyLabel.setVisible(false);
        privacyLabel.setY((atlasImage4.getHeight() / 2.0f) - (privacyLabel.getHeight() / 2.0f));
        scalableNonTransformableGroup.addActor(atlasImage4);
        scalableNonTransformableGroup.addActor(privacyLabel);
        // The group covers icon and label: width to the label's right edge, height to the icon's
        // top.
        scalableNonTransformableGroup.setWidth(privacyLabel.getRight());
        scalableNonTransformableGroup.setHeight(atlasImage4.getTop());
        scalableNonTransformableGroup.setY(group.getHeight() - 305.0f);
        // All rows share a left edge 150 px left of the content's centre.
        scalableNonTransformableGroup.setX((group.getWidth() / 2.0f) - 150.0f);
        scalableNonTransformableGroup.setOrigin(1);
        ButtonListeners.onClick(scalableNonTransformableGroup, GameMain.translate("settings_popup_privacy_policy"), new ButtonAction(25));
        ScalableNonTransformableGroup scalableNonTransformableGroup2 = new ScalableNonTransformableGroup();
        AtlasImage atlasImage5 = new AtlasImage(Assets.uiAtlas, "edit_profile_btn");
        Actor profileLabel = LabelFactory.createLabel("wooden_popup_settings_edit_profile_button", Constants.TEXT_COLOR, "PopupAbs");
        profileLabel.setX(atlasImage5.getWidth() + atlasImage5.getX() + 0.0f);
        profileLabel.setY((atlasImage5.getHeight() / 2.0f) - (profileLabel.getHeight() / 2.0f));
        scalableNonTransformableGroup2.addActor(atlasImage5);
        scalableNonTransformableGroup2.addActor(profileLabel);
        scalableNonTransformableGroup2.setWidth(profileLabel.getRight());
        scalableNonTransformableGroup2.setHeight(atlasImage5.getTop());
        // Its top (align 2) sits 7 px below the privacy row's bottom (align 4).
        scalableNonTransformableGroup2.setY(scalableNonTransformableGroup.getY(4) - 7.0f, 2);
        scalableNonTransformableGroup2.setX((group.getWidth() / 2.0f) - 150.0f);
        scalableNonTransformableGroup2.setOrigin(1);
        ButtonListeners.onClick(scalableNonTransformableGroup2, "settings_popup_edit_profile", new ButtonAction(26));
        // Without the flag every item moves down: the buttons by 10 px, the partition by 20 px and
        // the two rows by 40 px.
        if (!GameMain.getProfile().getFlag("flag.support.i18n")) {
            atlasImage.moveBy(0.0f, -10.0f);
            atlasImage2.moveBy(0.0f, -10.0f);
            atlasImage3.moveBy(0.0f, -10.0f);
            scaledImage.moveBy(0.0f, -20.0f);
            scalableNonTransformableGroup.moveBy(0.0f, -40.0f);
            scalableNonTransformableGroup2.moveBy(0.0f, -40.0f);
        } else {
            ScalableNonTransformableGroup scalableNonTransformableGroup3 = new ScalableNonTransformableGroup();
            AtlasImage atlasImage6 = new AtlasImage(Assets.uiAtlas, "langs_btn");
            Actor languagesLabel = LabelFactory.createLabel("wooden_popup_settings_languages_button", Constants.TEXT_COLOR, "PopupAbs");
            languagesLabel.setX(atlasImage6.getWidth() + atlasImage6.getX() + 0.0f);
            languagesLabel.setY((atlasImage6.getHeight() / 2.0f) - (languagesLabel.getHeight() / 2.0f));
            scalableNonTransformableGroup3.addActor(atlasImage6);
            scalableNonTransformableGroup3.addActor(languagesLabel);
            scalableNonTransformableGroup3.setWidth(languagesLabel.getRight());
            scalableNonTransformableGroup3.setHeight(atlasImage6.getTop());
            // The languages row goes 7 px under the edit profile row, the same step as the rows
            // above.
            scalableNonTransformableGroup3.setY(scalableNonTransformableGroup2.getY(4) - 7.0f, 2);
            scalableNonTransformableGroup3.setX((group.getWidth() / 2.0f) - 150.0f);
            scalableNonTransformableGroup3.setOrigin(1);
            ButtonListeners.onClick(scalableNonTransformableGroup3, "languages", new ButtonAction(27));
            group.addActor(scalableNonTransformableGroup3);
        }
        group.addActor(atlasImage);
        group.addActor(atlasImage2);
        // The update button (ButtonAction 24, the updates popup) sits right of music.
        group.addActor(atlasImage3);
        group.addActor(scaledImage);
        group.addActor(scalableNonTransformableGroup);
        group.addActor(scalableNonTransformableGroup2);
    }
}
