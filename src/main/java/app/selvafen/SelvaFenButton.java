/*
 * A HUD button for the daily spin offer, placed by spine skeleton bones. It has two looks: active,
 * showing the remaining daily count, and inactive, showing a countdown timer. onLayout picks the
 * look from SelvaFenManager.getDailyCount() and creates the timer at most once per inactive
 * stretch. act re-centres the timer every frame while it exists. A click runs ScreenActionTask
 * with code 4.
 */
package app.selvafen;

import com.zentafen.three.game.GameMain;

import app.input.ButtonListeners;

import app.image.ScreenActionTask;

import app.text.Label2;

import app.hud.AudioController;
import app.hud.LetterTimerLabel;
import app.hud.PositionedActor;

import app.platform2.LabelFactory;

import com.esotericsoftware.spine.Bone;

import app.gamecore.Constants;
import game.contest.ContestHelper;

public final class SelvaFenButton extends PositionedActor {
    public static final int DEFAULT_VALUE = 0;
    public Label2 countLabel;
    public Bone timerAnchor;
    public LetterTimerLabel timerButton;

    public SelvaFenButton(AudioController controller) {
        super("LUCKY_SPIN_BTN", controller);
        
        countLabel = LabelFactory.createLabel("0", GameMain.getText("lucky_spin_event_btn_count"), Constants.FONT_MAIN, "main");
        addActor(countLabel);
        // Runs after countLabel is added, because layout sets its text, position and visibility.
        onLayout();
        
        ButtonListeners.onClick(this, new ScreenActionTask(4));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        if (timerButton != null) {
            positionTimer();
        }
    }

    @Override
    public void onLayout() {
        int slot = screenData.nextId();
        int count = SelvaFenManager.getDailyCount();
        
        if (count > 0) {
            screenData.getEffect(slot, "03_lucky_spin_active", true);
            
            countLabel.setText("" + count);
            countLabel.pack();
            countLabel.setVisible(true);
            
            Bone countAnch = screenData.skeleton.findBone("03_count");
            Bone btnAnch = screenData.skeleton.findBone("03_btn_lucky_spin");
            // The label sits at the count bone, shifted by the button bone's offset from this
            // actor. Alignment 1 centres the label on that point.
            countLabel.setPosition(
                countAnch.getX() + (btnAnch.getX() - getX()),
                countAnch.getY() + (btnAnch.getY() - getY()),
                1);
            
            // The timer is discarded when spins return, so the next time the count reaches zero a
            // new one is built.
            if (timerButton != null) {
                timerButton.remove();
                timerButton = null;
            }
        } else {
            // While the count stays at zero, repeated layouts keep the existing timer instead of
            // adding another; timerAnchor is set alongside it here.
            if (timerButton == null) {
                timerAnchor = screenData.skeleton.findBone("03_timer");
                screenData.skeleton.findBone("03_btn_lucky_spin");
                
                SelvaFenManager.getInstance();
                
                timerButton = new LetterTimerLabel(
                    ContestHelper.currentPeriod(),
                    "lucky_spin_event_btn_timer",
                    Constants.TIMER_FONT,
                    "main",
                    new androidx.appcompat.widget.e(this, 25));
                
                addActor(timerButton);
                positionTimer();
            }
            
            screenData.getEffect(slot, "03_lucky_spin_nonactive", true);
            countLabel.setVisible(false);
        }
    }

    /**
     * Centres the timer on the timer bone, shifted by half this actor's size. It needs
     * timerAnchor, which is set only when the timer is created.
     */
    public void positionTimer() {
        timerButton.setPosition(
            timerAnchor.getX() + getWidth() / 2.0f,
            timerAnchor.getY() + getHeight() / 2.0f,
            1);
    }

    @Override
    public String getStartKey() { return "03_bl_bone"; }
    @Override
    public String getAnchorKey() { return "03_btn_lucky_spin"; }
    @Override
    public String getEndKey() { return "03_tr_bone"; }
}
