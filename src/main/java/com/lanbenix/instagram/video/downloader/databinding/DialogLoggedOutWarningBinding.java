/*
 * Binds the logged-out warning layout: a FrameLayout root holding one OK button, a message and a
 * title. The inflate methods join inflation to binding. bind resolves btn_ok, tv_message and
 * tv_title in that order and throws, naming the id, at the first one not present.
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

/**
 * Binding for R.layout.dialog_logged_out_warning: title, message and an OK button.
 */
public final class DialogLoggedOutWarningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogLoggedOutWarningBinding(@NonNull FrameLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoggedOutWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: the returned root is not added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoggedOutWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root; the explicit addView that follows needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_logged_out_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoggedOutWarningBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_ok;
      // Null means the id is absent from the root's descendants; the break then leaves id pointing
      // at it.
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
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

      return new DialogLoggedOutWarningBinding((FrameLayout) rootView, btnOk, tvMessage, tvTitle);
    }
    // A layout lacking tv_title yields a message ending in id/tv_title, because btn_ok and
    // tv_message were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
