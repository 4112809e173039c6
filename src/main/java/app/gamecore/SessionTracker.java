/*
 * Counts play sessions and tracks whether the player is still in the very first session, using the
 * profile preferences. The constructor registers the tracker for app lifecycle callbacks, settles
 * the "first.session" flag and starts a session. A resume after a pause of at least five minutes
 * starts another session. Each session start increments "session.counter", stores the whole days
 * since first play and creates a new random session id. Disposing ends the first session and
 * unregisters the tracker.
 */
package app.gamecore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

import java.util.UUID;

public final class SessionTracker implements LifecycleListener {
    public long startTime;
    public long pauseTime;
    public String sessionId;
    
    public int sessionCount;
    
    public SessionTracker() {
        Gdx.app.addLifecycleListener(this);
        
        // a first session flag left over from an earlier launch ends the first session
        PlayerProfile profile = GameMain.getProfile();
        if (profile.prefs.contains("first.session") && profile.prefs.getBoolean("first.session", false)) {
            clearFirstSession();
        }

        PlayerProfile currentProfile = GameMain.getProfile();
        // The flag is set to true only when it is absent, as on the first launch with this
        // profile; a false flag stays false.
        if (!currentProfile.prefs.contains("first.session")) {
            currentProfile.prefs.putBoolean("first.session", true).flush();
        }

        startSession();
    }
    
    public static void clearFirstSession() {
        GameMain.getProfile().prefs.putBoolean("first.session", false).flush();
    }
    
    public final void startSession() {
        Preferences prefs = GameMain.getProfile().prefs;
        // A missing counter reads as 0, so the first session stores 1; sessionCount is then read
        // back from the stored value.
        prefs.putInteger("session.counter", prefs.getInteger("session.counter", 0) + 1).flush();
        sessionCount = GameMain.getProfile().prefs.getInteger("session.counter", 0);
        // Whole days since the first play, as trackRevenue reports "retention": ContestHelper reads it.
        prefs.putInteger("play.retention", (int) ((System.currentTimeMillis() - GameMain.getProfile().getFirstPlayDate()) / 86400000)).flush();
        this.startTime = System.currentTimeMillis();
        this.sessionId = UUID.randomUUID().toString();
    }
    
    @Override
    public void dispose() {
        // Because the default is true, a missing flag is also written as false here.
        if (GameMain.getProfile().prefs.getBoolean("first.session", true)) {
            clearFirstSession();
        }
        
        Gdx.app.removeLifecycleListener(this);
    }
    
    @Override
    public void pause() {
        pauseTime = System.currentTimeMillis();
    }
    
    @Override
    public void resume() {
        // pauseTime stays 0 until the first pause, so a resume with no recorded pause does
        // nothing.
        if (pauseTime > 0) {
            // Counts whole seconds, truncated: a pause of 299.9 s counts as 299 and does not end
            // the session, while 300.0 s does.
            long pauseSeconds = (System.currentTimeMillis() - pauseTime) / 1000;
            long sessionEndSecond = 300; // 5 minutes
    
            if (pauseSeconds >= sessionEndSecond && GameMain.getProfile().prefs.getBoolean("first.session", true)) {
                // a pause of at least 5 minutes ends the first session
                clearFirstSession();
            }
            
            if (pauseSeconds >= sessionEndSecond) {
                this.startSession();
            }
        }
    }
}
