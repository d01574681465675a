// Stand-in for the secure storage library, which no registry serves: the calls the ads module makes,
// kept in the app's private SharedPreferences so that what AdsSettings.Apply writes the helpers read back.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePreferences {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("SecurePreferences", Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context ctx, String key, String defValue) {
        return prefs(ctx).getString(key, defValue);
    }

    public static boolean getBooleanValue(Context ctx, String key, boolean defValue) {
        return prefs(ctx).getBoolean(key, defValue);
    }

    public static int getIntValue(Context ctx, String key, int defValue) {
        return prefs(ctx).getInt(key, defValue);
    }

    /**
     * Never throws and stores plain text, unlike the library, which encrypts with the Android
     * Keystore.
     */
    public static void setValue(Context ctx, String key, String value) throws SecureStorageException {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void setValue(Context ctx, String key, boolean value) throws SecureStorageException {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static void setValue(Context ctx, String key, int value) throws SecureStorageException {
        prefs(ctx).edit().putInt(key, value).apply();
    }
}
