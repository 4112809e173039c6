/*
 * Keeps background music in static maps keyed by track id. Registered names and volumes feed init,
 * which loads Music objects into tracks. startBackground chooses a gameplay track, and stopAll and
 * release clear the choice. updateMusic is the only method that plays or pauses a track, so it
 * must follow any change of selection or setting. Id 0 means no track.
 */
package sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.zentafen.three.game.GameMain;

import audio.SoundPlayer;

/**
 * Background music. The loading screen registers the tracks by id (musicFiles: 16 main_menu,
 * 17 gameplay_fast, 18 gameplay_calm) with their volumes; each track is the file
 * music/&lt;name&gt;.mp3 and loops. The music setting (PlayerProfile.isMusicEnabled) decides whether
 * the current track is heard.
 */
public final class SoundManager {
    public static final IntMap<String> musicFiles = new IntMap<>();
    public static final IntMap<Float> musicVolumes = new IntMap<>();

    /** Loaded tracks by id. */
    private static final IntMap<Music> tracks = new IntMap<>();
    /** Id of the background track now selected, or 0 for none. */
    private static int current;
    /** Gameplay track chosen last, so the next level gets the other one. */
    private static int lastGameplayTrack;

    private SoundManager() {
    }

    /** Loads every registered track that is not loaded yet. A track whose file is missing is skipped. */
    public static void init() {
        for (IntMap.Entry<String> entry : musicFiles.entries()) {
            if (tracks.containsKey(entry.key)) {
                continue;
            }
            // Example: the name gameplay_calm becomes music/gameplay_calm.mp3, read from internal
            // files.
            FileHandle file = Gdx.files.internal("music/" + entry.value + ".mp3");
            if (!file.exists()) {
                continue;
            }
            Music music = Gdx.audio.newMusic(file);
            music.setLooping(true);
            // A track with no registered volume plays at 1.0.
            music.setVolume(musicVolumes.get(entry.key, 1.0f));
            tracks.put(entry.key, music);
        }
    }

    /**
     * Starts the gameplay music for a new level: gameplay_fast and gameplay_calm take turns, one
     * level each. Whatever played before is stopped first.
     */
    public static void startBackground() {
        // init loads any track that is registered but not loaded, for instance after release.
        init();
        stopAll();
        // With identity false, names are compared by equals; an unregistered name yields 0.
        int fast = musicFiles.findKey("gameplay_fast", false, 0);
        int calm = musicFiles.findKey("gameplay_calm", false, 0);
        // The gameplay tracks alternate: if the last pick was fast, calm is chosen, otherwise
        // fast. On the first call lastGameplayTrack is 0, so fast is chosen unless fast is itself
        // unregistered.
        current = lastGameplayTrack == fast ? calm : fast;
        lastGameplayTrack = current;
        updateMusic();
    }

    /** Stops all music and every sound that is still playing, and deselects the current track. */
    public static void stopAll() {
        for (Music music : tracks.values()) {
            music.stop();
        }
        // Clearing the selection makes updateMusic find no track until a new one is chosen.
        current = 0;
        // Also stops every effect loaded in SoundPlayer; null entries are skipped.
        for (Sound sound : SoundPlayer.sounds.values()) {
            if (sound != null) {
                sound.stop();
            }
        }
    }

    /** Applies the music setting to the current track: playing while music is on, paused while off. */
    public static void updateMusic() {
        // Id 0, or an id that has no loaded track, gives null, and nothing happens.
        Music music = tracks.get(current);
        if (music == null) {
            return;
        }
        if (GameMain.getProfile().isMusicEnabled()) {
            // play is called only when the track is not already playing, so a playing track never
            // restarts; on a paused libGDX Music, play resumes from where it stopped.
            if (!music.isPlaying()) {
                music.play();
            }
        } else {
            music.pause();
        }
    }

    /** Disposes every loaded track; a later init() loads them again. */
    public static void release() {
        for (Music music : tracks.values()) {
            music.dispose();
        }
        // Emptying the map makes init create new Music objects instead of reusing disposed ones.
        tracks.clear();
        current = 0;
    }
}
