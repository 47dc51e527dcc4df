/*
 * Inflates the video watching layout and binds three required children: an included
 * player-controller layout kept as its own binding, a thumbnail ImageView and an ExoPlayer
 * PlayerView. Both inflate overloads delegate to bind. bind either returns the full binding or
 * throws naming the first missing id.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityWatchVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included controller layout's binding, so the controller's child views are reached
   * through this nested binding.
   */
  @NonNull
  public final LayoutPlayerviewControllerBinding controller;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final PlayerView playerView;

  private ActivityWatchVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPlayerviewControllerBinding controller, @NonNull ImageView ivThumb,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.controller = controller;
    this.ivThumb = ivThumb;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout parameters; attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_watch_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchVideoBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.controller;
      // Looked up first and as a plain View because the id marks an included layout; a missing
      // controller is reported before iv_thumb or player_view are looked up, and it is wrapped
      // only after the null check passes.
      View controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }
      LayoutPlayerviewControllerBinding binding_controller = LayoutPlayerviewControllerBinding.bind(controller);

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityWatchVideoBinding((ConstraintLayout) rootView, binding_controller, ivThumb,
          playerView);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
