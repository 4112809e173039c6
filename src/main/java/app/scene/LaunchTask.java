/*
 * Runs once the bar's exit event fires, after RocketEffect.launch has stored it as the bar's
 * onDone. It plays sound 124 and adds 1000 coins, then queues a pooled sweep move on the board
 * toward two rows above the rocket tile. It hands the bar to a new FlyingParticle that accelerates
 * from the tile toward the panel top, drawn with pooled flame and spark effects and clipped to the
 * play area. Finally it detaches the bar from the RocketEffect and schedules a follow-up runnable
 * at half the travel time.
 */
package app.scene;

import com.esotericsoftware.spine.Bone;
import app.effects.FlyingParticle;
import app.panel.PanelBase;
import app.screens.GameScreen;
import app.assets.Assets;
import audio.SoundPlayer;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.sweep.SweepMoveAction;
import grid.GridMath;
import particles.ParticlePools;

/**
 * Sends the rocket of a filled bar flying once its exit animation has played.
 */
public final class LaunchTask implements Runnable {

    public final RocketEffect rocketEffect;
    /**
     * Travel time rather than a rate: launch passes 2·sqrt(launchFactor/1300), and run copies it
     * into the sweep's duration.
     */
    public final double speed;
    /**
     * Becomes the particle's endY and is read from the upper panel at launch.
     */
    public final float panelTop;

    public LaunchTask(RocketEffect rocketEffect, double speed, float panelTop) {
        this.rocketEffect = rocketEffect;
        this.speed = speed;
        this.panelTop = panelTop;
    }

    @Override
    public void run() {
        RocketEffect effect = this.rocketEffect;
        double travelSpeed = this.speed;
        float panelTopY = this.panelTop;

        SoundPlayer.play(124);
        Assets.addCoins(1000);

        float launchX = GridMath.cellX(effect.tile.column);
        float launchY = GridMath.rowToY(effect.tile.row + 2) - 7.0F;

        // Actions.action takes the instance from a pool, so every field is set here instead of
        // relying on values left over from an earlier use.
        SweepMoveAction sweepAction = Actions.action(SweepMoveAction.class);
        sweepAction.follow = null;
        sweepAction.targetX = launchX;
        sweepAction.targetY = launchY;
        sweepAction.start = 0;
        sweepAction.direction = 1;
        sweepAction.onFinish = null;
        BoardGroup.getInstance().addAction(sweepAction);

        sweepAction.elapsed = 0.0F;
        float duration = sweepAction.duration = (float) travelSpeed;
        sweepAction.maxSpeed = 650.0F;

        FlyingParticle particle = new FlyingParticle();
        float startX = (particle.bar = effect.model).group.getX();
        float tileY = effect.tile.getY();
        float startY = BoardGroup.getInstance().getY() + tileY;

        PanelBase panel = Assets.panel;
        float upperPanelY = panel.getUpperPanel().getY();
        float bottomPanelTop = panel.getBottomPanel().getTop();
        // Clips the particle to the band between the bottom panel's top and the upper panel's y,
        // spanning the 480-wide board plus the margin on each side; for example, an offset of 40
        // gives x = -40 and width 560.
        particle.clipArea.set(-Assets.getOffsetX(), bottomPanelTop, Assets.getOffsetX() * 2.0F + 480, upperPanelY - bottomPanelTop);
        particle.speed = 0.0F;
        particle.acceleration = 650.0F;
        particle.elapsed = 0.0F;
        particle.baseWidth = particle.bar.group.getWidth();
        particle.baseHeight = particle.bar.group.getHeight();
        particle.x = startX;
        particle.startY = startY;
        particle.y = startY;
        particle.endY = panelTopY;
        particle.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        particle.setPosition(0.0F, 0.0F);
        particle.setSize(particle.baseWidth, particle.baseHeight);
        particle.trailEffect = ParticlePools.backRocketFire.obtain();
        particle.mainEffect = ParticlePools.frontRocketSparks.obtain();
        particle.mainPoint = particle.bar.atlas.findAnimation("rocket_front_particle");
        particle.trailPoint = particle.bar.atlas.findAnimation("rocket_back_particle");
        TeskinParticleEffect flame = particle.mainEffect;
        float particleX = particle.x;
        Bone anchor = particle.mainPoint;
        // Places the front sparks at the rocket_front_particle bone, offset from the particle's
        // starting point.
        flame.setPosition(particleX + anchor.getX(), particle.startY + anchor.getY());

        GameScreen.instance.addActorToLayer(1, particle);
        // The particle now owns the bar; with model null, RocketEffect.isDone reports true, and
        // update and renderOverlay stop touching the bar.
        effect.model = null;

        // The delay is half the travel time, so a 1-second flight schedules the runnable at 0.5
        // seconds.
        BoardGroup.getInstance().addAction(Actions.delay(duration / 2.0F,
                    Actions.run(new androidx.appcompat.widget.e(effect, 12))));
    }
}
