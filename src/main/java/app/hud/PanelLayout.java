/*
 * Builds the HUD's upper and bottom panels, centres both horizontally and places them against the
 * screen insets and, when shown, the ad banner. Both panels are registered in `children` under
 * string keys so other code can fetch them with getChild. computeBottomPanelY both returns the
 * bottom panel's Y and caches it in bottomPanelY, which other HUD code reads. reset recomputes
 * that Y and slides the bottom panel to it, so a banner appearing or going away is picked up.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.assets.Assets;
import app.gamecore.Constants;
import app.platform2.ScreenLayout;
import app.scene.effects.ContainerGroup;
import com.zentafen.three.game.GameMain;

public final class PanelLayout extends ContainerGroup {
    public static float topOffset = 73.0f;
    /**
     * Evaluates to 148, the distance the bottom panel is lowered below the inset baseline when no
     * banner is shown.
     */
    public static float foldHeight =  -100 + 248;
    public UpperPanel upperPanel;
    public BottomPanel bottomPanel;
    public float bottomPanelY;

    public PanelLayout() {
        this.setTransform(false);

        float upperPanelY;

        this.upperPanel = new UpperPanel();
        this.bottomPanel = new BottomPanel();

        // Example: a top inset of 20 gives 73 - 20 = 53 as the extra upward shift.
        upperPanelY = topOffset - ScreenLayout.getTopInset();
        // Centred horizontally. The top inset lowers the panel clear of the screen's top cut-out
        // area.
        this.upperPanel.setPosition((Constants.SCREEN_WIDTH / 2.0f) - (upperPanel.getWidth() / 2), Constants.TOP_MARGIN - upperPanel.getHeight() + upperPanelY);

        this.bottomPanel.setPosition((Constants.SCREEN_WIDTH / 2.0f) - (this.bottomPanel.getWidth() / 2), computeBottomPanelY());

        // These keys must match the strings passed to getChild elsewhere, for example in
        // WorldMapPanel.
        this.children.put("UPPER_PANEL", this.upperPanel);
        this.children.put("BOTTOM_PANEL", this.bottomPanel);

        this.addActor(this.upperPanel);
        this.addActor(this.bottomPanel);
    }

    /**
     * Both banner branches reduce to topY + banner - 148. With zero insets: no banner gives -148,
     * a 200 banner gives 52, and a 100 banner gives -48. The result is also stored in bottomPanelY
     * as a side effect.
     */
    public final float computeBottomPanelY() {
        float shift = -ScreenLayout.getTopInset();
        float layoutShift = ScreenLayout.getBottomInset();
        float topY = layoutShift+shift;

        float bottomPaddingPx = ScreenLayout.getBannerHeight();

        float y;
        // With a banner shown, the bottom panel follows the banner's height
        if (GameMain.getProfile().isAdsRemoved() || !GameMain.getProfile().bannerShown) {
            y = topY - foldHeight;
        } else {
            if (bottomPaddingPx > foldHeight) {
                y = topY + (bottomPaddingPx - foldHeight);
            } else {
                y = topY - (foldHeight - bottomPaddingPx);
            }
        }
        bottomPanelY = y;
        return y;
    }

    @Override
    public final void reset() {
        super.reset();

        // Keeps the current X and animates only Y over 0.1 s, so the panel's getY lags
        // bottomPanelY until the move finishes.
        this.bottomPanel.addAction(Actions.moveTo(this.bottomPanel.getX(), computeBottomPanelY(), 0.1f));
    }
}
