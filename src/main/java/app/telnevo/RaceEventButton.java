/*
 * Shows a contest button whose look follows ContestHelper.activeContestType. Phase 1 shows a
 * starts-in countdown, phase 2 a started label, and phase 3 the user's stage, colored by tier gap,
 * with an end countdown and a progress avatar. onLayout does all the switching and is rerun
 * through EventAction kind 1, which the start timer holds, while act repositions any existing
 * timer every frame. Timers are created lazily and removed when their phase ends, so each is null
 * while its phase is not shown. A click opens the popup that EventAction picks for the stored
 * phase.
 */
package app.telnevo;

import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.Bone;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.hud.AudioController;
import app.hud.LetterTimerLabel;
import app.hud.PositionedActor;

import app.platform2.LabelFactory;
import app.gamecore.Constants;
import app.image.ScreenActionTask;
import app.assets.Assets;
import app.contest.ContestantEntry;
import app.effects4.Contest;
import app.text.Label2;
import app.input.ButtonListeners;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;

public final class RaceEventButton extends PositionedActor {
    /**
     * A new effect id is taken on each onLayout and passed to every getEffect call in that pass.
     */
    public int progressId;
    public LetterTimerLabel startTimer;
    public LetterTimerLabel endTimer;
    /**
     * The last value of ContestHelper.activeContestType; EventAction reads it on click to choose a
     * popup.
     */
    public int phase;
    public Label2 startsInButton;
    public Label2 startedButton;
    public Label2 stageLabel;
    /**
     * These bones bound the end timer. They are looked up only when that timer is created, and
     * layoutEndTimer runs only while it exists.
     */
    public Bone timeRightText;
    public Bone timeLeftText;

    public RaceEventButton(AudioController ui) {
        super("PIGGY_RACE_BTN", ui);
        this.startsInButton = LabelFactory.createLabel("piggy_race_event_btn_starts_in", Constants.LABEL_COLOR, "main");
        this.startedButton = LabelFactory.createLabel("piggy_race_event_btn_started", Constants.LABEL_COLOR, "main");
        this.stageLabel = LabelFactory.createLabel("1", GameMain.getText("piggy_race_event_btn_stage"), Constants.LABEL_COLOR, "main");
        Bone startTimerPos = ui.skeleton.findBone("text_starts_in");
        Bone stagedTextPos = ui.skeleton.findBone("text_started");
        // Bone offsets are measured from the actor's center, hence the added half width and half
        // height; align 1 centers the label on that point.
        this.startsInButton.setPosition(getWidth() / 2.0f + startTimerPos.getX(), getHeight() / 2.0f + startTimerPos.getY(), 1);
        this.startedButton.setPosition(getWidth() / 2.0f + stagedTextPos.getX(), getHeight() / 2.0f + stagedTextPos.getY(), 1);
        addActor(this.startsInButton);
        addActor(this.startedButton);
        addActor(this.stageLabel);
        // The first layout runs before the click handler is attached, so phase is set before
        // EventAction can read it.
        onLayout();
        ButtonListeners.onClick(this, new EventAction(this, 0));
    }

    @Override
    public final void onLayout() {
        this.progressId = this.screenData.nextId();
        this.phase = ContestHelper.activeContestType();
        int currentPhase = this.phase;
        // Branches nest by phase: phase 1 falls through to the end of the method, phase 2 to the
        // block after this one, and phase 3 to the inner block. Any other phase only takes a new
        // id and returns.
        if (currentPhase != 1) {
            int tierGap = 0;
            if (currentPhase != 2) {
                if (currentPhase == 3) {
                    int currentEntryTier;
                    Contest currentContest = ContestHelper.currentContest;
                    currentEntryTier = TelneVoContest.tierOf(currentContest.getCurrentEntry().getScore());
                    // The tier gap is the last contestant's tier minus the user's. For example,
                    // tiers 5 and 3 give a gap of 2, which selects bronze here and below; gaps of
                    // 3 or more, and negative gaps, use regular.
                    tierGap = TelneVoContest.tierOf(currentContest.contestants.get(currentContest.contestants.size() - 1).getScore()) - currentEntryTier;
                    if (tierGap == 0) {
                        this.screenData.getEffect(this.progressId, "01_piggy_progress_gold", true);
                    } else if (tierGap == 1) {
                        this.screenData.getEffect(this.progressId, "01_piggy_progress_silver", true);
                    } else if (tierGap == 2) {
                        this.screenData.getEffect(this.progressId, "01_piggy_progress_bronze", true);
                    } else {
                        this.screenData.getEffect(this.progressId, "01_piggy_progress_regular", true);
                    }
                    Assets.setSlotRegion(this.screenData.skeleton, "piggy_progress_avatar", Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion()), Scaling.fill);
                    // Phase 3 has no start countdown, so a leftover start timer is detached and
                    // nulled, which stops act from laying it out.
                    if (this.startTimer != null) {
                        this.startTimer.remove();
                        this.startTimer = null;
                    }
                    this.startsInButton.setVisible(false);
                    this.stageLabel.setVisible(true);
                    this.startedButton.setVisible(false);
                    // The end timer is built once and kept across relayouts while phase 3 lasts;
                    // its bones must be set before layoutEndTimer reads them.
                    if (this.endTimer == null) {
                        this.endTimer = new LetterTimerLabel(currentContest.getRemainingTime(), "piggy_race_event_btn_end_timer", Constants.LABEL_COLOR, "main", new ScreenActionTask(22));
                        this.timeRightText = this.screenData.skeleton.findBone("text_time_right");
                        this.timeLeftText = this.screenData.skeleton.findBone("text_time_left");
                        addActor(this.endTimer);
                        layoutEndTimer();
                    }
                    Bone progressStartBone = this.screenData.findAnimation("piggy_progress_start");
                    Bone progressEndBone = this.screenData.findAnimation("piggy_progress_end");
                    Bone progressAvatarBone = this.screenData.findAnimation("piggy_bar_avatar");
                    ContestantEntry userEntry = ContestHelper.currentContest.getCurrentEntry();
                    int userTier = TelneVoContest.tierOf(userEntry.getScore());
                    // The user's score and tier give a progress value, which together with the
                    // bar's start and end bone x sets the avatar bone's x.
                    float userProgress = TelneVoContest.tierProgress(userEntry.getScore(), userTier);
                    float progressStartX = progressStartBone.getX();
                    progressAvatarBone.setX(androidx.appcompat.graphics.drawable.a_2.c(progressEndBone.getX(), progressStartX, userProgress, progressStartX));
                    // The stage number shown is the user's tier computed at the top of this block.
                    this.stageLabel.setText(currentEntryTier + "");
                    if (tierGap == 0) {
                        this.stageLabel.setColor(Constants.GOLD_COLOR);
                    } else if (tierGap == 1) {
                        this.stageLabel.setColor(Constants.SILVER_COLOR);
                    } else if (tierGap == 2) {
                        this.stageLabel.setColor(Constants.BRONZE_COLOR);
                    } else {
                        this.stageLabel.setColor(Constants.REGULAR_COLOR);
                    }
                    // Packing sizes the label to its new text before it is centered on the stage
                    // bone.
                    this.stageLabel.pack();
                    Bone stagedTextPos = this.screenData.skeleton.findBone("text_stage");
                    this.stageLabel.setPosition(getWidth() / 2.0f + stagedTextPos.getX(), getHeight() / 2.0f + stagedTextPos.getY(), 1);
                    return;
                }
                return;
            }
            this.screenData.getEffect(this.progressId, "01_piggy_started", true);
            if (this.startTimer != null) {
                this.startTimer.remove();
                this.startTimer = null;
            }
            if (this.endTimer != null) {
                this.endTimer.remove();
                this.endTimer = null;
            }
            this.startsInButton.setVisible(false);
            this.stageLabel.setVisible(false);
            this.startedButton.setVisible(true);
            return;
        }
        this.screenData.getEffect(this.progressId, "01_piggy_starts_in", true);
        if (this.endTimer != null) {
            this.endTimer.remove();
            this.endTimer = null;
        }
        this.stageLabel.setVisible(false);
        this.startedButton.setVisible(false);
        this.startsInButton.setVisible(true);
        // The timer is given EventAction kind 1, which reruns onLayout so the button can move to
        // the next phase.
        if (this.startTimer == null) {
            this.startTimer = new LetterTimerLabel(ContestHelper.currentPeriod(), "piggy_race_event_btn_start_timer", Constants.LABEL_COLOR, "main", new EventAction(this, 1));
            addActor(this.startTimer);
            layoutStartTimer();
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (this.startTimer != null) {
            layoutStartTimer();
        }
        if (this.endTimer != null) {
            layoutEndTimer();
        }
    }

    public final void layoutEndTimer() {
        // Fits the timer between the left and right bones: it is centered at their midpoint and
        // scaled down to their gap, never up. Bones at x -40 and 60 give a gap of 100 and a center
        // 10 right of the middle, so a timer 125 wide gets scale 0.8.
        float maxWidth = this.timeRightText.getX() - this.timeLeftText.getX();
        this.endTimer.setPosition(((getWidth() / 2.0f) + ((this.timeRightText.getX() + this.timeLeftText.getX()) / 2.0f)), (getHeight() / 2.0f) + this.timeLeftText.getY(), 1);
        this.endTimer.setScale(Math.min(this.endTimer.getScaleX(), maxWidth / this.endTimer.getWidth()));
    }

    public final void layoutStartTimer() {
        Bone startTimerPos = this.screenData.skeleton.findBone("text_starts_time");
        this.startTimer.setPosition((getWidth() / 2.0f) + startTimerPos.getX(), (getHeight() / 2.0f) + startTimerPos.getY(), 1);
    }

    @Override
    public final String getAnchorKey() {
        return "01_btn_piggy";
    }

    @Override
    public final String getStartKey() {
        return "01_bl_bone";
    }

    @Override
    public final String getEndKey() {
        return "01_tr_bone";
    }
}
