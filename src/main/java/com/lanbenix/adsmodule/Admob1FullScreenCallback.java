package com.lanbenix.adsmodule;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callbacks for the admob1 slot. They reach the shared util and context through the load
 * callback that created them.
 */
class Admob1FullScreenCallback extends FullScreenContentCallback {

    final Admob1LoadCallback loadCallback;

    Admob1FullScreenCallback(Admob1LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d(InterstitialUtil.TAG, "Admob1 dismissed fullscreen content.");
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
        // Clearing the slot stops showInterstitialAd from picking a used ad. The caller hears of
        // the close before this, and before lastTime is set.
        loadCallback.util.admob1 = null;
        loadCallback.util.loadAdmob1(loadCallback.context);
        loadCallback.util.lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e(InterstitialUtil.TAG, "Admob1 failed to show fullscreen content." + adError);
        // On a failed show the slot is cleared and the caller released, but no reload starts and
        // lastTime stays unchanged.
        loadCallback.util.admob1 = null;
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob1 recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d(InterstitialUtil.TAG, "Admob1 showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob1 was clicked.");
    }
}
