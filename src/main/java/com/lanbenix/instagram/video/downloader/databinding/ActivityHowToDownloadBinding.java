/*
 * Holds the how-to screen's toolbar, title, tab strip and ViewPager2 as typed fields. Views are
 * found once in bind, in the order tab_layout, toolbar, tv_title, viewpager. The first absent one
 * aborts construction with an exception naming it. The fields are final, so nothing is looked up
 * again afterwards.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.activity_how_to_download: toolbar, tabs and the pager of how-to pages.
 */
public final class ActivityHowToDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Tabs and pager are bound separately; nothing in this class links the two.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityHowToDownloadBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowToDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root that is not placed in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowToDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false keeps the
    // return value the layout's root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_how_to_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowToDownloadBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.tab_layout;
      // Lookup order matters only for the error: when several ids are absent, the earliest in this
      // sequence is the one reported.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityHowToDownloadBinding((LinearLayout) rootView, tabLayout, toolbar, tvTitle,
          viewpager);
    }
    // Builds the message from the resource name, for example ending in id/viewpager when only the
    // pager is absent, then throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
