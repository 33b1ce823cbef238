/*
 * Gson type adapter factory that wraps each type's normal adapter. It calls gsonPreProcess on
 * PreProcessable objects just before they are written and gsonPostProcess on PostProcessable
 * objects just after they are read. It has an effect only once registered with a GsonBuilder.
 */
package lormevik.com.libp.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonProcessingEnabler implements TypeAdapterFactory {

	public interface PreProcessable {
		void gsonPreProcess();
	}
	
	public interface PostProcessable {
		void gsonPostProcess();
	}

	@Override
	public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
		// getDelegateAdapter returns the adapter Gson would choose if this factory were skipped,
		// so the wrapper does not recurse back into create.
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				
				if(value instanceof PreProcessable){
					((PreProcessable)value).gsonPreProcess();
				}
				
				delegate.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				T t = delegate.read(in);
				
				if (t instanceof PostProcessable) {
					((PostProcessable) t).gsonPostProcess();
				}
				
				return t;
			}
		};
	}
}
