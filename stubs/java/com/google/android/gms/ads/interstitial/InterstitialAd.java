// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial): an interstitial ad.
// No interstitial ever loads here, so no instance exists.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
