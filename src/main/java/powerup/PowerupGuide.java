/*
 * Shows and removes the tutorial overlay for a booster. showGuide dims the screen, lifts the
 * booster button out of its panel into the effect layer above the dimmer, and shows a timed text
 * frame. It stores the button, its former parent, the dimmer, the frame and the id in the shared
 * singleton so that later calls can undo them. hideGuide fades the dimmer and clears the tutorial
 * layer, while restoreCell puts the button back and clears the stored state. Both do nothing
 * unless guideActive is set.
 */
package powerup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import app.gamecore.Constants;

import app.platform2.LabelFactory;

import app.popup3.NinePatchGroup;

import app.screens.GameScreen;

import board.BoardGroup;

import game.boost.BoostBase;

import app.assets.Assets;

import com.zentafen.three.game.GameMain;

public final class PowerupGuide {
    public static PowerupGuide instance;

    public BoostBase powerupButton;
    public Group cellGroup;
    public Image dimmer;
    public Group guideGroup;
    public boolean guideActive;
    public String guideId;

    /**
     * Maps each of the four booster ids to the PowerupAction that carries it out; it is filled
     * once, in the constructor.
     */
    public HashMap powerupsById;

    public PowerupGuide() {
        powerupsById = new HashMap<>();
        powerupsById.put("SHUFFLE_ID", new ShufflePowerup());
        powerupsById.put("HAMMER_ID", new HammerPowerup());
        powerupsById.put("ROCKET_ID", new RocketPowerup());
        powerupsById.put("ARROW_ID", new ArrowPowerup());
    }

    public static void hideGuide() {
        // The dimmer is only faded here. guideActive, the button and the other stored fields stay
        // as they are until restoreCell runs.
        if(getInstance().guideActive) {
            getInstance().guideGroup.remove();
            getInstance().dimmer.addAction(
                    sequence(
                            alpha(0.0f, 0.1f),
                            run(new a0_2(13))
                    ));


            GameScreen.instance.tutorialLayer.fadeOut();
            GameScreen.instance.tutorialLayer.clear();
        }
    }

    /**
     * Lazily creates the shared instance on the first call; every static helper here reaches the
     * stored state through it.
     */
    public static PowerupGuide getInstance() {
        if(instance == null)
            instance = new PowerupGuide();

        return instance;
    }

    public static void restoreCell() {
        if(getInstance().guideActive) {
            getInstance().dimmer.remove();
            getInstance().powerupButton.setPartsVisible(true);
            // Re-adding the button to its original parent and subtracting that parent's offset
            // reverses the offset showGuide added, so the button returns to its old spot.
            getInstance().cellGroup.addActor(getInstance().powerupButton);
            getInstance().powerupButton.moveBy(-getInstance().cellGroup.getX(), -getInstance().cellGroup.getY());
            getInstance().guideGroup.remove();
            // Clearing the references lets a later showGuide start fresh and turns a second
            // restoreCell call into a no-op.
            getInstance().guideActive = false;
            getInstance().dimmer = null;
            getInstance().powerupButton = null;
            getInstance().cellGroup = null;
            getInstance().guideGroup = null;
            getInstance().guideId = null;
        }
    }

    /**
     * checkOn skips the playability and available-match test. Ids other than the four boosters
     * return without changing anything.
     */
    public static void showGuide(String id, boolean checkOn)
    {
        BoardGroup boardGroup = BoardGroup.getInstance();

        //unless forced, only show while the board is playable and has a match
        if(!checkOn && (!GameScreen.instance.isPlayable() || !boardGroup.hasMatchAvailable()))
            return;

        //ignore ids that are not powerups
        String guideText = null;
        switch(id)
        {
            case "SHUFFLE_ID":
                guideText = "SHUFFLE";
                break;
            case "HAMMER_ID":
                guideText = "HAMMER";
                break;
            case "ROCKET_ID":
                guideText = "ROCKET";
                break;
            case "ARROW_ID":
                guideText = "ARROW";
                break;
        }

        if(guideText == null)
            return;

        //take the booster button out of its parent's coordinates
        BoostBase boosterButton = Assets.panel.getBottomPanel().findBooster(id);
        boosterButton.setPartsVisible(false);
        Group parentGroup = boosterButton.getParent();
        // Adding the parent's position converts the button's coordinates out of the parent's space
        // before it moves to effectLayer; restoreCell subtracts the same amount.
        boosterButton.moveBy(parentGroup.getX(), parentGroup.getY());

        //Add screen dimmer
        TextureAtlas.AtlasRegion region = GameMain.findRegion("common", "white-quad");
        Image dimmer = new Image(region);
        // Three screens wide and tall and shifted back by one screen, so it covers the view with a
        // full screen of margin on every side. It starts fully transparent and fades to 0.6 alpha
        // over 0.15 s.
        dimmer.setSize(Constants.SCREEN_WIDTH * 3.0f, 3.0f * Constants.WORLD_HEIGHT);
        dimmer.setPosition(-Constants.SCREEN_WIDTH, -Constants.WORLD_HEIGHT);
        dimmer.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        dimmer.addAction(alpha(0.6f, 0.15f, Interpolation.fade));

        //Add guide frame
        Group guideGroup = new Group();

        String guideKey = null;
        switch(id)
        {
            case "HAMMER_ID":
                guideKey = "hammer_guide";
                break;
            case "ARROW_ID":
                guideKey = "arrow_guide";
                break;
            case "ROCKET_ID":
                guideKey = "rocket_guide";
                break;
            case "SHUFFLE_ID":
                guideKey = "shuffle_guide";
                break;
        }

        TransformableLabel guideLabel = LabelFactory.createLabel(GameMain.translate(guideKey), GameMain.getText("guide_font"));
        guideLabel.setAlignment(Align.center);
        LabelFactory.setWrapWidth(guideLabel, 460);
        // The nine-patch keeps 88 units on the left and right and 65 on the top and bottom
        // unstretched.
        NinePatch guideNinePatch = new NinePatch(GameMain.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg"), 88, 88, 65, 65);

        float guideBackgroundPadding = 100.0f;
        float guideWidth = guideLabel.getWidth() + guideBackgroundPadding;
        // The first term works out to -27, so a label 200 tall gives a frame 273 tall. The width
        // is simply the label width plus 100, and the label sits 50 in from the left and bottom.
        float guideHeight = -18.0f / (1.0f / 1.5f) + guideLabel.getHeight() + guideBackgroundPadding;
        Actor guideBackground = new NinePatchGroup(guideNinePatch, guideWidth, guideHeight);
        guideLabel.setPosition(50.0f, 50.0f);

        guideGroup.addActor(guideBackground);
        guideGroup.addActor(guideLabel);
        guideGroup.setOrigin(Align.center);
        guideGroup.setSize(guideBackground.getWidth(), guideBackground.getHeight());
        // Centred horizontally on x 240, with its bottom on the board's top edge.
        guideGroup.setPosition(240 - guideGroup.getWidth() / 2.0f, boardGroup.getTop() +0.0f);
        guideGroup.setColor(Color.WHITE);
        guideGroup.getColor().a = 0.0f;
        // Fades in over 0.3 s, holds for 5 s, fades out over 0.5 s and then removes itself, about
        // 5.8 s in all; this sequence does not clear guideActive.
        guideGroup.addAction(sequence(
                parallel(alpha(1.0f, 0.3f, Interpolation.fade)),
                delay(5.0f),
                parallel(alpha(0.0f, 0.5f, Interpolation.fade)),
                removeActor()
        ));

        //Add to layers
        GameScreen.instance.effectLayer.addActor(dimmer);
        GameScreen.instance.effectLayer.addActor(boosterButton);
        GameScreen.instance.overlayGroup.addActor(guideGroup);

        //Store active group
        getInstance().guideActive = true;
        // Stored on the singleton rather than kept locally, so the static hideGuide and
        // restoreCell can reach them later.
        getInstance().powerupButton = boosterButton;
        getInstance().cellGroup = parentGroup;
        getInstance().dimmer = dimmer;
        getInstance().guideGroup = guideGroup;
        getInstance().guideId = id;
    }
}
