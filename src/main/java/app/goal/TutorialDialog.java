/*
 * Builds a tutorial popup from tutorial-atlas images at 0.667 scale: a background chosen by
 * dlgName, a bottom strip below it and a continue button. The button's click listener is built
 * from the TutorialLayer.
 */
package app.goal;

import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialLayer;

import app.image.ScaledImage2;
import app.input.ButtonListeners;
import app.scene.effects.BaseGroup;

public final class TutorialDialog extends BaseGroup {
    public static final int DEFAULT_VALUE=0;


    public TutorialDialog(String dlgName, final TutorialLayer tutorialLayer) {
        // All three images use the same 0.667 factor, so they keep their relative sizes.
        ScaledImage2 bg = new ScaledImage2(GameMain.findRegion("tutorial", dlgName), 0.667f);
        ScaledImage2 dot = new ScaledImage2(GameMain.findRegion("tutorial", "tutorial_bottom_btn"), 0.667f);
        ScaledImage2 btn = new ScaledImage2(GameMain.findRegion("tutorial", GameMain.translateKey("btn_continue")), 0.667f);
        ButtonListeners.onClick(btn, new androidx.appcompat.widget.e(tutorialLayer, 23));
        bg.setPosition(0.0f, dot.getTop() - 1.0f);
        dot.setPosition(2.0f, 0.0f);
        // Centres the button horizontally on the background, 5 units above the bottom.
        btn.setPosition(((bg.getWidth() / 2.0f) - (btn.getWidth() / 2.0f)) + 0.0f, (float) 5);
        addActor(bg);
        addActor(dot);
        addActor(btn);
        // Size reaches the background's right edge and top, which bounds the whole stack.
        setSize(bg.getRight(), bg.getTop());
    }
}
