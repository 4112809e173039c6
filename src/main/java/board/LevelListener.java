/*
 * Callbacks that a feature implements to follow one level's start, its win with stars and score,
 * or its loss.
 */
package board;

/**
 * Told about a level played for a feature (the Champions League, a mode screen) instead of the
 * usual result flow: LevelScreen calls onRoundStart when the level starts, onRoundEnd with the
 * stars and score when it is won, and onReset when it is lost.
 */
public interface LevelListener {

    void onReset();

    void onRoundStart();

    void onRoundEnd(int stars, int score);
}
