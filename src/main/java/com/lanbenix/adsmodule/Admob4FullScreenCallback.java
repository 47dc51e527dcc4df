package com.lanbenix.adsmodule;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callbacks for the admob4 slot. They reach the shared util and context through the load
 * callback that created them.
 */
class Admob4FullScreenCallback extends FullScreenContentCallback {

    final Admob4LoadCallback loadCallback;

    Admob4FullScreenCallback(Admob4LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d(InterstitialUtil.TAG, "Admob4 dismissed fullscreen content.");
        // Here the slot is cleared before the caller is notified, so a show started from
        // onAdClosed won't pick this used ad.
        loadCallback.util.admob4 = null;
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
        loadCallback.util.loadAdmob1(loadCallback.context);
        loadCallback.util.lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.e(InterstitialUtil.TAG, "Admob4 failed to show fullscreen content." + adError);
        // On a failed show the slot is cleared and the caller released, but no reload starts and
        // lastTime stays unchanged.
        loadCallback.util.admob4 = null;
        if (loadCallback.util.adCloseListener != null) {
            loadCallback.util.adCloseListener.onAdClosed();
        }
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob4 recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        Log.d(InterstitialUtil.TAG, "Admob4 showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        Log.d(InterstitialUtil.TAG, "Admob4 was clicked.");
    }
}
