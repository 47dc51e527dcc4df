/*
 * Binds a small layout whose FrameLayout root wraps a single circular progress bar. inflate builds
 * the hierarchy and calls bind. bind returns a holder with the root, which is also exposed as
 * layoutProgressBar, and the bar. If the bar is missing, bind throws instead.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.example.circleprogressbar.CircleProgressBar;

public final class LayoutProgressDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the private root; it comes from a cast, not a lookup.
   */
  @NonNull
  public final FrameLayout layoutProgressBar;

  @NonNull
  public final CircleProgressBar progressDownload;

  private LayoutProgressDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutProgressBar, @NonNull CircleProgressBar progressDownload) {
    this.rootView = rootView;
    this.layoutProgressBar = layoutProgressBar;
    this.progressDownload = progressDownload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only supplies layout params. When attachToParent is true,
    // parent is dereferenced below, so it must be non-null.
    View root = inflater.inflate(R.layout.layout_progress_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressDownloadBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a FrameLayout fails with
    // ClassCastException before the progress bar is searched for.
    FrameLayout layoutProgressBar = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.progress_download;
      CircleProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      return new LayoutProgressDownloadBinding((FrameLayout) rootView, layoutProgressBar,
          progressDownload);
    }
    // Only one lookup can break out, so id here is always R.id.progress_download.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
