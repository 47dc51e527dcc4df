/*
 * Inflates the story detail layout and exposes its root plus eleven required child views as public
 * final fields, one of them wrapped in the binding of an included page-number layout. Callers
 * reach bind either directly with an existing view or through inflate. bind finds each child under
 * the root in a fixed order and either builds the binding from all of them or throws naming the
 * first id it could not find. Every field is assigned once, in the private constructor.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.adsmodule.MyBannerView;
import com.lanbenix.instagram.video.downloader.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityStoryDetailBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type is narrowed to ConstraintLayout
   * so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyBannerView banner;

  @NonNull
  public final ImageView btnDownloadPostMedia;

  @NonNull
  public final ConstraintLayout csCaption;

  @NonNull
  public final WormDotsIndicator dotsIndicator;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llInternetDisconnected;

  /**
   * Holds the binding of the included layout rather than its root view, so that layout's own
   * children are reached through this field.
   */
  @NonNull
  public final LayoutTabPageNumberBinding tabLayoutPageNumber;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ViewPager2 vp2PostDetail;

  private ActivityStoryDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyBannerView banner, @NonNull ImageView btnDownloadPostMedia,
      @NonNull ConstraintLayout csCaption, @NonNull WormDotsIndicator dotsIndicator,
      @NonNull CircleImageView ivUserAvatar, @NonNull LinearLayout llInternetDisconnected,
      @NonNull LayoutTabPageNumberBinding tabLayoutPageNumber, @NonNull Toolbar toolBar,
      @NonNull TextView tvTime, @NonNull TextView tvUserName, @NonNull ViewPager2 vp2PostDetail) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnDownloadPostMedia = btnDownloadPostMedia;
    this.csCaption = csCaption;
    this.dotsIndicator = dotsIndicator;
    this.ivUserAvatar = ivUserAvatar;
    this.llInternetDisconnected = llInternetDisconnected;
    this.tabLayoutPageNumber = tabLayoutPageNumber;
    this.toolBar = toolBar;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vp2PostDetail = vp2PostDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout parameters; when
    // attachToParent is true the view is added below, and a null parent in that case throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_story_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block with its id.
    int id;
    // Example: if both the banner and tv_time views are absent, id still holds R.id.banner when
    // the block is left, because the banner check runs first, so only that name appears in the
    // exception.
    missingId: {
      id = R.id.banner;
      MyBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn_download_post_media;
      ImageView btnDownloadPostMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPostMedia == null) {
        break missingId;
      }

      id = R.id.cs_caption;
      ConstraintLayout csCaption = ViewBindings.findChildViewById(rootView, id);
      if (csCaption == null) {
        break missingId;
      }

      id = R.id.dots_indicator;
      WormDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_internet_disconnected;
      LinearLayout llInternetDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (llInternetDisconnected == null) {
        break missingId;
      }

      id = R.id.tab_layout_page_number;
      // Fetched as a plain View because the id marks an included layout; the next line wraps it in
      // that layout's binding, and a lookup miss is reported before that bind is ever called.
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vp2_post_detail;
      ViewPager2 vp2PostDetail = ViewBindings.findChildViewById(rootView, id);
      if (vp2PostDetail == null) {
        break missingId;
      }

      // Reached only after all eleven lookups pass; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityStoryDetailBinding((ConstraintLayout) rootView, banner,
          btnDownloadPostMedia, csCaption, dotsIndicator, ivUserAvatar, llInternetDisconnected,
          binding_tabLayoutPageNumber, toolBar, tvTime, tvUserName, vp2PostDetail);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry for the
    // message; it throws Resources.NotFoundException instead if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
