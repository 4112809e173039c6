/*
 * Builds particle effect pools, each from a template effect loaded from a file. Every pool is kept
 * in a name-keyed registry alongside the static fields that callers read. dispose walks the
 * registry, not the fields, so it empties only pools that createPool made. Nothing in this class
 * sets loaded to true or assigns the fields, and all of it is static and shared across the
 * process.
 */
package particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The particle effect pools of the game, one per effect file under particles/. The loading
 * screen (app.screens.SplashScreen) creates them with createPool and assigns the named fields.
 */
public final class ParticlePools {
    /** Every pool createPool made, by the name it was given, including pools held in no field. */
    private static final ObjectMap<String, TeskinParticleEffectPool> pools = new ObjectMap<>();
    /** True once the loading screen has created the pools, until dispose(). */
    public static boolean loaded;

    // Assigned by the loading screen, each named after its effect file.
    public static TeskinParticleEffectPool rocket;
    public static TeskinParticleEffectPool backRocketFire;
    public static TeskinParticleEffectPool frontRocketSparks;
    public static TeskinParticleEffectPool sparklePool;
    public static TeskinParticleEffectPool starsExplosion;
    public static TeskinParticleEffectPool bubbles;
    public static TeskinParticleEffectPool barrel;
    public static TeskinParticleEffectPool barrelsCont;
    public static TeskinParticleEffectPool coralTransition;
    public static TeskinParticleEffectPool coralCollect;
    public static TeskinParticleEffectPool affectedV2;
    public static TeskinParticleEffectPool affectedV1;
    public static TeskinParticleEffectPool missleRocketFire;
    public static TeskinParticleEffectPool missleRocketIn;
    public static TeskinParticleEffectPool missleRocketOut;
    public static TeskinParticleEffectPool matchExplosion;
    public static TeskinParticleEffectPool destroyBy3MatchesExplosion;
    public static TeskinParticleEffectPool acornTail;
    public static TeskinParticleEffectPool acornHit;
    public static TeskinParticleEffectPool swipe;
    public static TeskinParticleEffectPool lionSmoke;
    public static TeskinParticleEffectPool championLeagueLightRays;
    public static TeskinParticleEffectPool raceLevelGlow;
    public static TeskinParticleEffectPool planeOut;
    public static TeskinParticleEffectPool planeFly;
    public static TeskinParticleEffectPool teleportUp;
    public static TeskinParticleEffectPool teleportDown;
    public static TeskinParticleEffectPool moveBomb;

    /** chest_open.p: the burst of a chest, also played by coin bursts, the coin rain and the rocket. */
    public static TeskinParticleEffectPool effectPool;

    // Read by effects, but no loading code in the tree assigns them yet.
    public static TeskinParticleEffectPool selvaFenEffects;

    private ParticlePools() {
    }

    /**
     * Loads particles/&lt;effectFile&gt; with its images from atlas as the template of a new pool
     * holding initialCapacity to max effects, and registers the pool under name.
     */
    public static TeskinParticleEffectPool createPool(String effectFile, String name, TextureAtlas atlas,
            int initialCapacity, int max) {
        TeskinParticleEffect template = new TeskinParticleEffect();
        // The template is loaded once, here, and handed to the pool, which holds initialCapacity
        // to max effects made from it.
        template.load(Gdx.files.internal("particles/" + effectFile), atlas);
        TeskinParticleEffectPool pool = new TeskinParticleEffectPool(template, initialCapacity, max);
        // Calling createPool again with the same name replaces the registry entry, and dispose no
        // longer reaches the earlier pool.
        pools.put(name, pool);
        return pool;
    }

    /** Empties every registered pool and forgets them; the next loading pass creates new ones. */
    public static void dispose() {
        for (TeskinParticleEffectPool pool : pools.values()) {
            // clear empties each pool's stock of free effects; effects that are currently obtained
            // are not tracked here.
            pool.clear();
        }
        // The static fields still point at the old pools after this; only the registry and the
        // flag are reset.
        pools.clear();
        loaded = false;
    }
}
