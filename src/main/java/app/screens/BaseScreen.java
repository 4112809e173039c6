/*
 * Keeps one active screen in a static field and handles navigation to the game screen. showNext
 * first lets a pending Cell or Renderable resume and stops there. Otherwise it makes sure assets
 * are loaded, builds a GameScreen2 when no screen is current, resets its level and hands it to
 * GameMain. clearCurrent empties the current stage and drops the reference.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.scene.effects.ContainerGroup;
import app.stage2.GameStage;
import sound.SoundManager;

/**
 * Provides the static BaseScreen.current reference and screen navigation.
 */
public abstract class BaseScreen extends BaseScreen2
{
    /**
     * Shared by every screen subclass; in this class only showNext and clearCurrent reset it.
     */
    public static BaseScreen current;

    public static void clearCurrent() {
        if (BaseScreen.current != null) {
            ((GameStage) BaseScreen.current.stage).clear();
        }
        BaseScreen.current = null;
    }

    public static void showNext() {
        // A current GameScreen2 is kept and reused; any other screen is dropped, so a new
        // GameScreen2 is built further down.
        if (BaseScreen.current != null && BaseScreen.current.getClass() != GameScreen2.class) {
            BaseScreen.current = null;
        }
        SoundManager.stopAll();
        if (Cell.instance != null && Cell.instance.pending) {
            Cell.instance.pending = false;
            Cell.resume();
            return;
        }
        if (Renderable.instance != null && Renderable.instance.pending) {
            Renderable.resume();
            return;
        }
        if (!Assets.loaded) {
            Assets.load();
            Assets.finishLoading();
        }
        if (BaseScreen.current == null && BaseScreen.current == null) {
            final GameScreen2 screen = new GameScreen2();
            screen.setBatch(GameMain.instance.batch);
            screen.initialize();
        }
        // This relies on the new screen's initialize having stored itself in current.
        BaseScreen.current.resetLevel();
        GameMain.instance.setScreen(BaseScreen.current);
    }

    public abstract int getTurnCount();

    public abstract Group getEffectsGroup();

    public abstract ContainerGroup getHud();

    public abstract Group getPopupGroup();

    public abstract Group getFxGroup();

    public abstract void refreshBoard();

    public abstract void resetLevel();

    public abstract void setTurn(int turn);

    public abstract void updateView();

    public abstract void updateMoneyPanel();
}
