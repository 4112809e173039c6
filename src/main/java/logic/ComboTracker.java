/*
 * Holds the recorded gems as poolable Match wrappers in a plain list. contains is a linear search
 * over them.
 */
package logic;

import app.bubble.Gem;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/**
 * Gems that came to a stop against something while falling or sliding (they carry flag 64
 * meanwhile). The match checker reads them once as the freshest gems of a match and lets them go.
 */
public final class ComboTracker {
    public final ArrayList<Match> matches = new ArrayList<>();

    /**
     * True when the gem is among the recorded ones.
     */
    public boolean contains(Gem gem) {
        for (int i = 0; i < matches.size(); i++) {
            // Gems are compared by reference, so only the very same gem object is found.
            if (matches.get(i).gem == gem) {
                return true;
            }
        }
        return false;
    }

    public static final class Match implements Pool.Poolable {
        public Gem gem;

        @Override
        public void reset() {
            // Dropping the reference means a Match back in its pool does not keep a removed gem
            // reachable.
            gem = null;
        }
    }
}
