/*
 * Binds a layout with a login button, a circular avatar, name and prompt texts and a policy row
 * under a ConstraintLayout root, which is also exposed as csNotLogIn. inflate creates the
 * hierarchy and hands it to bind. bind looks up every child in a fixed order and returns an
 * immutable holder. If any child is absent, it throws with the resource name of the first one
 * missing.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutRequireLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as csNotLogIn.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInstagramLogin;

  /**
   * Taken from the root by cast, so it never fails the missing-view check.
   */
  @NonNull
  public final ConstraintLayout csNotLogIn;

  /**
   * Typed ConstraintLayout here, while LayoutRequireLoginSavedBinding types its cs_policy as
   * LinearLayoutCompat. Each layout's view must match its own binding, or the lookup cast throws.
   */
  @NonNull
  public final ConstraintLayout csPolicy;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvCookiePolicy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvViewAndDownload;

  @NonNull
  public final View underline;

  private LayoutRequireLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInstagramLogin, @NonNull ConstraintLayout csNotLogIn,
      @NonNull ConstraintLayout csPolicy, @NonNull CircleImageView ivUserAvatar,
      @NonNull TextView tvAnd, @NonNull TextView tvCookiePolicy, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvUserName, @NonNull TextView tvViewAndDownload, @NonNull View underline) {
    this.rootView = rootView;
    this.btnInstagramLogin = btnInstagramLogin;
    this.csNotLogIn = csNotLogIn;
    this.csPolicy = csPolicy;
    this.ivUserAvatar = ivUserAvatar;
    this.tvAnd = tvAnd;
    this.tvCookiePolicy = tvCookiePolicy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserName = tvUserName;
    this.tvViewAndDownload = tvViewAndDownload;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequireLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequireLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach, or it would return the parent instead of the root. The root is
    // added by hand when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_require_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequireLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so breaking out leaves it naming the view that was not
    // found.
    missingId: {
      id = R.id.btn_instagram_login;
      Button btnInstagramLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagramLogin == null) {
        break missingId;
      }

      // The cast follows the btn_instagram_login lookup, so a missing button is reported before a
      // wrong root type is detected.
      ConstraintLayout csNotLogIn = (ConstraintLayout) rootView;

      id = R.id.cs_policy;
      ConstraintLayout csPolicy = ViewBindings.findChildViewById(rootView, id);
      if (csPolicy == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_and;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_cookie_policy;
      TextView tvCookiePolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvCookiePolicy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Checked after tv_user_name; if both are missing, only tv_user_name is named.
      id = R.id.tv_view_and_download;
      TextView tvViewAndDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAndDownload == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new LayoutRequireLoginBinding((ConstraintLayout) rootView, btnInstagramLogin,
          csNotLogIn, csPolicy, ivUserAvatar, tvAnd, tvCookiePolicy, tvPrivacyPolicy, tvUserName,
          tvViewAndDownload, underline);
    }
    // Converts the failing ID into its package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a NullPointerException rather than returning a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
