package app.stage2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.gamecore.Constants;
import render.Drawer;

import java.util.LinkedList;

/**
 * Viewport that fixes one world axis to the design size and stretches the other to the screen's
 * aspect ratio, chosen once at construction; update then scales that world to the screen and
 * centres it.
 */
public final class FillViewport extends Viewport
{
    public Scaling scaling;

    public FillViewport()
    {
        float ratio   = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        float setting = Constants.WORLD_HEIGHT / Constants.SCREEN_WIDTH;

        // A screen at least as tall, relative to its width, as the design keeps SCREEN_WIDTH and
        // extends the height. A 1080x2400 screen has a ratio of about 2.22, so world height
        // becomes 2.22 times SCREEN_WIDTH.
        if(ratio >= setting)
        {
            @SuppressWarnings("unused")
            LinkedList<Float> queue = Drawer.colorStack;

            setWorldSize(Constants.SCREEN_WIDTH, (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * Constants.SCREEN_WIDTH);
            scaling = Scaling.fillX;
            float screenW = Gdx.graphics.getWidth();
            @SuppressWarnings("unused")
            Color backgroundColor = Constants.BACKGROUND_COLOR;
        }
        else
        {
            @SuppressWarnings("unused")
            LinkedList<Float> queue = Drawer.colorStack;

            setWorldSize((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * Constants.WORLD_HEIGHT, Constants.WORLD_HEIGHT);
            scaling = Scaling.fillY;
            float screenH = Gdx.graphics.getHeight();
            @SuppressWarnings("unused")
            Color backgroundColor = Constants.BACKGROUND_COLOR;
        }

        setCamera(new OrthographicCamera());
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera)
    {
        // While the screen keeps its construction aspect, the scaled size equals the screen size
        // and the offsets are zero. After an aspect change one axis overflows, and the negative
        // half-offset crops it evenly on both sides.
        Vector2 scaled = scaling.apply(getWorldWidth(), getWorldHeight(), screenWidth, screenHeight);
        int viewportWidth = Math.round(scaled.x);
        int viewportHeight = Math.round(scaled.y);

        setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);

        apply(centerCamera);
    }
}
