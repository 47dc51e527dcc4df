/*
 * Keeps typed references to the views of one item_download_media layout, which has the same
 * required children as the carousel item except tv_time. inflate produces the layout and hands its
 * root to bind. bind resolves five required children in order, wraps the ones under R.id.check and
 * R.id.loading in nested bindings, and throws a NullPointerException naming the first missing id
 * rather than build an incomplete binding.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemDownloadMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LayoutSelectableItemBinding check;

  @NonNull
  public final ImageView ivDownloaded;

  @NonNull
  public final ImageView ivMediaContent;

  @NonNull
  public final ImageView ivMediaType;

  @NonNull
  public final LayoutItemLoadingBinding loading;

  private ItemDownloadMediaBinding(@NonNull CardView rootView,
      @NonNull LayoutSelectableItemBinding check, @NonNull ImageView ivDownloaded,
      @NonNull ImageView ivMediaContent, @NonNull ImageView ivMediaType,
      @NonNull LayoutItemLoadingBinding loading) {
    this.rootView = rootView;
    this.check = check;
    this.ivDownloaded = ivDownloaded;
    this.ivMediaContent = ivMediaContent;
    this.ivMediaType = ivMediaType;
    this.loading = loading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for an unattached inflate with no parent, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that inflate returns the item's root and not parent.
    View root = inflater.inflate(R.layout.item_download_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Each null lookup jumps past the constructor to the throw below, with id naming the view that
    // was absent.
    missingId: {
      id = R.id.check;
      View check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      LayoutSelectableItemBinding binding_check = LayoutSelectableItemBinding.bind(check);

      id = R.id.iv_downloaded;
      ImageView ivDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloaded == null) {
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

      // Reached only when all five lookups succeeded; the cast needs rootView to be a CardView or
      // it throws ClassCastException.
      return new ItemDownloadMediaBinding((CardView) rootView, binding_check, ivDownloaded,
          ivMediaContent, ivMediaType, binding_loading);
    }
    // Example: a root lacking only R.id.loading passes four lookups, breaks with id set to
    // R.id.loading, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
