/*
 * Inflates the user details screen, whose root is a FrameLayout, and exposes fifteen required
 * children as public final fields. Three of them, layoutLogin, noNetwork and privateUser, are
 * included layouts kept as their own bindings instead of views. Both inflate overloads create the
 * root and pass it to bind. bind looks the children up in a fixed order, wraps each include right
 * after its lookup succeeds, and either builds the binding or throws naming the first id it could
 * not find. Callers therefore never receive a partly filled binding.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.instagram.video.downloader.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityUserDetailsBinding implements ViewBinding {
  /**
   * The root is typed FrameLayout here, not ConstraintLayout, so getRoot returns a FrameLayout and
   * bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appbarMain;

  @NonNull
  public final TextView btnHlRetry;

  /**
   * Declared as a FrameLayout, so the view under cl_load_highlight_story must be one; the generic
   * lookup result is cast on assignment, and any other type fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout clLoadHighlightStory;

  /**
   * One of two LottieAnimationView fields; it and lottieHeart come from different ids and are
   * looked up separately.
   */
  @NonNull
  public final LottieAnimationView highlightStoryLoading;

  @NonNull
  public final LayoutRequireLoginBinding layoutLogin;

  @NonNull
  public final LinearLayout llLoadHighlightStoryError;

  @NonNull
  public final LottieAnimationView lottieHeart;

  @NonNull
  public final LayoutNoNetworkBinding noNetwork;

  @NonNull
  public final LayoutPrivateUserBinding privateUser;

  @NonNull
  public final RecyclerView rvUserHighlightStories;

  @NonNull
  public final TabLayout tabLayoutUserPostStory;

  @NonNull
  public final Toolbar toolbarMain;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ViewPager2 vp2UserPostStory;

  private ActivityUserDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appbarMain, @NonNull TextView btnHlRetry,
      @NonNull FrameLayout clLoadHighlightStory,
      @NonNull LottieAnimationView highlightStoryLoading,
      @NonNull LayoutRequireLoginBinding layoutLogin,
      @NonNull LinearLayout llLoadHighlightStoryError, @NonNull LottieAnimationView lottieHeart,
      @NonNull LayoutNoNetworkBinding noNetwork, @NonNull LayoutPrivateUserBinding privateUser,
      @NonNull RecyclerView rvUserHighlightStories, @NonNull TabLayout tabLayoutUserPostStory,
      @NonNull Toolbar toolbarMain, @NonNull TextView tvSelectCount, @NonNull TextView tvUserName,
      @NonNull ViewPager2 vp2UserPostStory) {
    this.rootView = rootView;
    this.appbarMain = appbarMain;
    this.btnHlRetry = btnHlRetry;
    this.clLoadHighlightStory = clLoadHighlightStory;
    this.highlightStoryLoading = highlightStoryLoading;
    this.layoutLogin = layoutLogin;
    this.llLoadHighlightStoryError = llLoadHighlightStoryError;
    this.lottieHeart = lottieHeart;
    this.noNetwork = noNetwork;
    this.privateUser = privateUser;
    this.rvUserHighlightStories = rvUserHighlightStories;
    this.tabLayoutUserPostStory = tabLayoutUserPostStory;
    this.toolbarMain = toolbarMain;
    this.tvSelectCount = tvSelectCount;
    this.tvUserName = tvUserName;
    this.vp2UserPostStory = vp2UserPostStory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout parameters; with
    // attachToParent true the view is added below, and a null parent then throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block with its id.
    int id;
    // Example: if appbar_main is present but btn_hl_retry is missing, the second check breaks out
    // with id equal to R.id.btn_hl_retry, and none of the thirteen later views are looked up.
    missingId: {
      id = R.id.appbar_main;
      AppBarLayout appbarMain = ViewBindings.findChildViewById(rootView, id);
      if (appbarMain == null) {
        break missingId;
      }

      id = R.id.btn_hl_retry;
      TextView btnHlRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnHlRetry == null) {
        break missingId;
      }

      id = R.id.cl_load_highlight_story;
      FrameLayout clLoadHighlightStory = ViewBindings.findChildViewById(rootView, id);
      if (clLoadHighlightStory == null) {
        break missingId;
      }

      id = R.id.highlight_story_loading;
      LottieAnimationView highlightStoryLoading = ViewBindings.findChildViewById(rootView, id);
      if (highlightStoryLoading == null) {
        break missingId;
      }

      id = R.id.layout_login;
      // Looked up as a plain View because the id marks an included layout; it is passed to
      // LayoutRequireLoginBinding.bind only after the null check succeeds.
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }
      LayoutRequireLoginBinding binding_layoutLogin = LayoutRequireLoginBinding.bind(layoutLogin);

      id = R.id.ll_load_highlight_story_error;
      LinearLayout llLoadHighlightStoryError = ViewBindings.findChildViewById(rootView, id);
      if (llLoadHighlightStoryError == null) {
        break missingId;
      }

      id = R.id.lottie_heart;
      LottieAnimationView lottieHeart = ViewBindings.findChildViewById(rootView, id);
      if (lottieHeart == null) {
        break missingId;
      }

      // R.id.no_network is also used by the story highlight layout; the lookup is limited to this
      // root's subtree, so it finds this layout's include.
      id = R.id.no_network;
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      LayoutNoNetworkBinding binding_noNetwork = LayoutNoNetworkBinding.bind(noNetwork);

      id = R.id.private_user;
      View privateUser = ViewBindings.findChildViewById(rootView, id);
      if (privateUser == null) {
        break missingId;
      }
      LayoutPrivateUserBinding binding_privateUser = LayoutPrivateUserBinding.bind(privateUser);

      id = R.id.rv_user_highlight_stories;
      RecyclerView rvUserHighlightStories = ViewBindings.findChildViewById(rootView, id);
      if (rvUserHighlightStories == null) {
        break missingId;
      }

      id = R.id.tab_layout_user_post_story;
      TabLayout tabLayoutUserPostStory = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutUserPostStory == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      Toolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      // The tv_select_count and tv_user_name ids also appear in other layouts; the lookup is
      // scoped to rootView, so these fields always refer to this screen's views.
      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vp2_user_post_story;
      ViewPager2 vp2UserPostStory = ViewBindings.findChildViewById(rootView, id);
      if (vp2UserPostStory == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ActivityUserDetailsBinding((FrameLayout) rootView, appbarMain, btnHlRetry,
          clLoadHighlightStory, highlightStoryLoading, binding_layoutLogin, llLoadHighlightStoryError,
          lottieHeart, binding_noNetwork, binding_privateUser, rvUserHighlightStories,
          tabLayoutUserPostStory, toolbarMain, tvSelectCount, tvUserName, vp2UserPostStory);
    }
    // getResourceName gives the package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
