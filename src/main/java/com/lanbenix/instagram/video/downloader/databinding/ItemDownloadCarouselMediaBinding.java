/*
 * Keeps typed references to the views of one item_download_carousel_media layout, whose root must
 * be a CardView. inflate creates the layout and calls bind, which looks up the six required
 * children in order and wraps the two included layouts, under R.id.check and R.id.loading, in
 * their own bindings. If any lookup fails, bind throws a NullPointerException naming that id
 * instead of returning a binding.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemDownloadCarouselMediaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds a nested binding built from the view found under R.id.check, not that view itself.
   */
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

  @NonNull
  public final TextView tvTime;

  private ItemDownloadCarouselMediaBinding(@NonNull CardView rootView,
      @NonNull LayoutSelectableItemBinding check, @NonNull ImageView ivDownloaded,
      @NonNull ImageView ivMediaContent, @NonNull ImageView ivMediaType,
      @NonNull LayoutItemLoadingBinding loading, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.check = check;
    this.ivDownloaded = ivDownloaded;
    this.ivMediaContent = ivMediaContent;
    this.ivMediaType = ivMediaType;
    this.loading = loading;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadCarouselMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params, for the caller to add to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadCarouselMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the new CardView root rather than parent;
    // parent is passed only for its layout params.
    View root = inflater.inflate(R.layout.item_download_carousel_media, parent, false);
    if (attachToParent) {
      // parent must not be null here, since attachToParent true with a null parent ends in addView
      // on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadCarouselMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Breaking out of this labeled block is the only way to reach the error path below; a full
    // pass returns from inside it.
    missingId: {
      id = R.id.check;
      View check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }
      // The nested bind may fail on a view missing inside the included layout before iv_downloaded
      // is looked up.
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting requires rootView to be a CardView; any other root type throws ClassCastException.
      return new ItemDownloadCarouselMediaBinding((CardView) rootView, binding_check, ivDownloaded,
          ivMediaContent, ivMediaType, binding_loading, tvTime);
    }
    // id still holds the last lookup attempted, which is the missing one, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
