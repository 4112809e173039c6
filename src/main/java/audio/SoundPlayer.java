/*
 * A static registry of loaded sounds keyed by int id. play checks the profile's sound setting,
 * looks the sound up and plays it directly on the calling thread.
 */
package audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntMap;
import com.zentafen.three.game.GameMain;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Plays the game's short sounds by id. The loading screen (app.screens.SplashScreen) fills
 * soundFiles with the id -> file table and then loads one Sound per id into sounds.
 */
public final class SoundPlayer {
    /** Sound file name per id, for example 60 -> "coin.ogg". */
    public static final IntMap<String> soundFiles = new IntMap<>();
    /** Loaded sound per id; replaced by the loading screen on every pass. */
    public static IntMap<Sound> sounds = new IntMap<>();
    /**
     * Plays queued on the executor and not yet finished, per id (ids run up to 175). A caller that
     * queues a play counts it up here; the queued task counts it down once the sound has started.
     */
    public static final int[] playingCounts = new int[176];
    /** One background thread for queued plays, so the render thread never waits on the mixer. */
    public static final Executor executor = Executors.newSingleThreadExecutor(task -> {
        // A daemon thread, so the sound thread never keeps the process alive after the game exits.
        Thread thread = new Thread(task, "SoundPlayer");
        thread.setDaemon(true);
        return thread;
    });

    private SoundPlayer() {
    }

    /**
     * Plays the sound registered under id once at full volume. Nothing plays while the sound
     * setting is off, or when the id has no loaded sound.
     */
    public static void play(int id) {
        // The setting is read on every call, so turning sound off takes effect from the very next
        // play.
        if (!GameMain.getProfile().isSoundEnabled()) {
            return;
        }
        // An id that was never loaded returns null here, and so does any id once sounds is
        // replaced by an empty map; the call then does nothing.
        Sound sound = sounds.get(id);
        if (sound != null) {
            sound.play();
        }
    }
}
