/*
 * Popup that shows the scrollable world list in the gap between the HUD's upper and bottom panels,
 * over a scaled background image. The constructor, reset and onShow all size the scroll pane to
 * that gap and widen it by the horizontal offset on each side. reset lays out every world row from
 * the top down, expands and flags only the current world, and scrolls so that world comes into
 * view. reset and onShow cast the current HUD to PanelLayout, so they rely on BaseScreen.current's
 * HUD being one.
 */
package app.hud;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import app.assets.Assets;
import app.screens.BaseScreen;
import app.platform2.ScreenLayout;
import app.worldmap.LevelButtonList;
import app.worldmap.WorldItem;
import app.worldmap.WorldListGroup;
import app.worldmap.WorldLockOverlay;
import app.worldmap.WorldPanel;
import app.worldmap.WorldScrollArea;

public final class WorldMapPanel extends PopupPanel {
    public BottomExpendingScrollPane scrollPane;
    public WorldListGroup content;

    public WorldMapPanel() {
        this.setTransform(false);

        // The 5-unit margins keep the list just inside both panels' edges.
        float boxY = BaseScreen.current.getHud().getChild("UPPER_PANEL").getY() + 5;
        float bottomY = BaseScreen.current.getHud().getChild("BOTTOM_PANEL").getTop() - 5;

        this.content = new WorldListGroup();

        float halfWidth = 480;

        this.scrollPane = new BottomExpendingScrollPane(content);
        // Example: an offset X of 40 gives a width of 560 at x = -40, centred on the 480-wide
        // layout.
        this.scrollPane.setSize((Assets.getOffsetX()*2)+halfWidth, boxY-bottomY);
        this.scrollPane.setPosition(-Assets.getOffsetX(), bottomY);
        this.scrollPane.layout();
        frontGroup.addActor(this.scrollPane);

        Texture bgTexture = GameMain.loadTexture("levels_bg.jpg");
        // Linear filtering smooths the image, which is scaled below to cover the area.
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Actor actor = new Image(new TextureRegion(bgTexture));

        float bottomPanelHeight = ScreenLayout.getBannerHeight();

        float topY = BaseScreen.current.getHud().getChild("UPPER_PANEL").getY() + 35;
        // The bottom bound also drops by the banner height plus 10 more units, so the background
        // extends lower than the scroll pane.
        float btmY = BaseScreen.current.getHud().getChild("BOTTOM_PANEL").getTop() - (bottomPanelHeight)  -10;
        float availableH = topY-btmY;
        // Scale the background so it covers both the visible height and the panel width
        float scaleD = Math.max(availableH / actor.getHeight(), this.getWidth() / actor.getWidth());
        // Example: a 480x500 image with availableH 700 and a 480-wide panel gives max(1.4, 1.0) =
        // 1.4, so the image becomes 672x700.
        actor.setSize(actor.getWidth() * scaleD, actor.getHeight() * scaleD);

        // Centres the image on x = 240 (half the 480 layout width) and vertically within
        // btmY..topY.
        actor.setX((240) - (actor.getWidth() / 2));
        actor.setY(availableH / 2 + btmY - actor.getHeight() / 2);
        backGroup.addActor(actor);
    }

    /**
     * Stops a running fling where it is, e.g. before a popup opens over the map.
     */
    public final void stopScroll() {
        // Zeroing the velocity ends the fling, and updateVisualScroll snaps the shown position to
        // the current scroll value instead of easing toward it.
        scrollPane.setVelocityY(0f);
        scrollPane.updateVisualScroll();
    }

    @Override
    public final void reset() {
        float boxY = BaseScreen.current.getHud().getChild("UPPER_PANEL").getY() + 5;
        PanelLayout hud = (PanelLayout)BaseScreen.current.getHud();
        // Uses the cached target Y rather than the panel's live position, which may still be
        // moving under PanelLayout.reset's 0.1 s moveTo.
        float bottomY = hud.bottomPanelY+hud.bottomPanel.getHeight() - 5;

        this.scrollPane.setSize((Assets.getOffsetX()*2)+480, boxY-bottomY);
        this.scrollPane.setPosition(-Assets.getOffsetX(), bottomY);

        WorldListGroup list = this.content;
        PlayerProfile profile = GameMain.getProfile();
        // Progress is loaded on demand so that currentWorld is set before the loop compares
        // against it.
        if (!profile.levelsLoaded) {
            profile.loadProgress();
        }
        WorldInfo currentWorld = profile.currentWorld;
        // Lay out the world items from the top downwards
        list.layoutY = -5.0f - list.lastRowHeight;
        for (WorldPanel item : list.worldRows) {
            WorldInfo world = item.world;
            boolean isCurrent;
            if (world.index == currentWorld.index) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
            item.world = world;
            WorldScrollArea header = item.levels;
            LevelButtonList buttons = header.list;
            // Example: if cumulativeLevelsBefore returns 41 and the world has 20 levels, the
            // buttons span 41..60.
            buttons.firstLevel = PlayerProfile.cumulativeLevelsBefore(1, world);
            buttons.lastLevel = buttons.firstLevel + world.levels.size - 1;
            // Only the current world is expanded and has its overlay marked unlocked; every other
            // row is collapsed.
            header.expanded = isCurrent;
            WorldItem panel = item.worldItem;
            panel.world = world;
            WorldLockOverlay overlay = panel.lock;
            overlay.world = world;
            overlay.unlocked = isCurrent;
            // The row is reset only after its fields are assigned, so it rebuilds from the new
            // values.
            item.reset();
            item.setY(list.layoutY - list.lastRowHeight);
            if (item.world == currentWorld) {
                // Records the current world's Y and its content offset; both are used below to
                // pick the scroll position.
                list.currentWorldY = list.layoutY;
                float contentTop = item.levels.list.currentOffset - 92.0f;
                list.currentOffset = item.worldItem.getHeight() + contentTop + 5.0f;
            }
            float cursor = list.layoutY;
            float headerOffset = -(float) item.levels.currentOffset;
            // Moves the cursor down by the header height plus the negated levels offset. Example:
            // a 100 header and a -300 offset move it 400 lower.
            list.layoutY = cursor - (item.worldItem.getHeight() + headerOffset);
        }
        list.footer.reset();

        // No extra scroll while the offset is below scrollHeight - 92; otherwise the offset minus
        // 276 is added.
        float amount = content.currentOffset < (this.scrollPane.getScrollHeight() - 92) ? 0: (content.currentOffset - 276);
        this.scrollPane.setScrollY(-content.currentWorldY-content.lastRowHeight-5+amount);
        // Applies the new scroll immediately rather than animating to it.
        this.scrollPane.updateVisualScroll();
    }

    @Override
    public final void onShow() {
        // Re-shows every front child before the popup is displayed.
        for (Actor ap : this.frontGroup.getChildren()) {
            ap.setVisible(true);
        }

        float boxY = BaseScreen.current.getHud().getChild("UPPER_PANEL").getY() + 5;
        PanelLayout hud = (PanelLayout)BaseScreen.current.getHud();
        float bottomY = hud.bottomPanelY+hud.bottomPanel.getHeight() - 5;

        // Resizes the pane the same way as reset, so inset or banner changes since the last reset
        // are applied.
        this.scrollPane.setSize((Assets.getOffsetX()*2)+480, boxY-bottomY);
        this.scrollPane.setPosition(-Assets.getOffsetX(), bottomY);
    }
}
