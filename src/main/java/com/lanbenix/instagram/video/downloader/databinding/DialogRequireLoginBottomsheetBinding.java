/*
 * Binds the login-required bottom sheet layout, whose ConstraintLayout root carries a login button
 * and four text views. bind looks up the button and text views by id in a fixed order and throws,
 * naming the id, at the first one not found. The root is bound twice, as rootView and as
 * csBottomSheet, with no lookup. The private constructor runs only once every lookup has
 * succeeded.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.dialog_require_login_bottomsheet. csBottomSheet is the root; its minimum
 * height is set by the dialog.
 */
public final class DialogRequireLoginBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInstagramLogin;

  /**
   * Taken by casting the root, since ViewBindings.findChildViewById searches descendants only and
   * would never match the root's own id.
   */
  @NonNull
  public final ConstraintLayout csBottomSheet;

  @NonNull
  public final TextView tvCookiePolicy;

  @NonNull
  public final TextView tvInstagramOfficialLogin;

  @NonNull
  public final TextView tvLoginToDownload;

  @NonNull
  public final TextView tvPrivacyPolicy;

  private DialogRequireLoginBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInstagramLogin, @NonNull ConstraintLayout csBottomSheet,
      @NonNull TextView tvCookiePolicy, @NonNull TextView tvInstagramOfficialLogin,
      @NonNull TextView tvLoginToDownload, @NonNull TextView tvPrivacyPolicy) {
    this.rootView = rootView;
    this.btnInstagramLogin = btnInstagramLogin;
    this.csBottomSheet = csBottomSheet;
    this.tvCookiePolicy = tvCookiePolicy;
    this.tvInstagramOfficialLogin = tvInstagramOfficialLogin;
    this.tvLoginToDownload = tvLoginToDownload;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequireLoginBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a root that is not attached and has no parent for layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequireLoginBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the inflater returns the ConstraintLayout root; a non-null parent only
    // shapes its layout parameters, and a true attachToParent needs one for addView.
    View root = inflater.inflate(R.layout.dialog_require_login_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequireLoginBottomsheetBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_instagram_login;
      // Looked up first, so a missing login button is reported ahead of any missing text view.
      Button btnInstagramLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagramLogin == null) {
        break missingId;
      }

      // No null check follows: the cast either succeeds on the root or throws ClassCastException
      // before any text view is looked up.
      ConstraintLayout csBottomSheet = (ConstraintLayout) rootView;

      id = R.id.tv_cookie_policy;
      TextView tvCookiePolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvCookiePolicy == null) {
        break missingId;
      }

      id = R.id.tv_instagram_official_login;
      TextView tvInstagramOfficialLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvInstagramOfficialLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_to_download;
      TextView tvLoginToDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginToDownload == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      return new DialogRequireLoginBottomsheetBinding((ConstraintLayout) rootView,
          btnInstagramLogin, csBottomSheet, tvCookiePolicy, tvInstagramOfficialLogin,
          tvLoginToDownload, tvPrivacyPolicy);
    }
    // id holds the lookup that failed: with the button and tv_cookie_policy present but
    // tv_instagram_official_login absent, the message ends in id/tv_instagram_official_login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
