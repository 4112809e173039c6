/*
 * Turns a touch position plus a released key into a one-step swap on a Board. touchDown only
 * records the stage position. The matching touchUp reads the event's key code and maps W, A, S and
 * D to a unit direction. It then converts the stored position into a board cell and, when both
 * that cell and its neighbour in that direction can be selected, selects the cell and tries the
 * swap. On desktop, L, X and C change game state or a gem's type, and these and R rewrite the key
 * code to Z before continuing through the same cell lookup with no direction.
 */
package swipe;

import board.BoardGroup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.zentafen.three.game.GameMain;
import app.assets.Assets;
import grid.GridMath;
import app.screens.GameScreen;
import app.stage2.GameStage;
import app.state.GameState;

public final class KeyboardMoveListener implements EventListener {
    /**
     * Every selection and swap request from this listener goes to this board.
     */
    public Board board;
    /**
     * Stage coordinates of the latest touchDown; touchUp uses them to find the cell, so before any
     * touchDown they are 0.
     */
    public float downX;
    public float downY;

    public KeyboardMoveListener(BoardGroup board) {
        // A null board falls back to BoardGroup.getInstance().
        this.board = board == null ? BoardGroup.getInstance() : board;
    }

    @Override
    public final boolean handle(Event event) {
        if (!(event instanceof InputEvent)) return false;
        InputEvent inputEvent = (InputEvent) event;

        switch (inputEvent.getType()) {
            case touchDown: {
                // Only the position is stored here; any move happens on the following touchUp.
                downX = inputEvent.getStageX();
                downY = inputEvent.getStageY();
                return true;
            }
            case touchUp: {
                // These stay 0 for the R, L, X and C keys, so the target cell is the touched cell
                // itself.
                int dx = 0;
                int dy = 0;

                switch (inputEvent.getKeyCode()) {
                    case Input.Keys.A: {
                        dx = -1;
                        break;
                    }
                    case Input.Keys.D: {
                        dx = 1;
                        break;
                    }
                    case Input.Keys.S: {
                        // S moves one row down in index (row - 1), W one row up (row + 1).
                        dy = -1;
                        break;
                    }
                    case Input.Keys.W: {
                        dy = 1;
                        break;
                    }
                    case Input.Keys.R: {
                        // These key branches act only on the desktop application type; on other
                        // platforms the key still breaks out and reaches the cell lookup below.
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            GameMain game = GameMain.instance;
                            inputEvent.setKeyCode(Input.Keys.Z);
                        }
                        break;
                    }
                    case Input.Keys.L: {
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            // L leaves one move and raises the speed scale to 5.
                            GameState.startMoves = 1;
                            GameState.speedScale = 5.0F;
                            inputEvent.setKeyCode(Input.Keys.Z);
                        }
                        break;
                    }
                    case Input.Keys.X: {
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            float rowX = GameScreen.instance.board.getX() + ((GameStage) GameScreen.instance.stage).getRootX();
                            float rowY = GameScreen.instance.board.getY() + ((GameStage) GameScreen.instance.stage).getRootY();
                            // Subtracting the board origin from the touchDown point gives
                            // board-local coordinates, which GridMath turns into a cell.
                            int col = GridMath.xToCol(downX - rowX);
                            int row = GridMath.yToRow(downY - rowY);
                            // X sets the gem under the last touch to type 3; C below sets type 2.
                            BoardGroup.getInstance().getCell(col, row).gem.setType(3);
                            inputEvent.setKeyCode(Input.Keys.Z);
                        }
                        break;
                    }
                    case Input.Keys.C: {
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            float dragX = GameScreen.instance.board.getX() + ((GameStage) GameScreen.instance.stage).getRootX();
                            float dragY = GameScreen.instance.board.getY() + ((GameStage) GameScreen.instance.stage).getRootY();
                            int col = GridMath.xToCol(downX - dragX);
                            int row = GridMath.yToRow(downY - dragY);
                            BoardGroup.getInstance().getCell(col, row).gem.setType(2);
                            inputEvent.setKeyCode(Input.Keys.Z);
                        }
                        break;
                    }
                    // Any other key is not consumed, so other listeners may still act on it.
                    default:
                        return false;
                }

                // The board origin in stage coordinates is the board actor's position plus the
                // stage root offset.
                float rowXx = GameScreen.instance.board.getX() + ((GameStage) GameScreen.instance.stage).getRootX();
                float rowYy = GameScreen.instance.board.getY() + ((GameStage) GameScreen.instance.stage).getRootY();
                int col = GridMath.xToCol(downX - rowXx);
                int row = GridMath.yToRow(downY - rowYy);

                // A key release over a cell that cannot be selected is still consumed but does
                // nothing.
                if (!board.canSelect(col, row)) return true;

                int tx = col + dx;
                int ty = row + dy;
                // The neighbour must also be selectable; the source is selected before trySwap, as
                // in the touch handler, and trySwap's result is ignored, so the event counts as
                // handled either way.
                if (board.canSelect(tx, ty)) {
                    board.select(col, row);
                    board.trySwap(col, row, tx, ty);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
