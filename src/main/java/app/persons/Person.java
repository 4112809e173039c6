/*
 * Holds one person's profile as read from or written to JSON, plus an avatar region. fromJson and
 * fillFields use the same keys, with source nested as an object holding a name field, so written
 * output can be read back. generateName builds a display name of at most 11 characters that is
 * fixed for a given url. The nested FakePerson subclass fills in fixed fields, a random atlas
 * avatar and a name that varies per call.
 */
package app.persons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;

import app.data.JsonWriter2;
import app.util.SeededRandom;

import app.assets.Assets;

/**
 * A person profile read from JSON, with an avatar
 */
public class Person implements JsonWriter2.FieldFiller {

    public static Person fromJson(JsonValue data) {
        Person r = new Person();
        r.url = data.getString("url");
        r.firstName = data.getString("first_name");
        r.lastName = data.getString("last_name");
        r.gender = data.getString("gender");
        // getChild returns the first child inside "source", and its parent is the source object
        // itself, so this reads source.name.
        r.source = data.getChild("source").parent.getString("name");
        return r;
    }

    public Person() {
    }

    public String firstName;
    public String lastName;
    public String gender;
    public String source;
    public TextureRegion avatar;
    public String url;

    public String generateName(boolean inGame) {
        // Seeding from the url hash makes the same person get the same name on every call.
        int seed = url.hashCode();
        final String first = firstName;
        final String last = lastName;
        // This value has thirteen characters, so the loop below always runs at least once.
        String result = "ZZZZZZZZZZZZZ";
        SeededRandom rnd = new SeededRandom();
        rnd.setSeed(seed);
        // Each pass picks a fresh form and keeps it only when it has 11 characters or fewer.
        while (result.length() > 11) {
            final int index = rnd.nextInt(inGame ? 3 : 4);
            switch (index) {
                case 0:
                    result = Assets.decorate(first, rnd);
                    break;
                case 1:
                    result = Assets.decorate(last, rnd);
                    break;
                case 3:
                    result = Assets.names[rnd.nextInt(428)];
                    while (result.length() > 11) {
                        result = Assets.names[rnd.nextInt(428)];
                    }
                    break;
                case 2:
                    switch (rnd.nextInt(4)) {
                        case 1:
                            // For first "ann", last "lee" and digit 4, this gives "ann4lee".
                            result = first + rnd.nextInt(9) + last;
                            break;
                        case 2:
                            // Capitalising the first letter needs a non-empty last name: "ann" and
                            // "lee" give "annLee", which may be followed by a number.
                            result = first + last.substring(0, 1).toUpperCase() + last.substring(1, last.length()) + (rnd.nextBoolean() ? "" : rnd.nextInRange(0, 999));
                            break;
                        case 3:
                            result = rnd.nextInRange(0, 999) + first + last.substring(0, 1).toUpperCase() + last.substring(1, last.length());
                            break;
                        case 0:
                            result = first + " " + last;
                            break;
                        default:
                            result = (first + " " + last).toUpperCase();
                            break;
                    }
                    break;
                default:
                    result = "Player" + rnd.nextInRange(100, 999);
            }
        }
        return result;
    }

    @Override
    final public void fillFields(JsonWriter2 json) {
        json.put(url, "url");
        json.put(firstName, "first_name");
        json.put(lastName, "last_name");
        json.put(gender, "gender");
        json.putObject("source", new JsonWriter2.FieldFiller() {
            @Override
            final public void fillFields(JsonWriter2 json) {
                json.put(source, "name");
            }
        });
    }

    public static final class FakePerson extends Person {

        public FakePerson() {
            super();
            source = "a";
            lastName = "a";
            firstName = "a";
            url = "a";
            // Gender and avatar are random per instance; the avatar is the region of the "avatars"
            // atlas at a random index of FakeContestant.REGIONS.
            gender = (MathUtils.randomBoolean() ? "male" : "female");
            avatar = GameMain.getAtlas("avatars").findRegion(FakeContestant.REGIONS[MathUtils.random(FakeContestant.REGIONS.length - 1)]);
        }

        @Override
        public final String generateName(boolean inGame) {
            final SeededRandom rnd = new SeededRandom();
            // The seed comes from MathUtils.random, so unlike Person.generateName the name differs
            // between calls.
            rnd.setSeed(MathUtils.random(99999));
            String result;
            // The result is either "Player" with a three-digit number, or a list name that is
            // retried until it has at most 11 characters.
            if (rnd.nextBoolean()) {
                result = "Player" + rnd.nextInRange(100, 999);
            } else {
                result = Assets.names[rnd.nextInt(428)];
                while (result.length() > 11) {
                    result = Assets.names[rnd.nextInt(428)];
                }
            }
            return result;
        }

    }
}
