/*
 * Keeps typed references to the views of one item_downloading layout, with a CardView root.
 * inflate creates the layout and passes its root to bind. bind looks up nine required children in
 * order and wraps the three included layouts, found under R.id.loading, R.id.pending and
 * R.id.progress, in their own binding classes. A missing view at any step ends in a
 * NullPointerException naming that id, so callers get either a complete binding or an exception.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemDownloadingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCancel;

  /**
   * A CardView below the root, separate from rootView, which is also a CardView.
   */
  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgThumbnail;

  /**
   * loading, pending and progress hold nested binding objects, not the raw included views.
   */
  @NonNull
  public final LayoutItemLoadingBinding loading;

  @NonNull
  public final LayoutPendingDownloadBinding pending;

  @NonNull
  public final LayoutProgressDownloadBinding progress;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvUserName;

  private ItemDownloadingBinding(@NonNull CardView rootView, @NonNull ImageView btnCancel,
      @NonNull CardView cvThumbnail, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgThumbnail, @NonNull LayoutItemLoadingBinding loading,
      @NonNull LayoutPendingDownloadBinding pending, @NonNull LayoutProgressDownloadBinding progress,
      @NonNull TextView tvCaption, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.cvThumbnail = cvThumbnail;
    this.imgAvatar = imgAvatar;
    this.imgThumbnail = imgThumbnail;
    this.loading = loading;
    this.pending = pending;
    this.progress = progress;
    this.tvCaption = tvCaption;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, since that would make inflate return parent; bind needs the
    // new item root.
    View root = inflater.inflate(R.layout.item_downloading, parent, false);
    if (attachToParent) {
      // parent has to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Control leaves this labeled block either by returning a finished binding or by a break on
    // the first null lookup.
    missingId: {
      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cv_thumbnail;
      CardView cvThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cvThumbnail == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      CircleImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_thumbnail;
      ImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

      id = R.id.pending;
      View pending = ViewBindings.findChildViewById(rootView, id);
      if (pending == null) {
        break missingId;
      }
      // Each nested bind runs right after its view is found, so any failure in that class's bind
      // happens before the later lookups here.
      LayoutPendingDownloadBinding binding_pending = LayoutPendingDownloadBinding.bind(pending);

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      LayoutProgressDownloadBinding binding_progress = LayoutProgressDownloadBinding.bind(progress);

      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; otherwise ClassCastException is thrown.
      return new ItemDownloadingBinding((CardView) rootView, btnCancel, cvThumbnail, imgAvatar,
          imgThumbnail, binding_loading, binding_pending, binding_progress, tvCaption, tvUserName);
    }
    // Example: if pending is absent, the four earlier lookups pass, id is R.id.pending, and the
    // message names that resource; progress and later ids are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
