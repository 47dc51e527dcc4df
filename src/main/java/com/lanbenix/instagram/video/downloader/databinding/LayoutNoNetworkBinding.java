/*
 * Binds the no-network screen, exposing a refresh button, an image, two text views and the
 * ConstraintLayout root, which is also published as clInternetDisconnected. inflate builds the
 * layout and hands its root to bind. bind looks up four child ids in order, button first, then
 * image, then the two texts. It returns the binding only when all four exist, and otherwise throws
 * naming the first id not found.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a Button, so the view under btn_refresh must be a Button or a subclass; any other
   * class fails with ClassCastException during bind.
   */
  @NonNull
  public final Button btnRefresh;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout clInternetDisconnected;

  @NonNull
  public final ImageView imgNoInternet;

  @NonNull
  public final TextView tvLostConnection;

  @NonNull
  public final TextView tvNoInternetMessage;

  private LayoutNoNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefresh,
      @NonNull ConstraintLayout clInternetDisconnected, @NonNull ImageView imgNoInternet,
      @NonNull TextView tvLostConnection, @NonNull TextView tvNoInternetMessage) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.clInternetDisconnected = clInternetDisconnected;
    this.imgNoInternet = imgNoInternet;
    this.tvLostConnection = tvLostConnection;
    this.tvNoInternetMessage = tvNoInternetMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the view stays detached. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetworkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      // The root cast sits between lookups without changing id, so it can never be the id named in
      // the missing-view message.
      ConstraintLayout clInternetDisconnected = (ConstraintLayout) rootView;

      id = R.id.img_no_internet;
      ImageView imgNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (imgNoInternet == null) {
        break missingId;
      }

      id = R.id.tv_lost_connection;
      TextView tvLostConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvLostConnection == null) {
        break missingId;
      }

      id = R.id.tv_no_internet_message;
      TextView tvNoInternetMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternetMessage == null) {
        break missingId;
      }

      // The root is cast again here; with the earlier cast both references end up pointing to the
      // same ConstraintLayout.
      return new LayoutNoNetworkBinding((ConstraintLayout) rootView, btnRefresh,
          clInternetDisconnected, imgNoInternet, tvLostConnection, tvNoInternetMessage);
    }
    // id names the step that broke out of the block. For example, if the image and both texts
    // exist but btn_refresh does not, the message names btn_refresh, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
