/*
 * Binds the empty-content layout, exposing an image, a text view and the ConstraintLayout root.
 * bind looks up iv_no_content and tv_empty by id. The root is exposed twice, through getRoot and
 * through llNoContent. inflate builds the layout and routes its root through the same bind.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutEmptyContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNoContent;

  @NonNull
  public final ConstraintLayout llNoContent;

  @NonNull
  public final TextView tvEmpty;

  private LayoutEmptyContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNoContent, @NonNull ConstraintLayout llNoContent,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivNoContent = ivNoContent;
    this.llNoContent = llNoContent;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent-derived layout params are applied without attaching; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_empty_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_no_content;
      ImageView ivNoContent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoContent == null) {
        break missingId;
      }

      // llNoContent is the root cast, which cannot be missing, so it sits between the two lookups
      // without changing id. If tv_empty is then absent, id is R.id.tv_empty.
      ConstraintLayout llNoContent = (ConstraintLayout) rootView;

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new LayoutEmptyContentBinding((ConstraintLayout) rootView, ivNoContent, llNoContent,
          tvEmpty);
    }
    // The resource name comes from the id left by the failed step. For example, a layout lacking
    // iv_no_content yields a message naming iv_no_content, because that check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
