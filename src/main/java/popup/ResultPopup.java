/*
 * BasePopup built once in the constructor, with the title taken from the profile's current level
 * and the content laid out from its top edge. Every button and close step goes through
 * ResultCallback, chosen by number: 3 for the close button and back, 4 for play, and 0 to 2 for
 * the close steps. The popup itself holds only the booster row and the confirmed flag. refresh
 * resets the row each time the popup is reused.
 */
package popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.text.Label2;
import widgets.BoostItemRow;

/**
 * The replay popup of the current level (pause restart, or the last level reached, from the
 * piggy race table): the level number, the booster row and a play button. Play (ResultCallback
 * 4) starts the level again, on the level screen shown or from home on a new LevelScreen, with
 * the boosters checked in the row; the close button (ResultCallback 3) goes back to where the
 * player was.
 */
public final class ResultPopup extends BasePopup {

    /**
     * The boosters the replay starts with; checked ones are spent when it starts.
     */
    public BoostItemRow panel;

    /**
     * Set once the popup has closed and left the stage (ResultCallback 2).
     */
    public boolean confirmed;

    public ResultPopup() {
        super(3);
        title = GameMain.formatText("start_popup_start_level", GameMain.getProfile().currentLevel);
        buildUi(content);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group uiHolder) {
        clearContent();
        Actor boostTitle = LabelFactory.createLabel("boost_select_title", Constants.TEXT_COLOR, "PopupAbs");
        // Centred by half the label's width and placed 305 below the top of the content, the same
        // spot LoseScreen uses.
        boostTitle.setPosition(uiHolder.getWidth() / 2f - boostTitle.getWidth() / 2f, uiHolder.getHeight() - 305f);
        uiHolder.addActor(boostTitle);

        panel = new BoostItemRow();
        panel.setPosition(uiHolder.getWidth() / 2f - panel.getWidth() / 2f, uiHolder.getHeight() - 420f);
        uiHolder.addActor(panel);

        // The play button: the play sign on the action button, 100 wider than the sign on each
        // side.
        NinePatch buttonBg = Assets.atlas.createPatch("action_button");
        Actor icon = new AtlasImage(Assets.atlas, "play_sign");
        NinePatchGroup background = new NinePatchGroup(buttonBg, icon.getWidth() + 200f, icon.getHeight());
        // The sign sits at the background's centre, shifted 2 right and 3 down.
        icon.setPosition(background.getWidth() / 2f + 2f, background.getHeight() / 2f - 3f, Align.center);
        Group playButton = new Group();
        playButton.addActor(background);
        playButton.addActor(icon);
        // The group needs a size for the Align.bottom placement below, which uses its width and
        // height.
        playButton.setSize(background.getWidth(), background.getHeight());
        playButton.setPosition(uiHolder.getWidth() / 2f, -5f, Align.bottom);
        uiHolder.addActor(playButton);

        // The close button's earlier click handlers are removed first, so only the handler added
        // next answers a click.
        ButtonListeners.removeClicks(closeButton);
        ButtonListeners.onClick(closeButton, new ResultCallback(this, 3));
        ButtonListeners.onClick(playButton, "popup(" + title + ")", new ResultCallback(this, 4));
    }

    @Override
    public final boolean onBack() {
        // Back runs the same callback kind as the close button, directly; true reports the press
        // as handled.
        new ResultCallback(this, 3).run();
        return true;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Resets the booster row on each refresh, so checks from an earlier showing are not
        // reused.
        panel.reset();
    }

    /**
     * After the fade the popup's steps run (ResultCallback 0, 1 and 2: it is no longer closing,
     * the game screen gets its result back, it counts as confirmed closed).
     */
    @Override
    protected Action closeSteps() {
        // Unlike LoseScreen's steps, none of these leaves for the menu; the sequence ends with
        // ResultCallback 2.
        return Actions.sequence(Actions.run(new ResultCallback(this, 0)),
                Actions.run(new ResultCallback(this, 1)),
                Actions.run(new ResultCallback(this, 2)));
    }
}
