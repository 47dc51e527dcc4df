/*
 * Gives typed access to the views of the settings screen layout: groups of container, icon and
 * label views, a switch, a toolbar and further text views. The two inflate overloads inflate
 * R.layout.activity_settings and pass its root to bind. bind looks up all thirty-three required
 * children by id in a fixed order and hands them to the private constructor. Callers use getRoot
 * for the top LinearLayout and the public final fields for the rest. The first missing child stops
 * binding with a NullPointerException naming it.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Created only by bind, so all fields come from one inflated hierarchy and stay fixed for the
 * binding's life.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Held as LinearLayout because bind casts the given root to that type. A root of any other class
   * fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cl-prefixed fields are LinearLayout containers, except clDisplaySaved, which is a
   * FrameLayout. If a field's type no longer matches the class in the layout, bind fails with
   * ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final LinearLayout clAboutApp;

  @NonNull
  public final FrameLayout clDisplaySaved;

  @NonNull
  public final LinearLayout clDownloadSettings;

  @NonNull
  public final LinearLayout clFeedback;

  @NonNull
  public final LinearLayout clGetPro;

  @NonNull
  public final LinearLayout clLanguages;

  @NonNull
  public final LinearLayout clPrivacyPolicy;

  @NonNull
  public final LinearLayout clRateAndReview;

  @NonNull
  public final LinearLayout clShareApp;

  @NonNull
  public final ImageView ivIconAboutApp;

  @NonNull
  public final ImageView ivIconDisplaySave;

  @NonNull
  public final ImageView ivIconDownload;

  @NonNull
  public final ImageView ivIconFeedback;

  @NonNull
  public final ImageView ivIconGetPro;

  @NonNull
  public final ImageView ivIconLanguages;

  @NonNull
  public final ImageView ivIconPrivacyPolicy;

  @NonNull
  public final ImageView ivIconRate;

  @NonNull
  public final ImageView ivIconShare;

  /**
   * Typed as the Material Components SwitchMaterial, so callers get its checked-state API without
   * casting.
   */
  @NonNull
  public final SwitchMaterial swDisplaySave;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAboutApp;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDisplaySave;

  @NonNull
  public final TextView tvDownloadSettings;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGetPro;

  @NonNull
  public final TextView tvLanguages;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvShareApp;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so bind accepts any view class with this id, and callers must cast to
   * reach anything more specific.
   */
  @NonNull
  public final View vDisplaySaved;

  /**
   * Assigns each argument to its field in order. There are eight LinearLayout, nine ImageView and
   * twelve TextView parameters, in long runs of one type. A swapped argument in bind therefore
   * compiles but binds the wrong view.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clAboutApp, @NonNull FrameLayout clDisplaySaved,
      @NonNull LinearLayout clDownloadSettings, @NonNull LinearLayout clFeedback,
      @NonNull LinearLayout clGetPro, @NonNull LinearLayout clLanguages,
      @NonNull LinearLayout clPrivacyPolicy, @NonNull LinearLayout clRateAndReview,
      @NonNull LinearLayout clShareApp, @NonNull ImageView ivIconAboutApp,
      @NonNull ImageView ivIconDisplaySave, @NonNull ImageView ivIconDownload,
      @NonNull ImageView ivIconFeedback, @NonNull ImageView ivIconGetPro,
      @NonNull ImageView ivIconLanguages, @NonNull ImageView ivIconPrivacyPolicy,
      @NonNull ImageView ivIconRate, @NonNull ImageView ivIconShare,
      @NonNull SwitchMaterial swDisplaySave, @NonNull Toolbar toolbar, @NonNull TextView tvAboutApp,
      @NonNull TextView tvCurrentLanguage, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvDisplaySave, @NonNull TextView tvDownloadSettings,
      @NonNull TextView tvFeedback, @NonNull TextView tvGetPro, @NonNull TextView tvLanguages,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvRate, @NonNull TextView tvShareApp,
      @NonNull TextView tvTitle, @NonNull View vDisplaySaved) {
    this.rootView = rootView;
    this.clAboutApp = clAboutApp;
    this.clDisplaySaved = clDisplaySaved;
    this.clDownloadSettings = clDownloadSettings;
    this.clFeedback = clFeedback;
    this.clGetPro = clGetPro;
    this.clLanguages = clLanguages;
    this.clPrivacyPolicy = clPrivacyPolicy;
    this.clRateAndReview = clRateAndReview;
    this.clShareApp = clShareApp;
    this.ivIconAboutApp = ivIconAboutApp;
    this.ivIconDisplaySave = ivIconDisplaySave;
    this.ivIconDownload = ivIconDownload;
    this.ivIconFeedback = ivIconFeedback;
    this.ivIconGetPro = ivIconGetPro;
    this.ivIconLanguages = ivIconLanguages;
    this.ivIconPrivacyPolicy = ivIconPrivacyPolicy;
    this.ivIconRate = ivIconRate;
    this.ivIconShare = ivIconShare;
    this.swDisplaySave = swDisplaySave;
    this.toolbar = toolbar;
    this.tvAboutApp = tvAboutApp;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDisplaySave = tvDisplaySave;
    this.tvDownloadSettings = tvDownloadSettings;
    this.tvFeedback = tvFeedback;
    this.tvGetPro = tvGetPro;
    this.tvLanguages = tvLanguages;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRate = tvRate;
    this.tvShareApp = tvShareApp;
    this.tvTitle = tvTitle;
    this.vDisplaySaved = vDisplaySaved;
  }

  /**
   * Returns the same view bind was given, narrowed to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given. The parent only shapes the root's
    // layout params. The root is added by hand below, so the value handed to bind is always the
    // layout's own root, not the parent that the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from inflate or an existing hierarchy, as long as the settings views are found
   * under it. The root itself must be a LinearLayout for the final cast.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Labeled block: every successful lookup falls through to the next. A null result breaks out
    // with id still set to the view just looked up. Normal completion returns from inside the
    // block, so the code after it runs only on failure.
    missingId: {
      id = R.id.cl_about_app;
      LinearLayout clAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (clAboutApp == null) {
        break missingId;
      }

      id = R.id.cl_display_saved;
      FrameLayout clDisplaySaved = ViewBindings.findChildViewById(rootView, id);
      if (clDisplaySaved == null) {
        break missingId;
      }

      id = R.id.cl_download_settings;
      LinearLayout clDownloadSettings = ViewBindings.findChildViewById(rootView, id);
      if (clDownloadSettings == null) {
        break missingId;
      }

      id = R.id.cl_feedback;
      LinearLayout clFeedback = ViewBindings.findChildViewById(rootView, id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.cl_get_pro;
      LinearLayout clGetPro = ViewBindings.findChildViewById(rootView, id);
      if (clGetPro == null) {
        break missingId;
      }

      id = R.id.cl_languages;
      LinearLayout clLanguages = ViewBindings.findChildViewById(rootView, id);
      if (clLanguages == null) {
        break missingId;
      }

      id = R.id.cl_privacy_policy;
      LinearLayout clPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.cl_rate_and_review;
      LinearLayout clRateAndReview = ViewBindings.findChildViewById(rootView, id);
      if (clRateAndReview == null) {
        break missingId;
      }

      id = R.id.cl_share_app;
      LinearLayout clShareApp = ViewBindings.findChildViewById(rootView, id);
      if (clShareApp == null) {
        break missingId;
      }

      id = R.id.iv_icon_about_app;
      ImageView ivIconAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAboutApp == null) {
        break missingId;
      }

      id = R.id.iv_icon_display_save;
      ImageView ivIconDisplaySave = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDisplaySave == null) {
        break missingId;
      }

      id = R.id.iv_icon_download;
      ImageView ivIconDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDownload == null) {
        break missingId;
      }

      id = R.id.iv_icon_feedback;
      ImageView ivIconFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivIconFeedback == null) {
        break missingId;
      }

      id = R.id.iv_icon_get_pro;
      ImageView ivIconGetPro = ViewBindings.findChildViewById(rootView, id);
      if (ivIconGetPro == null) {
        break missingId;
      }

      id = R.id.iv_icon_languages;
      ImageView ivIconLanguages = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLanguages == null) {
        break missingId;
      }

      id = R.id.iv_icon_privacy_policy;
      ImageView ivIconPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.iv_icon_rate;
      ImageView ivIconRate = ViewBindings.findChildViewById(rootView, id);
      if (ivIconRate == null) {
        break missingId;
      }

      id = R.id.iv_icon_share;
      ImageView ivIconShare = ViewBindings.findChildViewById(rootView, id);
      if (ivIconShare == null) {
        break missingId;
      }

      // Lookups run in the order written, so when several views are absent, the one reported is
      // the earliest here. For example, if the switch and every view above it are present but the
      // toolbar is missing, the message names the toolbar id.
      id = R.id.sw_display_save;
      SwitchMaterial swDisplaySave = ViewBindings.findChildViewById(rootView, id);
      if (swDisplaySave == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about_app;
      TextView tvAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutApp == null) {
        break missingId;
      }

      id = R.id.tv_current_language;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_display_save;
      TextView tvDisplaySave = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplaySave == null) {
        break missingId;
      }

      id = R.id.tv_download_settings;
      TextView tvDownloadSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSettings == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      TextView tvGetPro = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPro == null) {
        break missingId;
      }

      id = R.id.tv_languages;
      TextView tvLanguages = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguages == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_share_app;
      TextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup. Because vDisplaySaved is declared as View, any class found under this id
      // passes, and only a missing view stops binding.
      id = R.id.v_display_saved;
      View vDisplaySaved = ViewBindings.findChildViewById(rootView, id);
      if (vDisplaySaved == null) {
        break missingId;
      }

      // Argument order mirrors the constructor parameter list one to one.
      return new ActivitySettingsBinding((LinearLayout) rootView, clAboutApp, clDisplaySaved,
          clDownloadSettings, clFeedback, clGetPro, clLanguages, clPrivacyPolicy, clRateAndReview,
          clShareApp, ivIconAboutApp, ivIconDisplaySave, ivIconDownload, ivIconFeedback,
          ivIconGetPro, ivIconLanguages, ivIconPrivacyPolicy, ivIconRate, ivIconShare,
          swDisplaySave, toolbar, tvAboutApp, tvCurrentLanguage, tvCurrentVersion, tvDisplaySave,
          tvDownloadSettings, tvFeedback, tvGetPro, tvLanguages, tvPrivacyPolicy, tvRate, tvShareApp,
          tvTitle, vDisplaySaved);
    }
    // getResourceName turns the stored integer id into its package-qualified resource name, which
    // the exception carries. For example, the name ends in id/tv_title when tv_title was the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
