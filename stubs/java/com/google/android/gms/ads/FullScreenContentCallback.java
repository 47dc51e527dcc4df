// Stand-in for Google Mobile Ads (com.google.android.gms.ads): full-screen ad events, no-op by
// default. No full-screen ad is ever shown here, so none of them fires.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
