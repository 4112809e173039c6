/*
 * Stage using a FillViewport whose root group is sized to the design area and centred inside the
 * possibly larger world.
 */
package app.stage2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.gamecore.Constants;
import com.zentafen.three.game.GameMain;

public final class GameStage extends Stage
{
    @Override
    public final Viewport getViewport()
    {
        // The cast throws ClassCastException if a different viewport type is ever set.
        return (FillViewport) super.getViewport();
    }

    public final float getRootX()
    {
        return getRoot().getX();
    }

    public final float getRootY()
    {
        return getRoot().getY();
    }

    public GameStage()
    {
        // Needs GameMain.instance to be set, since its batch is shared.
        super(new FillViewport(), GameMain.instance.batch);

        centerRoot();
    }

    public GameStage(Batch batch)
    {
        super(new FillViewport(), batch);

        centerRoot();
    }

    public void centerRoot()
    {
        Group root = getRoot();

        root.setSize(Constants.SCREEN_WIDTH, Constants.WORLD_HEIGHT);

        // The root is offset by half the extra world on each axis: a world height of 1600 with
        // WORLD_HEIGHT 1280 puts root y at 160.
        root.setX((getViewport().getWorldWidth() - Constants.SCREEN_WIDTH) / 2);
        root.setY((getViewport().getWorldHeight() - Constants.WORLD_HEIGHT) / 2);
    }
}
