package com.lanbenix.adsmodule;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loaded callback for the first native request, bound to its view.
 */
class MySmallNativeView$1 implements NativeAd.OnNativeAdLoadedListener {
   final MySmallNativeView nativeView;

   MySmallNativeView$1(MySmallNativeView nativeView) {
      this.nativeView = nativeView;
   }

   public void onNativeAdLoaded(NativeAd nativeAd) {
      this.nativeView.showNativeAd(nativeAd);
   }
}
