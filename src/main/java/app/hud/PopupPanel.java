/*
 * Full-screen panel sized 480x800 plus the screen offset on each side, holding a back group and a
 * front group, each 480x800 and centred inside it. The back group is added first, so it draws
 * beneath the front one.
 */
package app.hud;

import app.assets.Assets;
import app.popup3.ResettableActor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class PopupPanel extends ResettableActor {
  public Group backGroup;
  public Group frontGroup;

  public PopupPanel() {
    backGroup = new Group();
    frontGroup = new Group();

    float width = 480;
    float height = 800;

    setSize(width + 2 * Assets.getOffsetX(), height + 2 * Assets.getOffsetY());

    // The bounds cover the whole enlarged area, starting at the origin.
    bounds.x = 0;
    bounds.y = 0;
    bounds.width = getWidth();
    bounds.height = getHeight();

    frontGroup.setSize(width, height);
    frontGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

    backGroup.setSize(width, height);
    backGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

    addActor(backGroup);
    addActor(frontGroup);
  }

  /**
   * Only the front group's children are hidden; the back group is left as it is.
   */
  public void hideChildren() {
    for (Actor child :
        frontGroup.getChildren()) {
      child.setVisible(false);
    }
  }

  public void onShow() {
    throw null;
  }
}
