/*
 * Handles the result of loading the second AdMob interstitial, which is started when the first
 * fails. Success fills util.admob2 and attaches its full-screen callback. Failure clears the slot
 * and moves the waterfall on to the Facebook slot.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class Admob2LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialUtil util;
    final Context context;

    Admob2LoadCallback(InterstitialUtil util, Context context) {
        this.util = util;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        util.admob2 = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new Admob2FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        util.admob2 = null;
        // When no Facebook ad was built in init, loadFacebook1 skips straight to loading the third
        // AdMob slot.
        util.loadFacebook1(context);
        Log.d(InterstitialUtil.TAG, "admob2 onAdFailedToLoad: " + loadAdError);
    }
}
