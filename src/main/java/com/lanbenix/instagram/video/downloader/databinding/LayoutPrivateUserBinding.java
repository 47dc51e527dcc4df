/*
 * Binds a layout made of a circular avatar, name and description texts, a follow button and a
 * policy row, all under a ConstraintLayout root. inflate builds the hierarchy and passes the root
 * to bind. bind looks up each child by ID in a fixed order and returns an immutable holder, or
 * throws with the resource name of the first missing view. The root is exposed twice: as the
 * private root and as csPrivate.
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

public final class LayoutPrivateUserBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as csPrivate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnInstagramFollow;

  @NonNull
  public final ConstraintLayout csPolicy;

  /**
   * Filled by casting the root, not by a lookup, so it never counts as a missing view.
   */
  @NonNull
  public final ConstraintLayout csPrivate;

  /**
   * Circular image view from an outside library; the unchecked lookup cast means iv_user_avatar
   * must be declared with that class.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvCookiePolicy;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvPrivateDescription;

  @NonNull
  public final TextView tvUserName;

  /**
   * Kept as a plain View, so any view type with the ID underline satisfies the lookup.
   */
  @NonNull
  public final View underline;

  private LayoutPrivateUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnInstagramFollow, @NonNull ConstraintLayout csPolicy,
      @NonNull ConstraintLayout csPrivate, @NonNull CircleImageView ivUserAvatar,
      @NonNull TextView tvAnd, @NonNull TextView tvCookiePolicy, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvPrivateDescription, @NonNull TextView tvUserName,
      @NonNull View underline) {
    this.rootView = rootView;
    this.btnInstagramFollow = btnInstagramFollow;
    this.csPolicy = csPolicy;
    this.csPrivate = csPrivate;
    this.ivUserAvatar = ivUserAvatar;
    this.tvAnd = tvAnd;
    this.tvCookiePolicy = tvCookiePolicy;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivateDescription = tvPrivateDescription;
    this.tvUserName = tvUserName;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivateUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivateUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the root rather than the parent; the root
    // is attached by hand only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_private_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivateUserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that failed, and the first
    // missing view in this order is the one named.
    missingId: {
      id = R.id.btn_instagram_follow;
      Button btnInstagramFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagramFollow == null) {
        break missingId;
      }

      id = R.id.cs_policy;
      ConstraintLayout csPolicy = ViewBindings.findChildViewById(rootView, id);
      if (csPolicy == null) {
        break missingId;
      }

      // This cast sits between lookups, so a wrong root type surfaces as ClassCastException only
      // after btn_instagram_follow and cs_policy were both found.
      ConstraintLayout csPrivate = (ConstraintLayout) rootView;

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

      id = R.id.tv_private_description;
      TextView tvPrivateDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateDescription == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new LayoutPrivateUserBinding((ConstraintLayout) rootView, btnInstagramFollow,
          csPolicy, csPrivate, ivUserAvatar, tvAnd, tvCookiePolicy, tvPrivacyPolicy,
          tvPrivateDescription, tvUserName, underline);
    }
    // Resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Aborts instead of returning a holder with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
