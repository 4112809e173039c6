/*
 * Gives each libGDX screen one stage and a fixed life cycle. setBatch must run first, since stage
 * is null before it. show builds the content on the first display through initialize and create,
 * then routes input to the stage. render clears to black, then acts and draws the stage, and hide
 * takes input back only if this stage still holds it. The key listener on the stage turns back and
 * escape into onBack, which subclasses override.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.stage2.GameStage;

/**
 * Base of every screen: a GameStage drawn with the batch given to setBatch, actors built once
 * through create(), and the back key turned into onBack().
 */
public abstract class BaseScreen2 implements Screen {

    /**
     * Made by setBatch; null until then.
     */
    public Stage stage;

    /**
     * Set once create() has run, so show() builds the screen only on its first display.
     */
    public boolean created;

    /**
     * Makes the stage on the shared batch. The back key is caught on the stage root, where
     * PopupManager also listens: both are told, so screens ignore back while a popup is open.
     */
    public void setBatch(Batch batch) {
        stage = new GameStage(batch);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Any other key returns false, so the event stays unhandled and other listeners on
                // the stage still get it; escape acts as back.
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                    return false;
                }
                // Returning true after onBack marks the event handled.
                onBack();
                return true;
            }
        });
    }

    /**
     * Builds the screen now. Screens that build their own scene graph override this.
     */
    public void initialize() {
        create();
        // created is set only after create returns, so a create that throws leaves the screen to
        // be built again on the next show.
        created = true;
    }

    /**
     * Adds the screen's actors to the stage; called once, before the first show.
     */
    public void create() {
        // A screen that draws without actors (or builds in initialize) adds nothing here.
    }

    public void addContent(Actor actor) {
        stage.addActor(actor);
    }

    /**
     * The back key: by default a screen stays where it is.
     */
    public void onBack() {
        // Screens that leave on back override this.
    }

    @Override
    public void show() {
        // Later shows skip the build, so actors added in create are not added twice when a screen
        // comes back.
        if (!created) {
            initialize();
        }
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // The clear is opaque black every frame; the stage acts before it draws, so what is drawn
        // reflects this frame's actions.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * The FillViewport keeps the 480x800 layout visible; the root is centred again in the new
     * world size.
     */
    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera on the world; the cast to GameStage holds because
        // setBatch only ever makes a GameStage.
        stage.getViewport().update(width, height, true);
        ((GameStage) stage).centerRoot();
    }

    @Override
    public void pause() {
        // Nothing runs while paused: render stops being called.
    }

    @Override
    public void resume() {
        // render is called again; the stage needs no refresh.
    }

    /**
     * Input goes nowhere until the next screen's show takes it.
     */
    @Override
    public void hide() {
        // Input is cleared only while it still points at this stage, so a processor already set by
        // another screen is left alone.
        if (Gdx.input.getInputProcessor() == stage) {
            Gdx.input.setInputProcessor(null);
        }
    }

    /**
     * GameMain disposes the outgoing screen on every switch, yet several screens are shown again
     * later (the home screen, the splash, the Champions League screen), so the stage is kept; the
     * batch belongs to GameMain. Screens built anew each time (GameScreen) dispose their stage.
     */
    @Override
    public void dispose() {
        // Nothing owned by the base is released here (see above).
    }
}
