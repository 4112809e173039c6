/*
 * Holds what a payload task needs: its own copy of the slot names, so later changes to the
 * caller's set do not reach the task, plus the JSON and the version threshold.
 */
package app.task3;

import java.util.HashSet;

import org.json.JSONObject;

import r1.PayloadStore;

/** Common base for {@code setNativeViewHierarchy} payload tasks. */
public abstract class PayloadTask extends CallbackTask {

  public final HashSet<String> names;
  public final JSONObject payload;
  public final long minVersion;

  public PayloadTask(PayloadStore store, HashSet names, JSONObject payload, long minVersion) {
    super(store);
    this.names = new HashSet<>(names);
    this.payload = payload;
    this.minVersion = minVersion;
  }
}
