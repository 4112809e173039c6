/*
 * Draws its children first and then the Label2 layer that the room cards' labels are batched
 * under, so those labels appear over the card art.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.text.Label2;

public final class RoomsGroup extends Group {
   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      Label2.drawLayer(batch, "PVPTournamentMultipleRoomsComp_batch");
   }
}
