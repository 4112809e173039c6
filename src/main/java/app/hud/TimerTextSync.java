/*
 * Keeps a skeleton text attachment in step with a CountdownTimer. Each act reads the timer's label
 * and, only when the text changed, passes it to the panel's playAnimation under "text_timer" and
 * the given key. The constructor's act(0) sends the first value because lastText starts empty.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.context.BoardView;

// Copies the timer label text into the skeleton's text attachment whenever it changes.
public final class TimerTextSync extends Actor {

	public CountdownTimer timer;
	public BoardView hudPanel;
	public String timerKey;
	public String targetKey;
	public String lastText;

	public TimerTextSync(CountdownTimer timer, BoardView renderer, String textKey) {
		this.timer = timer;
		this.hudPanel = renderer;
		this.timerKey = "text_timer";
		this.targetKey = textKey;
		this.lastText = "";
		this.act(0.0f);
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		String current = this.timer.label.getText().toString();
		if (!current.equals(this.lastText)) {
			this.hudPanel.playAnimation(this.timerKey, this.targetKey, current);
			this.lastText = current;
		}
	}
}
