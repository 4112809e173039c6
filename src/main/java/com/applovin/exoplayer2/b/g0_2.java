/*
 * Gathers into one Runnable the steps that screens, popups and loaders defer: the creator chooses
 * a kind and passes up to three values, and run dispatches on the kind. The cases deal with
 * avatars, area completion, the daily bonus, booster offers and menu buttons. Several of them hand
 * further work on, by scheduling another runnable on the screen or by setting a pending purchase
 * callback.
 */
package com.applovin.exoplayer2.b;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;

import app.dailybonus.BonusCloseListener;
import app.dailybonus.BonusScreenTask;
import app.dailybonus.DailyBonusScreen;
import app.gamecore.Wallet;
import app.hud.AreaButton;
import app.hud.AreaCompletedPanel;
import app.hud.ModeRunnable;
import app.menu.PlayButton;
import app.persons.Person;
import app.persons.AvatarImageListener;
import app.persons.PersonManager;
import app.platform2.AdHelper;
import app.popup.PopupManager;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import app.shop.ItemOfferPopup;
import app.shop.PendingCallback;
import area.AreaBoard;
import area.AreaButtonRunnable;
import area.AreaCompletePopup;
import area.AreaEnterAction;
import area.AreaTask;
import com.badlogic.gdx.scenes.scene2d.Group;
import dispatch.DispatchTask;
import powerup.PowerupGuide;
import shop.PackageCatalog;

/**
 * Runs one deferred step with up to three captured values, chosen by kind. Each kind casts the
 * values to the types its callers pass.
 */
public final class g0_2 implements Runnable {
    /**
     * Selects the case in run; a value with no case throws.
     */
    public final int kind;
    /**
     * first to third are stored as given; their types depend on kind, and a mismatch fails with a
     * ClassCastException at run.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public g0_2(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                // On the render thread: the downloaded avatar becomes a mipmapped texture.
                PixmapTextureData data = (PixmapTextureData) second;
                Person person = (Person) third;
                // Creating a Texture needs the GL context, which is why this step runs on the
                // render thread.
                Texture texture = new Texture(data);
                texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                person.avatar = new TextureRegion(texture);
                // The loaded avatar counts down its batch as a failed one does
                // (AvatarImageListener.failed); the batch goes idle once nothing remains.
                PersonManager.BatchLoader batch = ((AvatarImageListener) first).batch;
                // Holding the manager's lock keeps the membership check and the decrement
                // together, against other code that takes the same lock.
                synchronized (PersonManager.getInstance()) {
                    // The count drops only for a person still in the loading set, because && stops
                    // first; with a batch of 3, the third such completion reaches 0 and sets the
                    // batch to IDLE.
                    if (PersonManager.getInstance().loading.contains(person) && --batch.batchSize <= 0) {
                        batch.updateState(PersonManager.BatchLoader.IDLE);
                    }
                }
                return;
            }
            case 15: {
                // The "area completed" animation has ended: its panel goes and the area icon
                // starts its flight (AreaEnterAction mode 0).
                AreaCompletePopup popup = (AreaCompletePopup) first;
                AreaCompletedPanel completed = (AreaCompletedPanel) second;
                GameScreen2 screen = (GameScreen2) third;
                // The panel leaves the stage at once, while the flight runs later through the
                // screen's schedule.
                completed.remove();
                screen.schedule(new AreaEnterAction(popup, 0));
                return;
            }
            case 17: {
                // The chest has reached the profile button: it leaves the stage and the popup is
                // done, as on the path without a chest.
                AreaCompletePopup popup = (AreaCompletePopup) first;
                Actor chestImage = (Actor) second;
                chestImage.remove();
                // The cast that follows needs the current screen to be a GameScreen2.
                popup.done = true;
                ((GameScreen2) BaseScreen.current).getStatusBar().areaButton.reset();
                return;
            }
            case 18: {
                // The booster popup of the area task has closed: the board plays the row of the
                // items collected, then the area button is reset and the task ends.
                AreaTask task = (AreaTask) first;
                AreaBoard board = (AreaBoard) second;
                GameScreen2 screen = (GameScreen2) third;
                // The row is triggered first; the button reset and the end of the task are then
                // scheduled on the screen.
                board.triggerRow();
                screen.schedule(new AreaButtonRunnable(task, screen, 0));
                return;
            }
            case 19: {
                // "Claim x2" on the daily bonus: a rewarded video; its listener doubles the picked
                // bonus and closes the screen, or hides the button when the ad closes.
                DailyBonusScreen screen = (DailyBonusScreen) first;
                BonusScreenTask bonusTask = (BonusScreenTask) second;
                Group claimButton = (Group) third;
                AdHelper.showRewarded("daily_bonus_x2", new BonusCloseListener(screen, bonusTask, claimButton));
                return;
            }
            case 20: {
                // A booster slot on the board: with boosters in stock it opens the booster guide,
                // without it offers the booster package for coins; its buy button pays and grants
                // the package, then opens the guide (DispatchTask kind 2).
                String itemId = (String) second;
                PackageCatalog.PackageInfo info = (PackageCatalog.PackageInfo) third;
                // A stock of at least one counts as having the booster.
                if (Wallet.getItemCount(itemId) > 0) {
                    PowerupGuide.showGuide(itemId, false);
                } else {
                    ItemOfferPopup offer = new ItemOfferPopup(info);
                    PopupManager.getInstance().show(offer);
                    // The callback is set after the popup is shown; first is passed on unchanged
                    // to DispatchTask.
                    PendingCallback.setCallback(new DispatchTask(first, info, offer, itemId, 2));
                }
                return;
            }
            case 21: {
                // The area button's press squash has ended: it is built again for the area just
                // slid in (the slide took its listeners), springs back and takes touches again.
                AreaButton button = (AreaButton) first;
                // The reset comes before the spring-back, so the scale action runs on the rebuilt
                // button.
                button.reset();
                // Scales back to 1 over 0.2 s on a fade curve, and then ModeRunnable mode 2 runs.
                button.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.fade),
                        Actions.run(new ModeRunnable(button, 2))));
                return;
            }
            // The three values go to BoostItemComp.onPurchased in the order component, offer
            // popup, package.
            case 22:
                // The coins for the booster package have been bought: the package is paid and
                // granted.
                BoostItemComp.onPurchased((BoostItemComp) first, (ItemOfferPopup) second, (PackageCatalog.PackageInfo) third);
                return;
            case 23: {
                // The side lists have slid out: the play and area buttons are reset, then the
                // caller's callback runs.
                PlayButton button = (PlayButton) first;
                AreaButton area = (AreaButton) second;
                Runnable callback = (Runnable) third;
                // Both buttons are reset before the callback runs, so the callback sees them in
                // their reset state.
                button.reset();
                area.reset();
                callback.run();
                return;
            }
            default:
                // Unknown kinds throw.
                throw new IllegalStateException("g0_2 has no kind " + kind);
        }
    }
}
