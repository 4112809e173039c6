/*
 * Shows a one-banner tutorial on the GameScreen tutorial layer, only for level 6 of the level set
 * whose prefix is maps. The banner text is keyed by language code. Its position and the
 * highlighted rectangle are derived from the upper panel's y. The layer receives the banners, then
 * the visible rectangles, then fades in, and finally gets a clear listener: a GoalEvent built from
 * the screen's collected result.
 */
package levels;

import com.badlogic.gdx.math.Rectangle;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import app.events.GoalEvent;
import app.image.UpperPanel;
import app.screens.GameScreen;

import java.util.HashMap;

public final class TutorialSetup
{
    public static void showMapsTutorial()
    {
        if(GameMain.getProfile().currentLevel == 6
                && GameMain.getProfile().getLevelsPrefix().equals("maps"))
        {
            TutorialMoveDef tmd = new TutorialMoveDef();

            tmd.tutorials = new TutorialBannerDef[]{ new TutorialBannerDef() };

            TutorialBannerDef banner = tmd.tutorials[0];
            banner.isContinue = true;
            banner.scale = 1f;
            banner.upperRegion = "tutorial_up_small";
            banner.text = new HashMap<String, String>()
            {{
                put("", "To complete the level reach\nthe goal using the available\nmoves!");
                put("ru", "Соберите в ряд 3 или\nболее одного цвета\nкамни, чтобы завершить\nуровень!");
                put("in", "Selesaikan level dengan\nsedikit mungkin\ngerakan untuk mendapatkan\nlebih banyak bonus!");
            }};
            tmd.tutorials[0].textTopOff = 75f;

            UpperPanel upperPanel = (UpperPanel) GameScreen.instance.levelPanel.getChild("UPPER_PANEL");

            // The banner is centered at x 240, 100 units below the upper panel; the open rectangle
            // spans x 145 to 475, starting 44 units above the panel's y and 82 units high.
            tmd.tutorials[0].position = new int[]{240, (int) (upperPanel.getY() - 100)};

            Rectangle[] zones = {new Rectangle(145, upperPanel.getY() + 44, 330, 82)};

            GameScreen.instance.tutorialLayer.setTutorials(tmd.tutorials);
            GameScreen.instance.tutorialLayer.setVisibleRects(zones);
            GameScreen.instance.tutorialLayer.fadeIn();
            int result = GameScreen.instance.collectResult();
            GameScreen.instance.tutorialLayer.addClearListener(new GoalEvent(result, 3));
        }
    }
}
