/*
 * Binds the subscription screen's layout, rooted in a FrameLayout, into one object that exposes
 * its image and text buttons, constraint and linear containers, radio buttons, texts and an
 * included loading layout as typed fields. inflate creates the layout and passes its root to bind.
 * bind looks up each required view in a fixed order. It either returns an instance with every
 * field set or throws a NullPointerException naming the first id it could not find. The private
 * constructor only stores what bind found, so no partly bound instance can exist.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * layoutGetPremium and layoutGetPremiumSuccess, with the views inside them, are bound together and
 * each is required, so a layout lacking either one cannot be bound at all.
 */
public final class ActivityProSubscribeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * btnOk and btnSubscribe are typed as TextView, not Button, so only TextView methods are
   * available on them without a cast.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnSubscribe;

  @NonNull
  public final ConstraintLayout ctGetPremium;

  @NonNull
  public final ConstraintLayout ctMonthly;

  @NonNull
  public final ConstraintLayout ctYearly;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgSave;

  @NonNull
  public final ImageView ivCrown;

  @NonNull
  public final ImageView ivGetPremium;

  @NonNull
  public final ImageView ivGetPremiumSuccess;

  @NonNull
  public final ConstraintLayout layoutGetPremium;

  @NonNull
  public final ConstraintLayout layoutGetPremiumSuccess;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final LinearLayout llCongrats;

  @NonNull
  public final LinearLayout llListItem;

  /**
   * Despite its name this field is a LayoutLoadingBinding for an included layout, so its inner
   * views are reached through this object rather than directly.
   */
  @NonNull
  public final LayoutLoadingBinding progress;

  /**
   * rbMonthly and rbYearly are separate fields and nothing in this binding links them, so keeping
   * only one checked is left to the layout or the screen code.
   */
  @NonNull
  public final RadioButton rbMonthly;

  @NonNull
  public final RadioButton rbYearly;

  @NonNull
  public final TextView tvAllFeaturesAndRemoveAds;

  @NonNull
  public final TextView tvCongrats;

  @NonNull
  public final TextView tvGetPremium;

  @NonNull
  public final TextView tvPriceMonthly;

  @NonNull
  public final TextView tvPriceYearly;

  @NonNull
  public final TextView tvRemoveAds;

  /**
   * Parameters arrive in the order bind passes them. Many share a type, such as ImageView,
   * ConstraintLayout or TextView, so reordering one side without the other still compiles but
   * binds the wrong view.
   */
  private ActivityProSubscribeBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView btnOk, @NonNull TextView btnSubscribe,
      @NonNull ConstraintLayout ctGetPremium, @NonNull ConstraintLayout ctMonthly,
      @NonNull ConstraintLayout ctYearly, @NonNull Guideline guideline, @NonNull ImageView imgSave,
      @NonNull ImageView ivCrown, @NonNull ImageView ivGetPremium,
      @NonNull ImageView ivGetPremiumSuccess, @NonNull ConstraintLayout layoutGetPremium,
      @NonNull ConstraintLayout layoutGetPremiumSuccess, @NonNull LinearLayout llButton,
      @NonNull LinearLayout llCongrats, @NonNull LinearLayout llListItem,
      @NonNull LayoutLoadingBinding progress, @NonNull RadioButton rbMonthly,
      @NonNull RadioButton rbYearly, @NonNull TextView tvAllFeaturesAndRemoveAds,
      @NonNull TextView tvCongrats, @NonNull TextView tvGetPremium,
      @NonNull TextView tvPriceMonthly, @NonNull TextView tvPriceYearly,
      @NonNull TextView tvRemoveAds) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.btnSubscribe = btnSubscribe;
    this.ctGetPremium = ctGetPremium;
    this.ctMonthly = ctMonthly;
    this.ctYearly = ctYearly;
    this.guideline = guideline;
    this.imgSave = imgSave;
    this.ivCrown = ivCrown;
    this.ivGetPremium = ivGetPremium;
    this.ivGetPremiumSuccess = ivGetPremiumSuccess;
    this.layoutGetPremium = layoutGetPremium;
    this.layoutGetPremiumSuccess = layoutGetPremiumSuccess;
    this.llButton = llButton;
    this.llCongrats = llCongrats;
    this.llListItem = llListItem;
    this.progress = progress;
    this.rbMonthly = rbMonthly;
    this.rbYearly = rbYearly;
    this.tvAllFeaturesAndRemoveAds = tvAllFeaturesAndRemoveAds;
    this.tvCongrats = tvCongrats;
    this.tvGetPremium = tvGetPremium;
    this.tvPriceMonthly = tvPriceMonthly;
    this.tvPriceYearly = tvPriceYearly;
    this.tvRemoveAds = tvRemoveAds;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is inflated detached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of the parent, which is what bind needs;
    // the optional attach follows via addView and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_pro_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProSubscribeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the failure path after the block can name it.
    int id;
    // Every failed lookup breaks out of this block and skips the constructor. For example, with
    // btn_close, btn_ok and btn_subscribe present but ct_get_premium absent, id is
    // R.id.ct_get_premium at the break and the exception names it.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      TextView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.ct_get_premium;
      ConstraintLayout ctGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (ctGetPremium == null) {
        break missingId;
      }

      id = R.id.ct_monthly;
      ConstraintLayout ctMonthly = ViewBindings.findChildViewById(rootView, id);
      if (ctMonthly == null) {
        break missingId;
      }

      id = R.id.ct_yearly;
      ConstraintLayout ctYearly = ViewBindings.findChildViewById(rootView, id);
      if (ctYearly == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // This id is camel-case unlike its neighbours, so the layout must declare it under exactly
      // that name for the lookup to succeed.
      id = R.id.imgSave;
      ImageView imgSave = ViewBindings.findChildViewById(rootView, id);
      if (imgSave == null) {
        break missingId;
      }

      id = R.id.iv_crown;
      ImageView ivCrown = ViewBindings.findChildViewById(rootView, id);
      if (ivCrown == null) {
        break missingId;
      }

      id = R.id.iv_get_premium;
      ImageView ivGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivGetPremium == null) {
        break missingId;
      }

      id = R.id.iv_get_premium_success;
      ImageView ivGetPremiumSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivGetPremiumSuccess == null) {
        break missingId;
      }

      id = R.id.layout_get_premium;
      ConstraintLayout layoutGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetPremium == null) {
        break missingId;
      }

      id = R.id.layout_get_premium_success;
      ConstraintLayout layoutGetPremiumSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutGetPremiumSuccess == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.ll_congrats;
      LinearLayout llCongrats = ViewBindings.findChildViewById(rootView, id);
      if (llCongrats == null) {
        break missingId;
      }

      id = R.id.ll_list_item;
      LinearLayout llListItem = ViewBindings.findChildViewById(rootView, id);
      if (llListItem == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The included loading layout is bound by LayoutLoadingBinding.bind, which checks its own
      // inner views and may throw before the later ids here are tried.
      LayoutLoadingBinding binding_progress = LayoutLoadingBinding.bind(progress);

      id = R.id.rb_monthly;
      RadioButton rbMonthly = ViewBindings.findChildViewById(rootView, id);
      if (rbMonthly == null) {
        break missingId;
      }

      id = R.id.rb_yearly;
      RadioButton rbYearly = ViewBindings.findChildViewById(rootView, id);
      if (rbYearly == null) {
        break missingId;
      }

      id = R.id.tv_all_features_and_remove_ads;
      TextView tvAllFeaturesAndRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAllFeaturesAndRemoveAds == null) {
        break missingId;
      }

      id = R.id.tv_congrats;
      TextView tvCongrats = ViewBindings.findChildViewById(rootView, id);
      if (tvCongrats == null) {
        break missingId;
      }

      id = R.id.tv_get_premium;
      TextView tvGetPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPremium == null) {
        break missingId;
      }

      id = R.id.tv_price_monthly;
      TextView tvPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_yearly;
      TextView tvPriceYearly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceYearly == null) {
        break missingId;
      }

      id = R.id.tv_remove_ads;
      TextView tvRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAds == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded; the cast needs the layout root to be a
      // FrameLayout, otherwise it throws ClassCastException.
      return new ActivityProSubscribeBinding((FrameLayout) rootView, btnClose, btnOk, btnSubscribe,
          ctGetPremium, ctMonthly, ctYearly, guideline, imgSave, ivCrown, ivGetPremium,
          ivGetPremiumSuccess, layoutGetPremium, layoutGetPremiumSuccess, llButton, llCongrats,
          llListItem, binding_progress, rbMonthly, rbYearly, tvAllFeaturesAndRemoveAds, tvCongrats,
          tvGetPremium, tvPriceMonthly, tvPriceYearly, tvRemoveAds);
    }
    // Turns the numeric id into its package-qualified resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a mismatch between layout and binding fails right at inflation
    // rather than leaving a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
