// Stand-in for the ad consent SDK's form, which no registry serves: it is built only with a privacy
// policy URL; load() reports it loaded; show() reports it opened, then closed with NON_PERSONALIZED
// (not ad-free), all on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormOpened();
                listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
            }
        });
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context ctx, URL privacyUrl) {
            if (privacyUrl == null) {
                throw new IllegalArgumentException("a consent form needs a privacy policy URL");
            }
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, unlike the SDK, whose form then offers this choice.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
