/*
 * Static holder for a particle on/off flag and a shared particle effect pool.
 */
package app.scene.effects;

import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;

public final class ParticleHolder {
    public static boolean particlesEnabled;
    public static TeskinParticleEffectPool particlePool;
}
