/*
 * Binds the dialog_download_screen layout to a holder with a root FrameLayout and seven TextViews,
 * one per action entry in the layout. The inflate overloads both funnel into bind after inflating
 * and optionally attaching the view. bind can also wrap an existing view. bind looks up the seven
 * ids one after another in field order. The first one that is absent aborts with a
 * NullPointerException that carries its resource name. A holder that is returned therefore has all
 * seven text views set.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class DialogDownloadScreenBinding implements ViewBinding {
  /**
   * This is the view handed to bind, stored after a cast to FrameLayout, and returned as is by
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCheckWhere;

  @NonNull
  public final TextView tvCopyText;

  @NonNull
  public final TextView tvDeleteFile;

  @NonNull
  public final TextView tvExtractAudio;

  @NonNull
  public final TextView tvHashtag;

  @NonNull
  public final TextView tvRepost;

  @NonNull
  public final TextView tvShare;

  private DialogDownloadScreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvCheckWhere, @NonNull TextView tvCopyText,
      @NonNull TextView tvDeleteFile, @NonNull TextView tvExtractAudio,
      @NonNull TextView tvHashtag, @NonNull TextView tvRepost, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvCheckWhere = tvCheckWhere;
    this.tvCopyText = tvCopyText;
    this.tvDeleteFile = tvDeleteFile;
    this.tvExtractAudio = tvExtractAudio;
    this.tvHashtag = tvHashtag;
    this.tvRepost = tvRepost;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // This is equivalent to inflating with no parent and no attaching. The root's layout params
    // then come from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, which would return the parent instead of the
    // root. The root is added to the parent by hand, so bind always receives the dialog's own top
    // view.
    View root = inflater.inflate(R.layout.dialog_download_screen, parent, false);
    // Passing true here with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadScreenBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought, so a break carries the failing id to
    // the throw below. With seven checks in sequence, a layout missing both tv_hashtag and
    // tv_share reports only tv_hashtag, because it is checked first.
    missingId: {
      id = R.id.tv_check_where;
      TextView tvCheckWhere = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckWhere == null) {
        break missingId;
      }

      id = R.id.tv_copy_text;
      TextView tvCopyText = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyText == null) {
        break missingId;
      }

      id = R.id.tv_delete_file;
      TextView tvDeleteFile = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteFile == null) {
        break missingId;
      }

      id = R.id.tv_extract_audio;
      TextView tvExtractAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvExtractAudio == null) {
        break missingId;
      }

      id = R.id.tv_hashtag;
      TextView tvHashtag = ViewBindings.findChildViewById(rootView, id);
      if (tvHashtag == null) {
        break missingId;
      }

      id = R.id.tv_repost;
      TextView tvRepost = ViewBindings.findChildViewById(rootView, id);
      if (tvRepost == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast to FrameLayout is done only after all seven lookups pass. A root of any other
      // type throws ClassCastException here instead of the NullPointerException.
      return new DialogDownloadScreenBinding((FrameLayout) rootView, tvCheckWhere, tvCopyText,
          tvDeleteFile, tvExtractAudio, tvHashtag, tvRepost, tvShare);
    }
    // This is reached only through a break; the failing integer id is turned into its resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
