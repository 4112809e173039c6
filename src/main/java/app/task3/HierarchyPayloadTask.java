/*
 * Sends a prebuilt JSON payload to the web views of selected slots. The background step only turns
 * the JSON into a string. On finish, each slot whose id is in names, whose version is at most
 * minVersion and whose status is not already 3 is set to 3 and given the payload; then the queue
 * moves on.
 */
package app.task3;

import java.util.Collections;
import java.util.HashSet;

import m1.AdItem;
import n1.AdManager;
import n1.JsBridge;
import q1.AdState;
import r1.PayloadStore;

import org.json.JSONObject;

/** Pushes a full view-hierarchy payload to the named slots. */
public final class HierarchyPayloadTask extends PayloadTask {

  public HierarchyPayloadTask(PayloadStore store, HashSet names, JSONObject payload, long minVersion) {
    super(store, names, payload, minVersion);
  }

  @Override
  public final Object doInBackground(Object[] params) {
    return payload.toString();
  }

  @Override
  public final void onFinished(String payload) {
    AdManager manager = AdManager.instance;
    if (manager != null) {
      for (AdItem slot :
          Collections.unmodifiableCollection(manager.items)) {
        if (!names.contains(slot.id)) {
          continue;
        }
        AdState slotState = slot.state;
        long dataVersion = minVersion;
        // Status 3 keeps a slot from getting this payload a second time.
        if (dataVersion >= slotState.version && slotState.status != 3) {
          slotState.status = 3;
          JsBridge.callJavascript(slotState.getWebView(), "setNativeViewHierarchy", payload);
        }
      }
    }
    super.onFinished(payload);
  }

  @Override
  public final void onPostExecute(Object result) {
    onFinished((String) result);
  }
}
