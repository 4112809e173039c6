/*
 * Persists the ids of applied compensations in preferences and tells the compensation server to
 * delete them. getCompensationIds reads the comma-separated list. deleteCompensation posts the ids
 * as JSON and removes the saved key only on HTTP 200, so anything else leaves the ids for a later
 * attempt. Its optional callback always runs exactly once, either directly when there is nothing
 * to send or on the game thread after the request ends.
 */
package app.platform2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.zentafen.three.game.GameMain;

import app.room.RoomServer;

/**
 * The compensations this device has applied. Their ids are saved under DATA_KEY as they are
 * applied (comma-separated); deleteCompensation asks the compensation server to delete them, and
 * forgets them once it has. Ids still saved at the next start are sent again.
 */
public final class CompensationManager {

    public static final String DATA_KEY = "CompensationManager_DATA_KEY";
    public static final String DELETE_URL = RoomServer.COMPENSATION_DELETE_URL;

    /**
     * The saved ids, or null when none are saved.
     */
    public static String[] getCompensationIds() {
        // A missing key and an empty saved string both give null, so callers never see an empty
        // array.
        if (!GameMain.getPreferences().contains(DATA_KEY)) {
            return null;
        }
        String saved = GameMain.getPreferences().getString(DATA_KEY, "");
        // Example: "a,b" gives ["a", "b"]; String.split drops trailing empty pieces, so "a," gives
        // ["a"].
        return saved.isEmpty() ? null : saved.split(",");
    }

    /**
     * Sends the saved ids for deletion. A success forgets them. onDone, if any, runs on the game
     * thread once the request has ended, whatever its outcome, or at once when no id is saved.
     */
    public static void deleteCompensation(final Runnable onDone) {
        String[] ids = getCompensationIds();
        if (ids == null) {
            if (onDone != null) {
                // With nothing to send, onDone runs synchronously on the caller's thread, not
                // posted.
                onDone.run();
            }
            return;
        }
        // Request body: an object with appId, userId and an ids array of strings.
        JsonValue body = new JsonValue(JsonValue.ValueType.object);
        body.addChild("appId", new JsonValue("com.example.app"));
        body.addChild("userId", new JsonValue(GameMain.getProfile().getUserId()));
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (String id : ids) {
            list.addChild(new JsonValue(id));
        }
        body.addChild("ids", list);

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(DELETE_URL);
        request.setHeader("Content-Type", "application/json");
        request.setContent(body.toJson(JsonWriter.OutputType.json));
        // Twenty seconds.
        request.setTimeOut(20000);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Only an exact 200 clears the ids; any other status, 204 included, keeps them for
                // the next attempt.
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    GameMain.getPreferences().remove(DATA_KEY);
                    GameMain.getPreferences().flush();
                }
                // Every outcome, success, error status, failure or cancel, ends in finish, so
                // onDone runs once per request.
                finish();
            }

            @Override
            public void failed(Throwable t) {
                finish();
            }

            @Override
            public void cancelled() {
                finish();
            }

            private void finish() {
                if (onDone != null) {
                    // libGDX delivers HTTP callbacks off the render thread, so onDone is posted to
                    // run on the game thread.
                    Gdx.app.postRunnable(onDone);
                }
            }
        });
    }
}
