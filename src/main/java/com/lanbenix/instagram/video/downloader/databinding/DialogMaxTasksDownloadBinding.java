/*
 * Binds the max-tasks dialog layout, exposing a RecyclerView of values, a title, and Cancel and
 * Save buttons as typed fields. bind resolves four ids in a fixed order, stops at the first one
 * not found and throws with its resource name. An instance exists only when all four were found
 * under a FrameLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.dialog_max_tasks_download: the list of values with Cancel and Save.
 */
public final class DialogMaxTasksDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or items on it.
   */
  @NonNull
  public final RecyclerView rcValue;

  @NonNull
  public final TextView tvTitle;

  private DialogMaxTasksDownloadBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull RecyclerView rcValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.rcValue = rcValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaxTasksDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached root, with no parent to derive layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaxTasksDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the FrameLayout root that bind casts; the addView below runs
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_max_tasks_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaxTasksDownloadBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // btn_cancel is checked first, so it is the id reported whenever it is absent, whatever else
      // is missing.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.rc_value;
      RecyclerView rcValue = ViewBindings.findChildViewById(rootView, id);
      if (rcValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMaxTasksDownloadBinding((FrameLayout) rootView, btnCancel, btnSave, rcValue,
          tvTitle);
    }
    // With btn_cancel and btn_save found but rc_value absent, id equals R.id.rc_value and the
    // message ends in id/rc_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
