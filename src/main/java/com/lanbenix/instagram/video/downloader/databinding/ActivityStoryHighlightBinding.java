/*
 * Inflates the story highlight screen and exposes its root plus eleven required children. Four of
 * them, the empty, error, loading and noNetwork fields, are included layouts kept as their own
 * bindings. bind walks the children in a fixed order and wraps each included layout right after
 * its lookup succeeds. It either returns a full binding or throws naming the first missing id. The
 * inflate overloads only produce the root view and then delegate to bind.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.lanbenix.instagram.video.downloader.R;

public final class ActivityStoryHighlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSelectAndDownload;

  /**
   * A binding, not a view; its root and children come from the included layout that bind wraps.
   */
  @NonNull
  public final LayoutEmptyContentBinding empty;

  @NonNull
  public final LayoutLoadApiFailBinding error;

  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final MySmallNativeView nativeAds;

  @NonNull
  public final LayoutNoNetworkBinding noNetwork;

  @NonNull
  public final RecyclerView rvHighlightStories;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  @NonNull
  public final Toolbar toolbarHighlight;

  @NonNull
  public final TextView tvHighlightTitle;

  @NonNull
  public final TextView tvSelectCount;

  private ActivityStoryHighlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSelectAndDownload, @NonNull LayoutEmptyContentBinding empty,
      @NonNull LayoutLoadApiFailBinding error, @NonNull LayoutLoadingBinding loading,
      @NonNull MySmallNativeView nativeAds, @NonNull LayoutNoNetworkBinding noNetwork,
      @NonNull RecyclerView rvHighlightStories, @NonNull SwipeRefreshLayout swRefresh,
      @NonNull Toolbar toolbarHighlight, @NonNull TextView tvHighlightTitle,
      @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.btnSelectAndDownload = btnSelectAndDownload;
    this.empty = empty;
    this.error = error;
    this.loading = loading;
    this.nativeAds = nativeAds;
    this.noNetwork = noNetwork;
    this.rvHighlightStories = rvHighlightStories;
    this.swRefresh = swRefresh;
    this.toolbarHighlight = toolbarHighlight;
    this.tvHighlightTitle = tvHighlightTitle;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without layout parameters from any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout parameters; attaching
    // happens below, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_story_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryHighlightBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing leaves the block with its id.
    int id;
    // Example: with the nativeAds view absent, the button and the empty, error and loading
    // includes are found and bound first, then id is left at R.id.nativeAds and the exception
    // names it; the later views are never looked up.
    missingId: {
      id = R.id.btn_select_and_download;
      Button btnSelectAndDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAndDownload == null) {
        break missingId;
      }

      id = R.id.empty;
      // Looked up as a plain View because the id marks an included layout; only after the null
      // check is it passed to LayoutEmptyContentBinding.bind, so a missing include is reported by
      // this method rather than by the nested bind.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      LayoutEmptyContentBinding binding_empty = LayoutEmptyContentBinding.bind(empty);

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      LayoutLoadApiFailBinding binding_error = LayoutLoadApiFailBinding.bind(error);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

      id = R.id.nativeAds;
      MySmallNativeView nativeAds = ViewBindings.findChildViewById(rootView, id);
      if (nativeAds == null) {
        break missingId;
      }

      id = R.id.no_network;
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      LayoutNoNetworkBinding binding_noNetwork = LayoutNoNetworkBinding.bind(noNetwork);

      id = R.id.rv_highlight_stories;
      RecyclerView rvHighlightStories = ViewBindings.findChildViewById(rootView, id);
      if (rvHighlightStories == null) {
        break missingId;
      }

      id = R.id.sw_refresh;
      // findChildViewById searches the subtrees under the root, not the root itself, so the
      // refresh layout is found wherever it sits below the root.
      SwipeRefreshLayout swRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar_highlight;
      Toolbar toolbarHighlight = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHighlight == null) {
        break missingId;
      }

      id = R.id.tv_highlight_title;
      TextView tvHighlightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityStoryHighlightBinding((ConstraintLayout) rootView, btnSelectAndDownload,
          binding_empty, binding_error, binding_loading, nativeAds, binding_noNetwork,
          rvHighlightStories, swRefresh, toolbarHighlight, tvHighlightTitle, tvSelectCount);
    }
    // getResourceName gives the package:type/entry name for the message and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
