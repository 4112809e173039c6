/*
 * Holds the global game speed multiplier and pushes it into the match timing, animation and chain
 * code. getInstance creates the single instance on its first call. It takes the multiplier from
 * the speed_up_percentage experiment value when is_speed_up_active is on, and 1 otherwise, then
 * applies it through setSpeed.
 */
package app.gamecore;

import com.badlogic.gdx.Gdx;

import game.chain.ChainAction;
import app.assets.Assets;
import app.match.resolve.GemGroup;
import app.experiment.ExperimentHandler;
import logic.Hook;

public final class GameSpeed {
    public static GameSpeed instance;
    
    public float speedMultiplier = 1.0f;
    public float speedRoot = 1.0f;
    
    public static GameSpeed getInstance() {
        if (instance == null) {
            instance = new GameSpeed();

            instance.speedMultiplier = 1;
            if ((Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "is_speed_up_active")) {
                instance.speedMultiplier = (Float) ExperimentHandler.getInstance().overrideValue(1f, "speed_up_percentage");
                Gdx.app.log("GameSpeed", "Game speed: " + instance.speedMultiplier + "x");
            }

            instance.setSpeed(instance.speedMultiplier);
        } 
        return instance;
    }
    
    public final void setSpeed(float multiplier) {
        speedMultiplier = multiplier;
        // speedRoot is the square root, a gentler factor: a multiplier of 1.44 gives 1.2.
        speedRoot = (float)Math.sqrt(multiplier);
        GemGroup.applySpeed(speedMultiplier);
        
        // Delays shrink and movement speed grows with the multiplier. At 2x, shortDelay is 0.085,
        // moveSpeed is 2.22 and longDelay is 0.45.
        Hook.shortDelay = 0.17f / speedMultiplier;
        Hook.moveSpeed = 1.11f * speedMultiplier;
        Hook.longDelay = 0.9f / speedMultiplier;
        
        Assets.onSpeedChanged();
        
        if (Assets.fastAnimation != null) {
            // getInstance does not recurse here during first creation: instance is assigned before
            // setSpeed is called, so it returns that same object.
            Assets.fastAnimation.setFrameDuration(0.022f / getInstance().speedMultiplier);
        }
        
        if (Assets.slowAnimation != null) {
            Assets.slowAnimation.setFrameDuration(0.05f / getInstance().speedMultiplier);
        }

        ChainAction.updateScale();
    }
}
