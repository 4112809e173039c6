/*
 * Overrides only the event callback, filtering by event name and bounds-checking the integer
 * before indexing. An index below 0 or past the end is ignored and never throws.
 */
package app.telnevo;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import audio.SoundPlayer;

/**
 * Sound for the piggy race coin-fill skeleton of TelneVoPopup. As with the game's other
 * skeletons, a "play_audio" event carries an index into this listener's sound ids; here they are
 * the five piggy fill sounds (piggy_fill_a to piggy_fill_e). Indices past the end play nothing.
 */
public final class RaceAnimationListener extends AnimationState.AnimationStateAdapter {

    public static final int[] FILL_SOUNDS = {132, 133, 134, 135, 136};

    @Override
    public void event(AnimationState.TrackEntry entry, Event event) {
        // For example, an event int of 2 plays FILL_SOUNDS[2], while 5 fails the length check and
        // plays nothing.
        if (event.getData().getName().equals("play_audio") && event.getInt() >= 0 && event.getInt() < FILL_SOUNDS.length) {
            SoundPlayer.play(FILL_SOUNDS[event.getInt()]);
        }
    }
}
