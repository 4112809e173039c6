/*
 * Shows a translated message as a floating alert. Each line of text gets its own bubble, the
 * bubbles stack upward with overlap, and the group centres itself on screen inside the popup layer
 * or, without one, the stage root. It then pops in, waits, drifts up by its own height while
 * fading out, and removes itself.
 */
package widgets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.input.ButtonListeners;
import com.zentafen.three.game.GameMain;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.popup.PopupManager;
import app.screens.BaseScreen2;
import app.stage2.GameStage;

public final class TextAlertPopup extends Group {

    public TextAlertPopup (String s) {
        // The text is split on newlines, and the last line is built first so it sits lowest.
        String [] linesStr = GameMain.translate(s).split("\n");
        Label [] lines = new Label [linesStr.length];
        Group [] linesTips = new Group [linesStr.length];

        float maxWidth = 0;
        float prevBottom = 0;
        // The four numbers are the nine-patch's left, right, top and bottom split sizes.
        NinePatch tip_np = new NinePatch(Assets.uiAtlas.findRegion("guide_bg"), 44, 44, 33, 32);

        // Lines are stacked bottom-up, each on its own overlapping bubble.
        for (int i = lines.length - 1; i >= 0; i--) {
            Label label = LabelFactory.createLabel(linesStr[i], GameMain.getText("jumping_text_alert_font"), Constants.textColor);
            label.setAlignment(Align.center);
            // Each bubble is 40 units wider than its label and 1.8 times as tall.
            NinePatchGroup tipRect = new NinePatchGroup(tip_np, label.getWidth() + 40, label.getHeight() * 1.8f);
            tipRect.setY(prevBottom, Align.bottom);

            // The next bubble's bottom starts 20 below this one's top, so neighbours overlap; two
            // bubbles 50 tall span 0 to 50 and 30 to 80.
            prevBottom = tipRect.getTop() - 20;

            linesTips[i] = tipRect;
            lines[i] = label;
            this.addActor(tipRect);
        }

        // maxWidth is the widest label rather than the widest bubble, so once centred, the widest
        // bubble extends 20 past the group on each side.
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i].getWidth() > maxWidth) maxWidth = lines[i].getWidth();
        }

        for (int i = lines.length - 1; i >= 0; i--) {
            linesTips[i].setX(maxWidth / 2, Align.center);
            lines[i].setX(linesTips[i].getX(Align.center), Align.center);
            lines[i].setY(linesTips[i].getY(Align.center), Align.center);
            // Labels are added after every bubble, so no overlapping bubble can cover another
            // line's label.
            this.addActor(lines[i]);
        }

        // linesTips[0] holds the first line, which was stacked last and sits highest, so its top
        // gives the group's height.
        this.setSize(maxWidth, linesTips[0].getTop());

        Group popupLayer = PopupManager.getInstance().layer;
        if (popupLayer == null) {
            // Without a popup layer, the current screen must be a BaseScreen2 whose stage is a
            // GameStage, or the casts throw ClassCastException.
            Group root = ((GameStage) ((BaseScreen2) GameMain.instance.getScreen()).stage).getRoot();
            root.addActor(this);
        } else {
            popupLayer.addActor(this);
        }

        // This needs the group to have a parent already, since the parent's stage position from
        // ButtonListeners is subtracted from the screen centre.
        this.setX(Assets.getScreenWidth() / 2.0F - ButtonListeners.stageX(getParent()),
                Align.center);
        this.setY(Assets.getScreenHeight() / 2.0F - ButtonListeners.stageY(getParent()),
                Align.center);
        this.setOrigin(Align.center);

        float finalMoveDist = this.getHeight();
        // scaleTo with duration 0 snaps to 0.3, then the group grows to full size over 0.2 s,
        // pauses for 0.8 s, and rises and fades together for 1.5 s before removal, about 2.5 s in
        // all.
        this.addAction(sequence(
                scaleTo(0.3f, 0.3f, 0.0f),
                scaleTo(1.0f, 1.0f, 0.2f, Interpolation.fade),
                delay(0.8f,
                        parallel(
                                Actions.moveBy(0.0f, finalMoveDist, 1.5f, Interpolation.fade),
                                fadeOut(1.5f, Interpolation.fade)
                        )),
                Actions.removeActor()));

        this.addAction(delay(1.5f));
    }

}
