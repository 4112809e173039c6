/*
 * Popup that, when dismissed, marks itself closed and runs every queued `pending` task in
 * insertion order.
 */
package app.popup;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class QueuedPopup extends popup.BasePopup {
   public LinkedList<Runnable> pending = new LinkedList();

   @Override
   public void onDismiss() {
      this.closed = true;
      Iterator iterator = this.pending.iterator();

      while(iterator.hasNext()) {
         Runnable task = (Runnable)iterator.next();
         task.run();
      }

   }
}
