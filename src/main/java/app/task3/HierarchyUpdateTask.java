/*
 * Sends a payload only when it differs from the last one kept by the PayloadStore owner. The
 * comparison and the store update happen on the background thread. An equal payload yields null,
 * which the isEmpty check turns into no send. Matching slots with version at or below minVersion
 * get status 2 and the payload, and the queue always advances.
 */
package app.task3;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import m1.AdItem;
import n1.AdManager;
import n1.JsBridge;
import p1.JsonComparer;
import q1.AdState;
import r1.PayloadStore;

import org.json.JSONObject;

/** Pushes the payload only when it differs from the stored one, and stores it. */
public final class HierarchyUpdateTask extends PayloadTask {

  public HierarchyUpdateTask(PayloadStore store, HashSet names, JSONObject payload, long minVersion) {
    super(store, names, payload, minVersion);
  }

  @Override
  public final Object doInBackground(Object[] params) {
    PayloadStore store = (PayloadStore) owner;
    String result;
    if (JsonComparer.isEqual(payload, store.lastPayload)) {
      result = null;
    } else {
      // Stored before sending, so a later task with equal JSON sends nothing.
      store.lastPayload = payload;
      result = payload.toString();
    }
    return result;
  }

  @Override
  public final void onFinished(String payload) {
    if (!TextUtils.isEmpty(payload)) {
      AdManager manager = AdManager.instance;
      if (manager != null) {
        for (AdItem slot :
            Collections.unmodifiableCollection(manager.items)) {
          if (!names.contains(slot.id)) {
            continue;
          }
          AdState slotState = slot.state;
          long dataVersion = minVersion;
          if (dataVersion >= slotState.version) {
            slotState.status = 2;
            JsBridge.callJavascript(slotState.getWebView(), "setNativeViewHierarchy", payload);
          }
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
