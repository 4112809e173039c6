/*
 * A JsonWriter2 opens the root object when built; put, putObject, putList and putArray append
 * fields to it, and toJsonString closes every level and returns the collected text. Every
 * IOException from libGDX is rethrown unchecked as GdxRuntimeException, so callers never handle
 * checked exceptions. FieldFillers receive this writer, so nested objects are written through the
 * same calls.
 */
package app.data;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Builds one JSON object as text: save files and request bodies. Values go in with put(value,
 * key); nested objects come from a FieldFiller, which writes its own fields into this writer.
 * The libGDX writer underneath is public so a caller can open and pop a nested object by hand.
 */
public final class JsonWriter2 {

    /** Something that writes its fields into a JsonWriter2, as the body of one JSON object. */
    public interface FieldFiller {
        void fillFields(JsonWriter2 writer);
    }

    /**
     * Every write lands here; toJsonString returns its contents.
     */
    private final StringWriter buffer = new StringWriter();
    public final JsonWriter writer = new JsonWriter(buffer);
    /**
     * Set on the first toJsonString, so the writer is closed only once.
     */
    private boolean finished;

    public JsonWriter2() {
        try {
            // Opens the root object at once, so every later put writes a field of it.
            writer.object();
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }

    /** Writes "key": value; numbers and booleans stay bare, anything else is written as a string. */
    public void put(Object value, String key) {
        try {
            writer.name(key).value(value);
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }

    /** Writes "key": { ... } with the fields that filler writes. */
    public void putObject(String key, FieldFiller filler) {
        try {
            // object(key) names and opens the nested object, and pop closes it, so the filler must
            // leave its own nesting balanced.
            writer.object(key);
            filler.fillFields(this);
            writer.pop();
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }

    /** Writes "key": [ {...}, ... ], one object per element in iteration order. */
    public void putList(String key, Iterable<? extends FieldFiller> fillers) {
        try {
            writer.array(key);
            for (FieldFiller filler : fillers) {
                // Each element is an unnamed object inside the array.
                writer.object();
                filler.fillFields(this);
                writer.pop();
            }
            writer.pop();
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }

    /** Writes "key": [ v, ... ]; a null array is written as null. */
    public void putArray(String key, Object[] values) {
        try {
            if (values == null) {
                // A null array writes a JSON null under the key instead of an empty array.
                writer.name(key).value(null);
                return;
            }
            writer.array(key);
            for (Object value : values) {
                // Each element is written as one value, with the same rules as put.
                writer.value(value);
            }
            writer.pop();
        } catch (IOException e) {
            throw new GdxRuntimeException(e);
        }
    }

    /** Closes every open object and array and returns the JSON text. Nothing can be added after. */
    public String toJsonString() {
        // Repeat calls skip closing and return the same text.
        if (!finished) {
            finished = true;
            try {
                // Closing pops every open level, so an object a caller opened on writer by hand
                // and never popped is closed here too.
                writer.close();
            } catch (IOException e) {
                throw new GdxRuntimeException(e);
            }
        }
        return buffer.toString();
    }
}
