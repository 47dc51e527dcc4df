/*
 * Binds the load-failure layout, exposing its try-again text view and its LinearLayout root, which
 * is also published as views. inflate builds the layout and passes the root to bind. bind looks up
 * the one child id and throws with its resource name if it is absent.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutLoadApiFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The try-again control is declared as a TextView, so any TextView subclass under btn_try_again
   * satisfies the lookup.
   */
  @NonNull
  public final TextView btnTryAgain;

  @NonNull
  public final LinearLayout views;

  private LayoutLoadApiFailBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTryAgain,
      @NonNull LinearLayout views) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.views = views;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadApiFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadApiFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; the explicit addView below attaches the root, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_load_api_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadApiFailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_try_again;
      TextView btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      // views is the root cast, not a child lookup, so it can never be the missing id; only
      // btn_try_again can trigger the exception below.
      LinearLayout views = (LinearLayout) rootView;

      return new LayoutLoadApiFailBinding((LinearLayout) rootView, btnTryAgain, views);
    }
    // Only one lookup precedes this point, so the message always names btn_try_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
