/*
 * Receives the HTTP reply for one person's avatar within a batch. A 200 reply is decoded into
 * mipmapped texture data and handed to the render thread. Any other status, a failure or a
 * cancellation lowers the batch's count and sets the batch idle once that count reaches zero.
 * Replies for persons no longer in the manager's loading list are ignored, because a newer
 * LOADING_TEXTURE pass clears that list.
 */
package app.persons;

import com.applovin.exoplayer2.b.g0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.net.HttpStatus;

public final class AvatarImageListener implements Net.HttpResponseListener {

    public final PersonManager.BatchLoader batch;
    public final Person person;

    public AvatarImageListener(final PersonManager.BatchLoader batch, final Person person) {
        this.batch = batch;
        this.person = person;
    }

    @Override
    final public void cancelled() {
        failed(null);
    }

    @Override
    final public void failed(Throwable t) {
        // Locking the manager makes concurrent failures decrement batchSize one at a time: with
        // batchSize 2, two failures give 1 and then 0, and the second one sets IDLE.
        synchronized (PersonManager.getInstance()) {
            if (!PersonManager.getInstance().loading.contains(person)) {
                return;
            }
            --batch.batchSize;
            if (batch.batchSize <= 0) {
                batch.updateState(PersonManager.BatchLoader.IDLE);
            }
        }
    }

    @Override
    final public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (!PersonManager.getInstance().loading.contains(person)) {
            return;
        }
        HttpStatus status = httpResponse.getStatus();
        if (status.getStatusCode() == 200) {

            byte[] pixmapBytes = httpResponse.getResult().clone();
            final Pixmap pixmap = new Pixmap(pixmapBytes, 0, pixmapBytes.length);
            Pixmap.Format f = pixmap.getFormat();
            if (f == Pixmap.Format.Alpha) {
                f = Pixmap.Format.LuminanceAlpha;
            }

            final PixmapTextureData data = new PixmapTextureData(pixmap, f, true, true);

            // run on opengl thread
            Gdx.app.postRunnable(new g0_2(14, this, data, person));
        } else {
            failed(null);
        }
    }

}
