package com.lanbenix.adsmodule;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callbacks for the admob3 slot. They reach the shared util and context through the load
 * callback that created them.
 */
class Admob3FullScreenCallback extends FullScreenContentCallback {

    final Admob3LoadCallback loadCallback;

    Admob3FullScreenCallback(Admob3LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d(InterstitialUtil.TAG, "Admob3 dismissed fullscreen content.");
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
        // Clearing the slot stops showInterstitialAd from picking a used ad. Reloading restarts at
        // admob1, not admob3.
        loadCallback.util.admob3 = null;
        loadCallback.util.loadAdmob1(loadCallback.context);
        loadCallback.util.lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e(InterstitialUtil.TAG, "Admob3 failed to show fullscreen content." + adError);
        // On a failed show the slot is cleared and the caller released, but no reload starts and
        // lastTime stays unchanged.
        loadCallback.util.admob3 = null;
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob3 recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d(InterstitialUtil.TAG, "Admob3 showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob3 was clicked.");
    }
}
