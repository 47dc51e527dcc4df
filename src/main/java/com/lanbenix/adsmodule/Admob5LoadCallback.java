/*
 * Handles the result of loading the fifth and last AdMob interstitial in the waterfall. Success
 * fills util.admob5 and attaches its full-screen callback. Failure clears the slot and stops.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class Admob5LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialUtil util;
    final Context context;

    Admob5LoadCallback(InterstitialUtil util, Context context) {
        this.util = util;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        util.admob5 = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new Admob5FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Nothing is loaded after this. The chain starts again when init, showInterstitialAd or a
        // dismissal callback calls loadAdmob1.
        util.admob5 = null;
        Log.d(InterstitialUtil.TAG, "admob5 onAdFailedToLoad: " + loadAdError);
    }
}
