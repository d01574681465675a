package com.libs.adsmodule;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import de.adorsys.android.securestoragelibrary.SecurePreferences;
import de.adorsys.android.securestoragelibrary.SecureStorageException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Static helper, so all ad state is process-wide: there is only one current banner, one
 * interstitial and one rewarded video, whichever was created last.
 */
public class AdmobHelper {
    /**
     * Set when showInterstitial is asked before the ad has loaded. onAdLoaded clears it after
     * showing once.
     */
    private static boolean displayOnLoad = false;

    private static AdView adBanner;
    private static InterstitialAd adInterstitial;

    /**
     * Counts retries after interstitial load failures other than no-fill. A successful load resets
     * it to 0.
     */
    private static int attempts = 0;
    public static Callback<Boolean> onBannerLoaded;// Callback to check if the banner is correctly loaded
    public static Callback<Boolean> onInterstitialLoaded;// Callback to check if the interstitial is correctly loaded
    //Methods to get the ids
    public static String getTestcode(Context context) {
        return SecurePreferences.getStringValue(context, "testcode", "");
    }

    /**
     * The request for every ad: the stored testcode as test device, and non-personalized ads when
     * the user chose them in the consent form.
     */
    private static AdRequest getRequest(Context context) {
        Bundle extras = new Bundle();
        if (SecurePreferences.getBooleanValue(context, "admob_npa", false))
            extras.putString("npa", "1");
        return new AdRequest.Builder().addTestDevice(getTestcode(context)).addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * In test mode the fixed test unit is returned whatever id is stored. Otherwise this is an
     * empty string until AdsSettings.Apply has stored a banner id.
     */
    public static String getBanner(Context context) {
        if (AdsHelper.isTest(context))
            return "ca-app-pub-3940256099942544/6300978111";// test banner code

        return SecurePreferences.getStringValue(context, "admob_banner", "");
    }

    public static String getInterstital(Context context) {
        if (AdsHelper.isTest(context))
            return "ca-app-pub-3940256099942544/1033173712";// test interstitial code

        return SecurePreferences.getStringValue(context, "admob_interstitial", "");
    }

    public static String getVideo(Context context) {
        if (AdsHelper.isTest(context))
            return "ca-app-pub-3940256099942544/5224354917";

        return SecurePreferences.getStringValue(context, "admob_video", "");
    }

    /**
     * The banner, interstitial and video are requested only after MobileAds initialization
     * completes. Loads made earlier could run before the SDK is ready.
     */
    public static void init(Context ctx) {// Called at the beginning
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                getAdBanner(ctx);
                loadInterstitial(ctx);
                loadVideo(ctx);
            }
        });
    }

    public static InterstitialAd loadInterstitial(final Context ctx) {// Initiate Interstitial ad
        String ad_code = getInterstital(ctx);
        // An empty id means no interstitial is configured. The method returns null and leaves the
        // previous adInterstitial untouched.
        if (ad_code.equals("")) return null;

        // Every call replaces the static instance. Listeners of older instances show
        // adInterstitial, which is always the newest one.
        adInterstitial = new InterstitialAd(ctx);
        adInterstitial.setAdUnitId(ad_code);
        adInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                loadInterstitial(ctx);// Recalcutates the interstitial so the next time isn't needed to wait
            }

            public void onAdLoaded() {
                attempts = 0;
                if (onInterstitialLoaded != null)
                    onInterstitialLoaded.Do(true);// Calls the callback
                if (displayOnLoad) {
                    adInterstitial.show();// Displays the interstitial since it was called before it being loaded
                    displayOnLoad = false;
                }
            }

            public void onAdFailedToLoad(int error) {
                if (onInterstitialLoaded != null)
                    onInterstitialLoaded.Do(false);// Calls the callback

                // No fill is not retried. It falls back to Facebook only when the fallback flag
                // is set and facebook_probability is above 0.
                if (error == AdRequest.ERROR_CODE_NO_FILL) {
                    // We fallback to facebook
                    if (SecurePreferences.getBooleanValue(ctx, "admob_facebook_fallback", false)) {
                        if (SecurePreferences.getIntValue(ctx, "facebook_probability", 0) > 0)
                            FacebookAdsHelper.showInterstitial(ctx);
                    }
                } else {
                    // attempts is checked now but only incremented when the delayed run fires.
                    // That gives at most two retries, 2000 ms apart. new Handler() uses the looper
                    // of the thread this callback runs on.
                    if (attempts < 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                attempts++;
                                loadInterstitial(ctx);// Tries again
                            }
                        }, 2000);
                    }
                }

            }
        });
        // The stored testcode is registered as a test device on every request.
        adInterstitial.loadAd(getRequest(ctx));// Loads interstitial

        return adInterstitial;
    }

    /**
     * A new AdView is built on every call, including the one from init. The unit id can be empty
     * if nothing was stored.
     */
    public static AdView getAdBanner(Context context) {// Initiates the banner
        adBanner = new AdView(context);
        adBanner.setAdUnitId(getBanner(context));
        adBanner.setAdSize(AdSize.SMART_BANNER);

        adBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (onBannerLoaded != null)
                    onBannerLoaded.Do(true);// Calls the callback
            }

            public void onAdFailedToLoad(int i) {
                if (onBannerLoaded != null)
                    onBannerLoaded.Do(false);// Calls the callback
            }
        });
        adBanner.loadAd(getRequest(context));// Loads the banner

        return adBanner;
    }

    /**
     * The layout is cleared and a fresh banner is always built, so the banner created in init is
     * never reused here.
     */
    public static void TakeBanner(LinearLayout layout) {// Takes the banner and displays it in a layout
        layout.removeAllViews();
        adBanner = null;

        AdView v = getAdBanner(layout.getContext());

        // A freshly created AdView has no parent, so this branch only matters if getAdBanner
        // starts reusing views. The cast assumes that parent is a LinearLayout.
        if (v.getParent() != null) {
            ((LinearLayout) v.getParent()).removeView(v);
        }

        layout.addView(v);// Displays the banner
    }

    public static void TryInterstitial(Context context) {// Could use this instead of showInterstitial since this one
        // decides if it should be displayed or not.
        if (AdsHelper.calcProb(context))
            showInterstitial(context);
    }

    /**
     * When no instance exists, this only starts a load without setting displayOnLoad, so nothing
     * is shown for this call.
     */
    public static void showInterstitial(Context context) {// Shows the interstitial if loaded, if not, we call it when
        // it's loaded.
        if (adInterstitial == null)
            loadInterstitial(context);
        else if (adInterstitial.isLoaded()){
            if(adInterstitial != null)
                adInterstitial.show();
        } else
            displayOnLoad = true;
    }

    //VIDEO
    private static RewardedVideoAd videoAd;
    private static boolean displayVideoOnLoad = false;
    private static Callback<Void> onVideoClosed;

    /**
     * MobileAds returns a shared rewarded instance. loadAd is issued before the listener is
     * attached, and each call attaches a new listener.
     */
    private static void loadVideo(final Context ctx) {// Loads video ad
        videoAd = MobileAds.getRewardedVideoAdInstance(ctx);
        videoAd.loadAd(getVideo(ctx), getRequest(ctx));
        videoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Shows the ad that was requested while still loading, then clears the flag so one
                // request shows at most one ad.
                if (displayVideoOnLoad) {
                    displayVideoOnLoad = false;
                    videoAd.show();// Shows the video since it was clicked before it was loaded
                }
            }

            //We ignore the rest of the methods
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next video is requested before the callback runs, so it starts loading while
                // the caller reacts.
                loadVideo(ctx);// Reloads
                if (onVideoClosed != null)
                    onVideoClosed.Do(null); //Calls callback
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The next showVideo loads again, and a caller waiting for this load goes on.
                videoAd = null;
                if (displayVideoOnLoad) {
                    displayVideoOnLoad = false;
                    if (onVideoClosed != null)
                        onVideoClosed.Do(null);
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    /**
     * The callback replaces any earlier one, so only the latest caller is notified. If videoAd is
     * null the video is only loaded, not shown.
     */
    public static void showVideo(Context context, Callback<Void> onVideoClosed) { //Shows the video if loaded or when it's loaded
        AdmobHelper.onVideoClosed = onVideoClosed;
        if (videoAd == null)
            loadVideo(context);
        else if (videoAd.isLoaded())
            videoAd.show();
        else
            displayVideoOnLoad = true;
    }

    // Uses the consent SDK: when the user is in the EEA or the location is unknown and the
    // consent status is unknown, the consent form is shown with the given Privacy Policy URL.
    public static class AdmobConsentOptions {
        public String privacyUrl = "";
        public Callback<Void> onFormClosed = new Callback<Void>() {
            @Override
            public void Do(Void param) {

            }
        };
    }

    /**
     * onFormClosed runs once on every path, also when the consent info update fails.
     */
    public static void AskConsent(final Context ctx, final AdmobConsentOptions options) {

        // Once the form has been closed this flag is stored, so later calls skip straight to the
        // callback.
        if (SecurePreferences.getBooleanValue(ctx, "admob_consent_given", false)) {
            options.onFormClosed.Do(null);
            return;
        }

        ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
        String admob_id = SecurePreferences.getStringValue(ctx, "admob_id", null);
        if (admob_id == null) {
            options.onFormClosed.Do(null);
            return;
        }

        // Example: "ca-app-pub-123~456" gives "pub-123". An id derived by AdsSettings from
        // "ca-app-pub-123/456" is "ca-app-pub-123" and also gives "pub-123". A stored "~" splits
        // to no parts and is handled by the length check.
        String[] parts = admob_id.split("~");
        if (parts.length < 1) {
            options.onFormClosed.Do(null);
            return;
        }
        String admobId = parts[0];
        admobId = admobId.replace("ca-app-", "");
        String[] publisherIds = {admobId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        options.onFormClosed.Do(null);
                        break;
                    case NON_PERSONALIZED:
                        options.onFormClosed.Do(null);
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(ctx)
                                .isRequestLocationInEeaOrUnknown()) {
                            // A malformed or empty URL is logged, and no form can be built
                            // without one, so the caller goes on without it.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(options.privacyUrl);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                options.onFormClosed.Do(null);
                                break;
                            }
                            // A one-element array lets the listener reach the form, which is only
                            // assigned after the listener is created.
                            final ConsentForm[] form = new ConsentForm[1];
                            form[0] = new ConsentForm.Builder(ctx, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            try {
                                                form[0].show();
                                            } catch (Exception e) {
                                                options.onFormClosed.Do(null);
                                            }
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form was displayed.
                                        }

                                        @Override
                                        public void onConsentFormClosed(
                                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            try {
                                                // The flag is stored whatever status the user
                                                // picked, and the ad requests read the choice of
                                                // non-personalized ads. If storage fails, the form
                                                // may be asked again next time.
                                                SecurePreferences.setValue(ctx, "admob_consent_given",
                                                        true);
                                                SecurePreferences.setValue(ctx, "admob_npa",
                                                        consentStatus == ConsentStatus.NON_PERSONALIZED);
                                            } catch (SecureStorageException e) {

                                            }
                                            options.onFormClosed.Do(null);
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            options.onFormClosed.Do(null);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // Loading is asynchronous. The form is shown from onConsentFormLoaded,
                            // and an exception from show lets the caller go on.
                            form[0].load();

                        } else {
                            options.onFormClosed.Do(null);
                        }
                        break;
                    default:
                        options.onFormClosed.Do(null);
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                options.onFormClosed.Do(null);
            }
        });

    }
}
