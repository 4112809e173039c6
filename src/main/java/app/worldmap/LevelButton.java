/*
 * A reusable level button made of an atlas background image and a label centred above it. The
 * background's region and the label's text are swapped in place, so a pooled instance can be shown
 * for any level without rebuilding its children. setButtonRegion and setLabelText return early
 * when nothing changed. setLevelNumber always rewrites the text and re-centres the label. Hit
 * testing answers for the group's own rectangle, so a touch on the label or image reports the
 * button itself.
 */
package app.worldmap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.BaseGroup;
import app.assets.Assets;

public final class LevelButton extends BaseGroup {
  public AtlasImage background;
  public TransformableLabel label;
  public String regionName;
  public StringBuilder text;

  public LevelButton() {
    this.setTransform(false);
    this.regionName = "lvl_btn_closed";
    this.background = new AtlasImage(Assets.atlas, "lvl_btn_closed");
    this.background.setY(0.0F);
    this.addActor(this.background);
    this.setSize(this.background.getWidth(), this.background.getHeight());
    // Origin 1 is the centre alignment in libGDX, so any scaling grows and shrinks the button
    // about its middle.
    this.setOrigin(1);
    this.label = LabelFactory.createLabel("", "level_num_font");
    this.addActor(this.label);
    this.text = new StringBuilder();
    this.text.setLength(0);
    // Centres the label horizontally over the background at a fixed height of 38. It is repeated
    // after each text change because pack() alters the label's width.
    this.label.setPosition(this.background.getWidth() / 2.0F - this.label.getWidth() / 2.0F, 38.0F);
  }

  /**
   * Group transform is switched on only while scaled, so unscaled buttons draw without the batch
   * flush a transformed group causes.
   */
  @Override
  public final void act(float delta) {
    this.setTransform(false);
    if (this.getScaleX() != 1.0F) {
      this.setTransform(true);
    }

    super.act(delta);
  }

  public final void setButtonRegion(String regionName) {
    // Only a changed name triggers the atlas lookup. The cast requires the background to be drawn
    // through a TextureRegionDrawable.
    if (!regionName.equals(this.regionName)) {
      this.regionName = regionName;
      ((TextureRegionDrawable)this.background.image.getDrawable()).setRegion(Assets.atlas.findRegion(regionName));
    }
  }

  public final void setLevelNumber(int level) {
    this.text.setLength(0);
    this.text.append(level);
    this.label.setText(this.text);
    this.label.pack();
    this.label.setPosition(this.background.getWidth() / 2.0F - this.label.getWidth() / 2.0F, 38.0F);
  }

  /**
   * Compares the new text with the builder character by character, so "12" over "12" skips
   * setText, pack and re-centring, while "12" over "13" or "" redoes all three.
   */
  public final void setLabelText(String str) {
    boolean unchanged = false;
    if (str.length() == this.text.length()) {
      boolean allMatch = true;

      for(int i = 0; i < this.text.length(); ++i) {
        if (this.text.charAt(i) != str.charAt(i)) {
          allMatch = false;
          break;
        }
      }

      unchanged = allMatch;
    }

    if (!unchanged) {
      this.text.setLength(0);
      this.text.append(str);
      this.label.setText(this.text);
      this.label.pack();
      this.label.setPosition(this.background.getWidth() / 2.0F - this.label.getWidth() / 2.0F, 38.0F);
    }
  }

  /**
   * Accepts local points with 0 <= x < width and 0 <= y < height. Touchability is only checked
   * when the caller asks for touchable hits.
   */
  @Override
  public final Actor hit(float x, float y, boolean touchable) {
    if (touchable && !this.isTouchable()) {
      return null;
    } else if (!this.isVisible()) {
      return null;
    } else {
      return x >= 0.0F && x < this.getWidth() && y >= 0.0F && y < this.getHeight() ? this : null;
    }
  }
}
