// Stand-in for Facebook Audience Network (com.facebook.ads): an interstitial that never loads.
// Every load ends on the main thread in the listener's onError with a no-fill error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        if (config.listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this,
                    new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")));
        }
    }

    /** Never true: no ad loads here. */
    public boolean isAdLoaded() {
        return false;
    }

    /** An ad that isn't loaded can't be shown, so it counts as invalidated. */
    public boolean isAdInvalidated() {
        return !isAdLoaded();
    }

    /** Shows nothing and reports false, as for an ad that isn't loaded. */
    public boolean show() {
        return false;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
