/*
 * Keeps typed references to the views of one item_downloaded layout, with a CardView root. inflate
 * creates the layout and passes the root to bind; bind can also take a root inflated elsewhere.
 * bind looks up eleven required children one after another, from btn_more to tv_user_name, and
 * wraps only the view under R.id.loading in a nested binding. The first lookup that returns null
 * stops the search, and a NullPointerException reports that id, so no instance is ever built with
 * a missing view.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemDownloadedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnMore;

  /**
   * Typed as AppCompatRadioButton, so the view under this id must be that class or a subclass, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatRadioButton cbSelect;

  @NonNull
  public final ConstraintLayout ctForeground;

  /**
   * A CardView found below the root, distinct from rootView.
   */
  @NonNull
  public final CardView frThumbnail;

  /**
   * CircleImageView comes from the de.hdodenhof circleimageview library, not the Android
   * framework.
   */
  @NonNull
  public final CircleImageView imgAvatar;

  @NonNull
  public final ImageView imgThumbnail;

  @NonNull
  public final ImageView imgType;

  @NonNull
  public final ImageView imgWarning;

  @NonNull
  public final LayoutItemLoadingBinding loading;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvUserName;

  /**
   * Takes views already checked non-null by bind; the constructor itself does no checks.
   */
  private ItemDownloadedBinding(@NonNull CardView rootView, @NonNull ImageView btnMore,
      @NonNull AppCompatRadioButton cbSelect, @NonNull ConstraintLayout ctForeground,
      @NonNull CardView frThumbnail, @NonNull CircleImageView imgAvatar,
      @NonNull ImageView imgThumbnail, @NonNull ImageView imgType, @NonNull ImageView imgWarning,
      @NonNull LayoutItemLoadingBinding loading, @NonNull TextView tvCaption,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.cbSelect = cbSelect;
    this.ctForeground = ctForeground;
    this.frThumbnail = frThumbnail;
    this.imgAvatar = imgAvatar;
    this.imgThumbnail = imgThumbnail;
    this.imgType = imgType;
    this.imgWarning = imgWarning;
    this.loading = loading;
    this.tvCaption = tvCaption;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no parent layout params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so the value passed to bind is the new
    // root, not parent.
    View root = inflater.inflate(R.layout.item_downloaded, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // The block is left early on the first missing view; the code after it runs only in that case.
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.cb_select;
      AppCompatRadioButton cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ct_foreground;
      ConstraintLayout ctForeground = ViewBindings.findChildViewById(rootView, id);
      if (ctForeground == null) {
        break missingId;
      }

      id = R.id.fr_thumbnail;
      CardView frThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (frThumbnail == null) {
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

      id = R.id.img_type;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      id = R.id.img_warning;
      ImageView imgWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgWarning == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // Binding the included layout can fail on its own inner views, in which case the later
      // tv_caption and tv_user_name checks never run.
      LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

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

      // rootView must be a CardView here, or the cast throws ClassCastException.
      return new ItemDownloadedBinding((CardView) rootView, btnMore, cbSelect, ctForeground,
          frThumbnail, imgAvatar, imgThumbnail, imgType, imgWarning, binding_loading, tvCaption,
          tvUserName);
    }
    // Example: if only img_warning is absent, seven lookups pass, id is R.id.img_warning, and the
    // message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
