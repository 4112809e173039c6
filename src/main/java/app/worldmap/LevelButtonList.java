/*
 * Lays out one world's level buttons in a grid of five columns with rows 92 units tall, with the
 * world's first level at the top left. The list's height is fixed from the level count when it is
 * built, but buttons exist only while it is expanded. They come from the libGDX Pools and go back
 * on collapse. Each button's look and click action follows from comparing its level with the
 * profile's max level. reset refreshes an expanded list in place, reusing the buttons it already
 * holds, and LevelStartTask is the click action.
 */
package app.worldmap;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import app.input.ButtonListeners;
import app.gamecore.Constants;
import app.image.ScreenActionTask;
import app.platform.SplashScreen;
import app.popup.PopupManager;
import app.scene.effects.BaseGroup;
import app.state.GameState;
import popup.StartLevelPopup;
import config.BoardConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class LevelButtonList extends BaseGroup {
  /**
   * Horizontal step between the five columns: a fifth of the screen width.
   */
  public static final float buttonSpacing = Constants.SCREEN_WIDTH / 5.0F;
  public float totalHeight;
  public LinkedList<LevelButton> buttons;
  public int firstLevel;
  public int lastLevel;
  public boolean loaded;
  /**
   * Distance from the list's top down to the bottom of the current level's row, read by
   * WorldListGroup to find the current level.
   */
  public float currentOffset;
  public int currentLevel;
  /**
   * Right edge of the widest-placed button, only ever grown through Math.max while laying out.
   */
  public float contentWidth;

  public LevelButtonList(WorldInfo world) {
    this.setTransform(false);
    // firstLevel is this world's global first level number, and lastLevel is inclusive.
    this.firstLevel = PlayerProfile.cumulativeLevelsBefore(1, world);
    this.lastLevel = this.firstLevel + world.levels.size - 1;
    this.buttons = new LinkedList<>();
    this.currentLevel = GameMain.getProfile().getMaxLevel();
    this.totalHeight = 0.0F;
    this.contentWidth = 0.0F;
    this.currentOffset = 0.0F;
    new Rectangle();
    int levelCount = this.lastLevel - this.firstLevel + 1;
    // Row count is the ceiling of levelCount / 5. For example, 23 levels give 4 + 1 = 5 rows and a
    // height of 460.
    this.totalHeight = (float)(levelCount / 5 + (levelCount % 5 > 0 ? 1 : 0)) * 92.0F;
    this.setWidth(472F);
    this.setHeight(this.totalHeight);
  }

  public final void setExpanded(boolean expand) {
    // The guard makes repeated calls with the same state do nothing, so buttons are never added
    // twice or freed twice.
    if (expand != this.loaded) {
      this.loaded = expand;
      if (expand) {
        int levelCount = this.lastLevel - this.firstLevel + 1;
        int rows = levelCount / 5 + (levelCount % 5 > 0 ? 1 : 0);
        for (int row = 0; row < rows; ++row) {
          for (int col = 0; col < 5; ++col) {
            int pos = this.firstLevel + (row * 5 + col);
            if (pos <= this.lastLevel) {
              LevelButton button = Pools.get(LevelButton.class).obtain();
              if (pos >= this.currentLevel) {
                if (pos == this.currentLevel) {
                  button.setButtonRegion("lvl_btn_current");
                  button.setLevelNumber(pos);
                } else {
                  button.setButtonRegion("lvl_btn_closed");
                  // Closed levels get an empty label written directly, so a recycled button does
                  // not keep its previous number.
                  button.text.setLength(0);
                  button.label.setText(button.text);
                  button.label.pack();
                  button.label.setPosition(button.background.getWidth() / 2.0F - button.label.getWidth() / 2.0F, 38.0F);
                }
              } else {
                int stars = GameMain.getProfile().getRateAction(pos);
                // Ratings 1, 2 and 3 map to the passed regions. Any other rating, such as 0, shows
                // the plain open region.
                button.setButtonRegion(stars != 1
                    ? stars != 2 ? stars != 3 ? "lvl_btn_open" : "lvl_btn_passed_3_stars"
                    : "lvl_btn_passed_2_stars" : "lvl_btn_passed_1_stars");
                button.setLevelNumber(pos);
              }

              button.setVisible(true);
              // Rows are placed from the top down. With totalHeight 460, row 0 sits at y 368 and
              // row 4 at y 0.
              button.setPosition((float)col * buttonSpacing, this.totalHeight - (float)(row + 1) * 92.0F);
              if (pos == this.currentLevel) {
                // This equals (row + 1) * 92. For example, the current level in row 2 gives 276.
                this.currentOffset = this.totalHeight - button.getY();
              }

              this.contentWidth = Math.max(this.contentWidth, button.getRight());
              this.addActor(button);
              this.buttons.add(button);
              // Listeners are cleared first in both branches, so a recycled button never keeps an
              // earlier level's click task.
              if (pos > this.currentLevel) {
                button.clearListeners();
                ButtonListeners.disable(button);
              } else {
                LevelButtonList.LevelStartTask task = new LevelButtonList.LevelStartTask(pos);
                button.clearListeners();
                ButtonListeners.onClick(button, task);
              }

              // A scale of 1 lets LevelButton.act turn its transform off.
              button.setScale(1.0F);
            }
          }
        }
      } else {
        // Collapsing detaches each button and returns it to the pool before the list is emptied.
        Iterator<LevelButton> iterator = this.buttons.iterator();

        while(iterator.hasNext()) {
          Actor button = iterator.next();
          button.remove();
          Pools.free(button);
        }

        this.buttons.clear();
      }
    }
  }

  /**
   * Only an expanded list is refreshed, since a collapsed one holds no buttons. The max level is
   * re-read so newly passed levels change their look.
   */
  @Override
  public final void reset() {
    if (this.loaded) {
      this.currentLevel = GameMain.getProfile().getMaxLevel();
      this.totalHeight = 0.0F;
      this.currentOffset = 0.0F;
      int levelCount = this.lastLevel - this.firstLevel + 1;
      int rows = levelCount / 5 + (levelCount % 5 > 0 ? 1 : 0);
      this.totalHeight = (float)rows * 92.0F;
      this.contentWidth = 0.0F;
      // Existing buttons are reused in order. Once the iterator runs out it is set to null, and
      // further buttons are obtained from the pool and appended.
      ListIterator<LevelButton> iterator = this.buttons.listIterator();

      for (int row = 0; row < rows; ++row) {
        for (int col = 0; col < 5; ++col) {
          int index = row * 5 + col;
          int pos = this.firstLevel + index;
          // The first slot past lastLevel ends the layout. Buttons at this index and beyond are
          // removed from the end and freed. With 23 levels this happens at index 23, and any
          // buttons past index 22 are released.
          if (pos > this.lastLevel) {
            // release the buttons that are no longer needed
            if (this.buttons.size() - 1 >= index) {
              for (int j = this.buttons.size() - 1; j >= index; --j) {
                Actor button = this.buttons.removeLast();
                button.remove();
                Pools.free(button);
              }
            }

            this.setHeight(this.totalHeight);
            return;
          }

          LevelButton button = null;
          if (iterator != null && iterator.hasNext()) {
            button = iterator.next();
          } else {
            iterator = null;
          }

          int stars;
          if (pos < this.currentLevel) {
            stars = GameMain.getProfile().getRateAction(pos);
          } else {
            stars = 0;
          }

          String value = "";
          // Only unlocked levels show their number. The empty string lets setLabelText skip work
          // when a closed button is already blank.
          if (pos <= this.currentLevel) {
            value = "" + pos;
          }

          String regionName;
          if (pos > this.currentLevel) {
            regionName = "lvl_btn_closed";
          } else if (pos == this.currentLevel) {
            regionName = "lvl_btn_current";
          } else if (stars == 1) {
            regionName = "lvl_btn_passed_1_stars";
          } else if (stars == 2) {
            regionName = "lvl_btn_passed_2_stars";
          } else if (stars == 3) {
            regionName = "lvl_btn_passed_3_stars";
          } else {
            regionName = "lvl_btn_open";
          }

          if (button != null) {
            button.setButtonRegion(regionName);
            button.setLabelText(value);
          } else {
            button = Pools.obtain(LevelButton.class);
            button.setButtonRegion(regionName);
            button.setLabelText(value);
            this.addActor(button);
            this.buttons.add(button);
          }

          button.setPosition((float)col * buttonSpacing, this.totalHeight - (float)(row + 1) * 92.0F);
          // The current button is recognised by its region name rather than by comparing levels
          // again.
          if (regionName.equals("lvl_btn_current")) {
            this.currentOffset = this.totalHeight - button.getY();
          }

          this.contentWidth = Math.max(this.contentWidth, button.getRight());
          if (pos > this.currentLevel) {
            button.clearListeners();
            ButtonListeners.disable(button);
          } else {
            LevelButtonList.LevelStartTask nextLevel = new LevelButtonList.LevelStartTask(pos);
            button.clearListeners();
            ButtonListeners.onClick(button, nextLevel);
          }
        }
      }
    }
  }

  /**
   * Returns each held button to the LevelButton pool.
   */
  @Override
  public final void dispose() {
    Iterator<LevelButton> iterator = this.buttons.iterator();

    while(iterator.hasNext()) {
      Pools.free(iterator.next());
    }
  }

  public static final class LevelStartTask implements Runnable {
    public int levelNumber;

    public LevelStartTask(int levelNumber) {
      this.levelNumber = levelNumber;
    }

    /**
     * Records the chosen level in the profile first. Levels below Constants.freePlayLevel load the
     * board config and go through the splash screen with ScreenActionTask(2). Higher levels open a
     * StartLevelPopup instead.
     */
    @Override
    public final void run() {
      GameMain.getProfile().setCurrentLevel(this.levelNumber);
      if (this.levelNumber < Constants.freePlayLevel) {
        BoardConfig.loadLevel();
        GameState.updateBoardLevel();
        SplashScreen.showWithCallback(new ScreenActionTask(2));
      } else {
        PopupManager.getInstance().show(new StartLevelPopup());
      }
    }
  }
}
