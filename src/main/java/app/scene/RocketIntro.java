/*
 * A two-hit rocket obstacle on one cell, drawn by renderOverlay as the idle or fired region
 * stretched over the cell according to phase. The first onCell moves phase from 0 to 1 and
 * scatters hit debris. The next one bursts the tile: it throws debris, sets the upper state to 0,
 * reports clear code 29, adds 50 coins, and launches hop actors and a timed flame effect. phase
 * stays 1 after that, so a further onCell repeats the burst; returnToPool resets it to 0 so a
 * reused instance starts idle.
 */
package app.scene;

import app.effects.HopEffects;
import app.goals.GoalRegistry;
import app.screens.GameScreen;
import app.effects.HopEffects.HopAction;
import app.effects.HopEffects.HopActor;
import app.assets.Assets;
import audio.SoundPlayer;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import config.BoardConfig;
import game.sweep.Effects;
import game.sweep.EffectRenderer;
import particles.ParticlePools;

/**
 * Rocket start tile with two phases: the first touch switches it to its
 * second look, the second touch sets off the blast.
 */
public final class RocketIntro extends GameObject implements CellCallback, LayeredDrawable {

    public int phase = 0; // 0 = idle, 1 = triggered

    public RocketIntro(Cell tile) {
        this.tile = tile;
    }

    @Override
    public void render(Batch batch, float parentAlpha) {

    }

    @Override
    public void renderOverlay(Batch batch, float parentAlpha) {
        switch (phase) {
            case 0:
                batch.draw(SpriteRegions.rocketIdleRegion, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
                break;
            case 1:
                batch.draw(SpriteRegions.rocketFiredRegion, tile.getX(), tile.getY(), BoardConfig.cellSize(), BoardConfig.cellSize());
                break;
        }
    }

    @Override
    public void onCell(int x, int y) {
        switch (this.phase) {
            case 0: {
                this.phase = 1;
                SoundPlayer.play(86);
                Array hitFrames = SpriteRegions.hitFrames;
                // Each hit frame is spawned twice at a random 12 to 48 unit offset from the cell
                // corner, so 3 frames give 6 pieces.
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < hitFrames.size; j++) {
                        TextureRegion region = (TextureRegion) hitFrames.get(j);
                        float tileX = this.tile.getX();
                        float spreadX = MathUtils.random(12.0F, 48.0F) + tileX;
                        float tileY = this.tile.getY();
                        Effects.spawn(region, spreadX, MathUtils.random(12.0F, 48.0F) + tileY);
                    }
                }
                return;
            }
            case 1: {
                // Scatter moving particles with random velocities around the tile
                Array frames = SpriteRegions.moveFrames;
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < frames.size; j++) {
                        // MathUtils.random with int bounds is inclusive, so x speed runs from -150
                        // to 150, y speed from -100 to 400, leaning upward, and spin from -900 to
                        // 900; every piece then gets gravity -0.1.
                        float velocityX = (float) MathUtils.random(-150, 150);
                        float velocityY = (float) MathUtils.random(-100, 400);
                        float rotationSpeed = (float) MathUtils.random(-900, 900);
                        TextureRegion frame = (TextureRegion) frames.get(j);
                        float startX = this.tile.getX() + MathUtils.random(25.0F, 35.0F);
                        float tileY = this.tile.getY();

                        Effects.create(
                                frame,
                                startX,
                                MathUtils.random(25.0F, 35.0F) + tileY,
                                velocityX,
                                velocityY,
                                rotationSpeed).gravity = -0.1F;
                    }
                }

                SoundPlayer.play(76);
                this.tile.setUpper(0);
                GoalRegistry.pickListener().onClear(29, 0, true);
                Assets.addCoins(50);

                Cell cell = this.tile;
                ((BoardGroup) cell.board.game).sortRenderLayers(HopEffects.rowAcorns, false);

                // Hop actors
                HopActor[] hopLives = new HopActor[HopEffects.maxLives];
                // The array is sized by HopEffects.maxLives, but the lines after the loop index 0
                // to 2 directly, so maxLives must be at least 3. The actors fan out from the cell:
                // indices 0, 1 and 2 sit at x offsets -7, 0 and 7 with rotations 30, 0 and -30.
                for (int idx = 0; idx < HopEffects.maxLives; idx++) {
                    (hopLives[idx] = new HopActor()).setPosition(cell.getX() - 7.0F + idx * 7, cell.getY());
                    hopLives[idx].setRotation(30 - idx * 30);
                    Actor hopActor = hopLives[idx];
                    boolean even = idx % 2 == 0;
                    HopAction hopAction = Actions.action(HopAction.class);
                    hopAction.from = cell;
                    hopAction.target = null;
                    hopAction.started = false;
                    hopAction.done = false;
                    // Each hop action comes from a pool, so every field is reset; the current
                    // board score goes in as lockId, and even indices get hasScale.
                    hopAction.lockId = BoardGroup.getInstance().getScore();
                    hopAction.mode = idx;
                    hopAction.hasScale = even;
                    hopActor.addAction(hopAction);
                }

                BoardGroup.getInstance().sparkLayer.addActor(hopLives[1]);
                GameScreen.instance.addActorToLayer(0, hopLives[0]);
                GameScreen.instance.addActorToLayer(0, hopLives[2]);
                GameScreen.instance.addActorToLayer(0, hopLives[1]);

                // Pooled particle effect actor
                EffectRenderer flameEffect = new EffectRenderer();
                TeskinParticleEffectPool.PooledEffect pooledEffect = ParticlePools.effectPool.obtain();
                flameEffect.setEffect(pooledEffect);
                GameScreen.instance.addActorToLayer(1, flameEffect);

                // The renderer and its pooled effect are passed together to the ActorCleanupTask
                // that runs after 2 seconds.
                flameEffect.addAction(Actions.delay(2f,
                        Actions.run(new ActorCleanupTask(flameEffect, pooledEffect, 3))));

                flameEffect.setX(cell.getX(1), 1);
                flameEffect.setY(cell.getY(4), 2);

                GameScreen.instance.addActorToLayer(1, flameEffect);
                SoundPlayer.play(110);
            }
        }

    }

    @Override
    public void returnToPool() {
        super.returnToPool();
        // Resets phase after the base pool reset, so a reused tile draws the idle region and takes
        // two hits again.
        this.phase = 0;
    }

    @Override
    public int getLayer() {
        return 0;
    }
}
