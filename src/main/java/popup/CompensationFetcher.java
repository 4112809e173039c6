/*
 * Runs a two-step request for compensation data tied to an UpdatesPopup. Mode 0 passes a mode 1
 * copy of itself to SplashScreen.showWithCallback. Any other mode builds an HTTP GET request and
 * hands it, with the same popup, to an ActionRunnable of kind 14 through the same splash call. The
 * popup reference is carried unchanged from the first step to the second.
 */
package popup;

import app.gamecore.Constants;
import app.hud.ActionRunnable;
import app.platform.SplashScreen;
import app.room.RoomServer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.GameMain;

public final class CompensationFetcher implements Runnable  {

    public final UpdatesPopup owner;
    public final int mode;
    public CompensationFetcher(final UpdatesPopup owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {

            switch (mode) {
                case 0:
                    UpdatesPopup self = owner;

                    SplashScreen.showWithCallback(new CompensationFetcher(self,1));
                    break;

                default:
                    UpdatesPopup pUpdatesPopup1 = owner;

                    String userId;
                    Color color;
                    String host;

                    userId = GameMain.getProfile().getUserId();
                    color = Constants.TEXT_COLOR;

                    host = RoomServer.COMPENSATION_URL;

                    // The query carries the current profile's user id and a fixed appId value, and
                    // is passed with the host to a_2.b to form the request URL.
                    String url = androidx.activity.a_2.b(host, "?userId=" + userId + "&"
                            + "appId=" + "YOUR_APP_ID");

                    Net.HttpRequest pHttpRequest = new Net.HttpRequest("GET");
                    pHttpRequest.setUrl(url);
                    // The timeout is in milliseconds, so 20000 gives the request 20 seconds.
                    pHttpRequest.setTimeOut(20000);

                    SplashScreen.showWithCallback(new ActionRunnable( 14, pUpdatesPopup1, pHttpRequest));
                    break;
            }
        }
}
