/*
 * Wraps the story pager holder layout, whose only exposed view is its ConstraintLayout root;
 * inflate builds the layout and passes the root to bind, which only checks for null and casts.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemStoryPagerHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemStoryPagerHolderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryPagerHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryPagerHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_story_pager_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryPagerHolderBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException that names the argument, even though the
    // parameter is marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups are made here; a root that is not a ConstraintLayout fails this cast with
    // ClassCastException.
    return new ItemStoryPagerHolderBinding((ConstraintLayout) rootView);
  }
}
