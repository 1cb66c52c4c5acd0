/*
 * Wraps the default shared preferences of the given context. Callers read and edit the public
 * preferences field directly.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings; the remote config stores the API header values here.
 */
public class AppPreferences {
    public SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
