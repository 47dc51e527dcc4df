/*
 * Keeps one rewarded ad in a single shared instance and shows it on request. loadRewardedVideoAd
 * requests an ad asynchronously. On success the ad is stored with a full-screen callback; on
 * failure the stored ad is cleared. showReward plays the ad only when canShow passes, and it calls
 * the listener when the user earns the reward. Dismissal clears the stored ad and records the time
 * on InterstitialUtil. This class does not request another ad on its own after that.
 */
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAdsUtil {
    static final String TAG = RewardAdsUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RewardAdsUtil sInstance;
    /**
     * Delay in milliseconds for showProgressDialog; 0 skips the dialog and finishes at once.
     */
    private long timeShowDialog = 2000;
    /**
     * Null until a load succeeds, and set back to null on load failure or on dismissal; canShow
     * depends on this.
     */
    RewardedAd mRewardedVideoAd;
    /**
     * Replaced on every showReward call, even when nothing is shown.
     */
    private OnRewardTheUser onRewardTheUser;

    public static RewardAdsUtil getInstance() {
        if (sInstance == null) {
            sInstance = new RewardAdsUtil();
        }
        return sInstance;
    }

    /**
     * With isShow false nothing is requested, so canShow stays false unless a load is started
     * elsewhere.
     */
    public void init(Context context, boolean isShow) {
        Log.d(TAG, "init: ");
        if (isShow) {
            loadRewardedVideoAd(context);
        }
    }

    public void loadRewardedVideoAd(Context context) {
        // Returns at once; until onAdLoaded runs, canShow reports false.
        RewardedAd.load(context, AdsConstant.getRewardId(context),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd mAd) {
                        mRewardedVideoAd = mAd;
                        // The callback is attached before any show, so dismissal can clear the
                        // field.
                        mAd.setFullScreenContentCallback(new RewardFullScreenCallback(RewardAdsUtil.this));
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load also drops any ad stored by an earlier success.
                        mRewardedVideoAd = null;
                        Log.d(TAG, "RewardedAd onAdFailedToLoad: " + loadAdError);
                    }
                });
        Log.d(TAG, "loadRewardedVideoAd: ");
    }


    /**
     * With 2000 the dialog is shown, hidden 2000 ms later, and then onFinished runs. If showDialog
     * throws, onFinished runs immediately and no delayed task is posted.
     */
    private void showProgressDialog(Context context, InterstitialUtil.OnFinishProgressDialogListener onFinishProgressDialogListener) {
        if (timeShowDialog == 0) {
            onFinishProgressDialogListener.onFinished();
        } else {
            LoadingDialog progressDialog = new LoadingDialog(context);
            try {
                progressDialog.showDialog();
            } catch (Exception e) {
                e.printStackTrace();
                onFinishProgressDialogListener.onFinished();
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        // A failure while hiding is caught so onFinished still runs.
                        progressDialog.hideDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onFinishProgressDialogListener.onFinished();
                }
            }, timeShowDialog);
        }
    }


    public void showReward(Activity context, OnRewardTheUser onRewardTheUser) {
        this.onRewardTheUser = onRewardTheUser;
        // When canShow is false nothing is shown and the listener is never called.
        if (canShow()) {
            Log.d(TAG, "showReward: ");
            // The lambda captures the method parameter, not the field, so it calls the listener
            // passed to this call.
            mRewardedVideoAd.show(context, rewardItem -> {
                if (onRewardTheUser != null) {
                    onRewardTheUser.onRewardedVideoCompleted();
                }
            });
        }
    }

    public boolean canShow() {
        return !AdsConstant.isNeverShow && mRewardedVideoAd != null;
    }

    enum LoadState {
        NONE, LOADING, LOADED, LOAD_FAILED
    }

    public interface OnRewardTheUser {
        void onRewardedVideoCompleted();
    }

    static class RewardFullScreenCallback extends FullScreenContentCallback {
        final RewardAdsUtil rewardAdsUtil;

        RewardFullScreenCallback(RewardAdsUtil rewardAdsUtil) {
            this.rewardAdsUtil = rewardAdsUtil;
        }

        public void onAdClicked() {
            Log.d(RewardAdsUtil.TAG, "RewardedAd was clicked.");
        }

        public void onAdDismissedFullScreenContent() {
            Log.d(RewardAdsUtil.TAG, "RewardedAd dismissed fullscreen content.");
            // Drop the shown ad so it is not shown a second time
            this.rewardAdsUtil.mRewardedVideoAd = null;
            InterstitialUtil.getInstance().setLastTime(System.currentTimeMillis());
        }

        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // The ad is not cleared here, so canShow remains true for the same ad after a failed
            // show.
            Log.e(RewardAdsUtil.TAG, "RewardedAd failed to show fullscreen content." + adError);
        }

        public void onAdImpression() {
            Log.d(RewardAdsUtil.TAG, "RewardedAd recorded an impression.");
        }

        public void onAdShowedFullScreenContent() {
            Log.d(RewardAdsUtil.TAG, "RewardedAd showed fullscreen content.");
        }
    }
}
