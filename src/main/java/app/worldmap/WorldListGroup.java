/*
 * Stacks one WorldPanel per world from the top down, with a ChampionsButton footer below the last
 * panel. Each panel's height depends on its WorldScrollArea's animated currentOffset, so act
 * re-stacks the panels each frame, and the footer and layoutY follow. layoutY in turn drives
 * getPrefHeight. The constructor also records where the profile's target world and its current
 * level sit. drawChildren draws only the panels that overlap the culling area, and tells each
 * drawn panel's levels how much of it lies outside that area.
 */
package app.worldmap;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.contest.ChampionsButton;
import app.assets.Assets;

import java.util.ArrayList;

public final class WorldListGroup extends BottomExpendingGroup {
  public ArrayList<WorldPanel> worldRows = new ArrayList<>(GameMain.getGameInfo().worlds.size);
  /**
   * Running y of the stack's bottom, going negative downwards from a 5-unit top margin.
   */
  public float layoutY = -5.0F;
  public float currentWorldY = 0.0F;
  public float currentOffset = 0.0F;
  public float maxHeight = 0.0F;
  public float lastRowHeight = 0.0F;
  public ChampionsButton footer;

  public WorldListGroup() {
    PlayerProfile profile = GameMain.getProfile();
    // Progress is loaded before any panel reads stars or levels from the profile.
    if (!profile.levelsLoaded) {
      profile.loadProgress();
    }

    WorldInfo curWorld = profile.targetWorld;

    for(int i = 0; i < GameMain.getGameInfo().worlds.size; ++i) {
      WorldInfo world = GameMain.getGameInfo().worlds.get(i);
      // Only the profile's target world is built with its level list expanded.
      boolean express = world.index == curWorld.index;
      WorldPanel pn = new WorldPanel(world, express);
      this.lastRowHeight = pn.getHeight();
      // Centres the panel within 480 units widened by the horizontal offset on both sides.
      pn.setPosition((Assets.getOffsetX() * 2.0F + 480) / 2.0F - pn.getWidth() / 2.0F, this.layoutY - this.lastRowHeight);
      if (express) {
        this.currentWorldY = this.layoutY;
        // The list's currentOffset minus one 92-unit row is the top of the current level's row.
        // Adding the world header and 5 gives its distance below the panel's top.
        float offset = pn.levels.list.currentOffset - 92.0F;
        this.currentOffset = pn.worldItem.getHeight() + offset + 5.0F;
      }

      // levels.currentOffset is zero or negative, so each panel takes its header height plus its
      // open list height. A 100 header with an offset of -472 moves layoutY down by 572.
      this.layoutY -= pn.worldItem.getHeight() + -(float)pn.levels.currentOffset;
      // maxHeight counts every list as fully open, each with its 12-unit margin.
      this.maxHeight = pn.worldItem.getHeight() + (pn.levels.list.getHeight() + 12.0F) + this.maxHeight;
      this.worldRows.add(pn);
      this.addActor(pn);
    }

    this.layoutY -= 100.0F;
    this.maxHeight += 100.0F;
    this.footer = new ChampionsButton();
    this.footer.setPosition((Assets.getOffsetX() * 2.0F + 480) / 2.0F - this.footer.getWidth() / 2.0F, this.layoutY);
    this.addActor(this.footer);
    this.layoutY -= this.lastRowHeight;
  }

  @Override
  public final void act(float delta) {
    super.act(delta);
    // Restacking starts at the same top margin as the constructor.
    float y = -5.0F - this.lastRowHeight;

    for(int i = 0; i < this.worldRows.size(); ++i) {
      WorldPanel row = this.worldRows.get(i);
      row.setY(y);
      y -= row.worldItem.getHeight() + -(float)row.levels.currentOffset;
    }

    // The footer sits 20 below the last panel, and layoutY keeps a further 25 below the footer for
    // getPrefHeight.
    y -= 20.0F;
    this.footer.setY(y);
    this.layoutY = y - (this.footer.getHeight() + 25.0F);
  }

  @Override
  public final float getPrefHeight() {
    return -this.layoutY - this.lastRowHeight;
  }

  @Override
  public final float getMaxHeight() {
    return this.maxHeight;
  }

  @Override
  public final void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
  }

  /**
   * Panels and the footer are drawn here only when a culling area is set and the group uses
   * transform.
   */
  @Override
  public final void drawChildren(Batch batch, float parentAlpha) {
    parentAlpha *= this.getColor().a;
    SnapshotArray<Actor> children = this.getChildren();
    Actor[] actors = children.begin();
    Rectangle cullingArea = this.getCullingArea();
    if (cullingArea != null) {
      float areaBottom = cullingArea.y;
      float areaTop = cullingArea.height + areaBottom;
      if (this.isTransform()) {
        int n = children.size;

        for(int i = 0; i < n; ++i) {
          Actor child = actors[i];
          if (child instanceof WorldPanel) {
            WorldPanel worldPanelElement = (WorldPanel) child;
            float panelY = worldPanelElement.getY();
            // Subtracting the non-positive offset extends the panel's extent down by its open
            // list. For example, y 0 with offset -400 spans down to -400.
            float panelBottom = panelY - -(float)worldPanelElement.levels.currentOffset;
            float panelTop = worldPanelElement.getHeight() + panelY;
            // Panels overlapping the culling area are drawn. The rest are hidden.
            if (panelBottom <= areaTop && panelTop >= areaBottom) {
              float visibleTop = Math.min(panelTop, areaTop);
              float visibleBottom = Math.max(panelBottom, areaBottom);
              worldPanelElement.setVisible(true);
              // culledAbove is how far the area's top lies below the panel's y, and culledBelow is
              // the span from there down to the area's bottom. With y 0, an area from -250 to 50
              // gives 0 and 250.
              float buttonBottomFade = Math.min(visibleTop, worldPanelElement.getY());
              float buttonTopFade = worldPanelElement.getY() - buttonBottomFade;
              WorldScrollArea levels = worldPanelElement.levels;
              levels.culledAbove = buttonTopFade;
              levels.culledBelow = buttonBottomFade - visibleBottom;
              worldPanelElement.draw(batch, parentAlpha);
            } else {
              worldPanelElement.setVisible(false);
            }
          }
        }

        this.footer.draw(batch, parentAlpha);
      }
    }

    children.end();
  }
}
