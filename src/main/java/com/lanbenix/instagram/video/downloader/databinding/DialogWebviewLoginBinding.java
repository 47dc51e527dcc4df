/*
 * Wraps the inflated login dialog layout so callers reach its close button, progress bar and web
 * view through fields instead of repeated lookups. Both inflate overloads inflate the layout
 * unattached, optionally add the root to parent, and then pass it to bind. bind looks up each
 * required child by id, in a fixed order, and throws if any is absent. The root view must be a
 * LinearLayout, because bind casts it.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.dialog_webview_login: close button, page progress bar and the login web
 * view.
 */
public final class DialogWebviewLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ProgressBar progressBarInstagram;

  @NonNull
  public final WebView webviewInstagram;

  private DialogWebviewLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull ProgressBar progressBarInstagram, @NonNull WebView webviewInstagram) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.progressBarInstagram = progressBarInstagram;
    this.webviewInstagram = webviewInstagram;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the inflater returns the layout's own
    // root rather than parent, and parent only supplies layout params; attaching is done by
    // addView below, so bind always gets the dialog root.
    View root = inflater.inflate(R.layout.dialog_webview_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewLoginBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found, and the code after the block reports it; reaching the return means all three
    // views were found.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.progress_bar_instagram;
      ProgressBar progressBarInstagram = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInstagram == null) {
        break missingId;
      }

      id = R.id.webview_instagram;
      WebView webviewInstagram = ViewBindings.findChildViewById(rootView, id);
      if (webviewInstagram == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, for example when
      // bind is given some other view.
      return new DialogWebviewLoginBinding((LinearLayout) rootView, btnClose, progressBarInstagram,
          webviewInstagram);
    }
    // getResourceName gives the full "package:id/entry" name, so the message shows which view the
    // layout lacks rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
