/*
 * Exposes the nine child views of the fragment_separately layout (four ImageViews, four TextViews
 * and a LinearLayout) under a FrameLayout root. inflate builds the tree and passes it to bind,
 * which resolves all nine children by id in declaration order and only then calls the private
 * constructor. A returned binding therefore has every field set and final. If any child is absent,
 * binding throws a NullPointerException that names the resource, and no partial binding is
 * returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class FragmentSeparatelyBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it already typed as FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStepOneCopy;

  @NonNull
  public final ImageView ivStepOneShareLink;

  @NonNull
  public final ImageView ivStepTwoCopy;

  @NonNull
  public final ImageView ivStepTwoShareLink;

  @NonNull
  public final LinearLayout llShareLink;

  @NonNull
  public final TextView tvStepOneCopy;

  @NonNull
  public final TextView tvStepOneShareTo;

  @NonNull
  public final TextView tvStepTwoCopy;

  @NonNull
  public final TextView tvStepTwoShareTo;

  private FragmentSeparatelyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivStepOneCopy, @NonNull ImageView ivStepOneShareLink,
      @NonNull ImageView ivStepTwoCopy, @NonNull ImageView ivStepTwoShareLink,
      @NonNull LinearLayout llShareLink, @NonNull TextView tvStepOneCopy,
      @NonNull TextView tvStepOneShareTo, @NonNull TextView tvStepTwoCopy,
      @NonNull TextView tvStepTwoShareTo) {
    this.rootView = rootView;
    this.ivStepOneCopy = ivStepOneCopy;
    this.ivStepOneShareLink = ivStepOneShareLink;
    this.ivStepTwoCopy = ivStepTwoCopy;
    this.ivStepTwoShareLink = ivStepTwoShareLink;
    this.llShareLink = llShareLink;
    this.tvStepOneCopy = tvStepOneCopy;
    this.tvStepOneShareTo = tvStepOneShareTo;
    this.tvStepTwoCopy = tvStepTwoCopy;
    this.tvStepTwoShareTo = tvStepTwoShareTo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeparatelyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout's root rather than the
   * parent. The root is then added by hand only on request, which keeps the return value the same
   * in both cases.
   */
  @NonNull
  public static FragmentSeparatelyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_separately, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeparatelyBinding bind(@NonNull View rootView) {
    // id doubles as the error report: it is overwritten before each lookup, so on break it holds
    // the id whose view was absent. Example: if the four ImageViews are found but ll_share_link is
    // not, id is R.id.ll_share_link when the block exits.
    int id;
    missingId: {
      id = R.id.iv_step_one_copy;
      // Lookup is by id among the views under rootView, and the assignment fixes the result type.
      // A view with this id but of another class would fail with a ClassCastException here.
      ImageView ivStepOneCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivStepOneCopy == null) {
        break missingId;
      }

      id = R.id.iv_step_one_share_link;
      ImageView ivStepOneShareLink = ViewBindings.findChildViewById(rootView, id);
      if (ivStepOneShareLink == null) {
        break missingId;
      }

      id = R.id.iv_step_two_copy;
      ImageView ivStepTwoCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivStepTwoCopy == null) {
        break missingId;
      }

      id = R.id.iv_step_two_share_link;
      ImageView ivStepTwoShareLink = ViewBindings.findChildViewById(rootView, id);
      if (ivStepTwoShareLink == null) {
        break missingId;
      }

      id = R.id.ll_share_link;
      LinearLayout llShareLink = ViewBindings.findChildViewById(rootView, id);
      if (llShareLink == null) {
        break missingId;
      }

      id = R.id.tv_step_one_copy;
      TextView tvStepOneCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvStepOneCopy == null) {
        break missingId;
      }

      id = R.id.tv_step_one_share_to;
      TextView tvStepOneShareTo = ViewBindings.findChildViewById(rootView, id);
      if (tvStepOneShareTo == null) {
        break missingId;
      }

      id = R.id.tv_step_two_copy;
      TextView tvStepTwoCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTwoCopy == null) {
        break missingId;
      }

      id = R.id.tv_step_two_share_to;
      TextView tvStepTwoShareTo = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTwoShareTo == null) {
        break missingId;
      }

      return new FragmentSeparatelyBinding((FrameLayout) rootView, ivStepOneCopy,
          ivStepOneShareLink, ivStepTwoCopy, ivStepTwoShareLink, llShareLink, tvStepOneCopy,
          tvStepOneShareTo, tvStepTwoCopy, tvStepTwoShareTo);
    }
    // Reached only through a break; a complete set of lookups returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
