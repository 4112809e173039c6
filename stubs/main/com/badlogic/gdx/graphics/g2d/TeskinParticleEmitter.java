// Stand-in for the game maker's libGDX addition TeskinParticleEmitter (not in libGDX 1.11): the ParticleEmitter that TeskinParticleEffect builds.
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;

/** The emitter of a TeskinParticleEffect; callers cast an effect's emitters to it. */
public class TeskinParticleEmitter extends ParticleEmitter {
    public TeskinParticleEmitter(BufferedReader reader) throws IOException {
        super(reader);
    }

    public TeskinParticleEmitter(ParticleEmitter emitter) {
        super(emitter);
    }
}
