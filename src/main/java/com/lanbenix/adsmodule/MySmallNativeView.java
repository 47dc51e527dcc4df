/*
 * A FrameLayout that fills itself with a small native ad, trying up to three ad unit ids in turn.
 * If ads are allowed and the network is up when the view is built, init inflates a container,
 * reads styling from XML attributes and starts the first request. Otherwise the view is hidden and
 * nothing is inflated. Each failure listener starts the next request, and the third failure hides
 * the view. A loaded ad from any step goes to showNativeAd. That method fills a fresh small
 * template through populateUnifiedNativeAdView, using the stored styling, and swaps it into the
 * container.
 */
package com.lanbenix.adsmodule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MySmallNativeView extends FrameLayout {
    private static final String TAG = MySmallNativeView.class.getSimpleName();
    /**
     * Set to true when an ad is shown; nothing in this class sets it back to false.
     */
    private boolean isLoaded = false;
    /**
     * Holds the ad now on screen, so showNativeAd can destroy it when a different ad replaces it.
     */
    NativeAd mUnifiedNativeAd;

    /**
     * Stays null when init took the hidden branch; reLoadAds uses that to tell whether a slot
     * exists.
     */
    private FrameLayout nativeAdLayout;
    private LinearLayout adView;

    private Drawable actionButtonBackground;
    private int actionButtonTextColor = Color.WHITE;
    /**
     * Zero means no tint: populateUnifiedNativeAdView skips tinting when this is 0, so a colour
     * whose int value is 0 cannot be chosen.
     */
    private int ratingStarProgressTint;

    public MySmallNativeView(Context context) {
        super(context);
        init(null);
    }

    public MySmallNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MySmallNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The one-argument constructor passes null attrs, which keeps the defaults: white button text,
     * no custom background and no star tint.
     */
    private void init(AttributeSet attrs) {
        if (!AdsConstant.isNeverShow && AdsUtils.isNetworkAvailable(getContext())) {
            View v = inflate(getContext(), R.layout.amd_layout_my_native, this);
            nativeAdLayout = v.findViewById(R.id.adsContent);
            if (attrs != null && getContext() != null) {
                try {
                    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MySmallNativeView);
                    actionButtonBackground = typedArray.getDrawable(R.styleable.MySmallNativeView_amd_smallNativeActionButtonBackground);
                    actionButtonTextColor = typedArray.getColor(R.styleable.MySmallNativeView_amd_smallNativeActionButtonTextColor, Color.WHITE);
                    ratingStarProgressTint = typedArray.getColor(R.styleable.MySmallNativeView_amd_smallNativeRatingStarProgressTint, 0);
                    typedArray.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initAds();
        } else {
            // Hidden without inflating, so nativeAdLayout stays null and reLoadAds does nothing
            // later.
            this.setVisibility(GONE);
        }
    }

    /**
     * Runs the request chain again. Nothing was inflated when ads were off or offline at creation,
     * so there is no slot to fill then.
     */
    public void reLoadAds() {
        if (nativeAdLayout != null && !AdsConstant.isNeverShow) {
            setVisibility(VISIBLE);
            initAds();
        }
    }

    private void initAds() {
        loadAdmobNative1();
    }

    private void loadAdmobNative1() {
        // Step one of the chain; its failure listener calls loadAdmobNative2, whose failure
        // listener calls loadAdmobNative3.
        loadAdmobNative(AdsConstant.NativeId.NATIVE_ADMOB_1, new Native1LoadedListener(this), new Native1FailedListener(this));
    }

    /**
     * Package-private so the static listener classes below can call it.
     */
    final void loadAdmobNative2() {
        loadAdmobNative(AdsConstant.NativeId.NATIVE_ADMOB_2, new Native2LoadedListener(this), new Native2FailedListener(this));
    }

    final void loadAdmobNative3() {
        loadAdmobNative(AdsConstant.NativeId.NATIVE_ADMOB_3, new Native3LoadedListener(this), new Native3FailedListener(this));
    }

    private void loadAdmobNative(AdsConstant.NativeId nativeId, NativeAd.OnNativeAdLoadedListener onLoaded, AdListener onFailed) {
        // Each call builds a new loader for the id resolved from the given enum value and sends a
        // default AdRequest; results arrive later through the two listeners.
        new AdLoader.Builder(getContext(), AdsConstant.getNativeId(getContext(), nativeId))
                .forNativeAd(onLoaded)
                .withAdListener(onFailed)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded ad in the slot, filled into the small template.
     */
    final void showNativeAd(NativeAd nativeAd) {
        isLoaded = true;
        // A repeat delivery of the same instance is not destroyed, because it is about to be
        // displayed again.
        if (mUnifiedNativeAd != null && mUnifiedNativeAd != nativeAd) {
            mUnifiedNativeAd.destroy();
        }
        mUnifiedNativeAd = nativeAd;
        // Inflated with no parent so it can be added to nativeAdLayout below; removeAllViews first
        // keeps exactly one template in the slot.
        NativeAdView unifiedNativeAdView = (NativeAdView) inflate(getContext(), R.layout.amd_small_template_view, null);
        populateUnifiedNativeAdView(nativeAd, unifiedNativeAdView);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(unifiedNativeAdView);
    }

    private void populateUnifiedNativeAdView(@NonNull NativeAd nativeAd, @NonNull NativeAdView unifiedNativeAdView) {
        TextView headline = unifiedNativeAdView.findViewById(R.id.primary);
        TextView store = unifiedNativeAdView.findViewById(R.id.secondary);
        AppCompatRatingBar ratingBar = unifiedNativeAdView.findViewById(R.id.rating_bar);
        // Disabled so the stars only display the ad's rating and cannot be changed by touch.
        ratingBar.setEnabled(false);
        AppCompatButton callToAction = unifiedNativeAdView.findViewById(R.id.cta);
        ImageView icon = unifiedNativeAdView.findViewById(R.id.icon);
        ConstraintLayout background = unifiedNativeAdView.findViewById(R.id.background);

        String storeText = nativeAd.getStore();
        String priceSecond = nativeAd.getAdvertiser();
        String headlineText = nativeAd.getHeadline();
        String bodyText = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double rating = nativeAd.getStarRating();
        NativeAd.Image iconSee = nativeAd.getIcon();

        unifiedNativeAdView.setCallToActionView(callToAction);
        unifiedNativeAdView.setHeadlineView(headline);
        unifiedNativeAdView.setVisibility(VISIBLE);
        String secondaryText = "";
        // With a non-empty store and an empty advertiser, the store is shown. With any non-empty
        // advertiser, the advertiser is shown whatever the store holds. With both empty, the
        // secondary text stays "".
        if (adHasOnlyStore(nativeAd)) {
            unifiedNativeAdView.setStoreView(store);
            secondaryText = storeText;
        } else if (!TextUtils.isEmpty(priceSecond)) {
            unifiedNativeAdView.setAdvertiserView(store);
            secondaryText = priceSecond;
        }
        headline.setText(headlineText);
        callToAction.setText(cta);
        if (actionButtonBackground != null) {
            callToAction.setBackground(actionButtonBackground);
        }
        callToAction.setTextColor(actionButtonTextColor);

        // A rating above zero replaces the secondary line: 4.5 shows four and a half stars and
        // hides the store text, while null or 0 shows the secondary text instead.
        if (rating != null && rating > 0) {
            store.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            Log.d(TAG, "populateUnifiedNativeAdView: " + rating.floatValue());
            ratingBar.setRating(rating.floatValue());
            unifiedNativeAdView.setStarRatingView(ratingBar);
            // setProgressTintList exists only from API 21, hence the version check alongside the
            // nonzero tint.
            if (ratingStarProgressTint != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ratingBar.setProgressTintList(ColorStateList.valueOf(ratingStarProgressTint));
                ratingBar.setSecondaryProgressTintList(ColorStateList.valueOf(ratingStarProgressTint));
            }
        } else {
            store.setText(secondaryText);
            store.setVisibility(VISIBLE);
            ratingBar.setVisibility(GONE);
        }

        if (iconSee != null) {
            icon.setVisibility(VISIBLE);
            icon.setImageDrawable(iconSee.getDrawable());
        } else {
            // Hidden when the ad has no icon, so no empty image slot is left.
            icon.setVisibility(GONE);
        }

        // Called after every asset view has been registered and filled, so the ad is bound to the
        // finished layout.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }

    /**
     * True only for a non-empty store together with an empty advertiser.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Each of the three load listeners forwards to showNativeAd; the step pairs differ only in
     * what their failure listener does next.
     */
    static class Native1LoadedListener implements NativeAd.OnNativeAdLoadedListener {
        final MySmallNativeView nativeView;

        Native1LoadedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onNativeAdLoaded(NativeAd nativeAd) {
            this.nativeView.showNativeAd(nativeAd);
        }
    }

    static class Native1FailedListener extends AdListener {
        final MySmallNativeView nativeView;

        Native1FailedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // First id failed; try the second.
            this.nativeView.loadAdmobNative2();
        }
    }

    static class Native2LoadedListener implements NativeAd.OnNativeAdLoadedListener {
        final MySmallNativeView nativeView;

        Native2LoadedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onNativeAdLoaded(NativeAd nativeAd) {
            this.nativeView.showNativeAd(nativeAd);
        }
    }

    static class Native2FailedListener extends AdListener {
        final MySmallNativeView nativeView;

        Native2FailedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Second id failed; try the third.
            this.nativeView.loadAdmobNative3();
        }
    }

    static class Native3LoadedListener implements NativeAd.OnNativeAdLoadedListener {
        final MySmallNativeView nativeView;

        Native3LoadedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onNativeAdLoaded(NativeAd nativeAd) {
            this.nativeView.showNativeAd(nativeAd);
        }
    }

    static class Native3FailedListener extends AdListener {
        final MySmallNativeView nativeView;

        Native3FailedListener(MySmallNativeView nativeView) {
            this.nativeView = nativeView;
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The last id failed, so the slot is hidden; no further request is made unless
            // reLoadAds is called.
            this.nativeView.setVisibility(View.GONE);
        }
    }
}
