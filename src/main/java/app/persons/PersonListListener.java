/*
 * Handles the reply to a batch's persons-list request. A 200 reply is parsed as a JSON array, and
 * each element becomes a Person appended to the manager's available list. The batch then moves to
 * LOADING_TEXTURE; an empty array raises an exception instead. A failure, a cancellation or a
 * non-200 status logs the error, tops up the loading list to the batch size and sets the batch
 * idle.
 */
package app.persons;

import androidx.appcompat.widget.e;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.zentafen.three.game.Analytics;

public final class PersonListListener implements Net.HttpResponseListener {

    public final PersonManager.BatchLoader batch;

    public PersonListListener(final PersonManager.BatchLoader batch) {
        this.batch = batch;
    }

    @Override
    final public void cancelled() {
        failed(null);
    }

    @Override
    final public void failed(Throwable e) {
        Analytics.logException(e == null ? new RuntimeException(" unknown error") : e);
        // This counts the missing batch members. With batchSize 2 and one person already loading,
        // one more is added: first from available, otherwise a FakePerson, which already has an
        // avatar.
        int limit = Math.max(0, batch.batchSize - PersonManager.getInstance().loading.size());
        for (int i = 0; i < limit; i++) {
            if (PersonManager.getInstance().available.size() > 0) {
                PersonManager.getInstance().loading.addLast(PersonManager.getInstance().available.removeFirst());
            } else {
                PersonManager.getInstance().loading.addLast(new Person.FakePerson());
            }
        }
        batch.updateState(PersonManager.BatchLoader.IDLE);
    }

    @Override
    final public void handleHttpResponse(Net.HttpResponse httpResponse) {
        HttpStatus status = httpResponse.getStatus();
        if (status.getStatusCode() == 200) {
            boolean success = false;
            String response = httpResponse.getResultAsString();
            JsonValue parsed = new JsonReader().parse(response);
            // get(0) is the first array element, and next() then walks its siblings.
            JsonValue data = parsed.get(0);

            // Process each datum individually
            while (data != null) {
                Person p = Person.fromJson(data);
                PersonManager.getInstance().available.addLast(p);
                data = data.next();
                success = true;
            }
            if (success) {
                new Thread(new e(batch, 18)).run();
                batch.updateState(PersonManager.BatchLoader.LOADING_TEXTURE);
            } else {
                throw new RuntimeException("failed to read json: \n json = " + response);
            }
        } else {
            failed(null);
        }
    }

}
