/*
 * Hands out increasing integer tokens and tracks which are outstanding in one static list, guarded
 * by the class lock.
 */
package app.platform2;

import com.badlogic.gdx.utils.IntArray;

/**
 * Tokens popups hold while they are up: a popup takes one when it shows and gives it back when
 * it closes. Tokens are never 0, so a holder can keep 0 for "none held".
 */
public final class ScreenLock {

    private static final IntArray held = new IntArray();
    private static int lastToken;

    public static synchronized int acquire() {
        // After Integer.MAX_VALUE the counter wraps to 1, skipping 0 and negatives.
        lastToken = lastToken == Integer.MAX_VALUE ? 1 : lastToken + 1;
        held.add(lastToken);
        return lastToken;
    }

    /**
     * Gives the token back; a token not held (or already given back) is ignored.
     */
    public static synchronized void release(int token) {
        // removeValue takes out one matching entry, so releasing a token twice removes it once.
        held.removeValue(token);
    }

}
