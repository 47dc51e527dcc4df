/*
 * Binds the per-item loading layout, whose FrameLayout root is the only exposed view, also
 * reachable as layoutLoading. ItemReelBinding.bind calls this bind on the view it finds under
 * R.id.loading, so that view must itself be a FrameLayout.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutLoading;

  private LayoutItemLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutLoading) {
    this.rootView = rootView;
    this.layoutLoading = layoutLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only to build layout params; attaching is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutLoading is the root itself. Because no child ids are searched, this bind fails only on
    // a null root or a failed cast.
    FrameLayout layoutLoading = (FrameLayout) rootView;

    return new LayoutItemLoadingBinding((FrameLayout) rootView, layoutLoading);
  }
}
