/*
 * Handles the result of loading the first AdMob interstitial. A loaded ad is stored in the shared
 * InterstitialUtil, where showInterstitialAd can pick it up. A failure clears that slot and falls
 * through to loading the second AdMob slot.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class Admob1LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialUtil util;
    final Context context;

    Admob1LoadCallback(InterstitialUtil util, Context context) {
        this.util = util;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        util.admob1 = interstitialAd;
        // The full-screen callback reaches util and context through this object, so it can clear
        // the slot and reload after the ad closes.
        interstitialAd.setFullScreenContentCallback(new Admob1FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        util.admob1 = null;
        util.loadAdmob2(context);
        Log.d(InterstitialUtil.TAG, "admob1 onAdFailedToLoad: " + loadAdError);
    }
}
