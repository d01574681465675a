package com.libs.adsmodule;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

/**
 * Facebook Audience Network counterpart of AdmobHelper, with the same static single-instance
 * state.
 */
public class FacebookAdsHelper {
    private static boolean displayOnLoad = false;

    private static InterstitialAd interstitialAd;// the single interstitial instance

    /**
     * Nothing happens if the SDK is already initialized, so the first loads are only triggered by
     * the first init.
     */
    public static void init(Context ctx){
        if (!AudienceNetworkAds.isInitialized(ctx)) {
            if(AdsHelper.isTest(ctx)){
                AdSettings.turnOnSDKDebugger(ctx);// This is for debugging purposes
            }
            AudienceNetworkAds.buildInitSettings(ctx).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                    loadInterstitial(ctx);// It applies to the interstitial
                    loadVideo(ctx);// video as well
                }
            }).initialize();
        }
    }

    public static void addBannerTo(LinearLayout layout) {

        String facebook_id = SecurePreferences.getStringValue(layout.getContext(), "facebook_banner", "");// With
        // this, we get the banner id from the preferences then we can decide what to do
        if (AdsHelper.isTest(layout.getContext())) {//  With the test flag set to true we accept test
            // In test mode the stored id is prefixed so the SDK serves test ads. The same prefix
            // is applied for interstitials and videos.
            facebook_id = "IMG_16_9_APP_INSTALL#" + facebook_id;
        }
        // A new banner is appended without clearing the layout, unlike AdmobHelper.TakeBanner.
        AdView adView = new AdView(layout.getContext(), facebook_id, AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        // Request an ad
        adView.loadAd();
    }

    public static void TryInterstitial(Context context){// calcProb calculates if it should be even displayed
        if(AdsHelper.calcProb(context))
            showInterstitial(context);
    }

    /**
     * show is called only on a loaded instance; otherwise the flag shows the next one that loads,
     * and with no instance (none yet, or the last failed) a load is started.
     */
    public static void showInterstitial(Context context) {// Shows the interstitial if loaded, if not, we call it when
                                                          // it's loaded.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            interstitialAd.show();
        else {
            displayOnLoad = true;
            if (interstitialAd == null)
                loadInterstitial(context);
        }
    }

    private static void loadInterstitial(final Context ctx) {// Loads the interstitial
        String facebook_id = SecurePreferences.getStringValue(ctx, "facebook_interstitial", "");
        if (AdsHelper.isTest(ctx))
            facebook_id = "IMG_16_9_APP_INSTALL#" + facebook_id;

        //An interstitial that is already loaded is kept instead of being overwritten.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
            return;

        interstitialAd = new InterstitialAd(ctx, facebook_id);// Creates variable with the interstitial
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadInterstitial(ctx);// recalculates the interstitial so the next time isn't needed to wait
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback; the failed instance is dropped, so the next request loads again
                interstitialAd = null;
                if(adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE){
                    if(SecurePreferences.getBooleanValue(ctx, "facebook_admob_fallback", false)){
                        AdmobHelper.showInterstitial(ctx);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (displayOnLoad) {
                    // The ad loaded after a show request, so it is shown now and the flag is
                    // cleared so it is shown only once.
                    showInterstitial(ctx);
                    displayOnLoad = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    //Video
    private static RewardedVideoAd videoAd;
    private static boolean displayVideoOnLoad = false;
    private static Callback<Void> onVideoClosed;

    /**
     * Always replaces videoAd with a new instance. Unlike the interstitial, a loaded video is not
     * kept.
     */
    private static void loadVideo(final Context ctx) {// Loads the video
        String facebook_id = SecurePreferences.getStringValue(ctx, "facebook_video", "");
        if (AdsHelper.isTest(ctx))
            facebook_id = "IMG_16_9_APP_INSTALL#" + facebook_id;

        videoAd = new RewardedVideoAd(ctx, facebook_id);//Creates the variable for the video
        RewardedVideoAdExtendedListener rewardedVideoAdListener = new RewardedVideoAdExtendedListener() {

            @Override
            public void onRewardedVideoClosed() {
                // The reload starts before the callback runs, so the next video is already
                // loading.
                loadVideo(ctx);//Recreate the video
                if (onVideoClosed != null)
                    onVideoClosed.Do(null);// calls the callback
            }

            @Override
            public void onAdLoaded(Ad ad) {// video is loaded
                if (displayVideoOnLoad) {
                    displayVideoOnLoad = false;
                    videoAd.show();// displays the video since it was told to be shown when it loaded
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }


            @Override
            public void onRewardedVideoActivityDestroyed() {

            }
        };
        videoAd.setAdListener(rewardedVideoAdListener);

        // load the ad
        videoAd.loadAd();
    }

    /**
     * The callback replaces any earlier one. With no instance, this only starts a load and does
     * not show anything for this call.
     */
    public static void showVideo(Context context, Callback<Void> onVideoClosed) {// Shows the video if it is loaded, or wait
        // for it to load before showing it
        FacebookAdsHelper.onVideoClosed = onVideoClosed;
        if (videoAd == null)
            loadVideo(context);
        else if (videoAd.isAdLoaded())
            videoAd.show();
        else
            displayVideoOnLoad = true;
    }
}
