package com.lanbenix.adsmodule;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Loaded callback for the second native request, bound to its view.
 */
class MySmallNativeView$3 implements NativeAd.OnNativeAdLoadedListener {
   final MySmallNativeView nativeView;

   MySmallNativeView$3(MySmallNativeView nativeView) {
      this.nativeView = nativeView;
   }

   public void onNativeAdLoaded(NativeAd nativeAd) {
      this.nativeView.showNativeAd(nativeAd);
   }
}
