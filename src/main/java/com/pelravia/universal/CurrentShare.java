/*
 * Wraps the app's default SharedPreferences: it writes key/value pairs, removes keys and hands out
 * the preferences for reading.
 */
package com.pelravia.universal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CurrentShare {

	private final Context context;

	public CurrentShare(Context context) {
		this.context = context;
	}

	public void save (Object ...objects) {
		SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit ();
		int c=0;
		// arguments are read as key/value pairs
		while (c<objects.length) {
			Object key = objects[c++];
			Object value = null;
			// With an odd count the last key gets a null value and is skipped; save("a", 5L, "b")
			// stores only a=5.
			if (c < objects.length) {
				value = objects[c];
			}

			// Only Long and String values are written; any other type, such as an Integer, is
			// dropped without notice.
			if (value instanceof Long) {
				editor.putLong (key.toString (), (long) value);
			}
			if (value instanceof String) {
				editor.putString(key.toString(), (String) value);
			}
			c++;
		}
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		editor.apply ();
	}

	public void clear (String ...keys) {
		// A null or empty key list opens no editor.
		if (keys != null && keys.length > 0) {
			SharedPreferences.Editor editor =  PreferenceManager.getDefaultSharedPreferences(context).edit ();
			for (String key : keys) {
				editor.remove (key);
			}
			editor.apply ();
		}
	}

	public SharedPreferences preferences () {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
