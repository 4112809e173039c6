/*
 * Builds the race-win popup, which shows a description, a pedestal with a glow particle effect,
 * the coin reward amount and a claim button. The layout is built bottom-up from the button, and
 * the frame group `c` is then placed above the description. `onHide` detaches the particles and
 * fades out the backdrop before running a deferred step, and `draw` renders the "PopupAbs" labels
 * on top.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.assets.Assets;
import app.popup3.NinePatchGroup;
import com.zentafen.three.game.GameMain;
import app.gamecore.Constants;
import widgets.ModeGroup;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import overlay.DimOverlay;
import game.sweep.EffectRenderer;
import particles.ParticlePools;
import app.race.RaceContest;
import app.ui.DeferredAction;
import app.text.Label2;
import app.platform2.LabelFactory;

public final class RaceWinPopup extends QueuedPopup {
   public static final int DEFAULT_INDEX;
   public EffectRenderer particles;

   @Override
   public final void buildUi(Group container) {
      // The overlay reaches 20 units past every screen edge, so no gap shows at the borders.
      DimOverlay bg = new DimOverlay(new Rectangle(-20.0F, -20.0F, Assets.getScreenWidth() + 40.0F, Assets.getScreenHeight() + 40.0F));
      this.backdrop = bg;
      this.addActorBefore(this.content, bg);
      ModeGroup c = new ModeGroup();
      Label2 description = LabelFactory.createLabel("race_win_popup_description", Constants.textColor, "PopupAbs");
      AtlasImage pedestal = new AtlasImage("champions_league_atlas", "pedestal_turquoise");
      // The amount shown is the first value the contest's score map yields.
      Actor label = LabelFactory.createLabel(String.valueOf(RaceContest.COINS_REWARD.scores.values().toArray()[0]), GameMain.getText("race_win_popup_coins_amount"), Constants.textColor, "PopupAbs");
      NinePatch sky = GameMain.loadAtlas("champions_league_atlas").createPatch("action_button");
      Actor button = LabelFactory.createLabel("race_win_popup_btn");
      // The nine-patch is 90 units wider than the button text.
      NinePatchGroup btn = new NinePatchGroup(sky, button.getWidth() + 90.0F, 0.0F);
      Group btncntr = new Group();
      btncntr.addActor(btn);
      btncntr.addActor(button);
      button.setPosition(btn.getWidth() / 2.0F, btn.getHeight() / 2.0F + 10.0F, 1);
      btncntr.setSize(btn.getWidth(), btn.getHeight());
      ButtonListeners.onClick(btncntr, new ButtonAction(2));
      TeskinParticleEffectPool.PooledEffect eff = ParticlePools.raceLevelGlow.obtain();
      this.particles = new EffectRenderer();
      this.particles.setEffect(eff);
      // Align 4 is bottom-centre: the button sits at the bottom, the pedestal 50 units above it,
      // the glow 30 units above the pedestal centre, and the description 20 units above the
      // pedestal.
      btncntr.setPosition(c.getWidth() / 2.0F, 0.0F, 4);
      pedestal.setPosition(c.getWidth() / 2.0F, btncntr.getTop() + 50.0F, 4);
      this.particles.setPosition(pedestal.getX(1), pedestal.getY(1) + 30.0F, 4);
      label.setPosition(pedestal.getX(1) + 2.0F, 87.6667F + pedestal.getY(), 1);
      description.setPosition(c.getWidth() / 2.0F, pedestal.getTop() + 20.0F, 4);
      description.setAlignment(1);
      // `c` starts 10 units above the description, so it comes after the other content in the
      // layout.
      c.setY(description.getTop() + 10.0F);
      // The order in which actors are added sets the draw order, so the particles are drawn behind
      // the pedestal and the amount label in front of it.
      container.addActor(c);
      container.addActor(description);
      container.addActor(this.particles);
      container.addActor(pedestal);
      container.addActor(label);
      container.addActor(btncntr);
      container.setSize(c.getWidth(), c.getTop());
      centerGroup(container);
      container.setOrigin(1);
   }

   @Override
   public final void onHide() {
      this.particles.remove();
      if (this.backdrop != null) {
         // Fades the backdrop out over 0.3 seconds before the deferred step runs.
         this.backdrop.addAction(Actions.sequence(Actions.alpha(0.0F, 0.3F), Actions.run(new DeferredAction(this, 10))));
      }

   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      Label2.drawLayer(batch, "PopupAbs");
   }

   static {
      DEFAULT_INDEX = 0;
   }
}
