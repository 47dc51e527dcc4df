/*
 * Handles the result of loading the fourth AdMob interstitial, which is started when the third
 * fails. A loaded ad goes into util.admob4 with its own full-screen callback. A failure empties
 * the slot and moves on to the fifth and last slot.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class Admob4LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialUtil util;
    final Context context;

    Admob4LoadCallback(InterstitialUtil util, Context context) {
        this.util = util;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        util.admob4 = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new Admob4FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        util.admob4 = null;
        // The fifth slot is the end of the waterfall, since its failure loads nothing further.
        util.loadAdmob5(context);
        Log.d(InterstitialUtil.TAG, "admob4 onAdFailedToLoad: " + loadAdError);
    }
}
