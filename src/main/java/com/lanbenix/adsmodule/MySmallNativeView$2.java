package com.lanbenix.adsmodule;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MySmallNativeView$2 extends AdListener {
   final MySmallNativeView nativeView;

   MySmallNativeView$2(MySmallNativeView nativeView) {
      this.nativeView = nativeView;
   }

   /**
    * First request failed, so the second request is tried.
    */
   public void onAdFailedToLoad(LoadAdError loadAdError) {
      this.nativeView.loadAdmobNative2();
   }
}
