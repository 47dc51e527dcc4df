/*
 * Binds the page counter layout's two text views, the current page and the total, to fields.
 * inflate inflates the layout without attaching it, adds it to parent only when asked, and then
 * passes the root to bind. bind checks each required child in order and reports the first missing
 * one by name in a NullPointerException. The root must be a LinearLayout.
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

/**
 * Binding for R.layout.layout_tab_page_number, the "current / total" page counter shown instead of
 * the dots for long carousels.
 */
public final class LayoutTabPageNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentPage;

  @NonNull
  public final TextView tvTotalPage;

  private LayoutTabPageNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCurrentPage, @NonNull TextView tvTotalPage) {
    this.rootView = rootView;
    this.tvCurrentPage = tvCurrentPage;
    this.tvTotalPage = tvTotalPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabPageNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabPageNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root instead of parent; the
    // optional addView below then attaches it, and bind still receives the counter's own root.
    View root = inflater.inflate(R.layout.layout_tab_page_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabPageNumberBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    // A missing view breaks out of the labelled block with id left on that view, so the exception
    // after the block names the first view not found.
    missingId: {
      id = R.id.tv_current_page;
      TextView tvCurrentPage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPage == null) {
        break missingId;
      }

      id = R.id.tv_total_page;
      TextView tvTotalPage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPage == null) {
        break missingId;
      }

      // Both text views were found; the cast requires the root to be a LinearLayout.
      return new LayoutTabPageNumberBinding((LinearLayout) rootView, tvCurrentPage, tvTotalPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
