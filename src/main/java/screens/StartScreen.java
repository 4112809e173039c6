/*
 * Supplies the first screen. create returns a new SplashScreen on the given batch each time it is
 * called, so no screen is shared between calls.
 */
package screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;

import app.screens.SplashScreen;
import factory.ScreenFactory;

/**
 * The start screen factory: after a full initialization the game opens on the loading screen,
 * which loads the assets and then moves on to the home screen.
 */
public final class StartScreen implements ScreenFactory {
    @Override
    public Screen create(Batch batch) {
        return new SplashScreen(batch);
    }
}
