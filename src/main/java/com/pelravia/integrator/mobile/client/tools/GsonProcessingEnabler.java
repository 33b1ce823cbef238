/*
 * Gson type adapter factory that wraps the adapter Gson would otherwise pick for each type, adding
 * hooks around serialization. Objects opt in by implementing the nested PreProcessable or
 * PostProcessable interfaces. The hook runs before writing or after reading, and all other values
 * pass straight to the delegate.
 */
package com.pelravia.integrator.mobile.client.tools;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonProcessingEnabler implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory when it looks up the adapter, so the wrapper never
        // wraps itself and never recurses.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // The hook runs before the delegate serializes, so any fields it changes are the
                // ones written out.
                if (value instanceof PreProcessable) ((PreProcessable) value).gsonPreProcess();
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T result = delegate.read(in);
                // Runs after every field has been filled, so the hook can derive state from them.
                // A null result is not an instance of the interface and skips the hook.
                if (result instanceof PostProcessable) ((PostProcessable) result).gsonPostProcess();
                return result;
            }
        };
    }

    public interface PreProcessable {
        void gsonPreProcess();
    }

    public interface PostProcessable {
        void gsonPostProcess();
    }
}
