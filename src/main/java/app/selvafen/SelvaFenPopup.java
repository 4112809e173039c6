/*
 * Builds and runs a full-screen lucky-wheel popup. buildUi creates the wheel, booster displays,
 * spin button, counter and reward panel, then layoutPanels stacks them from the bottom panel up to
 * the top bar. A spin picks a segment, grants its prize and rewrites the wheel animation's
 * rotation keys. The wheel's "lucky_spin" event then opens the reward panel for currentSegment,
 * and its hide() restores the button and plays the prize effect. onRelease takes the screen lock
 * token and dismiss releases it.
 */
package app.selvafen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.gui.popup.components.BoostItemComp;

import app.hud.CountdownTimer;
import app.hud.MoneyCounter;

import app.screens.BaseScreen;
import app.screens.GameScreen;
import app.screens.GameScreen2;
import app.screens.LevelScreen;

import app.panel.GamePanel;

import popup.BasePopup;
import app.popup.PopupManager;

import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.platform2.RegionSource;
import app.platform2.ScreenLayout;
import app.platform2.ScreenLock;

import app.gamecore.Constants;

import app.context.BoardView;

import app.image.AtlasImage;

import app.popup3.NinePatchGroup;

import app.scene.effects.BaseGroup;

import game.sweep.EffectRenderer;

import particles.ParticlePools;

import popup.StartLevelPopup2;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

import app.input.ButtonListeners;

import app.text.Label2;

import app.assets.Assets;

import app.assets.Assets;
import audio.SoundPlayer;
import game.contest.ContestHelper;

public final class SelvaFenPopup extends StartLevelPopup2 {
    /**
     * Each spin writes one of these values as its final rotation key, indexed by the segment, 0 to
     * 7.
     */
    public static float[] wheelAngles = new float[]{-0.75f, -1.5f, -2.25f, -3.0f, 2.25f, 1.5f, 0.75f, 0};
    /**
     * The next spin's starting key is read here at the previous segment. For example, a spin that
     * ended on segment 0 with -0.75 makes the next spin start from -3.0.
     */
    public static float[] wheelAnglesAlt = new float[]{-3.0f, 2.25f, 1.5f, 0.75f, 0, -0.75f, -1.5f, -2.25f};
    /**
     * Stays -1 until the first spin. Readers of wheelAnglesAlt check hasPreviousResult first, so
     * -1 is never used as an index.
     */
    public int currentSegment = -1;
    public boolean hasPreviousResult = false;
    /**
     * True when the last spin came from a rewarded video; RewardVideoListener passes it on to
     * grantReward.
     */
    public boolean dailyOffer = false;

    public BoardView wheel;
    public MoneyCounter topBar;
    public AtlasImage bottomPanel;
    public AtlasImage exitButton;
    public Image background;

    public SpinItemButton hammerItem;
    public SpinItemButton arrowItem;
    public SpinItemButton rocketItem;
    public SpinCounter spinCounter;
    public SpinButton spinButton;
    public Label2 descriptionLabel;
    public Label2 comeBackLabel;

    public SpinRewardPanel rewardPanel;

    public SelvaFenPopup() { }

    @Override
    public void buildUi(Group group) {
        // Old children are cleared and the backdrop is removed, so the background image below
        // takes the backdrop's place.
        group.clearChildren();
        backdrop.remove();
        TextureAtlas.AtlasRegion bgLucky = Assets.uiAtlas.findRegion("bg_lucky");
        background = new Image(bgLucky);
        // The background is 1.5 times the screen size and is centred in layoutPanels, so it
        // overhangs every edge.
        background.setSize(Assets.getScreenWidth() * 1.5f, Assets.getScreenHeight() * 1.5f);
        if(Interactive.instance == null) {
            Interactive.instance = new Interactive();
        }
        wheel = new BoardView(Interactive.instance);
        topBar = new MoneyCounter();
        bottomPanel = new AtlasImage("density_in_game_ui_atlas", "bottom_panel");
        exitButton = new AtlasImage("density_in_game_ui_atlas", "small_btn_exit");
        ButtonListeners.onClick(exitButton, new DelayedAction(this, 6));
        hammerItem = new SpinItemButton("HAMMER_ID");
        arrowItem = new SpinItemButton("ARROW_ID");
        rocketItem = new SpinItemButton("ROCKET_ID");
        spinCounter = new SpinCounter();
        spinButton = new SpinButton(this);
        descriptionLabel = LabelFactory.createLabel("lucky_spin_popup_description", Constants.mainFont, "PopupAbs");
        descriptionLabel.setAlignment(Align.center);
        comeBackLabel = LabelFactory.createLabel("lucky_spin_popup_come_back_later", Constants.mainFont, "PopupAbs");
        comeBackLabel.setAlignment(Align.center);
        // The reward panel is built after the wheel because its constructor reads "center_bone"
        // from the wheel.
        rewardPanel = new SpinRewardPanel(this);
        // Track 0 holds the looping idle animation. spin() uses tracks 1 and 2, and prizes use
        // track 3.
        wheel.getEffect(0, "spin_main_idle", true);
        wheel.dispatch(new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {

            }

            @Override
            public void end(AnimationState.TrackEntry entry) {

            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                // Reads currentSegment, which spin() set before starting the animation, so the
                // prize shown is the one that was granted.
                if(event.getData().getName().equals("lucky_spin")) {
                    SpinRewardPanel panel = rewardPanel;
                    int index = currentSegment;
                    if(panel.particleEffect != null) {
                        panel.particleEffect.remove();
                    }
                    if(panel.highlightedItem != null) {
                        panel.highlightedItem.remove();
                    }
                    // Both buttons hang just below the wheel's bottom edge and are centred as a
                    // pair with a 40-unit gap. For example, widths 200 and 260 give a 500 span, so
                    // collect starts 250 left of the screen centre and reward starts 40 past
                    // collect's right edge.
                    float elementY = ButtonListeners.stageY(panel.popup.wheel.board) - 10;
                    float buttonWidth = panel.collectButtonGroup.getWidth() + panel.rewardButtonGroup.getWidth() + 40;
                    panel.collectButtonGroup.setPosition(Assets.getScreenWidth() / 2 - buttonWidth / 2, elementY, Align.topLeft);
                    panel.rewardButtonGroup.setPosition(panel.collectButtonGroup.getRight() + 40, elementY, Align.topLeft);
                    // Each event wraps a newly obtained pooled effect in a fresh renderer, after
                    // any previous renderer was removed above.
                    TeskinParticleEffectPool.PooledEffect effect = ParticlePools.selvaFenEffects.obtain();
                    panel.particleEffect = new EffectRenderer();
                    panel.particleEffect.setEffect(effect);
                    panel.particleEffect.setX(ButtonListeners.stageX(panel.popup.wheel.board) + panel.centerBone.getX() - 10, Align.center);
                    panel.particleEffect.setY(ButtonListeners.stageY(panel.popup.wheel.board) + panel.centerBone.getY() - 5, Align.center);
                    panel.rewardItems[index].setX(ButtonListeners.stageX(panel.popup.wheel.board) + panel.centerBone.getX(), Align.center);
                    panel.rewardItems[index].setY(ButtonListeners.stageY(panel.popup.wheel.board) + panel.centerBone.getY(), Align.center);
                    // The prize group for this segment is centred on the wheel's center bone, and
                    // is remembered so the next event can remove it.
                    panel.addActor(panel.rewardItems[index]);
                    panel.highlightedItem = panel.rewardItems[index];
                    // The panel is forced to alpha 0 before it becomes visible, so it fades in
                    // from nothing. Runnable 0 then inserts the effect and marks the panel shown.
                    panel.addAction(Actions.sequence(Actions.fadeOut(0.0f), Actions.visible(true), Actions.fadeIn(0.5f, Interpolation.fade), Actions.run(new PanelActionRunnable(panel, 0))));
                }
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {

            }
        });
        // The counter and the layout run only after every widget exists, because both read widget
        // sizes.
        refreshCounter();
        layoutPanels();
        // The order of these calls sets the draw order: the background comes first, and the reward
        // panel comes last so its dimmer covers everything else.
        group.addActor(background);
        group.addActor(bottomPanel);
        group.addActor(exitButton);
        group.addActor(hammerItem);
        group.addActor(rocketItem);
        group.addActor(arrowItem);
        group.addActor(topBar);
        group.addActor(wheel.board);
        group.addActor(spinButton);
        group.addActor(spinCounter);
        group.addActor(descriptionLabel);
        group.addActor(comeBackLabel);
        group.addActor(rewardPanel);
        group.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        group.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    @Override
    public void close() {
        // resetState runs before the manager closes the popup.
        resetState();
        PopupManager.getInstance().close(this);
    }

    public void layoutPanels() {
        background.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);
        // Layout starts 70 units above the bottom inset, plus the banner height while ads are not
        // removed.
        float startY = ScreenLayout.getBottomInset() + 70;
        if(!GameMain.getProfile().isAdsRemoved()) {
            startY += ScreenLayout.getBannerHeight();
        }

        final float centerX = Assets.getScreenWidth() / 2;
        bottomPanel.setPosition(centerX - bottomPanel.getWidth() / 2, startY, Align.topLeft);

        // This is the width of three scaled boosters plus gaps. For example, width 100 at scale
        // 0.7 gives 255, so the row starts 122.5 left of the bottom panel's centre and runs arrow,
        // rocket, hammer, 15 apart.
        float hammerX = (3 * hammerItem.getWidth()) * hammerItem.getScaleX() + 45;
        float startX = bottomPanel.getX(Align.center) - hammerX / 2 + 5;
        // The boosters sit half above the bottom panel's top edge; maxY below is their top.
        arrowItem.setPosition(startX, bottomPanel.getTop() - arrowItem.getHeight() * arrowItem.getScaleY() / 2);
        rocketItem.setPosition(arrowItem.getX() + arrowItem.getWidth() * arrowItem.getScaleX() + 15, arrowItem.getY());
        hammerItem.setPosition(rocketItem.getX() + rocketItem.getWidth() * rocketItem.getScaleX() + 15, arrowItem.getY());
        exitButton.setPosition(bottomPanel.getX() + 77.33f, bottomPanel.getTop() - 35, Align.left);

        float maxY = arrowItem.getY() + arrowItem.getHeight() * arrowItem.getScaleY();
        float targetY = Assets.getScreenHeight() - ScreenLayout.getTopInset();
        topBar.setPosition(Assets.getScreenWidth() / 2 - 200, targetY - 10, Align.topLeft);

        // Computes the free height between the boosters and the top bar after subtracting the
        // wheel, button, counter and description. The wheel's height comes from the Y of the
        // "top_right" bone.
        float wheelTop = topBar.getY() - maxY;
        Bone anchor = wheel.findAnimation("top_right");
        wheelTop -= anchor.getY();
        wheelTop -= spinButton.getHeight();
        wheelTop -= spinCounter.getHeight();
        wheelTop -= descriptionLabel.getHeight();

        // the free height is split evenly into the gaps between the stacked parts
        float otherSize = wheelTop / 4;
        // Three of the four gaps are used: above the boosters, above the counter and above the
        // wheel. The fourth stays between the description and the top bar. For example, 1200 free
        // minus a 600 wheel, 100 button, 47 counter and 50 label leaves 403, so each gap is
        // 100.75.
        spinButton.setPosition(centerX, maxY + otherSize, Align.bottom);
        spinCounter.setPosition(centerX, spinButton.getTop() + 2.5f, Align.bottom);
        // The come-back label takes the counter's spot, and refreshCounter shows only one of the
        // two.
        comeBackLabel.setPosition(centerX, spinCounter.getY(), Align.bottom);

        wheel.board.setPosition(centerX - anchor.getX() / 2, spinCounter.getTop() + otherSize);
        descriptionLabel.setPosition(centerX, wheel.board.getY() + anchor.getY() + otherSize, Align.bottom);
        rewardPanel.setPosition(0, 0);
    }

    @Override
    public boolean dismiss() {
        // A second call while closing, or a call after removal, does nothing and returns false.
        if(closing || !hasParent()) {
            return false;
        }
        setTouchable(Touchable.disabled);
        closing = true;
        active = false;
        // A zero token is skipped; onRelease stores the one it acquires.
        if(token != 0) {
            ScreenLock.release(token);
        }
        // With popups stacked below, the top backdrop fades to the previous popup's baseAlpha
        // instead of disappearing.
        if(PopupManager.getInstance().size() > 1) {
            BasePopup top = PopupManager.getInstance().top();
            BasePopup previous = PopupManager.getInstance().previous();
            top.backdrop.addAction(Actions.alpha(previous.baseAlpha, 0.1f));
            revealPrevious();
        } else {
            content.addAction(Actions.fadeOut(0.2f));
            backdrop.addAction(Actions.alpha(0.0f, 0.2f));
        }
        onHide();
        // Removal waits 0.5 s, so the fades above finish before the three delayed actions run and
        // the actor leaves the stage.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new DelayedAction(this, 3)), Actions.run(new DelayedAction(this, 4)), Actions.run(new DelayedAction(this, 5)), Actions.removeActor()));
        return true;
    }

    @Override
    public void refresh() {
        active = true;
        content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels on the "PopupAbs" layer are drawn after the popup's actors, so they appear on
        // top.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public void onHide() {
        super.onHide();
        // When the current screen is BaseScreen.current, its HUD panels are reset. Otherwise, on a
        // LevelScreen, the victory panel's lucky-spin button is reset.
        if(GameMain.getCurrentScreen() == BaseScreen.current) {
            BaseScreen.current.getHud().getChild("UPPER_PANEL").reset();
            BaseScreen.current.getHud().getChild("BOTTOM_PANEL").reset();
            if(BaseScreen.current.getClass() == GameScreen2.class) {
                ((GameScreen2) BaseScreen.current).getStatusBar().reset();
                return;
            }
            return;
        }
        if(GameMain.getCurrentScreen().getClass() == LevelScreen.class) {
            GamePanel gamePanel = (GamePanel) ((LevelScreen) GameMain.getCurrentScreen()).levelPanel;
            gamePanel.victoryPanel.getChild("LUCKY_SPIN_BTN").reset();
        }
    }

    @Override
    public boolean onBack() {
        // Back first closes an open reward panel and consumes the key; only the next press
        // dismisses the popup.
        if(rewardPanel.shown) {
            rewardPanel.hide();
            return true;
        }
        return dismiss();
    }

    @Override
    public void onRelease() {
        setTouchable(Touchable.enabled);
        active = true;
        // Acquired here and released in dismiss when nonzero.
        token = ScreenLock.acquire();
        setVisible(true);
        opening = true;
        if(GameScreen.instance != null) {
            argument = GameScreen.instance.collectResult();
        }
        // As the only popup it fades its own backdrop; when stacked, it fades the topmost popup's
        // backdrop.
        if(PopupManager.getInstance().size() == 1) {
            backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(baseAlpha, 0.3f));
        }
        // Delayed action 0 runs before the 0.4 s content fade, and actions 1 and 2 run after it.
        content.addAction(Actions.sequence(Actions.run(new DelayedAction(this, 0)), Actions.fadeIn(0.4f, Interpolation.fade), Actions.run(new DelayedAction(this, 1)), Actions.run(new DelayedAction(this, 2))));
    }

    public void refreshCounter() {
        SpinCounter counter = spinCounter;
        int num = SelvaFenManager.getDailyCount();
        // spins already used today show a check mark
        int white = Math.max(0, counter.counterImages.length - num);
        // With a count of 1, white is 3, so images 0 to 2 get the check mark and image 3 the
        // counter. A count of 4 or more gives no check marks.
        for(int i = 0; i < counter.counterImages.length; i++) {
            // The centre is read before pack() resizes the image to its new region, then restored
            // so the row keeps its place.
            float x = counter.counterImages[i].getX(Align.center);
            counter.counterImages[i].setDrawable(new TextureRegionDrawable(Assets.uiAtlas.findRegion(i < white ? "daily_spin_check_mark" : "daily_spin_counter")));
            counter.counterImages[i].pack();
            counter.counterImages[i].setX(x, Align.center);
        }
        // The counter and the come-back label share a spot, so this if/else keeps exactly one of
        // them visible.
        if(SelvaFenManager.hasSpinsLeft()) {
            spinCounter.setVisible(true);
            comeBackLabel.setVisible(false);
        } else {
            spinCounter.setVisible(false);
            comeBackLabel.setVisible(true);
        }
    }

    /**
     * Shows one booster by id at 0.7 scale with touch disabled, so it only displays and never
     * reacts.
     */
    public static final class SpinItemButton extends BoostItemComp {

        public SpinItemButton(String boosterId) {
            super(boosterId, true, "lucky_spin_atlas");
            reset();
            setTransform(false);
            setScale(0.7f);
            // The hammer's image moves up 6, the arrow's moves left 6 and up 3, and the rocket's
            // keeps its place.
            if(!boosterId.equals("HAMMER_ID")) {
                if(boosterId.equals("ARROW_ID")) {
                    this.boostImg.setX(this.boostImg.getX() - 6);
                    this.boostImg.setY(this.boostImg.getY() + 3);
                }
            } else {
                this.boostImg.setY(this.boostImg.getY() + 6);
            }
            setTouchable(Touchable.disabled);
        }

        @Override
        public void reset() {
            super.reset();
            // The origin is set again after super.reset(), so every reset keeps it.
            setOrigin(12);
        }
    }

    /**
     * A button that swaps among three backgrounds depending on whether spins are left and on the
     * offer state.
     */
    public static final class SpinButton extends BaseGroup {
        public CountdownTimer timerButton;
        public NinePatchGroup actionButton;
        public NinePatchGroup greyButton;
        public NinePatchGroup rewardButton;
        public TransformableLabel label;
        public SelvaFenPopup owner;

        public SpinButton(SelvaFenPopup owner) {
            this.owner = owner;
            NinePatch actionBtnKnop = Assets.uiAtlas.createPatch("action_button");
            NinePatch greyBtn = Assets.uiAtlas.createPatch("grey_btn");
            NinePatch rewardBtnKnop = Assets.uiAtlas.createPatch("reward_btn");
            float base = 30;
            label = LabelFactory.createLabel("lucky_spin_btn");
            // The action and reward backgrounds grow with the label, 30 and 80 units wider than
            // it; the grey one is a fixed 180.
            actionButton = new NinePatchGroup(actionBtnKnop, base + label.getWidth(), 0);
            greyButton = new NinePatchGroup(greyBtn, 180, 0);
            rewardButton = new NinePatchGroup(rewardBtnKnop, 80 + label.getWidth(), 0);
            float width = Math.max(actionButton.getWidth(), Math.max(greyButton.getWidth(), rewardButton.getWidth()));
            float height = Math.max(actionButton.getHeight(), Math.max(greyButton.getHeight(), rewardButton.getHeight()));
            // All three backgrounds are centred in one box the size of the largest, so swapping
            // them in reset keeps the button's footprint.
            actionButton.setPosition(width/2, height/2, Align.center);
            greyButton.setPosition(width/2, height/2, Align.center);
            rewardButton.setPosition(width/2, height/2, Align.center);
            this.setSize(width, height);
            reset();
        }

        @Override
        public void reset() {
            super.reset();
            // Children are cleared on every reset, so only the background chosen below is shown.
            clearChildren();
            if(SelvaFenManager.hasSpinsLeft()) {
                if(SelvaFenManager.isOfferExhausted()) {
                    label.setText(Localization.instance.getString("lucky_spin_btn"));
                    label.pack();
                    label.setPosition(actionButton.getX(Align.center), actionButton.getHeight() / 2 + 11, Align.center);
                    addActor(actionButton);
                    addActor(label);
                } else {
                    // On the reward background the label sits 25 right of and 15 above its centre.
                    label.setPosition(rewardButton.getX(Align.center) + 25, rewardButton.getY(Align.center) + 15, Align.center);
                    addActor(rewardButton);
                    addActor(label);
                }
                // Both spin-capable states share one click handler, which chooses between a direct
                // spin and a video.
                ButtonListeners.onClick(this, new ButtonActionRunnable(this, 0));
            } else {
                SelvaFenManager.getInstance().getClass();
                RegionSource audioHolder = ContestHelper.currentPeriod();
                if(audioHolder == null) {
                    reset();
                    return;
                }
                addActor(greyButton);
                // When the countdown ends, ButtonActionRunnable code 1 rebuilds this button and
                // refreshes the counter.
                timerButton = new CountdownTimer(audioHolder, "lucky_spin_timer_btn", Constants.mainFont, "PopupAbs", new ButtonActionRunnable(this, 1));
                addActor(timerButton);
                timerButton.setPosition(greyButton.getX(Align.center), greyButton.getY(Align.center), Align.center);
                // Clicks are removed while the countdown runs, so the grey button cannot start a
                // spin.
                ButtonListeners.removeClicks(this);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            Label2.drawLayer(batch, "PopupAbs");
        }

        /**
         * Picks the segment, grants it, counts the spin and sets up the wheel animation. Touch
         * stays off until the reward panel's hide() fades the button back in.
         */
        public void spin(SelvaFenPopup owner, boolean isRewardVideo) {
            owner.dailyOffer = isRewardVideo;
            // MathUtils.random(100) returns an int from 0 to 100 inclusive.
            float rnd = MathUtils.random(100);
            float[] thresholds = SelvaFenManager.WHEEL_MULTIPLIERS;
            // first segment whose cumulative chance covers the roll
            int index;
            // For example, a roll of 30 against thresholds 20 and 45 at indexes 0 and 1 stops at
            // 1. A roll equal to a threshold stops there, because the test is strictly
            // greater-than.
            for(index = 0; index < 8 && rnd > thresholds[index]; index++) {}
            SelvaFenManager.grantReward(index, false, isRewardVideo);
            // The stored counter defaults to 4 when missing and drops by one per spin, so the
            // first spin writes 3. flush() saves it straight away.
            GameMain.getPreferences().putInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", GameMain.getPreferences().getInteger("SelvaFenManager_DAILY_SPIN_OFFER_COUNTER", 4) - 1).flush();

            // Tracks 1 and 2 are cleared so the spin and rotation animations start fresh.
            owner.wheel.board.getAnimationState().clearTrack(1);
            owner.wheel.board.getAnimationState().clearTrack(2);
            SoundPlayer.play(131);
            owner.wheel.getEffect(1, "lucky_spin", false);
            // rotation keys: start at the previous segment, stop at the new one
            float[] value = ((Animation.TransformConstraintTimeline) owner.wheel.getEffect(2, "lucky_transform", false).getAnimation().getTimelines().get(0)).getFrames();
            // Both opening keys take the previous segment's value, or 0 on the first spin. This
            // has to happen before currentSegment is overwritten below.
            value[6] = owner.hasPreviousResult ? SelvaFenPopup.wheelAnglesAlt[owner.currentSegment] : 0;
            value[1] = owner.hasPreviousResult ? SelvaFenPopup.wheelAnglesAlt[owner.currentSegment] : 0;
            owner.currentSegment = index;
            // The closing key is the new segment's target; for example, segment 4 ends at 2.25.
            value[11] = SelvaFenPopup.wheelAngles[index];
            owner.hasPreviousResult = true;
            // Layout is redone here only when ads are removed.
            if(GameMain.getProfile().isAdsRemoved()) {
                owner.layoutPanels();
            }
            setTouchable(Touchable.disabled);
            // The button, counter and come-back label fade out together while the wheel spins.
            addAction(Actions.fadeOut(0.5f));
            owner.spinCounter.addAction(Actions.fadeOut(0.5f));
            owner.comeBackLabel.addAction(Actions.fadeOut(0.5f));
        }
    }

    /**
     * Four images placed 57 units apart, sized to a 218 by 47 box.
     */
    public static final class SpinCounter extends BaseGroup {
        public Image[] counterImages = new Image[4];

        public SpinCounter() {
            super();
            for(int i = 0; i < counterImages.length; i++) {
                counterImages[i] = new Image(Assets.uiAtlas.findRegion("daily_spin_counter"));
                counterImages[i].setX(i * 57.0f);
                addActor(counterImages[i]);
            }
            setSize((counterImages.length - 1) * 57.0f + 47.0f, 47.0f);
        }
    }

    /**
     * Full-screen overlay shown after a spin, holding the dimmer, the prize, the particle effect
     * and the collect and double-reward buttons.
     */
    public static final class SpinRewardPanel extends BaseGroup {
        public SelvaFenPopup popup;
        public Group collectButtonGroup;
        public Group rewardButtonGroup;
        public Image dimmer;
        public Group[] rewardItems;
        public EffectRenderer particleEffect;
        public boolean shown;
        public Group highlightedItem;
        public Bone centerBone;

        public SpinRewardPanel(SelvaFenPopup owner) {
            this.popup = owner;
            GameMain.instance.getClass();
            UnifiedTextureAtlas commonAtlas = GameMain.getAtlas("common");
            // A missing "common" atlas gives a null region for the dimmer image.
            TextureAtlas.AtlasRegion whiteQuad = commonAtlas == null ? null : commonAtlas.findRegion("white-quad");
            dimmer = new Image(whiteQuad);
            // The dimmer is three screens wide and high and shifted one screen left and down, so
            // it covers the whole area in 70% black.
            dimmer.setSize(Assets.getScreenWidth() * 3, Assets.getScreenHeight() * 3);
            dimmer.setPosition(-Assets.getScreenWidth(), -Assets.getScreenHeight());
            dimmer.setColor(0, 0, 0, 0.7f);
            NinePatch patch = Assets.uiAtlas.createPatch("green_btn");
            NinePatch patch2 = Assets.uiAtlas.createPatch("reward_btn");
            Label2 t1 = LabelFactory.createLabel("lucky_spin_popup_double_prize_collect_btn_collect", Constants.mainFont, "PopupAbs");
            Label2 t2 = LabelFactory.createLabel("lucky_spin_popup_double_prize_collect_btn_reward", Constants.mainFont, "PopupAbs");
            NinePatchGroup p1 = new NinePatchGroup(patch, t1.getWidth() + 30, 0);
            NinePatchGroup p2 = new NinePatchGroup(patch2, t2.getWidth() + 75, 0);
            collectButtonGroup = new Group();
            com.applovin.mediation.adapters.a_2.x(p1, 2.0f, t1, p1.getWidth() / 2 + 1, Align.center);
            collectButtonGroup.addActor(p1);
            collectButtonGroup.addActor(t1);
            collectButtonGroup.setSize(p1.getWidth(), p1.getHeight());
            collectButtonGroup.setOrigin(Align.center);
            rewardButtonGroup = new Group();
            com.applovin.mediation.adapters.a_2.x(p2, 2.0f, t2, p2.getWidth() / 2 + 22, Align.center);
            rewardButtonGroup.addActor(p2);
            rewardButtonGroup.addActor(t2);
            rewardButtonGroup.setSize(p2.getWidth(), p2.getHeight());
            rewardButtonGroup.setOrigin(Align.center);
            // Collect only hides the panel; the reward button tries the double-prize video.
            ButtonListeners.onClick(collectButtonGroup, new PanelActionRunnable(this, 1));
            ButtonListeners.onClick(rewardButtonGroup, new PanelActionRunnable(this, 2));
            // Indexed by wheel segment, matching the prize effects chosen in PanelActionRunnable.
            rewardItems = new Group[8];
            rewardItems[0] = createRewardItem("reward_pile_coins", "x1000");
            rewardItems[1] = createRewardItem("reward_coin", "x10");
            rewardItems[2] = createRewardItem("reward_hammer", "x1");
            rewardItems[3] = createRewardItem("reward_coin", "x25");
            rewardItems[4] = createRewardItem("reward_rocket", "x3");
            rewardItems[5] = createRewardItem("reward_coin", "x50");
            rewardItems[6] = createRewardItem("reward_arrow", "x1");
            // Segment 7 shares segment 3's group, so both segments show the same x25 coin prize.
            rewardItems[7] = rewardItems[3];
            centerBone = owner.wheel.findAnimation("center_bone");
            addActor(dimmer);
            addActor(rewardButtonGroup);
            addActor(collectButtonGroup);
            setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
            // Starts hidden; the "lucky_spin" event makes it visible.
            setVisible(false);
            shown = false;
        }

        /**
         * Places the value label to the right of the image. The group's size covers only the
         * image, and that size is what centring on the wheel uses.
         */
        public static Group createRewardItem(String key, String value) {
            Group group = new Group();
            Actor image = new AtlasImage(Assets.uiAtlas, key);
            Actor label = LabelFactory.createLabel(value, GameMain.getText("lucky_spin_popup_double_prize_collect_prize_cont"), Constants.mainFont, "PopupAbs");
            label.setX(image.getWidth());
            group.addActor(image);
            group.addActor(label);
            group.setSize(image.getWidth(), image.getHeight());
            return group;
        }

        public void hide() {
            // The effect is removed first, then the panel fades for 0.5 s and is hidden. Only
            // after that does step 4 reset the spin UI and clear shown.
            addAction(Actions.sequence(Actions.run(new PanelActionRunnable(this, 3)), Actions.fadeOut(0.5f, Interpolation.fade), Actions.visible(false), Actions.run(new PanelActionRunnable(this, 4))));
        }
    }
}
