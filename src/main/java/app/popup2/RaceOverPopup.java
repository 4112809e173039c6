/*
 * Race-over notice built on the shared throne race frame, with a crown icon and a wrapped
 * description. Dismissing it raises RESET_REQUESTED, ends the current race, drops it from
 * HolidayRaceManager and clears Renderable.instance. It then refreshes the race HUD of whichever
 * screen is showing.
 */
package app.popup2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.effects4.HolidayRaceManager;
import app.gamecore.Constants;
import app.hud.PanelLayout;
import app.image.AtlasImage;
import app.panel.GamePanel;
import app.platform2.LabelFactory;
import app.scene.effects.ContainerGroup;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.screens.GameScreen3;
import app.screens.LevelScreen;
import app.screens.Renderable;
import app.text.Label2;

import com.zentafen.three.game.GameMain;

public final class RaceOverPopup extends ThroneRaceTitlePopup {

    /**
     * Set once a race-over notice has closed: the finished race was ended and dropped, so the
     * next race is set up anew.
     */
    public static boolean RESET_REQUESTED;

    public RaceOverPopup() {
        super(5);
    }

    @Override
    public final void onDismiss() {
        // These steps run before any HUD reset below, so every reset happens only after the race
        // has been ended and cleared.
        RESET_REQUESTED = true;
        HolidayRaceManager.getOrCreateRace().endEvent();
        HolidayRaceManager.currentRace = null;
        Renderable.instance = null;

        // Screens are matched by exact class, so a subclass of GameScreen2 or GameScreen3 takes
        // neither branch.
        if (GameMain.getCurrentScreen() == BaseScreen.current) {
            if (BaseScreen.current.getClass() == GameScreen2.class) {
                ((GameScreen2) BaseScreen.current).getStatusBar().reset();
            } else if (BaseScreen.current.getClass() == GameScreen3.class) {
                ContainerGroup hud = BaseScreen.current.getHud();
                float topOffset = PanelLayout.topOffset;
                hud.getChild("BOTTOM_PANEL").reset();
            }
        } else if (GameMain.getCurrentScreen().getClass() == LevelScreen.class) {
            LevelScreen levelScreen = (LevelScreen) GameMain.getCurrentScreen();
            GamePanel gamePanel = (GamePanel) levelScreen.levelPanel;
            gamePanel.victoryPanel.getClass();
            // The level screen shows no race button: the menu's is built anew when the player
            // goes back to it, so nothing is refreshed here.
        }
    }

    @Override
    public final void buildUi(Group container) {
        // super.buildUi fills atlas and sizes the container, so it must run before the crown is
        // looked up in atlas and placed against the container's height.
        super.buildUi(container);

        Actor crown = new AtlasImage(atlas, "Throne_race_crown_icon_race_is_over");
        Label2 textOver = LabelFactory.createLabel("throne_race_over_popup_description", Constants.DEFAULT_FONT, "PopupAbs");
        LabelFactory.setWrapWidth(textOver, 360f);
        textOver.setAlignment(Align.center);
        crown.setPosition(container.getWidth() / 2f, container.getHeight() - 40f, Align.top);
        // Align.top sets the text's top edge, which sits 50 above the crown's bottom edge; the
        // crown's own top is 40 below the container's top.
        textOver.setPosition(container.getWidth() / 2f, crown.getY() + 50f, Align.top);

        container.addActor(crown);
        container.addActor(textOver);
    }
}
