/*
 * Turns the check_where_file_dialog_alert layout into a typed holder for its root FrameLayout, one
 * Button and two TextViews. Both inflate methods end in bind, and a view that is already inflated
 * can go straight to bind. bind looks up each child by resource id and stops at the first one it
 * cannot find. So a holder is only built once every field has a non-null view.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class CheckWhereFileDialogAlertBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to FrameLayout, and getRoot hands back this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private CheckWhereFileDialogAlertBinding(@NonNull FrameLayout rootView, @NonNull Button btnYes,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckWhereFileDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckWhereFileDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false, so the call returns the layout root
    // and not the parent. Attaching is then done by hand just below, so bind still gets the root.
    View root = inflater.inflate(R.layout.check_where_file_dialog_alert, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckWhereFileDialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, in field order. After a break, id names the first
    // view that was missing.
    missingId: {
      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, but only after all
      // three children have been found.
      return new CheckWhereFileDialogAlertBinding((FrameLayout) rootView, btnYes, tvMessage,
          tvTitle);
    }
    // The resource name is found only on this failure path, so the message shows a readable id
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
