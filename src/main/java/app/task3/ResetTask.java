/*
 * Clears the store's last payload in the background, so the next update task sends even unchanged
 * JSON.
 */
package app.task3;

import r1.PayloadStore;

/** Clears the stored payload; finishes silently. */
public final class ResetTask extends CallbackTask {

  public ResetTask(TaskOwner owner) {
    super(owner);
  }

  @Override
  public final Object doInBackground(Object[] params) {
    PayloadStore store = (PayloadStore) owner;
    store.lastPayload = null;
    return null;
  }
}
