/*
 * Binds a selectable item layout: a FrameLayout root holding a checkbox and a cover view. inflate
 * creates the hierarchy and calls bind. bind returns a holder whose root is also exposed as
 * frSelectPost, or throws naming the first missing ID.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutSelectableItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbSelectMedia;

  /**
   * Kept as a plain View, so any view type with the ID cover_view is accepted.
   */
  @NonNull
  public final View coverView;

  /**
   * This is the same object as the private root, obtained by cast.
   */
  @NonNull
  public final FrameLayout frSelectPost;

  private LayoutSelectableItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox cbSelectMedia, @NonNull View coverView,
      @NonNull FrameLayout frSelectPost) {
    this.rootView = rootView;
    this.cbSelectMedia = cbSelectMedia;
    this.coverView = coverView;
    this.frSelectPost = frSelectPost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.layout_selectable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectableItemBinding bind(@NonNull View rootView) {
    int id;
    // The checkbox is looked up first, then the cover view; if both are absent, cb_select_media is
    // the one reported.
    missingId: {
      id = R.id.cb_select_media;
      AppCompatCheckBox cbSelectMedia = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectMedia == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so missing children are reported before a wrong
      // root type shows up as ClassCastException.
      FrameLayout frSelectPost = (FrameLayout) rootView;

      return new LayoutSelectableItemBinding((FrameLayout) rootView, cbSelectMedia, coverView,
          frSelectPost);
    }
    // Here id is either cb_select_media or cover_view, whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
