package com.lanbenix.adsmodule;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen callbacks for a shown rewarded ad. Only dismissal changes state.
 */
class RewardAdsUtil$1$1 extends FullScreenContentCallback {
   final RewardAdsUtil rewardAdsUtil;

   RewardAdsUtil$1$1(RewardAdsUtil rewardAdsUtil) {
      this.rewardAdsUtil = rewardAdsUtil;
   }

   public void onAdClicked() {
      Log.d(RewardAdsUtil.TAG, "RewardedAd was clicked.");
   }

   public void onAdDismissedFullScreenContent() {
      Log.d(RewardAdsUtil.TAG, "RewardedAd dismissed fullscreen content.");
      // Drop the shown ad so it is not shown a second time
      this.rewardAdsUtil.mRewardedVideoAd = null;
      // Stamps the shared last-shown time, so the interstitial side counts this rewarded ad as the
      // latest full-screen ad.
      InterstitialUtil.getInstance().setLastTime(System.currentTimeMillis());
   }

   /**
    * The ad is kept on a show failure, so canShow still returns true.
    */
   public void onAdFailedToShowFullScreenContent(AdError adError) {
      Log.e(RewardAdsUtil.TAG, "RewardedAd failed to show fullscreen content." + adError);
   }

   public void onAdImpression() {
      Log.d(RewardAdsUtil.TAG, "RewardedAd recorded an impression.");
   }

   public void onAdShowedFullScreenContent() {
      Log.d(RewardAdsUtil.TAG, "RewardedAd showed fullscreen content.");
   }
}
