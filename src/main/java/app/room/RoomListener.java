/*
 * Checks the sign-in response on the network thread and passes the result to RoomClient on the
 * render thread. A 200 with parseable JSON and non-negative roomId and playerId goes to onSigned;
 * anything else goes to onFailed. failed and cancelled both post onFailed.
 */
package app.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Takes the room server's answer to a PvP sign-in: {"roomId", "playerId", "password"}. The answer
 * arrives on a network thread, so the client is told on the render thread, after the frame that
 * sent the request has set CONNECTING.
 */
public final class RoomListener implements Net.HttpResponseListener {

    public final RoomClient client;

    public RoomListener(RoomClient client) {
        this.client = client;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        // Any status other than 200 counts as failure before the body is read.
        if (response.getStatus().getStatusCode() != 200) {
            failed(null);
            return;
        }
        final JsonValue reply;
        try {
            reply = new JsonReader().parse(response.getResultAsString());
        } catch (RuntimeException e) {
            failed(e);
            return;
        }
        // Missing keys read as -1. The password is not checked, so a missing one is passed on as
        // -1.
        final int roomId = reply.getInt("roomId", -1);
        final int playerId = reply.getInt("playerId", -1);
        final int password = reply.getInt("password", -1);
        if (roomId < 0 || playerId < 0) {
            failed(null);
            return;
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                client.onSigned(roomId, playerId, password);
            }
        });
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                client.onFailed();
            }
        });
    }

    @Override
    public void cancelled() {
        failed(null);
    }
}
