/*
 * Builds the Play button of the main menu and keeps it in step with level progress. The
 * constructor makes a nine-patch button with two labels, the numbered title and the coming-soon
 * text, and then calls reset, which shows one of them and binds the click action that fits. act
 * runs a short squash-and-stretch on the inner content group whenever elapsed is set below 0.3.
 * draw turns transforms on only while the outer group itself is scaled.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.effects4.TaskScheduler;
import app.image.ScreenActionTask;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.scene.effects.BaseGroup;
import app.gamecore.Constants;
import app.ui.DeferredAction;
import app.text.Label2;

/**
 * The main menu Play button: a nine-patch green button showing the play title plus the next level
 * number, or a coming-soon label once every level is reached. It bounces while {@link #elapsed}
 * is below 0.3 seconds.
 */
public final class PlayButton extends BaseGroup {

    public static final Color buttonColor = Constants.BUTTON_TEXT_COLOR;
    public float bounceStrength = 1f;
    /**
     * Starts at 0.3, so no bounce runs until something sets it lower; after a bounce ends, act
     * pushes it to 1000.3.
     */
    public float elapsed = 0.3f;
    public float bounceAmount;
    public NinePatchGroup button;
    public ScalableNonTransformableGroup content;
    public Label2 label;
    public Label2 title;

    public PlayButton() {
        setTransform(false);

        int maxAvailableNode = TaskScheduler.maxLevel;

        content = new ScalableNonTransformableGroup();

        NinePatch btnNp = Assets.atlas.createPatch("square_green_btn");
        title = LabelFactory.createLabel(GameMain.translate("square_play_btn_title") + " " + maxAvailableNode, GameMain.getText("square_play_btn_title"), buttonColor, "main");
        label = LabelFactory.createLabel(GameMain.translate("play_btn_coming_soon"), GameMain.getText("square_play_btn_title"), buttonColor, "main");

        button = new NinePatchGroup(btnNp, 220, 90);

        com.applovin.mediation.adapters.a_2.x(button, 2.0f, title, button.getWidth() / 2, 1);

        content.addActor(button);
        content.addActor(title);
        content.addActor(label);

        addActor(content);

        content.setSize(button.getWidth(), button.getHeight());
        // Align.center has the value 1, so content scales about its middle during the bounce.
        content.setOrigin(1);

        setSize(content.getWidth(), content.getHeight());

        GameMain.getGameInfo().getTotalLevels();
        // reset picks the visible label and binds the click action, so the button is usable as
        // soon as it is built.
        reset();
        content.setScale(1);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (elapsed < 0.3f) {
            // Example: at elapsed 0.15 with strength 1, sin(π/2) is 1, so bounceAmount is 0.4,
            // scaleY is 0.6 and scaleX is 1.2; at 0 and at 0.3 the scale is back to 1.
            bounceAmount = (float) (Math.sin((elapsed / 0.3f) * Math.PI) * bounceStrength) * 0.4f;
            content.setScaleY(1 - bounceAmount);
            content.setScaleX(1 + bounceAmount / 2);
        } else {
            // Runs once after a bounce: elapsed jumps to 1000.3 so later frames skip this block,
            // and the scale is left at exactly 1.
            if (elapsed > 0.3f && elapsed < 1000.3f) {
                elapsed = 1000.3f;
                bounceAmount = 0;
                content.setScaleY(1);
                content.setScaleX(1);
            }
        }

        elapsed += delta;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Only this group's own scale is checked, not content's, so the bounce on content never
        // turns transforms on here.
        if (MathUtils.isEqual(getScaleX(), 1) && MathUtils.isEqual(getScaleY(), 1)) {
            setTransform(false);
        } else {
            setTransform(true);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (touchable && !isTouchable()) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }
        // Any point inside the bounds reports content as the hit actor, so the nine-patch and the
        // labels never receive the touch themselves.
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? content : null;
    }

    @Override
    public final void reset() {
        bounceStrength = 1f;
        int maxAvailableNode = TaskScheduler.maxLevel;
        // Example: with 50 total levels, a max level of 50 shows the numbered title, while 51
        // switches to the coming-soon label and a different click task.
        boolean ready = maxAvailableNode <= GameMain.getGameInfo().getTotalLevels();

        if (ready) {
            // The title is rebuilt on every reset because TaskScheduler.maxLevel is read anew each
            // time.
            title.setText(GameMain.translate("square_play_btn_title") + " " + maxAvailableNode);
            title.pack();
            GameMain.fitLabel(title, getWidth() - 35);

            ButtonListeners.onClick(this, new DeferredAction(this, 1));

            title.pack();

            com.applovin.mediation.adapters.a_2.x(button, 2.0f, title, button.getWidth() / 2, 1);

            title.setVisible(true);
            label.setVisible(false);
        } else {
            GameMain.fitLabel(label, button.getWidth() - 36);
            com.applovin.mediation.adapters.a_2.x(button, 2.0f, label, button.getWidth() / 2, 1);

            label.setVisible(true);
            title.setVisible(false);
            ScreenActionTask task = new ScreenActionTask(19);
            ButtonListeners.onClick(this, task);

        }
    }
}
