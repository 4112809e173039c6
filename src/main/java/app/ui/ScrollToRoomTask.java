/*
 * Runs when one of the carousel arrows is tapped. It pages the rooms' scroll pane one room back
 * for direction 0, or one room forward for any other value. It gets the target by counting rooms
 * against the current view and multiplying by pageWidth, the width of one page.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public final class ScrollToRoomTask implements Runnable {
   public final int direction;
   public final TournamentRoomsComp comp;
   public final float pageWidth;

   public ScrollToRoomTask(TournamentRoomsComp comp, float pageWidth, int direction) {
      this.direction = direction;
      this.comp = comp;
      this.pageWidth = pageWidth;
   }

   @Override
   public final void run() {
      int index = 0;
      switch(this.direction) {
      case 0: {
         // one page back from the first room that does not start left of the view
         float scrollX = this.comp.scrollPane.getScrollX();
         // Example with rooms on pages 0, 1 and 2 and scrollX equal to pageWidth: only room 0
         // starts left of the view, so roomsBefore is 1 and becomes 0 below, giving a target of 0.
         int roomsBefore = 0;
         while(index < this.comp.rooms.length && this.comp.rooms[index].getX() < scrollX) {
            ++roomsBefore;
            ++index;
         }

         ScrollPane scrollPane = this.comp.scrollPane;
         // The count holds the page now shown, so one less is the page before it.
         --roomsBefore;
         scrollPane.scrollTo(this.pageWidth * roomsBefore, 0.0F, scrollPane.getWidth(), this.comp.scrollPane.getHeight());
         return;
      }
      default: {
         // one page forward, counting the rooms that end at or after the view's right edge
         float scrollX = this.comp.scrollPane.getScrollX();
         float visibleRight = this.comp.scrollPane.getWidth() + scrollX;
         int last = this.comp.rooms.length;
         // Walks back from the last room and stops at the first room whose right edge lies left of
         // the view's right edge.
         while(--last >= 0 && !(this.comp.rooms[last].getRight() < visibleRight)) {
            ++index;
         }

         ScrollPane scrollPane = this.comp.scrollPane;
         // Example with 3 rooms at scrollX 0: rooms 2 and 1 end at or past the view's right edge,
         // so index is 2 and the target is pageWidth * (3 - 2), the second page.
         scrollPane.scrollTo(this.pageWidth * (this.comp.rooms.length - index), 0.0F, scrollPane.getWidth(), this.comp.scrollPane.getHeight());
         return;
      }
      }
   }
}
