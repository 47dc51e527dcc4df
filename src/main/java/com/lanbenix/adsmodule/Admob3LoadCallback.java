/*
 * Handles the result of loading the third AdMob interstitial, which is started when the Facebook
 * step errors or has no ad. Success fills util.admob3 and attaches its full-screen callback.
 * Failure clears the slot and starts loading the fourth.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class Admob3LoadCallback extends InterstitialAdLoadCallback {
    final InterstitialUtil util;
    final Context context;

    Admob3LoadCallback(InterstitialUtil util, Context context) {
        this.util = util;
        this.context = context;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        util.admob3 = interstitialAd;
        // Once its ad is dismissed, the callback set here restarts the whole waterfall at the
        // first AdMob slot, not at this one.
        interstitialAd.setFullScreenContentCallback(new Admob3FullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        util.admob3 = null;
        util.loadAdmob4(context);
        Log.d(InterstitialUtil.TAG, "admob3 onAdFailedToLoad: " + loadAdError);
    }
}
