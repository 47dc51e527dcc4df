/*
 * Wraps the dialog_confirm_clipboard_download layout in a holder with its root FrameLayout, two
 * Buttons and two TextViews. The two inflate methods create the layout and defer to bind, which
 * also accepts any view that is already inflated. bind looks up the four children by id in a set
 * order, and stops at the first null with a NullPointerException naming that id. A holder is
 * therefore only constructed when every child exists.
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

public final class DialogConfirmClipboardDownloadBinding implements ViewBinding {
  /**
   * This is the object passed into bind, cast to FrameLayout; getRoot returns exactly this
   * reference.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogConfirmClipboardDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnYes, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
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
  public static DialogConfirmClipboardDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag mean the view is created detached, with no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmClipboardDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so this call yields the layout root rather than
    // the parent. That root is the view bind must search.
    View root = inflater.inflate(R.layout.dialog_confirm_clipboard_download, parent, false);
    // If attachToParent is true, parent must be non-null; a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmClipboardDownloadBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the last assigned id in place, which is the failing lookup. For example, if
    // btn_cancel is found but btn_yes is not, the loop breaks at the second check and the message
    // names btn_yes.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the root is not a FrameLayout, and this is only
      // checked once all four views were found.
      return new DialogConfirmClipboardDownloadBinding((FrameLayout) rootView, btnCancel, btnYes,
          tvMessage, tvTitle);
    }
    // This resolves the integer id to its resource name, so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
