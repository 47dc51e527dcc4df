package com.lanbenix.adsmodule;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callbacks for the admob5 slot. They reach the shared util and context through the load
 * callback that created them.
 */
class Admob5FullScreenCallback extends FullScreenContentCallback {

    final Admob5LoadCallback loadCallback;

    Admob5FullScreenCallback(Admob5LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d(InterstitialUtil.TAG, "Admob5 dismissed fullscreen content.");
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
        // Clearing the slot stops showInterstitialAd from picking a used ad. Reloading restarts at
        // admob1, not admob5.
        loadCallback.util.admob5 = null;
        loadCallback.util.loadAdmob1(loadCallback.context);
        loadCallback.util.lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e(InterstitialUtil.TAG, "Admob5 failed to show fullscreen content." + adError);
        // On a failed show the slot is cleared and the caller released, but no reload starts and
        // lastTime stays unchanged.
        loadCallback.util.admob5 = null;
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob5 recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d(InterstitialUtil.TAG, "Admob5 showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob5 was clicked.");
    }
}
