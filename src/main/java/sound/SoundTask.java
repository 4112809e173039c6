/*
 * Carries one sound request as a Runnable. target and value mean different things per kind, and
 * run casts target to match, so a task must be built with the object type its kind expects. Kinds
 * other than 0 and 1 do nothing.
 */
package sound;

import com.badlogic.gdx.audio.Sound;

import app.telnevo.RaceAnimationListener;
import app.telnevo.TelneVoPopup;
import audio.SoundPlayer;

/**
 * One sound play, chosen by kind. Kind 0 runs on SoundPlayer.executor; kind 1 runs as a scene2d
 * action on the render thread.
 */
public final class SoundTask implements Runnable {
    public final Object target;
    public final float value;
    public final int kind;

    public SoundTask(Object target, float value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A queued play: target is the loaded Sound and value its pitch. The caller
                // counted the play up in SoundPlayer.playingCounts before queueing it, so it is
                // counted down here once the sound has started.
                Sound sound = (Sound) target;
                // Volume 1, pitch from value, pan 0 (centre).
                sound.play(1.0f, value, 0.0f);
                // The sound's id is looked up by identity in SoundPlayer.sounds; the result is -1
                // when the sound is absent.
                int id = SoundPlayer.sounds.findKey(sound, true, -1);
                // The bound and positive checks keep the index inside the array and the count from
                // dropping below 0.
                if (id >= 0 && id < SoundPlayer.playingCounts.length && SoundPlayer.playingCounts[id] > 0) {
                    SoundPlayer.playingCounts[id]--;
                }
                return;
            }
            case 1: {
                // A piggy race avatar has walked off the end of the row centred at value and
                // jumped to the next one: the piggy fill sound of that row plays, the lowest row
                // taking the first of the five.
                TelneVoPopup.RaceTable table = (TelneVoPopup.RaceTable) target;
                float rowStep = table.containerHeight + table.rowSpacing;
                // The row is (value - containerHeight / 2) / (containerHeight + rowSpacing),
                // rounded. Example: height 100, spacing 20 and value 290 give 240 / 120 = 2. A
                // step of 0 or less gives row 0 and avoids dividing by it.
                int row = rowStep > 0.0f ? Math.round((value - table.containerHeight / 2.0f) / rowStep) : 0;
                int[] sounds = RaceAnimationListener.FILL_SOUNDS;
                // Clamping makes rows past either end use the first or the last sound.
                SoundPlayer.play(sounds[Math.min(Math.max(row, 0), sounds.length - 1)]);
                return;
            }
            default:
                return;
        }
    }
}
