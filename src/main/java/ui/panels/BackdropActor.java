/*
 * Draws the base actor, then draws the text layers named in VictoryPanel.fontNames through
 * Label2.drawLayer.
 */
package ui.panels;

import app.text.Label2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class BackdropActor extends Actor {
   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      Label2.drawLayer(batch, VictoryPanel.fontNames);
   }
}
