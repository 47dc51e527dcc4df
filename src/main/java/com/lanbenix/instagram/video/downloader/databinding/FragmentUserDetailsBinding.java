/*
 * Binds the fragment_user_details layout, whose FrameLayout root holds a Button, an ImageView, a
 * FrameLayout, a LinearLayout, a RecyclerView, a SwipeRefreshLayout and three included layouts.
 * bind resolves each child by id in a fixed order. The three includes are found as plain Views and
 * wrapped in their own binding classes, so their inner views are reached through the empty, error
 * and loading fields. Construction happens only after every lookup succeeds; a missing view ends
 * binding with a NullPointerException naming it.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class FragmentUserDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final ImageView btnRetry;

  @NonNull
  public final FrameLayout csLoggedIn;

  /**
   * The three fields typed as binding classes come from included layouts; each holds that layout's
   * views and its own root.
   */
  @NonNull
  public final LayoutEmptyContentBinding empty;

  @NonNull
  public final LayoutLoadApiFailBinding error;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final RecyclerView rvItem;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private FragmentUserDetailsBinding(@NonNull FrameLayout rootView, @NonNull Button btnDownload,
      @NonNull ImageView btnRetry, @NonNull FrameLayout csLoggedIn,
      @NonNull LayoutEmptyContentBinding empty, @NonNull LayoutLoadApiFailBinding error,
      @NonNull LinearLayout llButton, @NonNull LayoutLoadingBinding loading,
      @NonNull RecyclerView rvItem, @NonNull SwipeRefreshLayout swRefresh) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnRetry = btnRetry;
    this.csLoggedIn = csLoggedIn;
    this.empty = empty;
    this.error = error;
    this.llButton = llButton;
    this.loading = loading;
    this.rvItem = rvItem;
    this.swRefresh = swRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since the root is added to it with
   * addView. The returned binding is the same kind of object either way.
   */
  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the view being looked for, so the error path after the
    // block can report exactly which one was absent.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      ImageView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.cs_logged_in;
      FrameLayout csLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (csLoggedIn == null) {
        break missingId;
      }

      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The nested bind runs as soon as its include is found, before the lookups below. Its work
      // is therefore already done even when a later view turns out to be missing.
      LayoutEmptyContentBinding binding_empty = LayoutEmptyContentBinding.bind(empty);

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      LayoutLoadApiFailBinding binding_error = LayoutLoadApiFailBinding.bind(error);

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

      id = R.id.rv_item;
      RecyclerView rvItem = ViewBindings.findChildViewById(rootView, id);
      if (rvItem == null) {
        break missingId;
      }

      id = R.id.sw_refresh;
      SwipeRefreshLayout swRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swRefresh == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the wrapped include bindings in
      // place of the raw Views found above.
      return new FragmentUserDetailsBinding((FrameLayout) rootView, btnDownload, btnRetry,
          csLoggedIn, binding_empty, binding_error, llButton, binding_loading, rvItem, swRefresh);
    }
    // Only reached by break, so id is always the last id searched, which is the absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
