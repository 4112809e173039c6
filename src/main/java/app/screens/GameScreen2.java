/*
 * Builds the home screen's scene graph once and keeps it between visits. initialize assembles a
 * root group of pages, effects, HUD, popups and tutorial, and every call ends by attaching the
 * popup group to PopupManager. render acts the stage, then steps the coin effect and TaskScheduler
 * and runs the tasks queued through schedule. resetLevel refreshes everything on each return home,
 * and back works through the tutorial, the popups and the exit popup in that order. getTurnCount
 * and setTurn take holds on turnController and give them back.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialLayer;

import java.util.LinkedList;

import app.assets.Assets;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import app.hud.MoneyCounter;
import app.hud.TuningConfig;
import app.menu.MainMenuScreen;
import app.popup.PopupManager;
import app.scene.effects.ContainerGroup;
import app.platform2.SwipeController;
import app.screens2.GamePage;
import app.screens2.GameSwiper;
import app.shop.SimpleShopPopup;
import popup.ExitSessionPopup;
import util.ParticleSystem;

/**
 * The home screen: the swiper with the area page (page 0) and the leaderboard page under the menu
 * HUD (upper and bottom panels), then the effects, popups and tutorial layers. It stays the current
 * BaseScreen while levels are played and is shown again by BaseScreen.showNext.
 */
public final class GameScreen2 extends BaseScreen {

    /**
     * The menu HUD: money, tickets and avatar on top; settings, home or leaderboard and world at
     * the bottom.
     */
    public MainMenuScreen root;
    public GameSwiper pager;
    public Group effects = new Group();
    public Group popups = new Group();
    public Group fxGroup = new Group();
    public TutorialLayer tutorialOverlay;
    /**
     * Coins flying to the money counter after a rewarded video.
     */
    public TuningConfig coinEffect;
    /**
     * Held while a full-screen sequence (daily bonus) runs; back is ignored meanwhile.
     */
    public ParticleSystem turnController = new ParticleSystem();
    /**
     * Runnables run on the next frame, after the stage has acted.
     */
    public final LinkedList<Runnable> scheduled = new LinkedList<>();

    /**
     * Builds the scene graph once, while no screen is current; later calls only refresh it.
     */
    @Override
    public void initialize() {
        // The build runs only while current is null; the build sets current to this screen, so any
        // later call goes straight to updateView.
        if (current == null) {
            created = true;
            effects.setTransform(false);
            popups.setTransform(false);
            fxGroup.setTransform(false);
            turnController.clear();

            root = new MainMenuScreen();
            pager = new GameSwiper(root);
            // The area board answers currentArea() only once the pager holds it.
            current = this;

            coinEffect = Pools.obtain(TuningConfig.class);
            coinEffect.reset();

            tutorialOverlay = new TutorialLayer();
            tutorialOverlay.fadeOut(0f);

            // While the tutorial is shown it sees every event that reaches the root.
            Group rootGroup = new Group() {
                @Override
                public boolean notify(Event event, boolean capture) {
                    if (tutorialOverlay != null && tutorialOverlay.isLayerVisible()) {
                        tutorialOverlay.notify(event, capture);
                    }
                    // The tutorial's result is ignored and the return value comes from the normal
                    // handling, so the tutorial cannot stop an event.
                    return super.notify(event, capture);
                }
            };
            rootGroup.setPosition(0, 0);
            // The root group spans the full screen size from Assets, so its listeners and the
            // tutorial receive touches anywhere.
            rootGroup.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
            addContent(rootGroup);

            // With the slide experiment the pages beside home (the week's table) are also reached
            // by swiping.
            if (GameSwiper.isSlideActive()) {
                rootGroup.addListener(new SwipeController(pager, pager.pages.length));
            }

            // Draw and hit order: pages lowest, tutorial on top.
            rootGroup.addActor(pager);
            rootGroup.addActor(fxGroup);
            rootGroup.addActor(root);
            rootGroup.addActor(effects);
            // The coin layer sits in fxGroup, above the pages and below the HUD.
            fxGroup.addActor(coinEffect.layer);
            rootGroup.addActor(popups);
            rootGroup.addActor(tutorialOverlay);
        }
        // updateView runs on every call, built or not, so the popup group is attached again each
        // time.
        updateView();
    }

    /**
     * The home page's HUD: play and area buttons and the event icons.
     */
    public GamePage.GameHud getStatusBar() {
        return pager.getGamePage().hud;
    }

    public void schedule(Runnable task) {
        scheduled.addLast(task);
    }

    /**
     * Back is ignored while a sequence holds the screen; otherwise it closes the tutorial, then the
     * top popup, and only then offers to leave the game.
     */
    @Override
    public void onBack() {
        // The checks are in priority order: an active sequence swallows back, a visible tutorial
        // is closed before any popup, and the exit popup shows only when no popup is open.
        if (turnController.isActive()) {
            return;
        }
        if (tutorialOverlay.isLayerVisible()) {
            tutorialOverlay.clear();
            tutorialOverlay.fadeOut();
            return;
        }
        if (PopupManager.getInstance().size() > 0) {
            // Only the top popup closes per press, so several open popups need several presses.
            PopupManager.getInstance().close(PopupManager.getInstance().getCurrent());
            return;
        }
        PopupManager.getInstance().show(new ExitSessionPopup());
    }

    @Override
    public int getTurnCount() {
        // Each call takes a new hold from turnController, and setTurn gives that value back; back
        // is ignored while the controller is active.
        return turnController.acquire();
    }

    @Override
    public void setTurn(int turn) {
        turnController.remove(turn);
    }

    @Override
    public Group getEffectsGroup() {
        return effects;
    }

    @Override
    public MainMenuScreen getHud() {
        return root;
    }

    @Override
    public Group getPopupGroup() {
        return popups;
    }

    @Override
    public Group getFxGroup() {
        return fxGroup;
    }

    /**
     * Lays the pages out again, e.g. before a full-screen popup covers them.
     */
    @Override
    public void refreshBoard() {
        pager.reset();
    }

    /**
     * Run each time the player comes home: tasks for the home screen are queued again and every
     * panel is refreshed.
     */
    @Override
    public void resetLevel() {
        // The tutorial is hidden at once. The last visit's queued tasks are dropped before
        // TaskScheduler.refill queues the home tasks again, and any hold still out on
        // turnController is cleared.
        GameMain.getProfile().onResume();
        tutorialOverlay.clear();
        tutorialOverlay.fadeOut(0f);
        scheduled.clear();
        TaskScheduler.refill();
        root.reset();
        pager.reset();
        turnController.clear();
        updateMoneyPanel();
    }

    @Override
    public void updateView() {
        PopupManager.attach(popups);
    }

    /**
     * The shown amount is the wallet's coins less those still flying to the counter.
     */
    @Override
    public void updateMoneyPanel() {
        ContainerGroup upperPanel = (ContainerGroup) root.getChild(MainMenuScreen.upperPanelKey);
        ((MoneyCounter) upperPanel.getChild("money_item")).setMoney(Wallet.getOrInitCoins() - TaskScheduler.levelCounter);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        coinEffect.updateFrames(delta);
        TaskScheduler.update(delta);
        // Only the tasks queued before this frame run now; those they queue wait a frame.
        for (int count = scheduled.size(); count > 0 && !scheduled.isEmpty(); count--) {
            scheduled.removeFirst().run();
        }
    }

    @Override
    public void show() {
        // Input goes to the stage with no build step. The profile's onResume runs here as it does
        // in resetLevel, and the popup group is attached again.
        Gdx.input.setInputProcessor(stage);
        GameMain.getProfile().onResume();
        PopupManager.attach(popups);
    }

    /**
     * The screen stays current while a level is played, so only the running tasks stop here.
     */
    @Override
    public void hide() {
        // SimpleShopPopup.paused is cleared when home is left, before the base hide.
        SimpleShopPopup.paused = false;
        super.hide();
    }
}
