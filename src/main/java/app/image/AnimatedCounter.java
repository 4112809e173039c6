/*
 * Label group that shows the coin balance from Wallet and counts towards a new total instead of
 * jumping. Setting needsTarget makes the next act read the current balance as the target. Each
 * frame then moves the shown number by a random step and refits and centers the label. reset snaps
 * both the shown and target values to the balance with no animation.
 */
package app.image;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import app.text.Label2;
import com.zentafen.three.game.GameMain;

public final class AnimatedCounter extends BaseGroup
{
    public int value, target;
    public boolean needsTarget;

    public int displayed;
    public Label2 label;

    public AnimatedCounter(float width)
    {
        setTransform(false);
        value = Wallet.getOrInitCoins();
        label = LabelFactory.createLabel("", "bitmap_32", Constants.FONT_NAME, "BATCH_PVP_DRAW_LABEL");
        label.setText(value);
        addActor(label);
        setSize(width, 46f);
        reset();
    }

    @Override
    public final void act(float deltaTime)
    {
        if(needsTarget)
        {
            target = Wallet.getOrInitCoins();
            needsTarget = false;
        }

        // step the shown number towards the target by at most 5 per frame
        if(target != displayed)
        {
            int delta = target - displayed;
            // The step is random in 1..5 (or -5..-1) but capped by the remaining distance, so it
            // never overshoots: going from 10 to 12, a roll of 4 becomes 2 and lands exactly.
            int value = delta < 0 ? Math.max(MathUtils.random(-5, -1), delta) : Math.min(MathUtils.random(1, 5), delta);
            displayed += value;

            updateLabel();

        }
    }

    @Override
    public final void dispose()
    {
        remove();
        label = null;
    }

    public final void updateLabel()
    {
        label.setText(displayed);
        label.pack();

        GameMain.fitLabel(label, getWidth());

        // Centered horizontally; vertically, half the scaled font height is subtracted so the text
        // sits in the middle of the 46-unit-high group.
        label.setPosition(getWidth() / 2, getHeight() / 2 - (label.getHeight() * label.getFontScaleY()) / 2, Align.bottom);
    }

    @Override
    public final void reset()
    {
        displayed = Wallet.getOrInitCoins();
        target = displayed;

        updateLabel();
    }
}
