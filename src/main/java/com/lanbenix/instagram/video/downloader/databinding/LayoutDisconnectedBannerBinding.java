/*
 * Binds the disconnected-banner layout, whose root LinearLayout is its only exposed view. The root
 * is offered both through getRoot and through the public field llInternetDisconnected, which refer
 * to the same object.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutDisconnectedBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llInternetDisconnected;

  private LayoutDisconnectedBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llInternetDisconnected) {
    this.rootView = rootView;
    this.llInternetDisconnected = llInternetDisconnected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDisconnectedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDisconnectedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; addView below runs only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_disconnected_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDisconnectedBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The banner field is the root cast rather than a looked-up child, so bind throws only on a
    // null root or a root that is not a LinearLayout.
    LinearLayout llInternetDisconnected = (LinearLayout) rootView;

    return new LayoutDisconnectedBannerBinding((LinearLayout) rootView, llInternetDisconnected);
  }
}
