/*
 * Builds the main menu: a cover-scaled background, a one-time record of the first play time, and a
 * content group with the planet, the play button screen and a rate button raised above the inset
 * and banner. When Assets.getRequiredAge() is not -1 the content is added at once; otherwise it
 * appears only when an EntrancePopup is dismissed. It then grants starter boosters: four items get
 * 4 each the first time each is unlocked, and three more get 3 each whenever any of them is
 * locked. Back shows an exit popup only while no popup is busy.
 */
package app.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.popup.PopupManager;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.image.ScaledImage2;
import app.platform2.ScreenLayout;
import app.stage2.GameStage;
import app.hud.PlayButtonScreen;
import popup.EntrancePopup;
import popup.ExitSessionPopup;
import popup.SettingsToggleRunnable;
import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

public final class MainMenuScreen extends BaseScreen2 {


    @Override
    public void create() {
        Texture bg = GameMain.loadTexture("main_bg.jpg");
        bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image bgImage = new Image(bg);

        // Scales up to cover the screen height, then the width if still short, never down.
        float scaleY = Assets.getScreenHeight() / bgImage.getHeight();
        if (scaleY > 1) {
            bgImage.setSize(bgImage.getWidth() * scaleY, bgImage.getHeight() * scaleY);
        }

        float scaleX = Assets.getScreenWidth() / bgImage.getWidth();
        if (scaleX > 1) {
            bgImage.setSize(bgImage.getWidth() * scaleX, bgImage.getHeight() * scaleX);
        }

        bgImage.setX(Constants.SCREEN_WIDTH / 2f - bgImage.getWidth() / 2f);
        bgImage.setY(Constants.WORLD_HEIGHT / 2f - bgImage.getHeight() / 2f);

        addContent(bgImage);

        PlayerProfile profile = GameMain.getProfile();
        // Written only when the preference is missing, so later launches keep the first timestamp;
        // flush() persists it immediately.
        if (!profile.prefs.contains("first.play.date")) {
            profile.firstPlayDate = System.currentTimeMillis();
            profile.prefs.putLong("first.play.date", profile.firstPlayDate).flush();
        }

        Group content = new Group();
        content.setTransform(false);

        Texture planetTexture = GameMain.getTexture("jewels_planet");
        planetTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Actor planet = new ScaledImage2(new TextureRegion(planetTexture), 0.67f);
        // 240 is half the 480-unit world width; the planet's top sits 80 units below the top at
        // 800.
        planet.setPosition(240 - planet.getWidth() / 2f, 800 - 80f - planet.getHeight());
        content.addActor(planet);

        Actor playScreen = new PlayButtonScreen();
        playScreen.setPosition(240 - playScreen.getWidth() / 2f, planet.getY() - playScreen.getHeight() - 100f);
        content.addActor(playScreen);

        AtlasImage button;

        // A localized atlas is preferred when loaded.
        if (Assets.localAtlas != null) {
            button = new AtlasImage(Assets.localAtlas, GameMain.translateKey("entrance_rate_btn"));
        } else {
            button = new AtlasImage(Assets.mainAtlas, GameMain.translateKey("entrance_rate_btn"));
        }

        ButtonListeners.onClick(button, new SettingsToggleRunnable(button, 5));

        // 20 units in from the right edge and 20 above the bottom inset and banner height.
        float x = 480 - button.getWidth() - 20f;
        float y = -Assets.getOffsetY();
        y += ScreenLayout.getBottomInset();
        y += ScreenLayout.getBannerHeight();

        y += 20f;

        button.setPosition(x, y);

        content.addActor(button);

        int userAge = Assets.getRequiredAge();

        PopupManager.attach(((GameStage) stage).getRoot());
        if (userAge != -1) {
            addContent(content);
        } else {
            PopupManager.attach(((GameStage) stage).getRoot());

            // On this path the menu appears, fading in over 0.1s, only after confirmation.
            // "after.agreement" is dispatched before the popup's own onConfirm runs.
            // Inside the popup's class, content names the popup's own content.
            final Group menu = content;
            PopupManager.getInstance().show(new EntrancePopup() {
                @Override
                public boolean dismiss() {
                    // Alpha starts at 0 so fadeIn() begins from invisible.
                    menu.setColor(1, 1, 1, 0);
                    menu.addAction(Actions.fadeIn(0.1f));

                    MainMenuScreen.this.addContent(menu);

                    EventDispatcher.send("after.agreement", null);

                    super.dismiss();

                    return true;
                }
            });
        }

        // Each booster is checked on its own, so one still locked is unlocked and granted 4
        // without touching the others.
        int maxLevel = GameMain.getProfile().getMaxLevel();
        String UNLOCK_ID;
        if (maxLevel >= 0) {
            UNLOCK_ID = "ARROW_ID";
            if (!Wallet.isUnlocked(UNLOCK_ID)) {
                Wallet.unlock(UNLOCK_ID);

                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, UNLOCK_ID);
            }
        }
        if (maxLevel >= 0) {
            UNLOCK_ID = "HAMMER_ID";
            if (!Wallet.isUnlocked(UNLOCK_ID)) {
                Wallet.unlock(UNLOCK_ID);

                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, UNLOCK_ID);
            }
        }
        if (maxLevel >= 0) {
            UNLOCK_ID = "ROCKET_ID";
            if (!Wallet.isUnlocked(UNLOCK_ID)) {
                Wallet.unlock(UNLOCK_ID);

                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, UNLOCK_ID);
            }
        }
        if (maxLevel >= 0) {
            UNLOCK_ID = "SHUFFLE_ID";
            if (!Wallet.isUnlocked(UNLOCK_ID)) {
                Wallet.unlock(UNLOCK_ID);

                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, UNLOCK_ID);
            }
        }
        // If any of the three is locked, all three are unlocked and each gets 3, including ones
        // already unlocked.
        boolean itemsUnlocked = Wallet.isUnlocked("DYNAMITE_ID")
                && Wallet.isUnlocked("LIGHTENING_ID")
                && Wallet.isUnlocked("HYPER_ID");
        if (GameMain.getProfile().getMaxLevel() >= 0 && !itemsUnlocked) {
            Wallet.unlock("DYNAMITE_ID");
            Wallet.unlock("LIGHTENING_ID");
            Wallet.unlock("HYPER_ID");

            Wallet.grantItem(3, ItemTransactionEvent.Placement.game_start, "DYNAMITE_ID");
            Wallet.grantItem(3, ItemTransactionEvent.Placement.game_start, "LIGHTENING_ID");
            Wallet.grantItem(3, ItemTransactionEvent.Placement.game_start, "HYPER_ID");
        }


    }

    @Override
    public void onBack() {
        // A new exit popup is shown only when no popup is active, so repeated back presses do not
        // stack them.
        if (PopupManager.getInstance().isIdle()) {
            PopupManager.getInstance().show(new ExitSessionPopup());
        }
    }

}
