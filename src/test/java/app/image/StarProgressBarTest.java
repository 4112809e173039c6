/*
 * Plays a level with star thresholds at 1000, 2000 and 3000, then sets the bar's displayed score
 * straight to 3500 and runs a single frame. All three star slots must be filled afterwards, so
 * every threshold passed within one frame shows its star, not only the first one reached.
 */
package app.image;

import static org.junit.Assert.assertNotNull;

import app.assets.Assets;
import app.panel.GamePanel;
import app.screens.LevelScreen;
import board.LevelHost;
import org.junit.Test;

/** The level's star bar fills with the score and shows the star of each threshold it passes. */
public class StarProgressBarTest extends LevelHost {

  @Test
  public void aScoreThatPassesEveryThresholdInOneFrameShowsEveryStar() {
    LevelScreen level = play("\"firstThreshold\":1000,\"secondThreshold\":2000,\"thirdThreshold\":3000",
        "012340", "123401", "234012", "340123", "552534", "012340");
    skipIntro(level);
    // The bar is found by its actor name in the level panel's upper panel.
    StarProgressBar bar = (StarProgressBar) ((GamePanel) Assets.panel).upperPanel.getChild("STARS_BAR");
    bar.scoreCounter.displayed = 3500; // a big combo's score, counted up within a frame
    frames(1);
    for (int star = 0; star < 3; star++) assertNotNull("star " + (star + 1), bar.stars[star]);
  }
}
