/*
 * Stores strings in the app's private "joyclub" preferences, opened anew on each call; getKey
 * gives null for an absent key.
 */
package fr.welnora.joyclub;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("joyclub", Context.MODE_PRIVATE);
    }

    public static String getKey(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void addKey(Context context, String key, String value) {
        // commit blocks until the change is written.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
