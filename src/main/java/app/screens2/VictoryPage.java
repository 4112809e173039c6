/*
 * Builds a page with a full-screen victory background and a leaderboard panel that fits between
 * the main menu's bottom and upper panels, filled with the contest position before and after a
 * score update. It reads the layout from the current screen, so it must be built while
 * BaseScreen.current is a GameScreen2.
 */
package app.screens2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.leaderboard.ContestManager;
import app.leaderboard.ContestSource;
import app.menu.MainMenuScreen;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import com.zentafen.three.game.GameMain;
import leaderboard.LeaderboardPopup;
import popup.ActionTask;

public final class VictoryPage extends SwipePage {
    public LeaderboardPopup bonusPanel;
    static public final int defaultValue = 0;


    public VictoryPage() {
        Texture gifTexture = GameMain.loadTexture("victory_bg.jpg");
        Image bg = new Image(gifTexture);
        Assets.getScreenHeight();
        // The larger ratio makes the image cover the screen. Example: a 400 by 600 image on a 480
        // by 800 screen gives ratios of 1.2 and 1.333, so it becomes 533 by 800 and its sides are
        // cropped once centred.
        float scale = Math.max(Assets.getScreenHeight() / bg.getHeight(), Assets.getScreenWidth() / bg.getWidth());

        bg.setSize(bg.getWidth() * scale, bg.getHeight() * scale);
        bg.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);
        addActor(bg);

        GameScreen2 screen = (GameScreen2) BaseScreen.current;

        float BOTTOM = Assets.getOffsetY() + screen.root.getBottomPanelY();
        float BOTTOM2 = Assets.getOffsetY();
        // The panel spans from the bottom panel's top edge to 10 units below the upper panel, with
        // both values shifted by the vertical offset.
        float TOP = screen.root.getChild(MainMenuScreen.upperPanelKey).getY() - 10 + BOTTOM2;

        bonusPanel = new LeaderboardPopup(TOP - BOTTOM, new ActionTask(23));
        bonusPanel.setY(BOTTOM);
        bonusPanel.setX(480 / 2f, Align.center);


        addActor(bonusPanel);

        ContestSource contest = ContestManager.getContest();
        // The position is read before and after addScore and saveState so populate can show the
        // change. Here score holds the current entry's score before the gain.
        int oldPosition = contest.getPosition();
        int score = contest.getCurrentEntry().getScore();
        int prize = 0;
        contest.addScore(prize);

        contest.saveState();

        // Read after saveState so the panel can show both the old and the new position.
        int position = contest.getPosition();
        bonusPanel.rowList.layoutRows(oldPosition, score, position, prize);
        bonusPanel.rowList.setX(bonusPanel.getWidth() / 2, Align.center);
    }



}
