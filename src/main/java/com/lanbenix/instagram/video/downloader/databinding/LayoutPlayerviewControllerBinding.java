/*
 * Gives typed access to the views of the player controller layout, so callers don't have to look
 * up each control again. Both inflate overloads end in bind, and a caller can also pass an already
 * inflated root to bind directly. bind looks up each required child by ID in a fixed order. It
 * then either builds an immutable holder with every view, or throws naming the first ID it could
 * not find.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class LayoutPlayerviewControllerBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same object as controllerView, since both come from the one
   * rootView argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from the root by a cast rather than a lookup, so it can never trigger the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout controllerView;

  @NonNull
  public final ConstraintLayout csController;

  @NonNull
  public final Guideline glTimeBarLeft;

  @NonNull
  public final Guideline glTimeBarRight;

  @NonNull
  public final TextView playerDuration;

  @NonNull
  public final ImageButton playerFfwWithAmount;

  @NonNull
  public final ImageButton playerFullScreen;

  @NonNull
  public final ImageButton playerPlayVideo;

  @NonNull
  public final TextView playerPosition;

  @NonNull
  public final ImageButton playerRewWithAmount;

  /**
   * The lookup casts to this ExoPlayer UI type without checking, so player_time_bar in the layout
   * must be a DefaultTimeBar, or assignment throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar playerTimeBar;

  @NonNull
  public final ImageButton playerToggleVolume;

  @NonNull
  public final Toolbar toolbarWatch;

  @NonNull
  public final TextView tvChangeSpeed;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutPlayerviewControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controllerView, @NonNull ConstraintLayout csController,
      @NonNull Guideline glTimeBarLeft, @NonNull Guideline glTimeBarRight,
      @NonNull TextView playerDuration, @NonNull ImageButton playerFfwWithAmount,
      @NonNull ImageButton playerFullScreen, @NonNull ImageButton playerPlayVideo,
      @NonNull TextView playerPosition, @NonNull ImageButton playerRewWithAmount,
      @NonNull DefaultTimeBar playerTimeBar, @NonNull ImageButton playerToggleVolume,
      @NonNull Toolbar toolbarWatch, @NonNull TextView tvChangeSpeed) {
    this.rootView = rootView;
    this.controllerView = controllerView;
    this.csController = csController;
    this.glTimeBarLeft = glTimeBarLeft;
    this.glTimeBarRight = glTimeBarRight;
    this.playerDuration = playerDuration;
    this.playerFfwWithAmount = playerFfwWithAmount;
    this.playerFullScreen = playerFullScreen;
    this.playerPlayVideo = playerPlayVideo;
    this.playerPosition = playerPosition;
    this.playerRewWithAmount = playerRewWithAmount;
    this.playerTimeBar = playerTimeBar;
    this.playerToggleVolume = playerToggleVolume;
    this.toolbarWatch = toolbarWatch;
    this.tvChangeSpeed = tvChangeSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout params are not applied.
   */
  @NonNull
  public static LayoutPlayerviewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static LayoutPlayerviewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand makes the inflater return the inflated root
    // itself, which bind needs. With true it would return the parent instead.
    View root = inflater.inflate(R.layout.layout_playerview_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; otherwise the first cast below throws ClassCastException
   * before any lookup runs.
   */
  @NonNull
  public static LayoutPlayerviewControllerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried. Lookups
    // run top to bottom, so if cs_controller and tv_change_speed are both absent, cs_controller is
    // reported.
    missingId: {
      ConstraintLayout controllerView = (ConstraintLayout) rootView;

      // id must be assigned before each lookup. Assigning it afterwards would make a failure
      // report the previous view's ID.
      id = R.id.cs_controller;
      ConstraintLayout csController = ViewBindings.findChildViewById(rootView, id);
      if (csController == null) {
        break missingId;
      }

      id = R.id.gl_time_bar_left;
      Guideline glTimeBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (glTimeBarLeft == null) {
        break missingId;
      }

      id = R.id.gl_time_bar_right;
      Guideline glTimeBarRight = ViewBindings.findChildViewById(rootView, id);
      if (glTimeBarRight == null) {
        break missingId;
      }

      id = R.id.player_duration;
      TextView playerDuration = ViewBindings.findChildViewById(rootView, id);
      if (playerDuration == null) {
        break missingId;
      }

      id = R.id.player_ffw_with_amount;
      ImageButton playerFfwWithAmount = ViewBindings.findChildViewById(rootView, id);
      if (playerFfwWithAmount == null) {
        break missingId;
      }

      id = R.id.player_full_screen;
      ImageButton playerFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (playerFullScreen == null) {
        break missingId;
      }

      id = R.id.player_play_video;
      ImageButton playerPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayVideo == null) {
        break missingId;
      }

      id = R.id.player_position;
      TextView playerPosition = ViewBindings.findChildViewById(rootView, id);
      if (playerPosition == null) {
        break missingId;
      }

      id = R.id.player_rew_with_amount;
      ImageButton playerRewWithAmount = ViewBindings.findChildViewById(rootView, id);
      if (playerRewWithAmount == null) {
        break missingId;
      }

      id = R.id.player_time_bar;
      DefaultTimeBar playerTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (playerTimeBar == null) {
        break missingId;
      }

      id = R.id.player_toggle_volume;
      ImageButton playerToggleVolume = ViewBindings.findChildViewById(rootView, id);
      if (playerToggleVolume == null) {
        break missingId;
      }

      id = R.id.toolbar_watch;
      Toolbar toolbarWatch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWatch == null) {
        break missingId;
      }

      id = R.id.tv_change_speed;
      TextView tvChangeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSpeed == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView is passed both as the private
      // root and as controllerView.
      return new LayoutPlayerviewControllerBinding((ConstraintLayout) rootView, controllerView,
          csController, glTimeBarLeft, glTimeBarRight, playerDuration, playerFfwWithAmount,
          playerFullScreen, playerPlayVideo, playerPosition, playerRewWithAmount, playerTimeBar,
          playerToggleVolume, toolbarWatch, tvChangeSpeed);
    }
    // Turns the numeric ID into its full resource name, in package:id/entry form, so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than return a holder with null fields, which the @NonNull fields forbid.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
