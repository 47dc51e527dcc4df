/*
 * Binds the pending-download layout: a Lottie animation view and the FrameLayout root, also
 * exposed as layoutAnimPending. ItemReelBinding.bind calls this bind on its pending view, so a
 * missing anim_pending there surfaces as this class's exception. inflate builds the layout
 * standalone and routes its root through the same bind.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.instagram.video.downloader.R;

public final class LayoutPendingDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A LottieAnimationView from the Lottie library; the lookup is assigned to that type, so a view
   * of another class under anim_pending fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView animPending;

  @NonNull
  public final FrameLayout layoutAnimPending;

  private LayoutPendingDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animPending, @NonNull FrameLayout layoutAnimPending) {
    this.rootView = rootView;
    this.animPending = animPending;
    this.layoutAnimPending = layoutAnimPending;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPendingDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPendingDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the root is attached below only when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pending_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPendingDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.anim_pending;
      LottieAnimationView animPending = ViewBindings.findChildViewById(rootView, id);
      if (animPending == null) {
        break missingId;
      }

      // layoutAnimPending is the root itself, so anim_pending is the only id this bind searches
      // for.
      FrameLayout layoutAnimPending = (FrameLayout) rootView;

      return new LayoutPendingDownloadBinding((FrameLayout) rootView, animPending,
          layoutAnimPending);
    }
    // anim_pending is the only lookup, so the message always names it when this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
