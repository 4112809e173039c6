/*
 * Keeps a process-wide pool of persons and loads them in batches. The singleton is created lazily,
 * and on creation it fills its available list from a local JSON file. A BatchLoader moves between
 * states through updateState. LOADING_JSON requests the persons list, whose listener adds to
 * available and switches to LOADING_TEXTURE. That state moves batchSize persons into loading and
 * requests each avatar, and the listeners set IDLE on failure.
 */
package app.persons;

import androidx.appcompat.widget.e;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.room.RoomServer;

public final class PersonManager {

    public static PersonManager instance;

    /**
     * The class-level lock means concurrent first calls create and load only one instance.
     */
    synchronized public static PersonManager getInstance() {
        if (instance == null) {
            instance = new PersonManager();
            instance.loadSavedPersons();
        }
        return instance;
    }

    /**
     * A helper class for loading avatars in batches
     */
    public static final class BatchLoader {

        public int state;
        // 0: loading persons json, 1: loading avatars images, 2: idle;

        public int batchSize = 2;

        public BatchLoader() {
            // The network list request is skipped when persons already in available cover a batch
            // of 2.
            if (PersonManager.getInstance().available.size() >= batchSize) {
                updateState(PersonManager.BatchLoader.LOADING_TEXTURE);
            } else {
                updateState(PersonManager.BatchLoader.LOADING_JSON);
            }
        }

        final public void updateState(int newState) {
            state = newState;
            switch (state) {

                case IDLE:
                    break;
                case LOADING_TEXTURE: {
                    // Clearing loading first makes AvatarImageListener ignore replies that belong
                    // to an earlier batch.
                    PersonManager.getInstance().loading.clear();
                    for (int i = 0; i < batchSize; i++) {
                        Person p = PersonManager.getInstance().available.removeFirst();
                        PersonManager.getInstance().loading.addLast(p);
                        Net.HttpRequest avatarRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                        avatarRequest.setUrl(p.url);
                        // The timeout is 20 seconds; an expired request reaches the listener as a
                        // failure.
                        avatarRequest.setTimeOut(20 * 1000);
                        Gdx.net.sendHttpRequest(avatarRequest, new AvatarImageListener(this, p));
                    }

                    (new Thread(new e(this, 18))).run();
                    break;
                }
                case LOADING_JSON: {
                    final Net.HttpRequest personsRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                    personsRequest.setUrl(RoomServer.PERSONS_URL);
                    personsRequest.setHeader("Content-Type", "application/json");
                    Gdx.net.sendHttpRequest(personsRequest, new PersonListListener(this));
                    break;
                }
                default:
            }
        }

        static public final int LOADING_JSON = 0, LOADING_TEXTURE = 1, IDLE = 2;
    }

    public final void loadSavedPersons() {
        try {
            if (Gdx.files.local("tinyFacesPersons.json").exists()) {
                String response = Gdx.files.local("tinyFacesPersons.json").readString();
                JsonValue parsed = new JsonReader().parse(response);
                // getChild returns the first element of the "persons" array, and the loop then
                // walks its siblings.
                JsonValue persons = parsed.getChild("persons");
                JsonValue data = persons;

                // Process each datum individually
                while (data != null) {
                    Person p = Person.fromJson(data);
                    available.addLast(p);
                    data = data.next();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Persons waiting for their avatars to be requested
     */
    public LinkedList<Person> available = new LinkedList<>();

    /**
     * Persons of the current batch, whose avatars are requested
     */
    public LinkedList<Person> loading = new LinkedList<>();
}
