// Stand-in for the ad consent SDK, which no registry serves. No consent server or location can be
// reached here, so an update fails while the device has no network, and otherwise answers UNKNOWN,
// "in the EEA or unknown" unless the debug geography is set outside it, on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private final Context ctx;

    private ConsentInformation(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * A new object on each call, unlike the SDK's single instance. The static geography still
     * carries over.
     */
    public static ConsentInformation getInstance(Context ctx) {
        return new ConsentInformation(ctx);
    }

    public void setDebugGeography(DebugGeography geography) {
        debugGeography = geography;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final NetworkInfo network = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (network == null || !network.isConnected()) {
                    listener.onFailedToUpdateConsentInfo("no network");
                } else {
                    listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
                }
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }
}
