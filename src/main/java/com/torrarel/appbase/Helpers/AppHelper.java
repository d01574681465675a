package com.torrarel.appbase.Helpers;

import android.content.Context;

import java.util.Locale;

public class AppHelper {

    /**
     * The device's language, e.g. "en".
     */
    public static String AppLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The string resource named msg, or msg itself when there is none.
     */
    public static String String(Context ctx, String msg) {
        // getIdentifier gives 0 when no string resource has that name, as for plain message text.
        int id = ctx.getResources().getIdentifier(msg, "string", ctx.getPackageName());
        return id == 0 ? msg : ctx.getString(id);
    }
}
