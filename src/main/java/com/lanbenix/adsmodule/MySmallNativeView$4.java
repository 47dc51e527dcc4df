package com.lanbenix.adsmodule;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MySmallNativeView$4 extends AdListener {
   final MySmallNativeView nativeView;

   MySmallNativeView$4(MySmallNativeView nativeView) {
      this.nativeView = nativeView;
   }

   /**
    * Second request failed, so the third request is tried.
    */
   public void onAdFailedToLoad(LoadAdError loadAdError) {
      this.nativeView.loadAdmobNative3();
   }
}
