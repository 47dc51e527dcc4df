/*
 * Holds a process-wide singleton that loads interstitial ads through a waterfall and shows
 * whichever one is ready. Loading starts at the first AdMob slot, and each load failure moves on
 * to the next source in the order AdMob 1, AdMob 2, Facebook, AdMob 3, AdMob 4 and AdMob 5, while
 * a success stops the chain in its slot field. showInterstitialAd takes the first ready slot in
 * that same order, shows a short loading dialog and then the ad. The per-slot callbacks clear the
 * slot and notify adCloseListener; after a dismissal they also restart loading at AdMob 1 and
 * record lastTime, which throttles the next show.
 */
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialUtil {
    static final String TAG = InterstitialUtil.class.getSimpleName();
    /**
     * Set by the latest showInterstitialAd call that passed the interval check. The AdMob
     * callbacks and the Facebook listener call it when a shown ad is dismissed.
     */
    AdCloseListener adCloseListener;

    private static InterstitialUtil interstitialUtil;
    /**
     * Each admobN slot holds a loaded ad that has not yet been shown, or null. The load callbacks
     * fill it, and the full-screen callbacks clear it after the ad is dismissed or fails to show.
     */
    InterstitialAd admob1;
    InterstitialAd admob2;
    InterstitialAd admob3;
    /**
     * Built in init only when its id is non-empty. Whether it is ready is read from isAdLoaded on
     * the object, not from whether the field is null.
     */
    private com.facebook.ads.InterstitialAd facebook1;
    InterstitialAd admob4;
    InterstitialAd admob5;

    private com.facebook.ads.InterstitialAdListener facebookInterstitialAdListener1;
    /**
     * Starts at 0, so the first showInterstitialAd call passes the interval check at any current
     * time.
     */
    long lastTime = 0;
    /**
     * Minimum gap in milliseconds after a dismissal before another ad may be shown. With 20000, a
     * call 15000 ms after a dismissal returns at once through adCloseListener.
     */
    private long timeShowFull = 20000;
    /**
     * How long the loading dialog stays up before the ad is shown. With 0, the dialog is skipped
     * and the ad is shown immediately.
     */
    private long timeShowDialog = 500;

    private boolean isFinished = false;

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }


    public void setAdLoadedListener(AdLoadedListener adLoadedListener) {
    }

    interface OnFinishProgressDialogListener {
        void onFinished();
    }

    /**
     * Lazily creates the single instance, so every caller and every slot callback shares the same
     * slots and timers.
     */
    public static InterstitialUtil getInstance() {
        if (interstitialUtil == null) {
            interstitialUtil = new InterstitialUtil();
        }
        return interstitialUtil;
    }

    /**
     * Returns without doing anything when ads are disabled or admob1 already holds an ad.
     * Otherwise it starts a new waterfall from AdMob 1.
     */
    public void init(Context context) {
        Log.d(TAG, "init: " + AdsConstant.isNeverShow);
        if (AdsConstant.isNeverShow) return;
        if (admob1 != null) return;
        isFinished = false;
        Log.d(TAG, "init:2 ");
        String interstitialId = AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_FACEBOOK_1);
        if (!interstitialId.equals("")) {
            facebook1 = new com.facebook.ads.InterstitialAd(context, interstitialId);
        }
        // The listener must exist before loadFacebook1 runs, because that method attaches it to
        // the load config when AdMob 2 fails.
        initFacebookListener(context);
        loadAdmob1(context);
    }

    /**
     * Facebook events feed the same flow as the AdMob callbacks. A dismissal notifies the close
     * listener, restarts at AdMob 1 and stamps lastTime. A load error moves the waterfall on to
     * AdMob 3.
     */
    private void initFacebookListener(Context context) {
        facebookInterstitialAdListener1 = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                loadAdmob1(context);
                lastTime = System.currentTimeMillis();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                loadAdmob3(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
    }

    /**
     * Each loadAdmobN sends a fresh request with a new callback bound to this instance and the
     * given context. That callback writes the result into the matching slot and chains to the next
     * step on failure.
     */
    final void loadAdmob1(Context context) {
        InterstitialAd.load(context, AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_1),
                new AdRequest.Builder().build(), new Admob1LoadCallback(this, context));
    }

    final void loadAdmob2(Context context) {
        InterstitialAd.load(context, AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_2),
                new AdRequest.Builder().build(), new Admob2LoadCallback(this, context));
    }

    private void loadAdmob3(Context context) {
        InterstitialAd.load(context, AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_3),
                new AdRequest.Builder().build(), new Admob3LoadCallback(this, context));
    }

    final void loadAdmob4(Context context) {
        InterstitialAd.load(context, AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_4),
                new AdRequest.Builder().build(), new Admob4LoadCallback(this, context));
    }

    final void loadAdmob5(Context context) {
        InterstitialAd.load(context, AdsConstant.getInterstitialId(context, AdsConstant.InterstitialId.FULL_ADMOB_5),
                new AdRequest.Builder().build(), new Admob5LoadCallback(this, context));
    }

    /**
     * Without a Facebook ad object, this step is skipped and loading goes directly to AdMob 3, so
     * the waterfall still continues.
     */
    final void loadFacebook1(Context context) {
        if (facebook1 != null) {
            facebook1.loadAd(facebook1.buildLoadAdConfig().withAdListener(facebookInterstitialAdListener1).build());
        } else {
            loadAdmob3(context);
            Log.d(TAG, "facebook1 onAdFailedToLoad: No Ad ID");
        }
        Log.d(TAG, "loadFacebook1");
    }


    /**
     * Runs the continuation exactly once. It runs immediately when timeShowDialog is 0 or the
     * dialog cannot be shown, and otherwise after timeShowDialog milliseconds, whether or not
     * hiding the dialog succeeds.
     */
    private void showProgressDialog(Context context, OnFinishProgressDialogListener onFinishProgressDialogListener) {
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
            // new Handler() binds to the calling thread's Looper, so this method has to be called
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.hideDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onFinishProgressDialogListener.onFinished();
                }
            }, timeShowDialog);
        }
    }

    /**
     * Calls adCloseListener directly whenever no ad gets shown: no slot is ready, the call comes
     * too soon after lastTime, the app is in the background, or an AdMob show throws. Example:
     * with timeShowFull 20000, lastTime 100000 and a current time of 115000, the gap is 15000,
     * which is not above 20000, so the listener fires at once.
     */
    public void showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        if (canShowInterstitialAd()) {
            long currentTimeMillis = System.currentTimeMillis();
            Log.d(TAG, "showInterstitialAd: " + currentTimeMillis);
            if (currentTimeMillis - lastTime > timeShowFull) {
                Log.d(TAG, "showInterstitialAd:1 ");
                // Stored before showing, so the slot's full-screen callback or the Facebook
                // listener can reach it when the ad closes.
                this.adCloseListener = adCloseListener;
                if (admob1 != null) {
                    showProgressDialog(activity, () -> {
                        // The app may have gone to the background during the dialog delay. In that
                        // case the ad is kept, and the caller continues as if it had closed.
                        if (AdsApplication.isInForeground) {
                            try {
                                admob1.show(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                adCloseListener.onAdClosed();
                                return;
                            }
                        } else {
                            adCloseListener.onAdClosed();
                        }
                    });
                } else if (admob2 != null) {
                    showProgressDialog(activity, () -> {
                        if (AdsApplication.isInForeground) {
                            try {
                                admob2.show(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                adCloseListener.onAdClosed();
                                return;
                            }
                        } else {
                            adCloseListener.onAdClosed();
                        }
                    });
                } else if (facebook1 != null && facebook1.isAdLoaded() && !facebook1.isAdInvalidated()) {
                    showProgressDialog(activity, () -> {
                        if (AdsApplication.isInForeground) {
                            facebook1.show();
                        } else {
                            adCloseListener.onAdClosed();
                        }
                    });
                } else {
                    if (admob3 != null) {
                        showProgressDialog(activity, () -> {
                            if (AdsApplication.isInForeground) {
                                try {
                                    admob3.show(activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adCloseListener.onAdClosed();
                                    return;
                                }
                            } else {
                                adCloseListener.onAdClosed();
                            }
                        });
                    } else {
                        if (admob4 != null) {
                            showProgressDialog(activity, () -> {
                                if (AdsApplication.isInForeground) {
                                    try {
                                        admob4.show(activity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        adCloseListener.onAdClosed();
                                        return;
                                    }
                                } else {
                                    adCloseListener.onAdClosed();
                                }
                            });
                        } else {
                            if (admob5 != null) {
                                showProgressDialog(activity, () -> {
                                    if (AdsApplication.isInForeground) {
                                        try {
                                            admob5.show(activity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            adCloseListener.onAdClosed();
                                            return;
                                        }
                                    } else {
                                        adCloseListener.onAdClosed();
                                    }
                                });
                            } else {
                                Log.d(TAG, "showInterstitialAd: onAdClosed");
                                adCloseListener.onAdClosed();
                            }
                        }
                    }
                }
            } else {
                Log.d(TAG, "showInterstitialAd:2 ");
                adCloseListener.onAdClosed();
            }
        } else {
            // Reached when ads are disabled or no slot is ready. The caller continues at once, and
            // unless ads are disabled, a fresh load starts at AdMob 1.
            Log.d(TAG, "showInterstitialAd:3 ");
            adCloseListener.onAdClosed();
            if (!AdsConstant.isNeverShow) {
                loadAdmob1(activity);
            }

        }
    }

    /**
     * False whenever ads are disabled. Otherwise true if any slot holds an ad, with the Facebook
     * slot counted only when it reports that it is loaded.
     */
    private boolean canShowInterstitialAd() {
        if (AdsConstant.isNeverShow) return false;
        return admob1 != null || admob2 != null || (facebook1 != null && facebook1.isAdLoaded()) || admob3 != null || admob4 != null || admob5 != null;
    }

    public void setTimeShowFull(long timeShowFull) {
        this.timeShowFull = timeShowFull;
    }

    public long getTimeShowFull() {
        return timeShowFull;
    }

    public void setTimeShowDialog(long timeShowDialog) {
        this.timeShowDialog = timeShowDialog;
    }

    public long getTimeShowDialog() {
        return timeShowDialog;
    }

    /**
     * True only between 10000 and 39000 ms after the last dismissal. Example: lastTime 100000 and
     * a current time of 125000 give a delta of 25000, which is inside the window. With lastTime
     * still 0, the delta equals the current epoch time, so the result is false.
     */
    public boolean canShowRate() {
        long delta = System.currentTimeMillis() - lastTime;
        return delta > 10000L && delta < 39000;
    }

    /**
     * Tells the caller it may go on, either right away when nothing is shown or from a slot
     * callback when the shown ad closes.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    public interface AdLoadedListener {
        void onAdLoaded(boolean isLoaded);
    }
}
