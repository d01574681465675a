/*
 * Stores the settings fetched from the backend in the local config store and reads them back as
 * flags. load first sets up ads from the same JSON, then writes redirect_active, redirect_app and
 * use_categories. The getters call RefreshDB first so the database is open before any config read.
 */
package blogs.diver.com.blogsapp.CoreComponents;

import android.content.Context;

import blogs.diver.com.blogsapp.R;

import com.libs.adsmodule.AdsHelper;
import com.libs.adsmodule.AdsSettings;
import com.torrarel.appbase.Database.LocalDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettings {

    public static void load(Context ctx, JSONObject obj) throws JSONException {
        APPCORE.RefreshDB(ctx);

        initAds(ctx, obj);

        if (obj.has("redirect")){
            boolean ACTIVE = obj.getBoolean("redirect");
            // redirect_app is required whenever redirect exists. If it is missing, the
            // JSONException propagates to the caller and use_categories is left unwritten.
            String APP = obj.getString("redirect_app");

            if (ACTIVE) {
                LocalDatabase.updateConfig("redirect_active", "1");
            }else {
                LocalDatabase.updateConfig("redirect_active", "0");
            }
            LocalDatabase.updateConfig("redirect_app",APP);
        }else{
            // Without a redirect key, any earlier redirect values are reset.
            LocalDatabase.updateConfig("redirect_active","0");
            LocalDatabase.updateConfig("redirect_app","");
        }


        if (obj.has("use_categories") && obj.getBoolean("use_categories")) {
            LocalDatabase.updateConfig("use_categories","1");
        }else{
            LocalDatabase.updateConfig("use_categories","0");
        }

    }

    public static boolean isTest(Context ctx) {
        return ctx.getString(R.string.is_test).equals("true");
    }

    public static String appID(Context ctx) {
        APPCORE.RefreshDB(ctx);
        String ID = LocalDatabase.getConfig("appid");
        // An empty stored ID falls back to the app_id resource.
        if (ID.equals("")) {
            return ctx.getString(R.string.app_id);
        } else {
            return ID;
        }
    }

    public static boolean redirectActive(Context ctx){
        APPCORE.RefreshDB(ctx);
        return LocalDatabase.getConfig("redirect_active").equals("1");
    }

    public static boolean useCategories(Context ctx) {
        APPCORE.RefreshDB(ctx);
        return LocalDatabase.getConfig("use_categories").equals("1");
    }

    private static void initAds(Context ctx, JSONObject settings) throws JSONException {
        AdsSettings set = new AdsSettings();
        set.Load(settings);
        // When the is_test resource is exactly "true", ads are forced into test mode whatever the
        // JSON says.
        if (isTest(ctx)){
            set.TestMode = true;
        }
        AdsHelper.init(ctx, set);
    }
}
