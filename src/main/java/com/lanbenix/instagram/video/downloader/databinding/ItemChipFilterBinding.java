/*
 * Wraps the item_chip_filter layout, a FrameLayout root with one TextView, so callers get that
 * text view as a typed field. inflate builds the tree and then binds it. bind looks the TextView
 * up by id and throws a NullPointerException with the id's resource name if it is absent.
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

public final class ItemChipFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvChipTitle;

  private ItemChipFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView tvChipTitle) {
    this.rootView = rootView;
    this.tvChipTitle = tvChipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chip_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only be R.id.tv_chip_title when the error path runs. The root
   * must be a FrameLayout, or the cast below fails.
   */
  @NonNull
  public static ItemChipFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_chip_title;
      TextView tvChipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChipTitle == null) {
        break missingId;
      }

      return new ItemChipFilterBinding((FrameLayout) rootView, tvChipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
