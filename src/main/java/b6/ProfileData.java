/*
 * Holds the name-filter patterns that a background task fills in, and checks names against
 * whatever array is current.
 */
package b6;

import java.util.regex.Pattern;

import app.ads.DispatchTask;

/**
 * The filter a new player name is checked against before it is saved (EditProfilePopup). Its
 * patterns come from badWords/patternsBadWords.json, read on a thread of its own (DispatchTask
 * 4), which sets loaded once they are in place; until then no name is checked.
 */
public final class ProfileData {

    /**
     * The bad-word patterns, case-insensitive; none until the file has been read.
     */
    public Pattern[] patterns = new Pattern[0];

    /**
     * Set once the patterns are read.
     */
    public volatile boolean loaded;

    /**
     * Starts reading the patterns.
     */
    public ProfileData() {
        new Thread(new DispatchTask(this, 4), "ProfileData").start();
    }

    /**
     * True when no pattern occurs anywhere in the name. A null name passes: nothing is stored for
     * it.
     */
    public boolean isNameAllowed(String name) {
        if (name == null) {
            return true;
        }
        for (Pattern pattern : patterns) {
            // find matches anywhere in the name, so a bad word inside a longer name also rejects
            // it. With the empty starting array the loop never runs and every name is allowed.
            if (pattern.matcher(name).find()) {
                return false;
            }
        }
        return true;
    }
}
