package app.hud;

import app.context.BoardView;
import app.assets.ButtonCombineAssets;
import t.h_2;
import common.SoundPlayer;

/**
 * Shared skeleton view that plays sounds on skeleton events and hands out sequential ids.
 */
public final class AudioController extends BoardView implements s.b.c {

	public int idCounter;

	public AudioController() {
		// Creates the shared asset instance on first use, and reuses it afterwards.
		super(ButtonCombineAssets.instance == null
				? (ButtonCombineAssets.instance = new ButtonCombineAssets())
				: ButtonCombineAssets.instance);
		this.idCounter = 0;
		this.dispatch(this);
	}

	// Plays the sound listed for the event's value when the skeleton fires "play_audio".
	@Override
	public final void k(s.g_2 event) {
		if (event.a.a.equals("play_audio")) {
			// The event's integer picks an entry in PLAY_DELAYS. Values past the end are ignored.
			if (event.b < PLAY_DELAYS.length) {
				int delay = PLAY_DELAYS[event.b];
				SoundPlayer.play(delay);
			}
		}
	}

	@Override
	public final void l() {
	}

	@Override
	public final void e() {
	}

	@Override
	public final void i() {
	}

	@Override
	public final void g() {
	}

	@Override
	public final void c(s.b.f_2 event) {
	}

	@Override
	public final void playAnimation(String owner, String animation, String event) {
		h_2 input = (h_2) this.resources.d(owner, animation);
		input.g(event);
	}

	public static final int[] PLAY_DELAYS = new int[]{60};

	public final int nextId() {
		// Post-increment: after ListPanel resets the counter to 1, the first call returns 1.
		int current = this.idCounter++;
		return current;
	}
}
