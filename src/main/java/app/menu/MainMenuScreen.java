package app.menu;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.EventDispatcher;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.hud.AvatarFrame;
import app.hud.GoldTicketCounter;
import app.hud.HomeButton;
import app.hud.LeaderboardButton;
import app.hud.MoneyCounter;
import app.hud.SettingsButton;
import app.hud.WorldButtonAtlas;
import app.image.AtlasImage;
import app.platform2.ScreenLayout;
import app.scene.effects.ContainerGroup;
import app.screens2.GameSwiper;
import app.text.Label2;

/**
 * The main meta menu with its upper panel and bottom panel.
 */
public final class MainMenuScreen extends ContainerGroup {

    public BottomPanel bottomPanel;
    public UpperPanel upperPanel;
    /**
     * Must match the key the upper panel is stored under in children. Other screens find the panel
     * through this field.
     */
    public static String upperPanelKey = "UPPER_PANEL";

    public MainMenuScreen() {
        upperPanel = new UpperPanel();
        bottomPanel = new BottomPanel();

        // The bottom panel is added first, so the upper panel draws above it.
        addActor(bottomPanel);
        addActor(upperPanel);
        children.put("UPPER_PANEL", upperPanel);
        children.put("BOTTOM_PANEL", bottomPanel);

        // With Align.bottom, the panel is centered on the 480-wide layout and its bottom edge sits
        // 74 below the top inset of the 800-high layout.
        upperPanel.setPosition(
                480 / 2f,
                Assets.getOffsetY() + 800 - ScreenLayout.getTopInset() - 74,
                Align.bottom
        );

        // With Align.topLeft, the panel's top edge sits at getBottomPanelY(), so the panel hangs
        // below that line.
        bottomPanel.setPosition(
                480 / 2f - bottomPanel.getWidth() / 2,
                getBottomPanelY(),
                Align.topLeft
        );
    }

    /**
     * Y position where the bottom panel sits on screen: above the ad banner (if shown) and system
     * inset. Shared between initial layout and the intro slide-in.
     */
    public static float getBottomPanelY() {
        float y = -Assets.getOffsetY() + ScreenLayout.getBottomInset();
        float adHeight = ScreenLayout.getBannerHeight();
        // The banner height is only reserved for players who are not new and have the banner
        // enabled.
        if (!GameMain.getProfile().isNewPlayer() && GameMain.getProfile().bannerShown) {
            y += adHeight;
        }
        // Example: with safeOffsetY 0, bottomInset 0, adHeight 50 and the banner shown, this
        // returns 145.
        return y + 95;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // This is drawn after the children, so it lands on top of both panels.
        Label2.drawLayer(batch, "main_meta_menu");
    }

    @Override
    public final void reset() {
        super.reset();

        // moveTo sets the bottom-left corner. Subtracting the height keeps the top edge at
        // getBottomPanelY(), which matches the topLeft placement in the constructor.
        bottomPanel.addAction(Actions.moveTo(
                bottomPanel.getX(),
                getBottomPanelY() - bottomPanel.getHeight(),
                0.1f
        ));
        // The banner shows where the bottom panel now leaves room for it.
        EventDispatcher.send("control.banner", null);
    }

    /**
     * Bottom panel: settings on the left, home / leaderboard on the right and the World select
     * button centered between settings and home.
     */
    public static final class BottomPanel extends ContainerGroup {

        public SettingsButton settingsButton;
        public HomeButton homeButton;
        public LeaderboardButton leaderboardButton;
        public WorldButtonAtlas levelsButton;

        public BottomPanel() {
            // With transform off, this group's own scale and rotation are not applied to its
            // children.
            setTransform(false);
            AtlasImage bg = new AtlasImage(Assets.atlas, "bottom_panel");
            settingsButton = new SettingsButton();
            homeButton = new HomeButton();
            leaderboardButton = new LeaderboardButton();
            levelsButton = new WorldButtonAtlas();

            // The panel takes the background's size, and every position below is derived from it.
            setSize(bg.getWidth(), bg.getHeight());

            children.put("bottom_panel", bg);
            children.put("home", homeButton);
            children.put("leaderboard", leaderboardButton);
            children.put("settings", settingsButton);
            children.put("levels_world", levelsButton);

            // All bottom buttons share one row center, 47.5 below the panel top.
            float y = getHeight() - 47.5f;
            // Leaderboard and home occupy the same spot. Only one of them is made visible below.
            leaderboardButton.setPosition(getWidth() - leaderboardButton.getWidth() - 15, y, Align.center);
            homeButton.setPosition(getWidth() - homeButton.getWidth() - 15, y, Align.center);
            settingsButton.setPosition(105, y, Align.center);
            // Levels button centered in the free space between the settings and home buttons.
            levelsButton.setPosition((settingsButton.getRight() + homeButton.getX()) / 2, y, Align.center);

            addActor(bg);
            addActor(leaderboardButton);
            addActor(homeButton);
            addActor(settingsButton);
            addActor(levelsButton);
            // When the slide experiment is active, leaderboard replaces home.
            if (GameSwiper.isSlideActive()) {
                homeButton.setVisible(false);
                leaderboardButton.setVisible(true);
            } else {
                homeButton.setVisible(true);
                leaderboardButton.setVisible(false);
            }
        }

        @Override
        public final void reset() {
            float y = getHeight() - 47.5f;
            leaderboardButton.setPosition(getWidth() - leaderboardButton.getWidth() - 15, y, Align.center);
            homeButton.setPosition(getWidth() - homeButton.getWidth() - 15, y, Align.center);
            if (GameSwiper.isSlideActive()) {
                homeButton.setVisible(false);
                leaderboardButton.setVisible(true);
            } else {
                homeButton.setVisible(true);
                leaderboardButton.setVisible(false);
            }
            settingsButton.setPosition(105, y, Align.center);
        }
    }

    /**
     * Top panel: the money panel is put into the middle and two other items
     * (ticket counter and profile button) are spread to the left and right of it.
     */
    public static final class UpperPanel extends ContainerGroup {

        /**
         * The row of items is centered 83 below the panel top.
         */
        public static float topPadding = 73.0f + 10.0f;

        public UpperPanel() {
            setTransform(false);

            AtlasImage bg = new AtlasImage(Assets.atlas, "upper_panel");

            // The money panel is centered in the HUD, and the other two panels
            // (gold ticket counter and the avatar frame) are
            // spread out to the left and right of it.
            MoneyCounter moneyPanel = new MoneyCounter("main_meta_menu");
            GoldTicketCounter ticketPanel = new GoldTicketCounter(0);
            AvatarFrame avatarFrame = new AvatarFrame();

            setSize(bg.getWidth(), bg.getHeight());

            // The items are spread across a 450-wide strip. The leftover width is cut into 5
            // steps, with one step before and between each item and two after. Example: item
            // widths 100, 80 and 90 leave 180, so step = 36.
            float panelWidth = 450;
            float areaWidth = panelWidth - moneyPanel.getWidth() - avatarFrame.getWidth() - ticketPanel.getWidth();
            float startX = (bg.getWidth() - panelWidth) / 2;
            float step = areaWidth / 5;

            // The row is centered on the tallest item. The panel is not yet positioned here, so
            // getTop() equals the background height.
            float y = getTop() - topPadding - Math.max(moneyPanel.getHeight(), Math.max(ticketPanel.getHeight(), avatarFrame.getHeight())) / 2;
            avatarFrame.setPosition(startX + step, y, Align.left);
            moneyPanel.setPosition(avatarFrame.getRight() + step, y, Align.left);
            ticketPanel.setPosition(moneyPanel.getRight() + step, y, Align.left);

            // Attach the background layer first so it draws behind the money panel,
            // ticket counter and avatar frame.
            children.put("upper_panel", bg);
            children.put("money_item", moneyPanel);
            children.put("profile_btn", avatarFrame);

            addActor(bg);
            addActor(moneyPanel);
            // Draw order is bg, money, ticket, then avatar.
            children.put("ticket_item", ticketPanel);
            addActor(ticketPanel);
            addActor(avatarFrame);
        }
    }
}
