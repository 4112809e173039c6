/*
 * Plain holder tied to one BoardGroup, carrying board origin, moves left, score, stars and gem
 * list; the constructor fills only the board.
 */
package levels;

import com.badlogic.gdx.utils.Array;

import app.bubble.Gem;
import board.BoardGroup;

public final class LevelSnapshot
{
    public BoardGroup game;

    public float startX;
    public float startY;

    public int movesLeft;
    public int score;
    public int stars;

    public Array<Gem> items;

    public LevelSnapshot(BoardGroup game)
    {
        this.game = game;
    }
}
