/*
 * Sends each banner, interstitial and video to either the Facebook or the Admob helper by drawing
 * a number from 0 to 99 against the stored Facebook probability. A second draw against the stored
 * ad probability decides whether an interstitial is shown at all. init must run first, because it
 * stores the settings that both helpers and these draws read.
 */
package com.libs.adsmodule;

import android.content.Context;
import android.widget.LinearLayout;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

import java.util.Random;

public class AdsHelper {

    //BASIC INFORMATION - read from the values stored by AdsSettings.Apply
    public static boolean isTest(Context context) {
        // With nothing stored yet, test mode is assumed, so test ad units are used.
        return SecurePreferences.getBooleanValue(context, "is_test", true);
    }

    private static int getFaceProb(Context context) {
        try {
            return SecurePreferences.getIntValue(context, "facebook_probability", 0);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static void init(Context context, AdsSettings settings) {
        settings.Apply(context);

        AdmobHelper.init(context);
        FacebookAdsHelper.init(context);
    }


    public static void banner(LinearLayout layout) {
        //Randomize the Facebook to use that probability.
        Random r = new Random();
        // nextInt(100) gives 0 to 99, so a probability of 30 sends draws 0 to 29 to Facebook, 30
        // times in 100; a probability of 0 never does and 100 always does.
        if (r.nextInt(100) < getFaceProb(layout.getContext()))
            FacebookAdsHelper.addBannerTo(layout);
        else
            AdmobHelper.TakeBanner(layout);
    }


    public static void TryInterstitial(Context context) {// calcProb calculates if it should be even displayed
        Random r = new Random();
        if (r.nextInt(100) < getFaceProb(context))
            FacebookAdsHelper.TryInterstitial(context);
        else
            AdmobHelper.TryInterstitial(context);
    }

    private static int getProb(Context context) {
        try {
            return SecurePreferences.getIntValue(context, "ad_probability", 0);
        } catch (Exception ex) {
            // A missing key gives 0, which means no interstitials; only a thrown read error gives
            // 35.
            return 35;
        }
    }

    public static boolean calcProb(Context context) {
        int prob = getProb(context);
        Random r = new Random();
        int p = r.nextInt(100);
        return p < prob;// returns whether the ad should be displayed
    }

    public static void showVideo(Context context, Callback<Void> onVideoClosed) {
        Random r = new Random();
        if (r.nextInt(100) < getFaceProb(context))
            FacebookAdsHelper.showVideo(context, onVideoClosed);
        else
            AdmobHelper.showVideo(context, onVideoClosed);
    }
}
