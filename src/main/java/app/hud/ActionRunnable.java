/*
 * Packs an action kind, a target object and an argument into one Runnable, so a single class can
 * serve as many small callbacks: tutorial overlay close handlers, button taps, delayed actions and
 * purchase or ad hooks. run() switches on the kind and casts target and argument to the types that
 * kind expects. It then does that action: resetting HUD widgets, spawning particles, starting
 * rewarded ads, registering purchase listeners, spending gold tickets on area items, sending HTTP
 * requests or starting a level. Callers must pair each kind with objects of the matching types, or
 * run() throws a ClassCastException. A kind with no case does nothing.
 */
package app.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.platform2.AdHelper;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.scene.effects.CoinBurstEffect;
import app.scene.effects.ContainerGroup;
import app.menu.MainMenuScreen;
import app.menu.PlayButton;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.screens.LevelScreen;
import app.ui.DeferredAction;
import app.gamecore.Wallet;
import app.state.GameState;
import app.popup.PopupManager;
import app.effects4.CoinRain;
import app.effects4.TaskScheduler;
import app.effects4.TicketFlyTask;
import app.effects4.TutorialTask;
import shop.ShopItem;
import ui.panels.AdsFreeButton;
import ui.panels.RewardCallbackListener;
import area.AreaBoard;
import area.AreaCompletePopup;
import area.AreaMapController;
import area.AreaRegistry;
import area.AreaTask;
import board.LevelListener;
import app.rewards.RewardContext;
import analytics.AnalyticsEvent;
import flags.BitFlags;
import particles.EffectParticle;
import effect.EffectGroup;
import particles.ParticlePools;
import particles.ParticleSpawner;
import popup.AdsFreePopup;
import popup.BackgroundTasksPopup;
import popup.CompensationPopup;
import popup.CompensationResponseListener;
import popup.HowToGetTicketsPopup;
import popup.OfferPopup;
import popup.PurchaseResultListener;
import popup.RewardedPopupListener;
import popup.ServerResponseListener;
import popup.UpdatesPopup;
import popup.WeeklyContestPopup;
import slots.SlotPanel;
import widgets.PriceButton;
import widgets.PurchaseListener;
import sound.SoundManager;
import audio.SoundPlayer;
import billing.PurchaseFlowListener;
import app.input.ButtonListeners;
import app.assets.Assets;
import app.session.ContestSession;
import app.taskevent.ConfettiEffect;
import com.zentafen.three.game.GameMain;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the switch case in run(); it is fixed at construction, so one instance always
     * performs the same action.
     */
    public final int type;
    /**
     * Receiver of the action; its expected class depends on type (for example a GoldTicketTutorial
     * for kind 0).
     */
    public final Object target;
    /**
     * Second object the action works on; its expected class also depends on type.
     */
    public final Object argument;

    public ActionRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object owner = this.target;
        Object arg = this.argument;
        int kind = this.type;
        switch (kind) {
            case 0:
                GoldTicketTutorial goldTicketTutorial = (GoldTicketTutorial) owner;
                AreaButton areaButton = (AreaButton) arg;
                goldTicketTutorial.getClass();
                // Kind 0 clears the area button's built state and refreshes it, then sets finished
                // so GoldTicketTutorial.isDone() reports true.
                areaButton.built = false;
                areaButton.reset();
                goldTicketTutorial.finished = true;
                return;
            case 1:
                FreeCoinsButton freeCoinsButton = (FreeCoinsButton) owner;
                RewardContext actionButton = (RewardContext) arg;
                int defaultState = FreeCoinsButton.DEFAULT_STATE;
                freeCoinsButton.getClass();
                // Kind 1 requests a rewarded ad under the fixed placement "rv_coins_30"; the
                // listener receives both the button and the reward context, so the result is
                // handled there and not here.
                AdHelper.showRewarded("rv_coins_30", new FreeCoinsRewardListener(freeCoinsButton, actionButton));
                return;
            case 2:
                PlayButton playButton = (PlayButton) owner;
                String source = (String) arg;
                int noSlot = ChestAnimation.NO_SLOT;
                SoundPlayer.play(149);
                // Kind 2 restarts the play button's bounce from time zero with strength 0.3 before
                // adding the particle burst.
                playButton.elapsed = 0.0f;
                playButton.reset();
                playButton.bounceStrength = 0.3f;
                // Pooled objects are reset right after obtain because they may still hold settings
                // from an earlier use.
                EffectGroup particleActor = (EffectGroup) Pools.obtain(EffectGroup.class);
                particleActor.reset();
                particleActor.additive = true;
                EffectParticle effectParticle = (EffectParticle) Pools.obtain(EffectParticle.class);
                effectParticle.reset();
                // Setting the minimum and maximum angle to the same value sends every particle in
                // one fixed direction.
                effectParticle.angleMin = 180.0f;
                effectParticle.angleMax = 180.0f;
                effectParticle.region = GameMain.findRegion("particles", "small_blur_ball");
                effectParticle.lifetime = 0.3f;
                effectParticle.gravity = 0.0f;
                effectParticle.scaleStart = 0.05f;
                effectParticle.minScale = 0.01f;
                effectParticle.fadeTime = 0.1f;
                // Spawns 10 particles from a single point at the button's centre, since the spawn
                // area has zero width and height.
                ParticleSpawner.spawn(particleActor, new ParticleSpawner.Area(playButton.getWidth() / 2.0f, playButton.getHeight() / 2.0f, 0.0f, 0.0f, 1.0f), 10, effectParticle);
                playButton.addActor(particleActor);
                // Only the "win_coin" source also refreshes the money item in the upper panel;
                // source must not be null, because equals is called on it.
                if (source.equals("win_coin")) {
                    ContainerGroup containerGroup = (ContainerGroup) BaseScreen.current.getHud().getChild(MainMenuScreen.upperPanelKey);
                    float moneyOffset = UpperPanel.moneyItemOffset;
                    containerGroup.getChild("money_item").reset();
                    return;
                }
                return;
            case 3:
                MainMenuScreen.UpperPanel upperPanel = (MainMenuScreen.UpperPanel) owner;
                CoinBurstEffect coinBurstEffect = (CoinBurstEffect) arg;
                float topPadding = MainMenuScreen.UpperPanel.topPadding;
                upperPanel.getClass();
                // Kind 3 schedules the coin collection first, then queues ScreenActionTask 18 to
                // run on the upper panel 1.2 seconds later.
                coinBurstEffect.scheduleCollect();
                upperPanel.addAction(Actions.delay(1.2f, Actions.run(new ScreenActionTask(18))));
                return;
            case 4:
                PlayButton targetButton = (PlayButton) owner;
                EffectGroup burst = (EffectGroup) arg;
                Color color = PlayButton.buttonColor;
                targetButton.getClass();
                // Kind 4 plays a sound, refreshes the button and puts the burst effect inside the
                // button's content group so it draws with it.
                SoundPlayer.play(34);
                targetButton.reset();
                targetButton.content.addActor(burst);
                return;
            case 5:
                SlotPanel.SlotImage slotImage = (SlotPanel.SlotImage) owner;
                AtlasImage newContent = (AtlasImage) arg;
                // Kinds 5 and 6 both detach the slot's current image from its parent before
                // swapping in the new image reference, so the old image stops drawing.
                slotImage.content.remove();
                slotImage.content = newContent;
                return;
            case 6:
                SlotPanel.SlotImage otherSlot = (SlotPanel.SlotImage) owner;
                AtlasImage replacement = (AtlasImage) arg;
                otherSlot.content.remove();
                otherSlot.content = replacement;
                return;
            case 7:
                PriceButton priceButton = (PriceButton) owner;
                ShopItem shopItem = (ShopItem) arg;
                int priceMode = PriceButton.DEFAULT_MODE;
                priceButton.getClass();
                // Kind 7 logs a "Buy_Request" analytics event named after the item before
                // registering for the purchase result.
                AnalyticsEvent event = AnalyticsEvent.create();
                event.put("name", shopItem.id);
                GameMain.instance.getClass();
                GameMain.trackEvent("Buy_Request", event);
                String itemId = shopItem.id;
                PurchaseListener purchaseListener = new PurchaseListener();
                // The shared purchase callback is created on first use; later kinds 7, 8 and 16
                // reuse the same instance and register per item id.
                if (PurchaseFlowListener.instance == null) {
                    PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
                }
                PurchaseFlowListener.instance.register(itemId, purchaseListener);
                return;
            case 8:
                AdsFreePopup adsFreePopup = (AdsFreePopup) owner;
                ShopItem adsFreeItem = (ShopItem) arg;
                int adsFreeMode = AdsFreePopup.DEFAULT_MODE;
                adsFreePopup.getClass();
                String adsFreeItemId = adsFreeItem.id;
                PurchaseResultListener purchaseResultListener = new PurchaseResultListener(adsFreePopup);
                if (PurchaseFlowListener.instance == null) {
                    PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
                }
                // Kind 8 registers a result listener bound to the ads-free popup, so the outcome
                // of this item's purchase reaches that popup.
                PurchaseFlowListener.instance.register(adsFreeItemId, purchaseResultListener);
                return;
            case 9:
                BackgroundTasksPopup backgroundTasksPopup = (BackgroundTasksPopup) owner;
                AreaRegistry.AreaInfo areaInfo = (AreaRegistry.AreaInfo) arg;
                int tasksMode = BackgroundTasksPopup.DEFAULT_MODE;
                backgroundTasksPopup.getClass();
                // Kind 9 spends tickets only if the wallet holds at least the item's price;
                // otherwise it shows the how-to-get-tickets popup and changes nothing.
                if (areaInfo.requiredTickets <= Wallet.getItemCount("GOLD_TICKETS_ID")) {
                    backgroundTasksPopup.incrementTaskPopupShows();
                    // The price is granted as a negative amount: with 5 tickets and a price of 3,
                    // the wallet is left with 2.
                    Wallet.grantItem(-areaInfo.requiredTickets, ItemTransactionEvent.Placement.meta_screen, "GOLD_TICKETS_ID");
                    AreaMapController areaMapController = AreaMapController.getInstance();
                    int itemIndex = areaInfo.itemIndex;
                    areaMapController.getClass();
                    AreaBoard areaBoard = (AreaBoard) ((GameScreen2) BaseScreen.current).pager.getGamePage().content2;
                    // Marks the bought item in the board's bit set and stores the whole bit set
                    // under the area name plus "_ITEMS_FLAGS_KEY", so the purchase survives a
                    // restart.
                    areaBoard.itemFlags.set(itemIndex);
                    if (areaBoard.itemFlags.isSet(itemIndex)) {
                        GameMain.getPreferences().putInteger(areaBoard.getAreaName() + "_ITEMS_FLAGS_KEY", areaBoard.itemFlags.bits).flush();
                    }
                    AreaTask areaTask = new AreaTask(itemIndex);
                    // The queued task carries the popup that is showing now as its booster.
                    areaTask.booster = PopupManager.getInstance().getCurrent();
                    TaskScheduler.enqueue(areaTask);
                    int currentSessionIndex = AreaMapController.currentSessionIndex();
                    AreaBoard currentBoard = (AreaBoard) ((GameScreen2) BaseScreen.current).pager.getGamePage().content2;
                    BitFlags bitFlags = currentBoard.itemFlags;
                    AreaRegistry.AreaInfo[][] rows = AreaRegistry.getInstance().areas[AreaMapController.currentAreaIndex()].getSessions();
                    // Scans the current session's row and stops at the first item whose bit is not
                    // set. For items 4, 5 and 6 with only 4 and 6 set, the scan stops at 5 and the
                    // row counts as incomplete. An empty row counts as complete.
                    boolean rowComplete = true;
                    int column = 0;
                    while (true) {
                        if (column >= rows[currentSessionIndex].length) {
                            break;
                        } else if (!bitFlags.isSet(rows[currentSessionIndex][column].itemIndex)) {
                            rowComplete = false;
                            break;
                        } else {
                            column++;
                        }
                    }
                    if (rowComplete) {
                        // A complete row moves the stored session index forward by one.
                        GameMain.getPreferences().putInteger("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", AreaMapController.currentSessionIndex() + 1).flush();
                        AreaMapController.currentAreaIndex();
                        // When every row is unlocked, an area-complete popup is queued after the
                        // task.
                        if (AreaMapController.getRowCount() == AreaMapController.countUnlockedRows()) {
                            TaskScheduler.enqueue(new AreaCompletePopup());
                        }
                    }
                    // Pushes the tasks popup back onto the popup stack after a successful
                    // purchase.
                    PopupManager.getInstance().push(backgroundTasksPopup);
                    return;
                }
                PopupManager.getInstance().show(new HowToGetTicketsPopup());
                return;
            case 10:
                CompensationPopup compensationPopup = (CompensationPopup) owner;
                Net.HttpRequest httpRequest = (Net.HttpRequest) arg;
                int compensationDefault = CompensationPopup.defaultValue;
                compensationPopup.getClass();
                // Kind 10 sends the request through libGDX's asynchronous networking; the response
                // is handled in ServerResponseListener and not in this method.
                Gdx.net.sendHttpRequest(httpRequest, new ServerResponseListener());
                return;
            case 11:
                CompensationPopup.AdsFreeOption adsFreeOption = (CompensationPopup.AdsFreeOption) owner;
                AtlasImage checkMark = (AtlasImage) arg;
                // Kind 11 flips the ads-free choice and shows the check mark only while the choice
                // is on.
                adsFreeOption.adsFree = !adsFreeOption.adsFree;
                checkMark.setVisible(adsFreeOption.adsFree);
                return;
            case 12:
                OfferPopup offerPopup = (OfferPopup) owner;
                Group group = (Group) arg;
                int offerDefault = OfferPopup.defaultValue;
                offerPopup.getClass();
                // Kind 12 builds the placement from the exit limit; a value of 2 gives "eom_rv_2".
                // The same string goes to the listener, so the result is tied to the placement
                // that was requested.
                String placement = "eom_rv_" + GameState.exitLimit();
                AdHelper.showRewarded(placement, new RewardedPopupListener(offerPopup, placement, group));
                return;
            case 14:
                UpdatesPopup updatesPopup = (UpdatesPopup) owner;
                Net.HttpRequest updatesRequest = (Net.HttpRequest) arg;
                int updatesType = UpdatesPopup.TYPE_NONE;
                updatesPopup.getClass();
                // Kind 14 sends the update request with a listener bound to the popup, so the
                // reply is applied to that popup.
                Gdx.net.sendHttpRequest(updatesRequest, new CompensationResponseListener(updatesPopup));
                return;
            case 15:
                WeeklyContestPopup weeklyContestPopup = (WeeklyContestPopup) owner;
                Group oldButton = (Group) arg;
                int contestType = WeeklyContestPopup.TYPE_NONE;
                weeklyContestPopup.getClass();
                // Kind 15 shows a claim button while the contest has a current reward, and a
                // finish button otherwise.
                String buttonKey = ContestSession.getContest().getCurrentReward() == null ? "weekly_contest_popup_finish_btn" : "weekly_contest_popup_claim_btn";
                Actor button = weeklyContestPopup.createButton(buttonKey);
                ButtonListeners.onClick(button, buttonKey, new DeferredAction(weeklyContestPopup, 24));
                // The new button takes the list group's position. The list group and the old
                // button are then removed, and the new button is stored in listGroup, so later
                // code treats it as the list group. That cast requires createButton to return a
                // ScalableNonTransformableGroup.
                button.setPosition(weeklyContestPopup.listGroup.getX(), weeklyContestPopup.listGroup.getY());
                weeklyContestPopup.content.addActor(button);
                weeklyContestPopup.listGroup.remove();
                oldButton.remove();
                weeklyContestPopup.listGroup = (ScalableNonTransformableGroup) button;
                return;
            case 16:
                AdsFreeButton adsFreeButton = (AdsFreeButton) owner;
                ShopItem buttonItem = (ShopItem) arg;
                int buttonIndex = AdsFreeButton.ZERO_INDEX;
                adsFreeButton.getClass();
                String buttonItemId = buttonItem.id;
                RewardCallbackListener rewardCallbackListener = new RewardCallbackListener();
                if (PurchaseFlowListener.instance == null) {
                    PurchaseFlowListener.instance = new PurchaseFlowListener.DefaultCallback();
                }
                PurchaseFlowListener.instance.register(buttonItemId, rewardCallbackListener);
                return;
            case 17:
                CoinRain coinRain = (CoinRain) owner;
                AtlasImage coinImage = (AtlasImage) arg;
                coinRain.getClass();
                // Kind 17 takes a pooled particle effect, centres it on the coin image (align
                // value 1 is libGDX's Align.center) and restarts it before the stage adds it tied
                // to that image.
                TeskinParticleEffectPool.PooledEffect effect = ParticlePools.effectPool.obtain();
                effect.setPosition(coinImage.getX(1), coinImage.getY(1));
                effect.reset();
                coinRain.stage.addEffect(effect, coinImage);
                return;
            case 18:
                TutorialTask tutorialTask = (TutorialTask) owner;
                PlayButton resetButton = (PlayButton) arg;
                // Kind 18 marks the tutorial task done and refreshes the button.
                tutorialTask.done = true;
                resetButton.reset();
                return;
            case 19:
                TicketFlyTask ticketFlyTask = (TicketFlyTask) owner;
                Actor actor = (Actor) arg;
                GoldTicketCounter goldTicketCounter = ticketFlyTask.ticket;
                // Kind 19 zeroes the spent count on both the flying ticket's counter and the
                // status bar's area button, refreshes both and removes the flying actor.
                goldTicketCounter.spent = 0;
                goldTicketCounter.refreshCount();
                ticketFlyTask.done = true;
                AreaButton panelAreaButton = ((GameScreen2) BaseScreen.current).getStatusBar().areaButton;
                panelAreaButton.ticketsSpent = 0;
                panelAreaButton.reset();
                actor.remove();
                return;
            case 20:
                ConfettiEffect actorWrapper = (ConfettiEffect) owner;
                Runnable runnable = (Runnable) arg;
                int wrapperId = ConfettiEffect.DEFAULT_ID;
                // Kind 20 detaches the confetti and stops its actions before running the caller's
                // follow-up and playing a sound.
                actorWrapper.remove();
                actorWrapper.clearActions();
                runnable.run();
                SoundPlayer.play(33);
                return;
            case 21:
                LevelListener boardLevel = (LevelListener) owner;
                AnalyticsEvent analyticsEvent = (AnalyticsEvent) arg;
                // Kind 21 loads assets and starts background audio before building the level
                // screen.
                Assets.load();
                SoundManager.startBackground();
                LevelScreen levelScreen = new LevelScreen();
                // The listener is added before startLevel() is called, so it is already registered
                // when the level starts.
                levelScreen.listeners.addLast(boardLevel);
                GameMain.instance.getClass();
                GameMain.trackEvent("eoc_level_start", analyticsEvent);
                levelScreen.startLevel();
                // The level screen is made current only after the level has been started.
                GameMain.instance.setScreenDisposing(levelScreen);
                return;
            // Library-only cases (SDK internals) are not part of this program.
        }
    }

}
