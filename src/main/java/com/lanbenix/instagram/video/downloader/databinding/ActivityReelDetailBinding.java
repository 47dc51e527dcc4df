/*
 * Holds typed references to the views of the reel detail screen layout so callers avoid repeated
 * id lookups. Either inflate overload inflates R.layout.activity_reel_detail and hands the root to
 * bind. bind resolves every required child by id, wraps the two nested layouts in their own
 * binding objects, and passes everything to the private constructor. Callers then reach the root
 * through getRoot and each child through its public final field. A missing view aborts
 * construction with a NullPointerException naming its id.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Instances exist only through bind, so every field refers to a view inside the same inflated
 * tree, and none is reassigned afterwards.
 */
public final class ActivityReelDetailBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout, and exposed through getRoot. bind casts the
   * supplied root to this type, so a layout whose top element is another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnPlayOrPause;

  @NonNull
  public final ImageView btnRedownload;

  @NonNull
  public final ConstraintLayout ctBottom;

  @NonNull
  public final ConstraintLayout ctController;

  @NonNull
  public final ConstraintLayout ctReelInfo;

  @NonNull
  public final ImageView ivToggleVolume;

  @NonNull
  public final LinearLayout llInternetDisconnected;

  /**
   * A binding object for the nested layout found under the pending id, not a plain view. Its own
   * fields reach the views inside that layout.
   */
  @NonNull
  public final LayoutPendingDownloadBinding pending;

  /**
   * The time bar and the player view come from the ExoPlayer UI library rather than the platform
   * widgets, so the layout must declare those same classes under these ids.
   */
  @NonNull
  public final DefaultTimeBar playerTimeBar;

  @NonNull
  public final PlayerView playerView;

  /**
   * Like pending, this wraps the view with the progress id in its own binding, so the views inside
   * it are checked when this binding is built.
   */
  @NonNull
  public final LayoutProgressDownloadBinding progress;

  @NonNull
  public final ScrollView scCaption;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvCaptionUnfold;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWarning;

  /**
   * Plain field assignment. Many adjacent parameters share a type, such as the seven TextViews at
   * the end, so an argument swapped in bind still compiles and silently binds the wrong view.
   */
  private ActivityReelDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnDownload, @NonNull ImageView btnPlayOrPause,
      @NonNull ImageView btnRedownload, @NonNull ConstraintLayout ctBottom,
      @NonNull ConstraintLayout ctController, @NonNull ConstraintLayout ctReelInfo,
      @NonNull ImageView ivToggleVolume, @NonNull LinearLayout llInternetDisconnected,
      @NonNull LayoutPendingDownloadBinding pending, @NonNull DefaultTimeBar playerTimeBar,
      @NonNull PlayerView playerView, @NonNull LayoutProgressDownloadBinding progress,
      @NonNull ScrollView scCaption, @NonNull Toolbar toolbar, @NonNull TextView tvCaption,
      @NonNull TextView tvCaptionUnfold, @NonNull TextView tvDuration,
      @NonNull TextView tvLikeCount, @NonNull TextView tvPosition, @NonNull TextView tvTime,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnPlayOrPause = btnPlayOrPause;
    this.btnRedownload = btnRedownload;
    this.ctBottom = ctBottom;
    this.ctController = ctController;
    this.ctReelInfo = ctReelInfo;
    this.ivToggleVolume = ivToggleVolume;
    this.llInternetDisconnected = llInternetDisconnected;
    this.pending = pending;
    this.playerTimeBar = playerTimeBar;
    this.playerView = playerView;
    this.progress = progress;
    this.scCaption = scCaption;
    this.toolbar = toolbar;
    this.tvCaption = tvCaption;
    this.tvCaptionUnfold = tvCaptionUnfold;
    this.tvDuration = tvDuration;
    this.tvLikeCount = tvLikeCount;
    this.tvPosition = tvPosition;
    this.tvTime = tvTime;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the root's layout
   * parameters are not resolved against any parent.
   */
  @NonNull
  public static ActivityReelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing parent still lets the inflater build layout
    // params that match it. Adding to the parent happens separately below, so bind always receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_reel_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReelDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores the id before looking it up. When a lookup returns null and breaks out of
    // this labeled block, id still names the missing view, and the code after the block can report
    // it.
    missingId: {
      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_play_or_pause;
      ImageView btnPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayOrPause == null) {
        break missingId;
      }

      id = R.id.btn_redownload;
      ImageView btnRedownload = ViewBindings.findChildViewById(rootView, id);
      if (btnRedownload == null) {
        break missingId;
      }

      id = R.id.ct_bottom;
      ConstraintLayout ctBottom = ViewBindings.findChildViewById(rootView, id);
      if (ctBottom == null) {
        break missingId;
      }

      id = R.id.ct_controller;
      ConstraintLayout ctController = ViewBindings.findChildViewById(rootView, id);
      if (ctController == null) {
        break missingId;
      }

      id = R.id.ct_reel_info;
      ConstraintLayout ctReelInfo = ViewBindings.findChildViewById(rootView, id);
      if (ctReelInfo == null) {
        break missingId;
      }

      id = R.id.iv_toggle_volume;
      ImageView ivToggleVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleVolume == null) {
        break missingId;
      }

      id = R.id.ll_internet_disconnected;
      LinearLayout llInternetDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (llInternetDisconnected == null) {
        break missingId;
      }

      id = R.id.pending;
      View pending = ViewBindings.findChildViewById(rootView, id);
      if (pending == null) {
        break missingId;
      }
      // The included layout's root is passed to its own binding. That bind may itself throw if a
      // view inside the nested layout is missing.
      LayoutPendingDownloadBinding binding_pending = LayoutPendingDownloadBinding.bind(pending);

      id = R.id.player_time_bar;
      DefaultTimeBar playerTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (playerTimeBar == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      LayoutProgressDownloadBinding binding_progress = LayoutProgressDownloadBinding.bind(progress);

      id = R.id.sc_caption;
      ScrollView scCaption = ViewBindings.findChildViewById(rootView, id);
      if (scCaption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_caption_unfold;
      TextView tvCaptionUnfold = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionUnfold == null) {
        break missingId;
      }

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

      id = R.id.tv_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor
      // exactly.
      return new ActivityReelDetailBinding((ConstraintLayout) rootView, btnDownload, btnPlayOrPause,
          btnRedownload, ctBottom, ctController, ctReelInfo, ivToggleVolume, llInternetDisconnected,
          binding_pending, playerTimeBar, playerView, binding_progress, scCaption, toolbar,
          tvCaption, tvCaptionUnfold, tvDuration, tvLikeCount, tvPosition, tvTime, tvWarning);
    }
    // Example: if btn_download is present but btn_play_or_pause is absent, id holds
    // R.id.btn_play_or_pause here, and getResourceName yields a package:id/btn_play_or_pause style
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
