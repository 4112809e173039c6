/*
 * open keeps a single screen instance, rebuilds its actors through initialize and switches to it.
 * create clears the stage and adds a background scaled to cover it. It then adds the room cards
 * near the top and, only while a tournament is current, the ranking beneath them. Last, it
 * attaches the popup manager to the root. onBack leaves only while the popup manager reports idle.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameMain;

import app.gamecore.Constants;
import app.popup.PopupManager;
import app.tournament.TournamentState;
import app.ui.TournamentBoard;
import app.ui.TournamentRoomsComp;

/**
 * The PvP screen (home actions 16 and 28, and the end of a match): the three room cards, whose
 * buttons start a match (RoomButtonAction), over the ranking of the weekly tournament room when
 * the player is in one. Back goes home.
 */
public final class TournamentScreen extends BaseScreen2 {

    public static TournamentScreen instance;

    public TournamentRoomsComp rooms;
    /**
     * The tournament ranking; null while the player is in no tournament room.
     */
    public TournamentBoard board;

    /**
     * The screen is made once and its content built anew on every open, so the cards and the
     * ranking show the latest state.
     */
    public static void open() {
        if (instance == null) {
            instance = new TournamentScreen();
            instance.setBatch(GameMain.instance.batch);
        }
        instance.initialize();
        GameMain.instance.setScreen(instance);
    }

    @Override
    public void create() {
        // Only the actors go: the stage root keeps its back-key listener.
        stage.getRoot().clearChildren();
        Image background = new Image(GameMain.getBackgroundTexture());
        // Cover scaling takes the larger ratio so the image fills both sides. For example, a
        // 720x1280 stage and a 1080x1280 image give max(0.667, 1) = 1, so the extra width hangs
        // off both sides once centred.
        float scale = Math.max(stage.getWidth() / background.getWidth(), stage.getHeight() / background.getHeight());
        background.setSize(background.getWidth() * scale, background.getHeight() * scale);
        background.setPosition(Constants.SCREEN_WIDTH / 2f - background.getWidth() / 2f,
                Constants.WORLD_HEIGHT / 2f - background.getHeight() / 2f);
        stage.addActor(background);

        rooms = new TournamentRoomsComp();
        // The cards are centred horizontally, with their top 20 below the world height.
        rooms.setPosition(Constants.SCREEN_WIDTH / 2f - rooms.getWidth() / 2f, Constants.WORLD_HEIGHT - rooms.getHeight() - 20f);
        stage.addActor(rooms);

        // board is reset on every build, so a ranking from an earlier open never survives after
        // the player leaves the room.
        board = null;
        if (TournamentState.current != null) {
            board = new TournamentBoard();
            board.reset();
            board.setX(Constants.SCREEN_WIDTH / 2f - board.getWidth() / 2f);
            board.setY(20f);
            // The ranking scrolls to the player's own row, which it has once the player reported.
            if (board.itemsById.containsKey(TournamentState.localPlayerId)) {
                // With the board at y 20, a height of rooms.getY() - 40 puts its top 20 below the
                // cards.
                board.setHeight(rooms.getY() - 40f);
            }
            stage.addActor(board);
        }
        PopupManager.attach(stage.getRoot());
    }

    @Override
    public void onBack() {
        // While the popup manager is not idle, the back key is ignored, so it never leaves the
        // screen from under a popup.
        if (PopupManager.getInstance().isIdle()) {
            BaseScreen.showNext();
        }
    }
}
