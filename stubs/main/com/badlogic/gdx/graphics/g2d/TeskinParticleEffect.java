// Stand-in for the game maker's libGDX addition TeskinParticleEffect (not in libGDX 1.11): a ParticleEffect whose emitters are TeskinParticleEmitters.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;

/** A ParticleEffect that reads and copies its emitters as TeskinParticleEmitters. */
public class TeskinParticleEffect extends ParticleEffect {
    public TeskinParticleEffect() {
    }

    /** A copy of effect, with copies of its emitters. */
    public TeskinParticleEffect(ParticleEffect effect) {
        super(effect);
    }

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        return new TeskinParticleEmitter(reader);
    }

    @Override
    protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
        return new TeskinParticleEmitter(emitter);
    }
}
