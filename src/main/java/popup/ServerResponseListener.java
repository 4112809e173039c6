/*
 * HTTP listener that runs ButtonAction 13 on a 200 status, and ButtonAction 12 on any other
 * status, on failure or on cancellation. Both go through postRunnable because libGDX calls these
 * methods off the render thread.
 */
package popup;

import app.popup.ButtonAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class ServerResponseListener implements Net.HttpResponseListener {

	@Override
	public final void cancelled() {
		failed(null);
	}

	@Override
	public final void failed(Throwable t) {
		Gdx.app.postRunnable(new ButtonAction(12));
	}

	@Override
	public final void handleHttpResponse(Net.HttpResponse httpResponse) {
		if (httpResponse.getStatus().getStatusCode() == 200) {
			Gdx.app.postRunnable(new ButtonAction(13));
		} else {
			failed(null);
		}
	}

}
