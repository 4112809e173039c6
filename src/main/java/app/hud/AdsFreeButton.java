/*
 * Lays out a HUD button from a screen skeleton effect, and its look and click action depend on
 * whether the ads-free event is active. During the event, onLayout plays the active animation and
 * adds a countdown pinned to the "05_timer" bone, with AdsFreeTask mode 0 handed to that
 * countdown; a click runs screen action 5. Otherwise a click runs AdsFreeTask mode 1, which offers
 * the ads-free popup. Both reset and the end-of-event callback rebuild the button through
 * onLayout.
 */
package app.hud;

import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;

import com.zentafen.three.game.GameMain;

import app.ads.AdsFreeEventManager;
import app.gamecore.Constants;
import app.image.ScreenActionTask;
import app.input.ButtonListeners;
import app.platform2.Localization;
import app.platform2.RegionSource;
import app.screens.BaseScreen;
import app.screens.GameScreen2;

public final class AdsFreeButton extends PositionedActor {

    public AdsFreeEventManager adsManager;
    public Bone timer;

    public CountdownTimer timerButton;

    public AdsFreeButton(AudioController audioController, AdsFreeEventManager adsManager) {
        super("ADS_FREE_BTN", audioController);
        this.adsManager = adsManager;
        onLayout();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (timerButton != null) {
            // Centres the countdown on the timer bone, shifted by half the button's own size; when
            // the language is Russian, the countdown sits 2 units higher.
            timerButton.setPosition(timer.getX() + getWidth() / 2f, timer.getY() + getHeight() / 2f + (Localization.instance.getLanguage().equals("ru") ? 2 : 0), Align.center);
        }
    }

    @Override
    public final void onLayout() {
        // Clearing first drops the earlier children and click listeners, so laying out again does
        // not stack a second countdown or click handler.
        clear();
        int maxSlotsCount = screenData.nextId();
        if (AdsFreeEventManager.isActive()) {
            screenData.getEffect(maxSlotsCount, "05_free_ad_active", true);
            timer = screenData.skeleton.findBone("05_timer");
            screenData.skeleton.findBone("05_btn_free_ads");
            RegionSource source = null;
            // A saved timer source is read only when its preference key exists; otherwise the
            // countdown is given null.
            if (GameMain.getPreferences().contains("AdsFreeEventManager_TIMER")) {
                source = RegionSource.parse(GameMain.getPreferences().getString("AdsFreeEventManager_TIMER"));
            }
            timerButton = new CountdownTimer(source, "ads_free_event_btn_timer", Constants.timerStyle, "main", new AdsFreeTask(this, 0));
            addActor(timerButton);
            ButtonListeners.onClick(this, new ScreenActionTask(5));
        } else {
            screenData.getEffect(maxSlotsCount, "05_free_ad", true);
            ButtonListeners.onClick(this, new AdsFreeTask(this, 1));
        }
    }

    @Override
    public final void reset() {
        super.reset();
        onLayout();
    }

    /**
     * Run once the event countdown has ended (AdsFreeTask 0): when the screen that started it is
     * still current, the button lays itself out again for the event's present state, which drops
     * the timer and the event animation after the event.
     */
    public final void startEventActionsIfAdsFreeEvent(GameScreen2 screen) {
        if (BaseScreen.current != screen) {
            return;
        }
        onLayout();
    }

    @Override
    public final String getStartKey() {
        return "05_bl_bone";
    }

    @Override
    public final String getAnchorKey() {
        return "05_btn_free_ads";
    }

    @Override
    public final String getEndKey() {
        return "05_tr_bone";
    }
}
