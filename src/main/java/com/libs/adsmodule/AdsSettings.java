/*
 * Holds ad unit ids, probabilities and fallback flags, fills them from a JSON object with Load,
 * and writes them to secure preferences with Apply under the keys that AdsHelper, AdmobHelper and
 * FacebookAdsHelper read. Load must run before Apply for the JSON values to be stored, and Apply
 * runs inside AdsHelper.init before either ad network starts.
 */
package com.libs.adsmodule;

import android.content.Context;

import de.adorsys.android.securestoragelibrary.SecurePreferences;
import de.adorsys.android.securestoragelibrary.SecureStorageException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsSettings {

    //This data can be loaded from a JSON object
    public boolean TestMode = false;
    public String AdmobBanner;
    public String AdmobInterstitial;
    public String AdmobVideo;
    public String AdmobID;
    public String FacebookBanner;
    public String FacebookInterstitial;
    public String FacebookVideo;
    /**
     * Both are percentages matched against a draw of 0 to 99 in AdsHelper: AdProbability gates
     * interstitials, and FacebookProbability picks Facebook over Admob.
     */
    public int AdProbability = 0;
    public int FacebookProbability = 0;
    /**
     * Stored as testcode and added as the test device to every Admob request; Load never changes
     * it.
     */
    public String TestDevice = "590B0CBB8DA6EF94A3A1161F9140421A";
    /**
     * On a no-fill error, the first flag lets Admob interstitials fall back to Facebook, and the
     * second lets Facebook fall back to Admob.
     */
    public boolean AdmobFacebookFallback = false;
    public boolean FacebookAdmobFallback = false;

    /**
     * Only keys present in the JSON overwrite a field; the rest keep their current values, and
     * TestMode, AdmobID and TestDevice are never read. A value of the wrong type throws
     * JSONException, which ends reading at that key, while fields read before it stay set.
     */
    public void Load(JSONObject args) {
        try {
            if (args.has("admob_banner")) {
                AdmobBanner = args.getString("admob_banner");
            }
            if (args.has("admob_interstitial")) {
                AdmobInterstitial = args.getString("admob_interstitial");
            }
            if (args.has("admob_video")) {
                AdmobVideo = args.getString("admob_video");
            }

            if (args.has("facebook_banner")) {
                FacebookBanner = args.getString("facebook_banner");
            }
            if (args.has("facebook_interstitial")) {
                FacebookInterstitial = args.getString("facebook_interstitial");
            }
            if (args.has("facebook_video")) {
                FacebookVideo = args.getString("facebook_video");
            }

            if (args.has("ad_probability")) {
                AdProbability = args.getInt("ad_probability");
            }
            if (args.has("facebook_probability")) {
                FacebookProbability = args.getInt("facebook_probability");
            }

            if (args.has("admob_facebook_fallback")) {
                AdmobFacebookFallback = args.getBoolean("admob_facebook_fallback");
            }
            if (args.has("facebook_admob_fallback")) {
                FacebookAdmobFallback = args.getBoolean("facebook_admob_fallback");
            }

            // The app id is the part before the first slash of the banner id, or of the
            // interstitial id when there is no banner. For example, ca-app-pub-1~2/3 gives
            // ca-app-pub-1~2, which AdmobHelper.AskConsent cuts at the tilde and trims to pub-1.
            if(AdmobID == null){
                String[] parts = new String[0];
                if(AdmobBanner != null){
                    parts = AdmobBanner.split("/");
                }else if(AdmobInterstitial != null){
                    parts = AdmobInterstitial.split("/");
                }
                if(parts.length > 0){
                    AdmobID = parts[0];
                }
            }
        }catch (JSONException ex){

        }
    }

    public void Apply(Context context) {
        try {
            SecurePreferences.setValue(context, "is_test", TestMode);
            // Null ids are skipped, so a value stored by an earlier Apply stays; the numbers,
            // flags and test device are always written. A storage exception stops the remaining
            // writes.
            if (AdmobID != null)
                SecurePreferences.setValue(context, "admob_id", AdmobID);
            if (AdmobBanner != null)
                SecurePreferences.setValue(context, "admob_banner", AdmobBanner);
            if (AdmobInterstitial != null)
                SecurePreferences.setValue(context, "admob_interstitial", AdmobInterstitial);
            if (AdmobVideo != null)
                SecurePreferences.setValue(context, "admob_video", AdmobVideo);

            if (FacebookBanner != null)
                SecurePreferences.setValue(context, "facebook_banner", FacebookBanner);
            if (FacebookInterstitial != null)
                SecurePreferences.setValue(context, "facebook_interstitial", FacebookInterstitial);
            if (FacebookVideo != null)
                SecurePreferences.setValue(context, "facebook_video", FacebookVideo);

            SecurePreferences.setValue(context, "testcode", TestDevice);
            SecurePreferences.setValue(context, "ad_probability", AdProbability);
            SecurePreferences.setValue(context, "facebook_probability", FacebookProbability);
            SecurePreferences.setValue(context, "admob_facebook_fallback", AdmobFacebookFallback);
            SecurePreferences.setValue(context, "facebook_admob_fallback", FacebookAdmobFallback);
        }catch (SecureStorageException ex){

        }
    }

}
