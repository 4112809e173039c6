/*
 * Wraps the player's row during its slide; its act drives the row's pulseTime and pulse, which
 * addScore restarts by setting pulseTime to 0.
 */
package leaderboard;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Group that briefly pulses the score of its row after the score changed. */
public final class PulsingGroup extends Group {
    @Override
    public final void act(float deltaTime) {
        super.act(deltaTime);
        LeaderboardRow current = this.row;
        double delta = deltaTime;
        // For 0.2 s after a reset the scale is 1 + 0.5·sin(π·t/0.2): 1.5 at t = 0.1 and back to 1
        // at 0.2. After that it stays at 1.
        double elapsed = current.pulseTime + delta;
        current.pulseTime = elapsed;
        if (elapsed <= 0.20000000298023224D) {
            LeaderboardRow pulsing = this.row;
            double phase = pulsing.pulseTime * 3.141592653589793D;
            double duration = 0.20000000298023224D;
            double wave = Math.sin(phase / duration);
            wave *= (double) 0.5F;
            pulsing.pulse = wave;
            LeaderboardRow target = this.row;
            // scoreLabel is used when present and scoreText otherwise, so one of them must exist.
            if (target.scoreLabel != null) {
                Actor label = target.scoreLabel;
                label.setScale((float) ((double) 1.0F + target.pulse));
            } else {
                target.scoreText.setScale((float) (1.0D + target.pulse));
            }
        } else {
            LeaderboardRow target = this.row;
            target.pulse = 0.0D;
            if (target.scoreLabel != null) {
                this.row.scoreLabel.setScale(1.0F);
            } else {
                this.row.scoreText.setScale(1.0F);
            }
        }

    }

    public PulsingGroup(LeaderboardRow row) {
        this.row = row;
    }

    public final LeaderboardRow row;
}
