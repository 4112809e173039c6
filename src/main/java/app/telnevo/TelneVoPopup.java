/*
 * Builds and runs a full-screen contest popup: a Spine tube animation whose stage animations are
 * queued and played one after another, a table of stage rows with contestant markers, a share
 * button and a hidden timer label tied to the animation's timer slot. buildUi turns the snapshot
 * points and the contest's current total into stages through stageThresholds, fills pendingStages
 * with the animation names between those stages and starts the first one. While the displayed coin
 * count is below its target, act takes the next name from that queue once every animation track
 * has finished, and counts shownCoins up. RaceTable lays out one row per stage and places each
 * contestant by tier and progress within it, walking markers whose snapshot value differs from
 * their current score to the new spot. onRelease acquires a screen lock token that dismiss
 * releases, and both fade backdrops across the popup stack.
 */
package app.telnevo;

import com.applovin.exoplayer2.b.c0_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.contest.ContestantEntry;
import app.input.ButtonListeners;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import app.text.Label2;
import app.assets.Assets;
import app.context.BoardView;
import app.context.TextAttachment;
import app.hud.LetterTimerLabel;
import app.hud.TimerTextSync;
import app.screens.GameScreen;
import app.assets.TelneVoCoinAssets;
import app.scene.effects.BaseGroup;
import popup.BasePopup;
import app.popup.PopupManager;
import app.platform2.LabelFactory;
import app.platform2.Localization;
import app.platform2.ScreenLayout;
import app.platform2.ScreenLock;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import app.gamecore.Constants;
import sound.SoundTask;
import w1.FollowAction;
import app.popup3.NinePatchGroup;

import java.util.ArrayList;

/** Piggy race popup: animated coin tube with stage progression animations
 * ({@link #playNextStage()}, {@link #stageName(int)}), contestant table ({@link RaceTable})
 * and contest end timer ({@link LetterTimerLabel}, {@link TimerTextSync}). */
public final class TelneVoPopup extends BasePopup {
    /**
     * Twelve ascending coin limits. The stage loops in buildUi return one plus the count of limits
     * a score reaches, capped at 12: 50 gives stage 1, 100 gives 2, 350 gives 3, and 10000 or more
     * gives 12.
     */
    public static int[] stageThresholds = {100, 300, 900, 1900, 2900, 4000, 5000, 6000, 7000, 8100, 9200, 10000};
    /**
     * Set from RaceTable.contentHeight when the UI is built: the height up to the top of the
     * highest tier any marker occupies.
     */
    public float tableHeight;
    /**
     * While true, act counts exitCountdown down by each frame's delta and pushes the result popup
     * once it reaches zero; the flag is cleared at that moment so the push happens once.
     */
    public boolean exitPending = false;
    public float exitCountdown = 5.0f;
    /**
     * Number currently printed in the coin text; act raises it toward targetCoins by at most 20
     * per frame.
     */
    public int shownCoins;
    public int targetCoins;
    /**
     * Created only when the table is taller than its viewport; otherwise it stays null and the
     * table is added directly.
     */
    public ScrollPane stageScroll;
    public BoardView raceAnimation;
    /**
     * FIFO of animation names; playNextStage consumes from the front, names ending in "static"
     * close a progression.
     */
    public ArrayList<String> pendingStages;

    /**
     * Pads to two digits: tier 3 gives "03_stage_static", tier 12 gives "12_stage_static".
     */
    public static String stageName(int tier) {
        return (tier < 10 ? "0" : "") + tier + "_stage_static"; // format "01_stage_static" … "12_stage_static"
    }

    /**
     * Precondition: the queue must be non-empty, since ArrayList.remove(0) throws
     * IndexOutOfBoundsException on an empty list. act checks size first and buildUi queues at
     * least two names before its call.
     */
    public final void playNextStage() {
        String stage = pendingStages.remove(0); // next queued stage
        this.raceAnimation.getEffect(1, stage, false); // track 1 = stage progression

        // Names such as "04_stage" or "2_stage_random" run ScreenActionTask 25 on the board 0.2 s
        // later; a final "_static" name schedules nothing.
        if (!stage.contains("static")) { // animated stages schedule a follow-up action
            this.raceAnimation.board.addAction(Actions.delay(0.2F, Actions.run(new ScreenActionTask(25))));
        }
    }

    @Override
    public final void act(float dt) {
        super.act(dt);

        // Idle whenever the counter has caught up; buildUi starts both values equal.
        if (this.targetCoins > this.shownCoins) { // score animation running
            boolean allDone = true;
            Array<AnimationState.TrackEntry> entries = this.raceAnimation.board.getAnimationState().getTracks();

            for (int i = 0; i < entries.size; i++) { // check if all track entries finished
                // A track counts as finished only when it does not loop and its time has reached
                // its animation end; one looping track keeps the whole check false. With no tracks
                // the check stays true.
                if (entries.get(i).getLoop() || !(entries.get(i).getTrackTime() >= entries.get(i).getAnimationEnd() - 0.0F)) { // looping or not past end
                    allDone = false; // still playing
                    break;
                }
            }

            if (allDone) { // score animation finished
                // Queued stages take priority; only with an empty queue is a random decoration (1
                // to 3, both inclusive) played on track 2, followed by ScreenActionTask 24 after
                // 0.2 s.
                if (pendingStages.size() > 0) {
                    playNextStage(); // next stage in queue
                } else {
                    int variant = MathUtils.random(1, 3); // pick random stage decoration
                    this.raceAnimation.getEffect(2, variant + "_stage_random", false); // track 2 = random stage animation
                    this.raceAnimation.board.addAction(Actions.delay(0.2F, Actions.run(new ScreenActionTask(24))));
                }
            }

            // The step is random 0..20 inclusive but capped at the remaining gap, so it never
            // overshoots: shown 990 and target 1000 with a roll of 15 adds 10 and the block stops
            // next frame. A roll of 0 leaves the number unchanged for that frame.
            this.shownCoins += Math.min(MathUtils.random(0, 20), this.targetCoins - this.shownCoins); // advance by up to 20 coins
            this.raceAnimation.playAnimation("text_coins", "500k$bitmap_35.txt", ContestHelper.formatCount(this.shownCoins)); // update score text
        }

        if (this.exitPending) { // waiting to go to result popup
            // The check runs before the decrement, so the push happens on the frame after the
            // countdown first drops to zero or below.
            if (this.exitCountdown <= 0.0F) {
                this.exitPending = false; // prevent re-entry
                PopupManager.getInstance().push(new RaceResultPopup()); // open race result popup
            }
            this.exitCountdown -= dt; // countdown
        }
    }

    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // Draws the label layer named "PopupAbs", the same name given to the share and timer
        // labels, after the popup's own actors.
        Label2.drawLayer(batch, "PopupAbs");
    }

    @Override
    public final void buildUi(Group root) {
        UnifiedTextureAtlas raceAtlas = GameMain.loadAtlas("piggy_race_atlas"); // load texture atlas
        // Clearing first lets a second build replace the earlier actors instead of stacking copies
        // on top of them.
        root.clear();

        ContestHelper.currentContest.saveState();
        NinePatch bgPatch = raceAtlas.createPatch("dark_blue_bg"); // dark blue background nine patch
        // The extra 20 px, combined with the (-10, -10) position set near the end, makes the
        // background overhang every screen edge by 10 px.
        float bgWidth = Assets.getScreenWidth() + 20.0F; // screen width + 20
        float bgHeight = Assets.getScreenHeight() + 20.0F; // screen height + 20
        Actor popupBg = new NinePatchGroup(bgPatch, bgWidth, bgHeight); // background
        TextureAtlas.AtlasRegion bgFlagRegion = raceAtlas.findRegion("Piggy_race_bg_flag"); // background flag image
        Image bgFlag = new Image(bgFlagRegion); // create image
        float flagScale = popupBg.getWidth() / bgFlag.getWidth(); // flag stretched to full background width

        // Only scales up: a 740 px wide background and a 370 px flag give a factor of 2 and a 740
        // px flag; a flag wider than the background keeps its own size.
        if (flagScale > 1.0F) {
            bgFlag.setSize(bgFlag.getWidth() * flagScale, bgFlag.getHeight() * flagScale); // scale flag
        }

        closeButton = new AtlasImage(raceAtlas, "Piggy_race_close_btn"); // close button
        ButtonListeners.onClick(closeButton, new Renderable(this, 0));
        UnifiedTextureAtlas bgAtlas = GameMain.loadAtlas("piggy_race_atlas"); // reload atlas
        Group contentGroup = new Group(); // content group
        NinePatch scrollBg = bgAtlas.createPatch("popup"); // scroll background nine patch

        // Lazily creates one shared asset holder that later popups reuse.
        if (TelneVoCoinAssets.instance == null) {
            TelneVoCoinAssets.instance = new TelneVoCoinAssets();
        }

        TelneVoCoinAssets race_animation = TelneVoCoinAssets.instance;
        this.raceAnimation = new BoardView(race_animation); // create race animation view
        this.raceAnimation.dispatch(new RaceAnimationListener()); // attach animation listener

        // Both bones feed the board placement and the tube stretch computed further down, after
        // the content group has its final position.
        Bone tubeEndBone = this.raceAnimation.findAnimation("tr_bone"); // tube end bone
        Bone tubeStartBone = this.raceAnimation.findAnimation("tube_start"); // tube start bone
        // Screen height minus a 90 px top area, both safe-area insets, and 6 px that matches the
        // background's y offset: an 800 px screen with no insets gives 704.
        float scrollHeight = Assets.getScreenHeight() - 90.0F - ScreenLayout.getBottomInset() - ScreenLayout.getTopInset() - 6.0F; // available scroll height
        Actor scrollBackground = new NinePatchGroup(scrollBg, 440, scrollHeight); // scroll background
        Actor infoButton = new AtlasImage(bgAtlas, "Throne_race_info_icon"); // info button
        ButtonListeners.onClick(infoButton, new ScreenActionTask(26));
        this.targetCoins = ContestHelper.snapshot.points; // target coin count
        // Starting equal means no count-up runs in act until one of the two values changes.
        this.shownCoins = this.targetCoins; // start display at target
        this.raceAnimation.playAnimation("text_coins", "500k$bitmap_35.txt", ContestHelper.formatCount(this.targetCoins)); // update current score text
        int displayScore = this.shownCoins; // displayed score
        // Progression is driven by comparing the snapshot points (displayScore) with this contest
        // total.
        int totalCoins = ContestHelper.currentContest.coinTotal; // total accumulated score
        int currentStage = 0;

        // Same rule as stageThresholds describes; the loop stops early at the first limit above
        // the score or after all 12.
        while (true) {
            int[] thresholds = stageThresholds; // stage thresholds
            if (currentStage >= 12) {
                break;
            }

            int threshold = thresholds[currentStage];
            ++currentStage; // advance stage

            if (displayScore < threshold) {
                break;
            }
        }

        int totalStage = 0;

        while (true) {
            int[] thresholds = stageThresholds; // stage thresholds

            if (totalStage >= 12) {
                break;
            }

            int threshold = thresholds[totalStage];
            ++totalStage; // advance total stage

            if (totalCoins < threshold) { // first threshold above score
                break; // stop at total stage
            }
        }

        this.pendingStages = new ArrayList<>(); // reset pending stage array
        // A zero total leaves track 0 unset. The third argument is true only when snapshot and
        // total match, i.e. when no progression is queued.
        if (totalCoins != 0) {
            this.raceAnimation.getEffect(0, stageName(currentStage), displayScore == totalCoins); // track 0 = current static stage
        }

        // Example: snapshot 250 (stage 2) and total 950 (stage 4) queue "03_stage", "04_stage",
        // then "04_stage_static". Equal stages, such as 150 and 250, queue one random decoration
        // and then "02_stage_static".
        if (displayScore < totalCoins) { // if there is animation of stage progression
            if (currentStage < totalStage) { // if multiple stages between current and total
                while (true) {
                    ++currentStage; // advance to next stage

                    if (currentStage > totalStage) { // stop at target stage
                        break;
                    }

                    this.pendingStages.add((currentStage < 10 ? "0" : "") + currentStage + "_stage"); // format "01_stage" … "12_stage"
                }

                this.pendingStages.add(stageName(totalStage)); // final stage with static
            } else {
                this.pendingStages.add(MathUtils.random(1, 3) + "_stage_random"); // random stage effect
                this.pendingStages.add(stageName(totalStage)); // final stage with static
            }

            // Starts the first entry; act takes the rest once all tracks have finished.
            this.playNextStage(); // play next stage
        }

        TextureAtlas shareAtlas = GameMain.loadAtlas("piggy_race_atlas");
        Group shareButton = new Group();
        Label2 shareLabel = LabelFactory.createLabel("piggy_race_table_popup_btn", Constants.textColor, "PopupAbs");
        NinePatch shareBg = shareAtlas.createPatch("action_btn"); // button background nine patch
        // 70 px of padding around the label: a 130 px label gives a 200 px button background.
        float shareBgWidth = shareLabel.getWidth() + 70.0F; // label width + 70
        NinePatchGroup shareBgGroup = new NinePatchGroup(shareBg, shareBgWidth, 0.0F);
        com.applovin.mediation.adapters.a_2.x(shareBgGroup, 2.0F, shareLabel, shareBgGroup.getWidth() / 2.0F, 1);
        shareButton.addActor(shareBgGroup);
        shareButton.addActor(shareLabel);
        // Sizing the group to its background makes the clickable area match the visible button.
        shareButton.setSize(shareBgGroup.getWidth(), shareBgGroup.getHeight());
        ButtonListeners.onClick(shareButton, new ScreenActionTask(27));
        TelneVoContest.ContestSnapshot snapshot = ContestHelper.snapshot;
        com.applovin.exoplayer2.e.b.c settledCallback = new com.applovin.exoplayer2.e.b.c(this, 22);
        RaceTable raceTable = new RaceTable(snapshot, settledCallback);
        Group scrollContent = raceTable;
        // Read before snapshotContest runs below, so the table is built from the snapshot as it
        // stood when the popup opened.
        this.tableHeight = raceTable.contentHeight;
        ContestHelper.snapshotContest();
        // Background height minus 80 px kept at the bottom for the button and 156 px at the top,
        // the same 156 used when positioning the table: 704 gives 468.
        float viewportHeight = scrollBackground.getHeight() - 80.0F - 156.0F; // table viewport height
        if (!(scrollContent.getHeight() <= viewportHeight)) { // table taller than viewport
            Group scrollGroup = new Group();
            scrollGroup.addActor(scrollContent); // add table
            scrollGroup.setSize(scrollBackground.getWidth() - 33.333F, scrollContent.getHeight()); // group full table height
            scrollContent.setX(scrollGroup.getWidth() / 2.0F, 1); // center table
            this.stageScroll = new ScrollPane(scrollGroup);
            this.stageScroll.setSize(scrollBackground.getWidth() - 33.333F, viewportHeight);
            scrollContent.setX(this.stageScroll.getWidth() / 2.0F, 1); // center table in scroll pane
            ScrollPane scrollRef = this.stageScroll; // scroll reference
            // Requests the band from contentHeight minus the viewport height up to contentHeight
            // (scene2d y grows upward), so the highest occupied tier is in view: 600 and 468 show
            // 132..600.
            scrollRef.scrollTo(0.0F, raceTable.contentHeight - scrollRef.getHeight(), this.stageScroll.getWidth(), this.stageScroll.getHeight());
            // Copies the target scroll into the visual scroll so the pane starts there without an
            // animated scroll.
            this.stageScroll.updateVisualScroll();
            // From here on the pane replaces the table for positioning and adding to the content
            // group.
            scrollContent = scrollRef; // scroll pane takes the table's place
        }

        scrollBackground.setY(6.0F);
        this.raceAnimation.board.setPosition((scrollBackground.getWidth() / 2.0F) - (tubeEndBone.getX() / 2.0F), scrollBackground.getTop() - tubeStartBone.getY() - 15.0F); // animation board position
        // Align 18 is top-right in libGDX, 2 is top, 1 is center and 4 is bottom; these set which
        // corner of each actor the given point fixes.
        infoButton.setPosition(scrollBackground.getRight() - 20.0F, scrollBackground.getTop() - 28.0F, 18); // info button position (top-right)
        scrollContent.setPosition(scrollBackground.getX(1), scrollBackground.getTop() - 156.0F, 2); // table position
        shareButton.setPosition(scrollBackground.getX(1), scrollBackground.getY() + 40.0F, 1); // share button position (bottom center)
        long endTime = ContestHelper.currentContest.getRemainingTime(); // contest end time
        Color textColor = Constants.textColor; // default text color
        c0_2 bindCallback = new c0_2(this, endTime, 2);
        LetterTimerLabel infoLabel = new LetterTimerLabel(endTime, "piggy_race_info_popup_share", textColor, "PopupAbs", bindCallback);
        // Kept hidden and handed to TimerTextSync together with the animation view below.
        infoLabel.setVisible(false); // start invisible
        contentGroup.addActor(scrollBackground);
        contentGroup.addActor(this.raceAnimation.board);
        contentGroup.addActor(infoButton);
        contentGroup.addActor(scrollContent);
        contentGroup.addActor(infoLabel);
        contentGroup.addActor(shareButton);
        ((TextAttachment) this.raceAnimation.skeleton.findSlot("text_timer").getAttachment()).setText(GameMain.translate("piggy_race_fill_timer_attachment")); // add timer text to animation
        BoardView raceAnim = this.raceAnimation; // animation view
        String timerText = GameMain.translate("piggy_race_fill_timer_attachment"); // timer attachment text
        TimerTextSync syncTimer = new TimerTextSync(infoLabel, raceAnim, timerText);
        // Added as an actor so it takes part in the group's act and draw passes.
        contentGroup.addActor(syncTimer);
        contentGroup.setSize(scrollBackground.getWidth(), scrollBackground.getHeight());
        // Align 4 pins the bottom-center of the content to the screen's horizontal middle at the
        // bottom inset.
        contentGroup.setPosition(Assets.getScreenWidth() / 2.0F, ScreenLayout.getBottomInset(), 4); // center bottom content
        // Height from the board's origin up to the background's extended top, in screen terms:
        // screen 800, content y 0, board y 600 gives 220.
        float tubeGroupHeight = Assets.getScreenHeight() + 20.0F - contentGroup.getY() - this.raceAnimation.board.getY(); // tube group height
        float boneStartY = tubeStartBone.getY(); // start bone Y
        float boneRange = tubeEndBone.getY() - boneStartY; // full bone Y range
        // Stretches the tube so its start-to-end bone span covers that height: with start y 50 and
        // end y 150, (220 - 50) / 100 gives a y scale of 1.7.
        this.raceAnimation.findAnimation("tube_control").setScaleY((tubeGroupHeight - boneStartY) / boneRange);
        popupBg.setPosition(-10.0F, -10.0F);
        // Align 2 puts the flag's top edge on the background's top, centered horizontally.
        bgFlag.setPosition(popupBg.getX(1), popupBg.getTop(), 2);
        // Top-right anchor, 10 px in from the right edge and 10 px below the top inset.
        closeButton.setPosition(Assets.getScreenWidth() - 10.0F, Assets.getScreenHeight() - ScreenLayout.getTopInset() - 10.0F, 18);
        root.addActor(popupBg);
        root.addActor(bgFlag);
        root.addActor(contentGroup);
        root.addActor(closeButton);
        root.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        // Shifts the root by the negative asset offsets so child positions are measured from the
        // screen's visible corner.
        root.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    @Override
    public final boolean dismiss() {
        if (!this.closing && hasParent()) {
            setTouchable(Touchable.disabled);
            this.closing = true;
            this.active = false;
            // A zero token means no lock is held; a non-zero one is the token onRelease got from
            // ScreenLock.acquire.
            if (this.token != 0) {
                ScreenLock.release(this.token);
            }

            // With at most one popup in the manager, this popup's own content and backdrop fade
            // over 0.2 s; otherwise the top popup's backdrop moves to the previous popup's base
            // alpha over 0.1 s.
            if (PopupManager.getInstance().size() <= 1) {
                this.content.addAction(Actions.fadeOut(0.2F)); // fade content
                this.backdrop.addAction(Actions.alpha(0.0F, 0.2F)); // fade shade
            } else {
                BasePopup currentBooster = PopupManager.getInstance().top();
                BasePopup nextBooster = PopupManager.getInstance().previous();
                currentBooster.backdrop.addAction(Actions.alpha(nextBooster.baseAlpha, 0.1F)); // fade out
                this.revealPrevious();
            }

            this.onHide();
            // After 0.5 s, three callbacks run in order and the popup is then removed from its
            // parent.
            this.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(new Renderable(this, 4)), Actions.run(new Renderable(this, 5)), Actions.run(new Renderable(this, 6)), Actions.removeActor()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void refresh() {
        this.active = true;
        this.content.addAction(Actions.fadeIn(0.4F, Interpolation.fade)); // fade in popup content
    }

    @Override
    public final void onRelease() {
        this.setTouchable(Touchable.enabled);
        this.active = true;
        this.token = ScreenLock.acquire();
        this.setVisible(true);
        this.opening = true;
        GameScreen gameScreen = GameScreen.instance; // current game screen
        // The previous screen's result is captured only when a game screen instance exists;
        // otherwise argument keeps its old value.
        if (gameScreen != null) {
            this.argument = gameScreen.collectResult();
        }

        // With exactly one popup this popup's own backdrop fades in; otherwise the backdrop of the
        // manager's top popup takes this popup's base alpha.
        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3F)); // fade in shade
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3F)); // fade in shade of current top window
        }

        // The content fade-in is wrapped by callbacks: one before it starts and two after it ends,
        // in that order.
        this.content.addAction(Actions.sequence(Actions.run(new Renderable(this, 1)), Actions.fadeIn(0.4F, Interpolation.fade), Actions.run(new Renderable(this, 2)), Actions.run(new Renderable(this, 3))));
    }

    /**
     * Table of stage rows, one per tier up to the last contestant's tier, with each contestant's
     * avatar, frame and position label placed by tier and progress within that tier.
     */
    public static final class RaceTable extends BaseGroup {
        public static final int INDEX_ZERO;
        public com.applovin.exoplayer2.e.b.c onSettled;
        /**
         * Tier of the last contestant's score; sets the number of rows and the table height.
         */
        public int stageCount;
        public float contentHeight;
        /**
         * Container size is taken from each container image as rows are built, so after the loop
         * it holds the last row's size; all marker math relies on it.
         */
        public float containerHeight = 0.0F;
        public float rowSpacing = 6.0F;
        public float containerWidth = 0.0F;

        public RaceTable(TelneVoContest.ContestSnapshot snapshot, com.applovin.exoplayer2.e.b.c onSettled) {
            UnifiedTextureAtlas atlas = GameMain.loadAtlas("piggy_race_atlas");
            this.onSettled = onSettled;
            ArrayList<ContestantEntry> contestants = ContestHelper.currentContest.contestants;
            // Takes the last list entry, so an empty contestant list throws
            // IndexOutOfBoundsException here.
            int stages = TelneVoContest.tierOf(contestants.get(contestants.size() - 1).getScore());
            this.stageCount = stages;
            this.contentHeight = 0.0F; // reset content height

            float rowWidth = 0.0F;

            for (int stage = 0; stage < this.stageCount; stage++) { // row loop
                // Row index 0 is the top row: it gets the green container, the yellow stage image
                // and gold text; rows 1 and 2 get silver and bronze.
                String containerName = stage == INDEX_ZERO ? "green_container" : "gray_container"; // green for first row, gray for rest
                AtlasImage container = new AtlasImage(atlas, containerName);
                this.containerWidth = container.getWidth();
                this.containerHeight = container.getHeight();
                String imageName;
                if (stage == 0) {
                    imageName = "yellow_stage";
                } else if (stage == 1) {
                    imageName = "gray_stage";
                } else {
                    imageName = (stage == 2) ? "orange_stage" : "blue_stage";
                }
                AtlasImage stageImage = new AtlasImage(atlas, imageName);
                // Labels count down from the top: with 4 stages, rows 0..3 show "4", "3", "2",
                // "1".
                String rowLabel = String.valueOf(this.stageCount - stage);
                String stageText = GameMain.getText("piggy_race_table_popup_stage");
                Color textColor = stage == INDEX_ZERO ? Constants.GOLD_COLOR : (stage == 1 ? Constants.SILVER_COLOR : (stage == 2 ? Constants.BRONZE_COLOR : Constants.REGULAR_COLOR));
                String fontName = "piggy_race_table_stages_batch";
                Label2 stageLabel = LabelFactory.createLabel(rowLabel, stageText, textColor, fontName);
                GameMain.fitLabel(stageLabel, stageImage.getWidth() - 4.0F);
                // Row index 0 gets the largest y: with 4 stages, height 100 and spacing 6, row 0
                // sits at y 318 and row 3 at 0, so tier t's row starts at (t - 1) * 106.
                container.setPosition(0.0F, (this.containerHeight + this.rowSpacing) * (this.stageCount - (stage + 1))); // vertical layout (bottom-up)
                // Align 8 is left: the image's left edge sits 12 px right of the container,
                // vertically centered on it.
                stageImage.setPosition(container.getRight() + 12.0F, container.getY(1), 8); // stage image position
                stageLabel.setPosition(stageImage.getX(1), stageImage.getY() + 40.0F, 1); // stage label position
                this.addActor(container);
                this.addActor(stageImage);
                this.addActor(stageLabel);
                // Every row uses the same x, so the last image's right edge is the table width.
                rowWidth = stageImage.getRight();
            }

            // Added in this order so later groups draw above earlier ones: avatars and frames,
            // then other players' labels, then the player's own marker on top.
            Group bgGroup = new Group();
            Group groupRef = new Group();
            Group groupRef2 = new Group();
            this.addActor(bgGroup);
            this.addActor(groupRef);
            this.addActor(groupRef2);

            for (int i = 0; i < contestants.size(); i++) {
                ContestantEntry avatar = contestants.get(i);
                AtlasImage contestantAvatar = new AtlasImage(Assets.uiAtlas, avatar.getContestant().getRegion());
                AtlasImage avatarFrame = new AtlasImage(Assets.uiAtlas, avatar.getContestant().getClass() == UserContestant.class ? "piggy_your_frame" : "piggy_avatar_frame");
                float scale = contestantAvatar.scale;
                contestantAvatar.rescale((43.0F / contestantAvatar.getWidth()) * scale);
                // Counts from the end of the list: with 10 contestants the first entry is labelled
                // 10 and the last 1.
                int position = contestants.size() - i; // table position, counted from the end of the list
                String posText = String.valueOf(position);
                String suffix = GameMain.getText("piggy_race_table_popup_player_pos");
                Actor avatarLabel = LabelFactory.createLabel(posText, suffix);
                // The snapshot value keyed by contestant id, unboxed with intValue, so a
                // contestant missing from the map throws NullPointerException.
                int groupId = snapshot.rewardsById.get(avatar.getContestant().getId()).intValue();
                int tierForProgress = TelneVoContest.tierOf(groupId);
                float progressRatio = TelneVoContest.tierProgress(groupId, tierForProgress);
                // Center of the marker's row: tier 1 gives containerHeight / 2; tier 3 with height
                // 100 and spacing 6 gives 262.
                float containerY = (this.containerHeight / 2.0F) + (tierForProgress - 1) * (this.containerHeight + this.rowSpacing);
                float containerXStart = (avatarFrame.getWidth() / 2.0F) + 10.0F;
                float containerXRange = (this.containerWidth - avatarFrame.getWidth()) - 20.0F;
                // Progress maps into the container minus half a frame and 10 px on each side:
                // width 400, frame 60 and progress 0.5 give 40 + 0.5 * 320 = 200.
                float containerX = containerXStart + (progressRatio * containerXRange);
                // Frame plus label less the 7 px the label overlaps the frame, used to center the
                // whole stack on the row.
                float stackHeight = (avatarFrame.getHeight() + avatarLabel.getHeight()) - 7.0F;
                // Top of the highest occupied tier: tier 3 with height 100 and spacing 6 gives
                // 312.
                this.contentHeight = Math.max(this.contentHeight, (tierForProgress * this.containerHeight) + ((tierForProgress - 1) * this.rowSpacing));
                avatarFrame.setPosition(containerX, containerY - (stackHeight / 2.0F), 4);
                contestantAvatar.setPosition(containerX, avatarFrame.getY(1), 1);
                avatarLabel.setPosition(containerX, avatarFrame.getTop() - 7.0F, 4);
                Actor groupLabel = null;
                bgGroup.addActor(contestantAvatar);
                bgGroup.addActor(avatarFrame);
                this.addActor(avatarLabel);
                if (avatar.getContestant().getClass() == UserContestant.class) {
                    // scene2d's addActor removes an actor from its previous parent, so these calls
                    // move the player's avatar, frame and label out of the groups they were just
                    // added to.
                    groupRef2.addActor(contestantAvatar);
                    groupRef2.addActor(avatarFrame);
                    groupRef2.addActor(avatarLabel);
                    groupLabel = LabelFactory.createLabel("piggy_race_table_popup_player_you", Constants.youLabelColor);
                    // For the "ru" language the "you" label sits 1 px lower.
                    groupLabel.setPosition(avatarFrame.getX(1), avatarFrame.getY() - (Localization.instance.getLanguage().equals("ru") ? 1.0F : 0.0F), 4);
                    groupRef2.addActor(groupLabel);
                } else {
                    bgGroup.addActor(contestantAvatar);
                    bgGroup.addActor(avatarFrame);
                    groupRef.addActor(avatarLabel);
                }

                // Animates only markers whose snapshot value differs from the current score; the
                // marker starts at the snapshot position and walks to the position of the current
                // score.
                if (groupId != avatar.getScore().intValue()) {
                    int snapshotGroupId = TelneVoContest.tierOf(avatar.getScore());
                    float snapshotProgress = TelneVoContest.tierProgress(avatar.getScore(), snapshotGroupId);
                    float startY = ((this.containerHeight / 2.0F) + (snapshotGroupId - 1) * (this.containerHeight + this.rowSpacing));
                    float startXStart = (avatarFrame.getWidth() / 2.0F) + 10.0F;
                    float startXRange = (this.containerWidth - avatarFrame.getWidth()) - 20.0F;
                    float startX = startXStart + (snapshotProgress * startXRange);
                    float rowStep = this.containerHeight + this.rowSpacing; // row step
                    // Walk limits differ from the placement range: width 400 and frame 60 give 40
                    // and 370, a span of 330.
                    float minX = (avatarFrame.getWidth() / 2.0F) + 10.0F;
                    float maxX = this.containerWidth - (avatarFrame.getWidth() / 2.0F);
                    ParallelAction walkSequence = Actions.sequence();
                    // Integer division staggers markers by groups of five: position 7 waits 2 *
                    // 0.02 + 1 * 0.1 = 0.14 s, position 12 waits 0.24 s.
                    walkSequence.addAction(Actions.delay(position % 5 * 0.02F + position / 5 * 0.1F)); // staggered animation delay
                    float totalTime = 0.0F;

                    // Each pass either runs right to the row end, jumps one row up to the left
                    // end, or moves within the target row. Example, tier 2 x 200 to tier 3 x 100:
                    // 170 px right in about 0.31 s, an instant jump to x 40, then 60 px in about
                    // 0.11 s.
                    while (!(containerY == startY && containerX == startX)) {
                        if (containerX != maxX && containerY != startY) { // move right to the row end
                            float moveToRightDeltaX = maxX - containerX; // deltaX to right
                            // Duration scales with distance, a full 330 px span taking 0.6 s.
                            float moveToRightDuration = (moveToRightDeltaX / (maxX - minX)) * 0.6F; // move duration
                            walkSequence.addAction(Actions.moveBy(moveToRightDeltaX, 0.0F, moveToRightDuration, Interpolation.fade));
                            totalTime += moveToRightDuration;
                            containerX = maxX;
                        }

                        if (containerY != startY) {
                            float moveUpDeltaX = maxX - minX; // jump to left
                            float currentY = containerY; // capture current row Y for callback
                            // The jump takes zero time and runs SoundTask with the row y it
                            // leaves, captured before the row step is added.
                            walkSequence.addAction(Actions.sequence(Actions.moveBy(-moveUpDeltaX, rowStep, 0.0F), Actions.run(new SoundTask(this, currentY, 1))));
                            containerX -= moveUpDeltaX;
                            containerY += rowStep;
                        } else if (containerX != startX) { // move to the final position in the row
                            float moveToStartDeltaX = startX - containerX;
                            float moveToStartDuration = (moveToStartDeltaX / (maxX - minX)) * 0.6F; // move duration
                            totalTime += moveToStartDuration; // add to total time
                            walkSequence.addAction(Actions.moveBy(moveToStartDeltaX, 0.0F, moveToStartDuration, Interpolation.fade));
                            containerX = startX; // update current X
                        }
                    }

                    contestantAvatar.addAction(walkSequence);
                    // Counts only the move durations, not the stagger delay, plus 1 s; the frame
                    // and labels follow the avatar for that long.
                    float rewardDelay = totalTime + 1.0F; // follow duration
                    avatarFrame.addAction(new FollowAction(avatarFrame, contestantAvatar, rewardDelay)); // frame follows avatar
                    avatarLabel.addAction(new FollowAction(avatarLabel, contestantAvatar, rewardDelay)); // label follows avatar
                    if (groupLabel != null) {
                        groupLabel.addAction(new FollowAction(groupLabel, contestantAvatar, rewardDelay)); // "you" label follows avatar
                    }
                }
            }

            // Height covers every row and the gaps between them: 4 rows of 100 with 6 px spacing
            // give 418.
            this.setSize(rowWidth, this.stageCount * this.containerHeight + (this.stageCount - 1) * this.rowSpacing); // full table size
            bgGroup.setSize(this.getWidth(), this.getHeight()); // full table size
            Span spanActor = new Span(); // full table span
            spanActor.setSize(this.getWidth(), this.getHeight()); // full table size
            // Added last and sized to the whole table, so it lies above every other child in draw
            // and hit order.
            this.addActor(spanActor);
        }

        static {
            // Row index compared against when picking the top row's container and text color.
            INDEX_ZERO = 0;
        }
    }
}
