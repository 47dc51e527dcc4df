/*
 * Keeps typed references to the views of one inflated item_collection layout. inflate inflates the
 * layout and passes its root to bind, and bind may also be called directly on such a root. bind
 * finds each required child in a fixed order and wraps the three included layouts in their own
 * binding objects. The instance is built only after every view is found; otherwise a
 * NullPointerException names the first missing id, so a partly filled binding is never returned.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * Only bind creates instances, through the private constructor, and all fields are final, so the
 * references never change after construction.
 */
public final class ItemCollectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final ImageView imgType;

  /**
   * A nested binding for an included layout rather than a raw view; bind passes the view found
   * under R.id.loading to that class's bind.
   */
  @NonNull
  public final LayoutItemLoadingBinding loading;

  @NonNull
  public final LayoutPendingDownloadBinding pending;

  @NonNull
  public final LayoutProgressDownloadBinding progress;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final View viewSelected;

  private ItemCollectionBinding(@NonNull FrameLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ImageView imgThumbnail, @NonNull ImageView imgType,
      @NonNull LayoutItemLoadingBinding loading, @NonNull LayoutPendingDownloadBinding pending,
      @NonNull LayoutProgressDownloadBinding progress, @NonNull TextView tvLikeCount,
      @NonNull View viewSelected) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.imgThumbnail = imgThumbnail;
    this.imgType = imgType;
    this.loading = loading;
    this.pending = pending;
    this.progress = progress;
    this.tvLikeCount = tvLikeCount;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, since inflating with attach true would return the parent rather
    // than the new root; passing parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.item_collection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor, and leaves id set to the
    // view that was missing.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.img_type;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The included layout's own bind can fail on a view missing inside it, before the later ids
      // here are checked.
      LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

      id = R.id.pending;
      View pending = ViewBindings.findChildViewById(rootView, id);
      if (pending == null) {
        break missingId;
      }
      LayoutPendingDownloadBinding binding_pending = LayoutPendingDownloadBinding.bind(pending);

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      LayoutProgressDownloadBinding binding_progress = LayoutProgressDownloadBinding.bind(progress);

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.view_selected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a FrameLayout, the root type this
      // layout must have.
      return new ItemCollectionBinding((FrameLayout) rootView, cbSelect, imgThumbnail, imgType,
          binding_loading, binding_pending, binding_progress, tvLikeCount, viewSelected);
    }
    // Example: if cb_select and img_thumbnail exist but img_type does not, id is R.id.img_type
    // here and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
