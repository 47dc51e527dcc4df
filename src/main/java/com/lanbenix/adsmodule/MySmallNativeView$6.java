package com.lanbenix.adsmodule;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MySmallNativeView$6 extends AdListener {
   final MySmallNativeView nativeView;

   MySmallNativeView$6(MySmallNativeView nativeView) {
      this.nativeView = nativeView;
   }

   /**
    * Third and last request failed. With no further fallback, the view is hidden.
    */
   public void onAdFailedToLoad(LoadAdError loadAdError) {
      this.nativeView.setVisibility(View.GONE);
   }
}
