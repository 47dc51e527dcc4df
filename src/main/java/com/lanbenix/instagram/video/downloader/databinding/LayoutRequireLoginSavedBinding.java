/*
 * Binds a login prompt layout with a login button, an avatar, a text view and a policy row, under
 * a ConstraintLayout root that doubles as csNotLogIn. inflate builds the hierarchy and calls bind.
 * bind resolves each child by ID in a fixed order, and either returns an immutable holder or
 * throws naming the first missing ID. Here the policy row is a LinearLayoutCompat and the avatar
 * is found under iv_avatar.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutRequireLoginSavedBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as csNotLogIn.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInstagramLogin;

  @NonNull
  public final ConstraintLayout csNotLogIn;

  /**
   * The lookup casts to LinearLayoutCompat without checking, so cs_policy in this layout must be
   * that class.
   */
  @NonNull
  public final LinearLayoutCompat csPolicy;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * Looked up under the ID textView.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvCookiePolicy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final View underline;

  private LayoutRequireLoginSavedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInstagramLogin, @NonNull ConstraintLayout csNotLogIn,
      @NonNull LinearLayoutCompat csPolicy, @NonNull CircleImageView ivAvatar,
      @NonNull TextView textView, @NonNull TextView tvAnd, @NonNull TextView tvCookiePolicy,
      @NonNull TextView tvPrivacyPolicy, @NonNull View underline) {
    this.rootView = rootView;
    this.btnInstagramLogin = btnInstagramLogin;
    this.csNotLogIn = csNotLogIn;
    this.csPolicy = csPolicy;
    this.ivAvatar = ivAvatar;
    this.textView = textView;
    this.tvAnd = tvAnd;
    this.tvCookiePolicy = tvCookiePolicy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequireLoginSavedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRequireLoginSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflated root as the return value. When attachToParent is true,
    // parent must be non-null, since the root is then added to it.
    View root = inflater.inflate(R.layout.layout_require_login_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequireLoginSavedBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the lookup that failed; with several views missing, the earliest one in
    // this order is reported.
    missingId: {
      id = R.id.btn_instagram_login;
      Button btnInstagramLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagramLogin == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, after the login button was found; a non-ConstraintLayout
      // root throws ClassCastException here.
      ConstraintLayout csNotLogIn = (ConstraintLayout) rootView;

      id = R.id.cs_policy;
      LinearLayoutCompat csPolicy = ViewBindings.findChildViewById(rootView, id);
      if (csPolicy == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new LayoutRequireLoginSavedBinding((ConstraintLayout) rootView, btnInstagramLogin,
          csNotLogIn, csPolicy, ivAvatar, textView, tvAnd, tvCookiePolicy, tvPrivacyPolicy,
          underline);
    }
    // Looks up the readable resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Stops binding with an error rather than hand out null views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
