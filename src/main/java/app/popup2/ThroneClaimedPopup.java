/*
 * Popup shown when the player claims the throne, built on its own rather than on the shared title
 * frame. From the bottom up it stacks a double-reward button, a collect button, the race's full
 * rewards, a caption, a description and a crown, all centred on the crown's width. It then sizes
 * the container to the crown's top-right corner and centres it on the 480-wide screen. draw
 * flushes the PopupAbs label layer after the popup so those labels render above it.
 */
package app.popup2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.popup.ButtonAction;
import app.popup3.NinePatchGroup;
import app.scene.effects.TypedGroup;
import app.text.Label2;
import app.ui.DeferredAction;

import com.zentafen.three.game.GameMain;

import popup.TaskPopup;

public final class ThroneClaimedPopup extends TaskPopup {
    public static final int DEFAULT_INDEX = 0;

    public ThroneClaimedPopup() {
        super("start_popup_start_level", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group container) {
        // The crown's width sets the horizontal centre of the whole stack, and its top sets the
        // container's height.
        TypedGroup crown = new TypedGroup(10);

        Label2 description = LabelFactory.createLabel("throne_race_throne_claimed_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        description.setAlignment(Align.center);

        Label2 yourRewardLabel = LabelFactory.createLabel("throne_race_throne_claimed_popup_your_rewards", Constants.DEFAULT_FONT, "PopupAbs");

        Group collectButtonActor = new Group();
        TextureAtlas atlas = HolidayRaceManager.getAtlas();
        Label2 collectButtonLabel = LabelFactory.createLabel("throne_race_throne_claimed_popup_collect_btn", Constants.DEFAULT_FONT, "PopupAbs");
        NinePatch collectButtonPatch = atlas.createPatch("action_btn_big");
        // The background is 70 wider than its label: a 130-wide label gets a 200-wide button.
        NinePatchGroup collectButtonBackground = new NinePatchGroup(collectButtonPatch, collectButtonLabel.getWidth() + 70f, 0f);
        com.applovin.mediation.adapters.a_2.x(collectButtonBackground,  2f, collectButtonLabel,  collectButtonBackground.getWidth() / 2f, Align.center);
        collectButtonActor.addActor(collectButtonBackground);
        collectButtonActor.addActor(collectButtonLabel);
        collectButtonActor.setSize(collectButtonBackground.getWidth(), collectButtonBackground.getHeight());
        ButtonListeners.onClick(collectButtonActor, new ButtonAction(5));

        Group doubleButtonActor = new Group();
        Label2 doubleButtonLbl1 = LabelFactory.createLabel(
            GameMain.translate("throne_race_throne_claimed_popup_double_btn_line1"),
            GameMain.getText("throne_race_throne_claimed_popup_double_btn"),
            Constants.DEFAULT_FONT, "PopupAbs");
        Label2 doubleButtonLbl2 = LabelFactory.createLabel(
            GameMain.translate("throne_race_throne_claimed_popup_double_btn_line2"),
            GameMain.getText("throne_race_throne_claimed_popup_double_btn"),
            Constants.DEFAULT_FONT, "PopupAbs");
        NinePatch doubleButtonPatch = HolidayRaceManager.getAtlas().createPatch("reward_btn_wide");
        NinePatchGroup doubleButtonBackground = new NinePatchGroup(doubleButtonPatch, Math.max(doubleButtonLbl1.getWidth(), doubleButtonLbl2.getWidth()) + 106f, 0f);
        doubleButtonLbl1.setPosition(doubleButtonBackground.getWidth() / 2f + 41f / 2f, doubleButtonBackground.getHeight() / 2f - 2f, Align.bottom);
        doubleButtonLbl2.setPosition(doubleButtonBackground.getWidth() / 2f + 41f / 2f, doubleButtonBackground.getHeight() / 2f + 2f, Align.top);
        doubleButtonActor.addActor(doubleButtonBackground);
        doubleButtonActor.addActor(doubleButtonLbl1);
        doubleButtonActor.addActor(doubleButtonLbl2);
        doubleButtonActor.setSize(doubleButtonBackground.getWidth(), doubleButtonBackground.getHeight());
        ButtonListeners.onClick(doubleButtonActor, new DeferredAction(this, 13));

        // Full rewards, the same table RaceRewardCallback doubles; ThroneReclaimedPopup shows the
        // reduced table instead.
        TypedGroup rewards = new TypedGroup(HolidayRaceManager.getOrCreateRace().getRewards());

        float centered = crown.getWidth() / 2f;
        // Only x is set, so the double button keeps y 0 and forms the base of the stack; each
        // later actor is placed from the top of the one beneath it.
        doubleButtonActor.setX(centered, Align.center);
        collectButtonActor.setPosition(centered, doubleButtonActor.getTop() + 10f, Align.bottom);
        rewards.setPosition(centered, collectButtonActor.getTop() + 25f, Align.bottom);
        yourRewardLabel.setPosition(centered, rewards.getTop() + 10f, Align.bottom);
        description.setPosition(centered, yourRewardLabel.getTop() + 35f, Align.bottom);
        // The crown keeps its x and is lifted 20 above the description, so the height of the stack
        // ends at the crown's top.
        crown.setY(description.getTop() + 20f);

        container.addActor(crown);
        container.addActor(collectButtonActor);
        container.addActor(doubleButtonActor);
        container.addActor(rewards);
        container.addActor(yourRewardLabel);
        container.addActor(description);

        container.addActor(crown);
        container.setSize(crown.getRight(), crown.getTop());
        container.setX(480 / 2f, Align.center);
        // With a bottom offset of 100 the container's centre lands at (100 + 800) / 2 = 450,
        // whatever the top inset, since the inset cancels out.
        float y = ScreenLayout.getBottomOffset() - ScreenLayout.getTopInset();
        // Centred between the bottom offset and 800.
        container.setY(y + (800 + ScreenLayout.getTopInset() - y) / 2f, Align.center);
        // Setting the origin at the centre makes scale and rotation act about the popup's middle.
        container.setOrigin(Align.center);
    }
}
