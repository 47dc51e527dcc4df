/*
 * Wraps the post detail screen's inflated view tree in one object whose final fields hold each
 * view the screen code needs, so callers reach them without repeated id lookups. Both inflate
 * overloads create the layout and pass its root to bind. bind looks up every required view in a
 * fixed order and wraps each included sub-layout in its own binding class. Only after that does it
 * call the private constructor. A missing view stops binding with a NullPointerException naming
 * the first absent id, so an instance exists only when all views were found.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MyBannerView;
import com.lanbenix.instagram.video.downloader.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is set once by the private constructor and is never null afterwards, because bind
 * refuses to build an instance unless each lookup returned a view.
 */
public final class ActivityPostDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException even when every child was found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ImageView btnDownloadPostMedia;

  @NonNull
  public final ImageView btnFold;

  @NonNull
  public final ConstraintLayout csCaption;

  @NonNull
  public final ConstraintLayout csCaptionUnfold;

  /**
   * Holds a nested binding for an included layout rather than a plain view, so that layout's inner
   * views are reached through this object; bind builds it with
   * LayoutDisconnectedBannerBinding.bind.
   */
  @NonNull
  public final LayoutDisconnectedBannerBinding disconnected;

  @NonNull
  public final WormDotsIndicator dotsIndicator;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CircleImageView ivAvatarUnfold;

  @NonNull
  public final CircleImageView ivUserAvatar;

  /**
   * Like disconnected, the loading, pending, progress and tabLayoutPageNumber fields hold nested
   * bindings, each built in bind right after its container view is found.
   */
  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final LayoutPendingDownloadBinding pending;

  @NonNull
  public final LayoutProgressDownloadBinding progress;

  @NonNull
  public final ScrollView scCaptionUnfold;

  @NonNull
  public final LayoutTabPageNumberBinding tabLayoutPageNumber;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvCaptionUnfold;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeUnfold;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserNameUnfold;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private so instances come only from bind, which has already checked every argument; the
   * constructor itself only stores references and checks nothing.
   */
  private ActivityPostDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MyBannerView banner,
      @NonNull ImageView btnDownloadPostMedia, @NonNull ImageView btnFold,
      @NonNull ConstraintLayout csCaption, @NonNull ConstraintLayout csCaptionUnfold,
      @NonNull LayoutDisconnectedBannerBinding disconnected,
      @NonNull WormDotsIndicator dotsIndicator, @NonNull Guideline guideline,
      @NonNull CircleImageView ivAvatarUnfold, @NonNull CircleImageView ivUserAvatar,
      @NonNull LayoutLoadingBinding loading, @NonNull LayoutPendingDownloadBinding pending,
      @NonNull LayoutProgressDownloadBinding progress, @NonNull ScrollView scCaptionUnfold,
      @NonNull LayoutTabPageNumberBinding tabLayoutPageNumber, @NonNull Toolbar toolBar,
      @NonNull TextView tvCaption, @NonNull TextView tvCaptionUnfold, @NonNull TextView tvTime,
      @NonNull TextView tvTimeUnfold, @NonNull TextView tvUserName,
      @NonNull TextView tvUserNameUnfold, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnDownloadPostMedia = btnDownloadPostMedia;
    this.btnFold = btnFold;
    this.csCaption = csCaption;
    this.csCaptionUnfold = csCaptionUnfold;
    this.disconnected = disconnected;
    this.dotsIndicator = dotsIndicator;
    this.guideline = guideline;
    this.ivAvatarUnfold = ivAvatarUnfold;
    this.ivUserAvatar = ivUserAvatar;
    this.loading = loading;
    this.pending = pending;
    this.progress = progress;
    this.scCaptionUnfold = scCaptionUnfold;
    this.tabLayoutPageNumber = tabLayoutPageNumber;
    this.toolBar = toolBar;
    this.tvCaption = tvCaption;
    this.tvCaptionUnfold = tvCaptionUnfold;
    this.tvTime = tvTime;
    this.tvTimeUnfold = tvTimeUnfold;
    this.tvUserName = tvUserName;
    this.tvUserNameUnfold = tvUserNameUnfold;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout rather than View, so callers need no cast to use layout-specific
    // methods on the root.
    return rootView;
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its layout attributes cannot be resolved
    // against a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; attaching, when asked, is done separately by addView, so bind still receives the
    // layout root.
    View root = inflater.inflate(R.layout.activity_post_detail, parent, false);
    // Attaching needs a non-null parent: with attachToParent true and parent null, the addView
    // call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup fails the break leaves it at that id, and the
    // code after the labeled block turns it into the exception message.
    int id;
    // Labeled block used as a single failure exit: each break skips the constructor call and lands
    // on the throw below. For example, if banner through csCaption are found but cs_caption_unfold
    // is not, id equals R.id.cs_caption_unfold at the break and the message names that id.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // its generic return type is inferred from the variable being assigned.
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_download_post_media;
      ImageView btnDownloadPostMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPostMedia == null) {
        break missingId;
      }

      id = R.id.btn_fold;
      ImageView btnFold = ViewBindings.findChildViewById(rootView, id);
      if (btnFold == null) {
        break missingId;
      }

      id = R.id.cs_caption;
      ConstraintLayout csCaption = ViewBindings.findChildViewById(rootView, id);
      if (csCaption == null) {
        break missingId;
      }

      id = R.id.cs_caption_unfold;
      ConstraintLayout csCaptionUnfold = ViewBindings.findChildViewById(rootView, id);
      if (csCaptionUnfold == null) {
        break missingId;
      }

      id = R.id.disconnected;
      View disconnected = ViewBindings.findChildViewById(rootView, id);
      if (disconnected == null) {
        break missingId;
      }
      // The included layout's container is bound through its own binding class, whose bind can
      // throw for views missing inside it; this runs before the remaining lookups, so such a
      // failure surfaces before any later id here is checked.
      LayoutDisconnectedBannerBinding binding_disconnected = LayoutDisconnectedBannerBinding.bind(disconnected);

      id = R.id.dots_indicator;
      WormDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      // The guideline is required like every other view, so a layout without it cannot be bound.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_avatar_unfold;
      CircleImageView ivAvatarUnfold = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarUnfold == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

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

      id = R.id.sc_caption_unfold;
      ScrollView scCaptionUnfold = ViewBindings.findChildViewById(rootView, id);
      if (scCaptionUnfold == null) {
        break missingId;
      }

      id = R.id.tab_layout_page_number;
      View tabLayoutPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPageNumber == null) {
        break missingId;
      }
      LayoutTabPageNumberBinding binding_tabLayoutPageNumber = LayoutTabPageNumberBinding.bind(tabLayoutPageNumber);

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_unfold;
      TextView tvTimeUnfold = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUnfold == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_name_unfold;
      TextView tvUserNameUnfold = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameUnfold == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Argument order must match the constructor's
      // parameter order, and several arguments share a type, such as the six TextViews and both
      // CircleImageViews. A swap there would still compile but bind the wrong view.
      return new ActivityPostDetailBinding((ConstraintLayout) rootView, banner,
          btnDownloadPostMedia, btnFold, csCaption, csCaptionUnfold, binding_disconnected,
          dotsIndicator, guideline, ivAvatarUnfold, ivUserAvatar, binding_loading,
          binding_pending, binding_progress, scCaptionUnfold, binding_tabLayoutPageNumber, toolBar,
          tvCaption, tvCaptionUnfold, tvTime, tvTimeUnfold, tvUserName, tvUserNameUnfold, viewpager);
    }
    // getResourceName gives the package-qualified id name, which reads more clearly in the crash
    // message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; a layout that does not match this
    // binding fails at inflation time instead of leaving a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
