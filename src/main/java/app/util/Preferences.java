/*
 * Buffers string settings in memory and writes them to the private LOCATION_PREFS file in one
 * commit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings file. Callers put String pairs in values and write them with save().
 */
public class Preferences {

    public SharedPreferences sharedPreferences;
    public HashMap<String, String> values = new HashMap<String, String>();

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("LOCATION_PREFS", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        // Returns a new object on every call, so pending values are not shared: pairs put on one
        // instance are lost unless that same instance calls save.
        return new Preferences(context);
    }

    /**
     * Writes the pending pairs synchronously and clears them.
     */
    public void save() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit blocks until the data is written. values is cleared whatever commit returns.
        editor.commit();
        values.clear();
    }
}
