/*
 * Pause menu popup with resume, restart and main-menu buttons stacked under a row of sound, music
 * and hints toggles, each toggle with a caption. The toggle images and click identifiers come from
 * the player profile at build time. The restart button is left out when PauseState reports restart
 * as locked.
 */
package popup;

import app.assets.Assets;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup.ButtonAction;
import app.screens.PauseState;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

public final class PausePopup extends BasePopup {

	public static final int DEFAULT_MODE = 0;

	public PausePopup() {
		super(GameMain.getText("wooden_popup_pause_title"), 3);
		buildUi(content);
	}

	@Override
	public final void buildUi(Group container) {
		clearContent();

		// Resume and restart both use RestartRunnable and are told apart by ids 0 and 1. The menu
		// button runs ButtonAction 20.
		Actor levelButton = createOptionButton(GameMain.getText("wooden_popup_pause_resume"), new RestartRunnable(this, 0));
		Actor pauseReset = createOptionButton(GameMain.getText("wooden_popup_pause_restart"), new RestartRunnable(this, 1));
		Actor exitGame = createOptionButton(GameMain.getText("wooden_popup_pause_menu"), new ButtonAction(20));

		// sound toggle
		AtlasImage soundToggle = new AtlasImage(Assets.uiAtlas, GameMain.getProfile().isSoundEnabled() ? "sound_on_btn" : "sound_off_btn");
		// music toggle
		AtlasImage musicToggle = new AtlasImage(Assets.uiAtlas, GameMain.getProfile().isMusicEnabled() ? "music_on_btn" : "music_off_btn");
		// hints
		AtlasImage hintsToggle = new AtlasImage(Assets.uiAtlas, GameMain.getProfile().hintsEnabled ? "hints_on_btn" : "hints_off_btn");

		// The click identifier records the toggle state at build time, for example "sound_btn_on".
		ButtonListeners.onClick(soundToggle, "sound_btn_" + (GameMain.getProfile().isSoundEnabled() ? "on" : "off"),
				new SettingsToggleRunnable(soundToggle, 0));
		Actor soundText = LabelFactory.createLabel("sound_btn", Constants.BODY_COLOR);
		ButtonListeners.onClick(musicToggle, "music_btn_" + (GameMain.getProfile().isMusicEnabled() ? "on" : "off"),
				new SettingsToggleRunnable(musicToggle, 1));
		Actor musicText = LabelFactory.createLabel("music_btn", Constants.BODY_COLOR);
		ButtonListeners.onClick(hintsToggle, "hints_btn_" + (GameMain.getProfile().hintsEnabled ? "on" : "off"),
				new SettingsToggleRunnable(hintsToggle, 2));
		Actor hintsText = LabelFactory.createLabel("hints_btn", Constants.BODY_COLOR);

		// Factor applied to every vertical offset and to the toggle spacing. At 1 the values are
		// used as written.
		float scaleY = 1;
		// Scene2d y grows upward, so the toggles sit 190 below the container top and their
		// captions sit 209 below it.
		soundToggle.setY(container.getHeight() - 190.0f * scaleY);
		musicToggle.setY(container.getHeight() - 190.0f * scaleY);
		hintsToggle.setY(container.getHeight() - 190.0f * scaleY);

		soundText.setY(container.getHeight() - 209.0f * scaleY);
		musicText.setY(container.getHeight() - 209.0f * scaleY);
		hintsText.setY(container.getHeight() - 209.0f * scaleY);

		// The toggles are grouped around the container center: sound 100 to the left, music
		// centered and hints 100 to the right.
		soundToggle.setX(container.getWidth() / 2.0f - soundToggle.getWidth() / 2.0f - 100.0f * scaleY);
		musicToggle.setX(container.getWidth() / 2.0f - musicToggle.getWidth() / 2.0f);
		hintsToggle.setX(container.getWidth() / 2.0f - hintsToggle.getWidth() / 2.0f + 100.0f * scaleY);

		soundText.setX(soundToggle.getX(Align.center), Align.center);
		musicText.setX(musicToggle.getX(Align.center), Align.center);
		hintsText.setX(hintsToggle.getX(Align.center), Align.center);

		pauseReset.setX(container.getWidth() / 2.0f - pauseReset.getWidth() / 2.0f);
		levelButton.setX(container.getWidth() / 2.0f - levelButton.getWidth() / 2.0f);

		exitGame.setX(container.getWidth() / 2.0f - exitGame.getWidth() / 2.0f);

		float offsetY = 18.0f;
		float spacing = 10.0f * scaleY;

		// Buttons stack downward from 18 below the toggles, with 10 between them. With toggles at
		// y 310 and buttons 60 high, restart is at 222, resume at 152 and menu at 82. Resume keeps
		// this place even when restart is not added.
		float topY = soundToggle.getY() - offsetY * scaleY;
		float restartY = topY - (pauseReset.getHeight() + spacing);
		pauseReset.setY(restartY);
		float resumeY = restartY - (levelButton.getHeight() + spacing);
		levelButton.setY(resumeY);
		exitGame.setY(resumeY - (exitGame.getHeight() + spacing));

		PauseState pauseState = PauseState.instance;
		boolean isRestartLocked = pauseState != null && pauseState.restartLocked;

		if (!isRestartLocked) {
			container.addActor(pauseReset);
		}

		container.addActor(levelButton);
		container.addActor(hintsToggle);
		container.addActor(exitGame);

		container.addActor(soundToggle);
		container.addActor(musicToggle);

		container.addActor(soundText);
		container.addActor(musicText);
		container.addActor(hintsText);
	}

	/**
	 * Builds a pause-style button from an atlas background and a caption. The caption is fitted to
	 * 200 wide, centered horizontally and placed 15 above the background's middle. A group sized
	 * to the background takes the clicks, which are tagged with the text and the popup title. The
	 * y of -5 stays only until the caller sets another.
	 */
	public final Group createOptionButton(String text, Runnable action) {
		Actor bg = new AtlasImage(getPopupAtlas(atlasKey), "pause_btn");
		TransformableLabel caption = LabelFactory.createLabel(text, GameMain.getText("wooden_popup_pause_text"));
		GameMain.fitLabel(caption, 200.0f);

		caption.setX((bg.getWidth() - caption.getWidth()) / 2.0f);
		caption.setY(bg.getHeight() / 2.0f - 1 * -15.0f, Align.center);

		Group holder = new Group();
		holder.addActor(bg);
		holder.addActor(caption);
		holder.setSize(bg.getWidth(), bg.getHeight());
		ButtonListeners.onClick(holder, text, "popup(" + title + ")", action);
		holder.setY(-5.0f);

		return holder;
	}

}
