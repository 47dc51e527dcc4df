/*
 * Loads and shows app open ads through a lazily created singleton that caches at most one loaded
 * ad. init, or the end of a show, starts loadOpenAds with the first open id, and each failed load
 * moves on to the next id, stopping after the third. showOpenAds shows the cached ad only when
 * none is on screen and InterstitialUtil's spacing interval has passed. Unless an ad is already
 * showing, the close listener is always called, either at once or when the ad ends. A dismissal
 * writes the time back into InterstitialUtil, so open ads and that class share one interval.
 */
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenUtil {
    private static final String TAG = AppOpenUtil.class.getSimpleName();
    /**
     * Created in getInstance without locking.
     */
    private static AppOpenUtil sAppOpenUtil;
    /**
     * Set just before show and cleared on dismiss or show failure; while true, showOpenAds returns
     * without calling the listener.
     */
    public boolean isShowingAd = false;
    private AppOpenAd mAppOpenAd;
    /**
     * Stops a second load from starting while one is in flight; both load callbacks clear it.
     */
    private boolean isLoadingAd = false;
    /**
     * Epoch milliseconds of the last successful load, read only by wasLoadTimeLessThanNHoursAgo.
     */
    private long loadTime = 0;

    public static AppOpenUtil getInstance() {
        if (sAppOpenUtil == null) {
            sAppOpenUtil = new AppOpenUtil();
        }
        return sAppOpenUtil;
    }

    /**
     * Dropping the cached ad first makes isAdAvailable false, so the guard in loadOpenAds does not
     * skip this load.
     */
    public void init(Context mContext) {
        if (mAppOpenAd != null) {
            mAppOpenAd = null;
        }
        String key_open_admob = AdsConstant.getOpenId(mContext, AdsConstant.OpenId.OPEN_ADMOB_1);
        if (!key_open_admob.equals("")) {
            loadOpenAds(mContext, key_open_admob);
        }
    }

    private void loadOpenAds(final Context context, final String key_open_admob) {
        // Any one of these makes the call do nothing, fallback calls included: ads turned off, a
        // load already running, or an ad already cached.
        if (!AdsConstant.isNeverShow && !isLoadingAd && !isAdAvailable()) {
            isLoadingAd = true;

            AppOpenAd.load(context, key_open_admob, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            mAppOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = new Date().getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Must be cleared before the fallback call below, or that call would
                            // see a load still running and return at once.
                            isLoadingAd = false;
                            // Fall back to the next ad unit in order
                            if (key_open_admob.equals(AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB_1))) {
                                loadOpenAds(context, AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB_2));
                            } else if (key_open_admob.equals(AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB_2))) {
                                loadOpenAds(context, AdsConstant.getOpenId(context, AdsConstant.OpenId.OPEN_ADMOB_3));
                            }
                            Log.d(TAG, "AppOpenAd - onAdFailedToLoad: ");
                        }
                    });
            Log.d(TAG, "loadOpenAds: ");
        }
    }

    public void showOpenAds(Activity activity, InterstitialUtil.AdCloseListener adClosedListener) {
        if (isShowingAd) {
            Log.d(TAG, "The app open ad is already showing.");
            return;
        }

        // Example: lastTime 10000, timeShowFull 30000 and now 25000 give 15000 < 30000, so the
        // listener fires and nothing is shown.
        if ((System.currentTimeMillis() - InterstitialUtil.getInstance().getLastTime()) < InterstitialUtil.getInstance().getTimeShowFull()) {
            if (adClosedListener != null) adClosedListener.onAdClosed();
            return;
        }

        if (mAppOpenAd != null) {
            // Set before show so the callback is in place when the ad ends or fails.
            mAppOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Clearing the ad lets the reload pass the cached-ad guard; a failed ad is not
                    // tried again.
                    mAppOpenAd = null;
                    isShowingAd = false;
                    if (adClosedListener != null) adClosedListener.onAdClosed();
                    loadOpenAds(activity, AdsConstant.getOpenId(activity, AdsConstant.OpenId.OPEN_ADMOB_1));
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Each loaded ad is shown once; after dismissal it is dropped and a fresh load
                    // starts from the first id.
                    mAppOpenAd = null;
                    isShowingAd = false;
                    if (adClosedListener != null) adClosedListener.onAdClosed();
                    loadOpenAds(activity, AdsConstant.getOpenId(activity, AdsConstant.OpenId.OPEN_ADMOB_1));

                    // Records the time the ad was closed, so a showOpenAds call within
                    // timeShowFull calls the listener without showing an ad.
                    InterstitialUtil.getInstance().setLastTime(System.currentTimeMillis());
                }
            });

            if (!AdsConstant.isNeverShow) {
                isShowingAd = true;
                mAppOpenAd.show(activity);
            } else {
                if (adClosedListener != null) adClosedListener.onAdClosed();
            }

        } else {
            // With no cached ad the caller goes on at once, while a load from the first id is
            // started for a later call.
            if (adClosedListener != null) adClosedListener.onAdClosed();
            loadOpenAds(activity, AdsConstant.getOpenId(activity, AdsConstant.OpenId.OPEN_ADMOB_1));
        }
    }

    /**
     * Example: numHours 4 gives 4 * 3600000 = 14400000 ms. With loadTime still 0 the difference is
     * the whole epoch time, so the result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Checks only that an ad is cached, not how old it is.
     */
    public boolean isAdAvailable() {
        return mAppOpenAd != null;
    }
}
