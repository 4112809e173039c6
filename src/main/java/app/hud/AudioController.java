/*
 * Board view over the shared ButtonCombineAssets that listens to its own skeleton. A "play_audio"
 * event becomes a SoundPlayer call through PLAY_DELAYS, and playAnimation writes text into a named
 * text attachment. nextId hands out ids from idCounter, which ListPanel sets to 1 before
 * rebuilding its items.
 */
package app.hud;

import app.context.BoardView;
import app.assets.ButtonCombineAssets;
import app.context.TextAttachment;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import audio.SoundPlayer;

public final class AudioController extends BoardView implements AnimationState.AnimationStateListener {

	public int idCounter;

	public AudioController() {
		// Creates the shared ButtonCombineAssets on first use and reuses that instance for every
		// later controller.
		super(ButtonCombineAssets.instance == null
				? (ButtonCombineAssets.instance = new ButtonCombineAssets())
				: ButtonCombineAssets.instance);
		this.idCounter = 0;
		// Hands itself to the board as the AnimationStateListener, so the callbacks below receive
		// the skeleton's events.
		this.dispatch(this);
	}

	// Plays the sound listed for the event's value when the skeleton fires "play_audio".
	@Override
	public final void event(AnimationState.TrackEntry entry, Event event) {
		if (event.getData().getName().equals("play_audio")) {
			// The event's int indexes the table; with its single entry only 0 plays, passing 60,
			// and larger values are ignored.
			if (event.getInt() < PLAY_DELAYS.length) {
				int delay = PLAY_DELAYS[event.getInt()];
				SoundPlayer.play(delay);
			}
		}
	}

	@Override
	public final void start(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void interrupt(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void end(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void dispose(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void complete(AnimationState.TrackEntry event) {
	}

	@Override
	public final void playAnimation(String owner, String animation, String event) {
		// The cast requires the attachment named by animation in slot owner to be a
		// TextAttachment.
		TextAttachment input = (TextAttachment) this.skeleton.getAttachment(owner, animation);
		input.setText(event);
	}

	public static final int[] PLAY_DELAYS = new int[]{60};

	public final int nextId() {
		// Returns the value before incrementing, so after idCounter is set to 1 the calls yield 1,
		// 2, 3 and so on.
		int current = this.idCounter++;
		return current;
	}
}
