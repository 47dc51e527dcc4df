// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the ad event listener, with no-op
// methods to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
