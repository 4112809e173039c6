/*
 * Builds and runs a single-page game screen. initialize creates the HUD, a PageSlider holding a
 * WorldMapPanel, effect, popup and fx groups and a tutorial layer, stacks them under one root
 * group and registers the screen as BaseScreen.current. It builds only when no screen is current;
 * otherwise it just refreshes the view. resetLevel restores the HUD, board, tutorial and money
 * display between levels, and hide resets the TaskScheduler and releases the static reference.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialLayer;

import util.ParticleSystem;
import app.assets.Assets;
import app.effects4.TaskScheduler;
import app.gamecore.Wallet;
import app.hud.MoneyCounter;
import app.hud.PageSlider;
import app.hud.PanelLayout;
import app.hud.WorldMapPanel;
import app.popup.PopupManager;
import app.scene.effects.ContainerGroup;
import app.shop.SimpleShopPopup;
import popup.ExitSessionPopup;

public final class GameScreen3 extends BaseScreen
{
    public PanelLayout hud;
    public PageSlider board;
    public WorldMapPanel selector;
    public Group root;
    public Group effects = new Group();
    public Group popups = new Group();
    public Group fxGroup = new Group();
    public TutorialLayer tutorialLayer;
    /**
     * getTurnCount, setTurn and resetLevel all go through this object, and onBack ignores presses
     * while it is active.
     */
    public ParticleSystem turnController = new ParticleSystem();

    @Override
    public final void initialize()
    {
        // A screen initialized while another is current neither rebuilds nor takes the static
        // reference; it only runs updateView.
        if (current == null) {
            effects.setTransform(false);
            popups.setTransform(false);
            fxGroup.setTransform(false);
            current = this;
            this.turnController.clear();

            hud = new PanelLayout();

            selector = new WorldMapPanel();
            float width = 480;
            // Alignment 1 is libGDX Align.center, so the panel's centre sits at (240, 400) in a
            // 480 by 800 layout.
            selector.setPosition(width / 2.0f, 800 / 2.0f, 1);
            PageSlider slider = new PageSlider();
            slider.pages[0] = selector;
            slider.lastIndex = 0;
            slider.currentIndex = 0;
            slider.frontGroup.addActor(selector);
            if (slider.lastIndex == -1) {
                throw new GdxRuntimeException("main window was not set");
            }
            // Place each page one screen width apart, relative to the main page
            for (int index = 0; index < 1; index++) {
                // With one page and lastIndex 0, the factor (index - lastIndex) is 0, so the page
                // lands at -offsetX; e.g. an offsetX of 20 gives x = -20.
                float pageX = (Assets.getOffsetX() * 2.0f + width) * (index - slider.lastIndex) - Assets.getOffsetX();
                slider.pages[index].setX(pageX);
            }
            board = slider;
            board.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
            tutorialLayer = new TutorialLayer();
            tutorialLayer.fadeOut(0.0f);

            // While the tutorial layer is visible, every event reaches it before the group's
            // normal handling runs.
            root = new Group() {
                @Override
                public final boolean notify(final Event event, final boolean b) {
                    final TutorialLayer tutorialLayer = GameScreen3.this.tutorialLayer;
                    if (tutorialLayer != null && tutorialLayer.isLayerVisible()) {
                        GameScreen3.this.tutorialLayer.notify(event, b);
                    }
                    return super.notify(event, b);
                }
            };

            root.setPosition(0, 0);
            root.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());

            addContent(root);

            // Add order is draw order: board at the bottom, then fx, HUD, effects and popups, with
            // the tutorial layer above all.
            root.addActor(board);
            root.addActor(fxGroup);
            root.addActor(hud);
            root.addActor(effects);
            root.addActor(popups);
            root.addActor(tutorialLayer);
        }
        this.updateView();
    }

    @Override
    public final void onBack() {
        if (this.turnController.isActive()) {
            return;
        }
        // Back presses are used in priority order: a visible tutorial closes first, then the top
        // popup, and only with neither open is the exit popup shown.
        if (tutorialLayer.isLayerVisible()) {
            tutorialLayer.clear();
            tutorialLayer.fadeOut();
            return;
        }
        if (PopupManager.getInstance().size() > 0) {
            PopupManager.getInstance().close(PopupManager.getInstance().getCurrent());
            return;
        }
        PopupManager.getInstance().show(new ExitSessionPopup());
    }

    @Override
    public final int getTurnCount() {
        return this.turnController.acquire();
    }

    @Override
    public final void hide() {
        TaskScheduler.resetAll();
        // The shared reference is cleared only when this screen owns it, so hiding another screen
        // leaves the active one in place.
        if (BaseScreen.current == this) {
            BaseScreen.clearCurrent();
        }
        SimpleShopPopup.paused = false;
        super.hide();
    }

    @Override
    public final Group getEffectsGroup() {
        return this.effects;
    }

    @Override
    public final ContainerGroup getHud() {
        return this.hud;
    }

    @Override
    public final Group getPopupGroup() {
        return this.popups;
    }

    @Override
    public final Group getFxGroup() {
        return this.fxGroup;
    }

    @Override
    public final void refreshBoard() {
        board.reset();
    }

    @Override
    public final void resetLevel() {
        GameMain.getProfile().onResume();
        tutorialLayer.clear();
        tutorialLayer.fadeOut(0.0f);
        TaskScheduler.refill();
        hud.reset();
        hud.upperPanel.showRewardIfNeeded();
        board.reset();
        turnController.clear();
        this.updateMoneyPanel();
    }

    @Override
    public final void setTurn(final int n) {
        this.turnController.remove(n);
    }

    @Override
    public final void updateView() {
        board.animateSlide();
        PopupManager.attach(popups);
    }

    @Override
    public final void updateMoneyPanel()
    {
        // Finds the money counter by child names and shows wallet coins minus the scheduler's
        // level counter; e.g. 500 coins and a counter of 30 display 470.
        ContainerGroup upperPanel = (ContainerGroup) hud.getChild("UPPER_PANEL");
        ((MoneyCounter) upperPanel.getChild("money_item")).setMoney(
                Wallet.getOrInitCoins() - TaskScheduler.levelCounter);
    }

    @Override
    public final void render(final float n) {
        super.render(n);
        // The scheduler advances after the stage renders, using the same frame delta.
        TaskScheduler.update(n);
    }

    @Override
    public final void show()
    {
        // Each show takes input for this stage and reattaches the popup group to PopupManager, as
        // updateView also does.
        Gdx.input.setInputProcessor(stage);
        GameMain.getProfile().onResume();
        PopupManager.attach(popups);
    }
}
