/*
 * Gives typed access to the fragment_story_batch layout: three ImageViews and three TextViews
 * inside a FrameLayout root. inflate produces the view tree and forwards it to bind, which finds
 * the six children by id. The binding is constructed only once all six are present; otherwise bind
 * throws a NullPointerException carrying the missing id's resource name.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class FragmentStoryBatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivStepOneCopy;

  @NonNull
  public final ImageView ivStepTwoCopy;

  @NonNull
  public final TextView tvStepOneCopy;

  @NonNull
  public final TextView tvStepOneDownload;

  @NonNull
  public final TextView tvStepTwoCopy;

  private FragmentStoryBatchBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDownload,
      @NonNull ImageView ivStepOneCopy, @NonNull ImageView ivStepTwoCopy,
      @NonNull TextView tvStepOneCopy, @NonNull TextView tvStepOneDownload,
      @NonNull TextView tvStepTwoCopy) {
    this.rootView = rootView;
    this.ivDownload = ivDownload;
    this.ivStepOneCopy = ivStepOneCopy;
    this.ivStepTwoCopy = ivStepTwoCopy;
    this.tvStepOneCopy = tvStepOneCopy;
    this.tvStepOneDownload = tvStepOneDownload;
    this.tvStepTwoCopy = tvStepTwoCopy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even when not attaching, so the inflater can build layout parameters for
    // the root that match that container type.
    View root = inflater.inflate(R.layout.fragment_story_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryBatchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any failed lookup breaks to the error path below with
    // id set to the id just searched, while success returns from inside.
    missingId: {
      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_step_one_copy;
      ImageView ivStepOneCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivStepOneCopy == null) {
        break missingId;
      }

      id = R.id.iv_step_two_copy;
      ImageView ivStepTwoCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivStepTwoCopy == null) {
        break missingId;
      }

      id = R.id.tv_step_one_copy;
      TextView tvStepOneCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvStepOneCopy == null) {
        break missingId;
      }

      id = R.id.tv_step_one_download;
      TextView tvStepOneDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvStepOneDownload == null) {
        break missingId;
      }

      id = R.id.tv_step_two_copy;
      TextView tvStepTwoCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTwoCopy == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; binding a view of another type here
      // throws ClassCastException.
      return new FragmentStoryBatchBinding((FrameLayout) rootView, ivDownload, ivStepOneCopy,
          ivStepTwoCopy, tvStepOneCopy, tvStepOneDownload, tvStepTwoCopy);
    }
    // Converts the numeric id into a name such as package:id/tv_step_two_copy, so the message
    // points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
