/*
 * Holds typed references to every view of the reel list item layout, so callers do not repeat id
 * lookups. A caller gets an instance from inflate, which builds the layout and passes its root to
 * bind, or by calling bind on a view that is already inflated. bind looks up ten ids in a fixed
 * order and wraps four of them in their own bindings for included sub-layouts. It throws as soon
 * as one id is absent. Every field is final and is set once in the private constructor, so a
 * binding never changes after it is built.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemReelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the binding of an included sub-layout, not a raw view; its inner views are reached
   * through its own fields. The same holds for loading, pending and progress.
   */
  @NonNull
  public final LayoutSelectableItemBinding check;

  @NonNull
  public final FrameLayout frCoverDownloadedReel;

  @NonNull
  public final ImageView ivMediaContent;

  @NonNull
  public final ImageView ivMediaType;

  @NonNull
  public final LayoutItemLoadingBinding loading;

  @NonNull
  public final CardView mainItem;

  @NonNull
  public final LayoutPendingDownloadBinding pending;

  @NonNull
  public final LayoutProgressDownloadBinding progress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLikeCount;

  private ItemReelBinding(@NonNull FrameLayout rootView, @NonNull LayoutSelectableItemBinding check,
      @NonNull FrameLayout frCoverDownloadedReel, @NonNull ImageView ivMediaContent,
      @NonNull ImageView ivMediaType, @NonNull LayoutItemLoadingBinding loading,
      @NonNull CardView mainItem, @NonNull LayoutPendingDownloadBinding pending,
      @NonNull LayoutProgressDownloadBinding progress, @NonNull TextView tvDuration,
      @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.check = check;
    this.frCoverDownloadedReel = frCoverDownloadedReel;
    this.ivMediaContent = ivMediaContent;
    this.ivMediaType = ivMediaType;
    this.loading = loading;
    this.mainItem = mainItem;
    this.pending = pending;
    this.progress = progress;
    this.tvDuration = tvDuration;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout params from parent
    // without adding the view; the view is added below only when the caller asks.
    View root = inflater.inflate(R.layout.item_reel, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check;
      View check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      // The sub-layout is bound right after its lookup, so a missing child inside it throws from
      // that nested bind before any later id here is checked.
      LayoutSelectableItemBinding binding_check = LayoutSelectableItemBinding.bind(check);

      id = R.id.fr_cover_downloaded_reel;
      FrameLayout frCoverDownloadedReel = ViewBindings.findChildViewById(rootView, id);
      if (frCoverDownloadedReel == null) {
        break missingId;
      }

      id = R.id.iv_media_content;
      ImageView ivMediaContent = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaContent == null) {
        break missingId;
      }

      id = R.id.iv_media_type;
      ImageView ivMediaType = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaType == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

      id = R.id.main_item;
      CardView mainItem = ViewBindings.findChildViewById(rootView, id);
      if (mainItem == null) {
        break missingId;
      }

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

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A root of another type throws ClassCastException here
      // rather than the missing-view error.
      return new ItemReelBinding((FrameLayout) rootView, binding_check, frCoverDownloadedReel,
          ivMediaContent, ivMediaType, binding_loading, mainItem, binding_pending,
          binding_progress, tvDuration, tvLikeCount);
    }
    // id still holds the last id assigned before the break. For example, if tv_duration is absent,
    // id is R.id.tv_duration and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
