/*
 * Pulsing play button: a nine-patch 130 wider than its label and 90 high, with the label centred
 * on it. The group's origin is centred so the PulseScaleAction works around the middle, and
 * onClick gets a GoalEvent built from the profile state and 12.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import app.scene.effects.BaseGroup;
import app.scene.effects.PulseScaleAction;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import com.zentafen.three.game.GameMain;
import app.text.Label2;
import app.assets.Assets;
import app.input.ButtonListeners;
import app.events.GoalEvent;

public final class PlayButtonScreen extends BaseGroup {
    public NinePatchGroup playButton;
    public Label2 playLabel;
    public static final Color PLAY_TINT = Constants.BUTTON_TEXT_COLOR;

    public PlayButtonScreen() {
        // The profile state is read once here, so the click carries the value from construction
        // time.
        int playIdx = GameMain.getProfile().getState();
        NinePatch patch = Assets.mainAtlas.createPatch("play_btn");
        this.playLabel = LabelFactory.createLabel("entrance_play_btn", PLAY_TINT);
        this.playButton = new NinePatchGroup(patch, this.playLabel.getWidth() + 130.0f, 90.0f);
        this.playLabel.setPosition(this.playButton.getWidth() / 2, this.playButton.getHeight() / 2, 1);
        this.addActor(this.playButton);
        this.addActor(this.playLabel);
        this.setSize(this.playButton.getWidth(), this.playButton.getHeight());
        this.setOrigin(1);
        PulseScaleAction pulse = new PulseScaleAction();
        pulse.speedX = 2.0f;
        pulse.speedY = 3.0f;
        this.addAction(pulse);
        GoalEvent goal = new GoalEvent(playIdx, 12);
        ButtonListeners.onClick(this, goal);
        this.setScale(1.0f);
    }
}
