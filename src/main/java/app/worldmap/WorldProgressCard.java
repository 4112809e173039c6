/*
 * Shows a world's star progress as a bar that fills upwards, adding a completion star once every
 * star is collected. reset reads the saved star count for the world's index from the profile prefs
 * and turns it into a fraction of three stars per level. It then crops the bar's texture and
 * height by that fraction. The constructor runs reset once after building the images.
 */
package app.worldmap;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.image.AtlasImage;
import app.scene.effects.BaseGroup;
import app.assets.Assets;

public final class WorldProgressCard extends BaseGroup {
  public float progressHeight;
  public float progressV2;
  public float progressV;
  public float progress;
  public AtlasImage contentImage;
  public AtlasImage completeImage;
  public TextureRegion progressRegion;
  public AtlasImage progressImage;
  public WorldInfo world;
  public int maxStars;
  public int starsCollected;

  public WorldProgressCard(WorldInfo info) {
    this.setTransform(false);
    this.setTouchable(Touchable.disabled);
    this.world = info;
    // Each level can give up to three stars.
    this.maxStars = info.levels.size * 3;
    this.contentImage = new AtlasImage(Assets.atlas, "level_info_cont");
    this.completeImage = new AtlasImage(Assets.atlas, "star_world_complete");
    this.progressImage = new AtlasImage(Assets.atlas, "world_prog");
    this.progressRegion = new TextureRegion(Assets.atlas.findRegion("world_prog"));
    // The full V range of the bar region is kept, so each reset crops from the original rather
    // than from an earlier crop.
    this.progressV = this.progressRegion.getV();
    this.progressV2 = this.progressRegion.getV2();
    this.progressHeight = this.progressImage.image.getHeight();
    this.progressImage.setPosition(3.0F, 3.0F);
    this.completeImage.setPosition(87.0F, 9.0F);
    this.addActor(this.contentImage);
    this.addActor(this.progressImage);
    this.setSize(this.contentImage.getWidth(), this.contentImage.getHeight());
    this.reset();
  }

  @Override
  public final void reset() {
    PlayerProfile profile = GameMain.getProfile();
    WorldInfo info = this.world;
    StringBuilder stringBuilder = new StringBuilder();
    this.starsCollected = profile.prefs.getInteger(stringBuilder.append("world-stars-count-").append(info.index).toString(), 0);
    // For example, 30 of 60 stars gives 0.5. Counts above the maximum clamp to 1.
    this.progress = MathUtils.clamp((float)this.starsCollected / (float)this.maxStars, 0.0F, 1.0F);
    // Moves V up from V2 by the fraction, so only the bottom part of the texture shows. At 0.5, V
    // is halfway, and at 1 the whole region shows.
    this.progressRegion.setV(this.progressV2 - (this.progressV2 - this.progressV) * this.progress);
    this.progressImage.setDrawable(new TextureRegionDrawable(this.progressRegion));
    // The image height shrinks by the same fraction, so the cropped texture is not stretched.
    this.progressImage.image.setHeight(this.progressHeight * this.progress);
    if (this.starsCollected >= this.maxStars) {
      this.addActor(this.completeImage);
    }
  }
}
