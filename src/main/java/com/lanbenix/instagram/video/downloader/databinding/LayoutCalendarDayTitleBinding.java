/*
 * Binds the calendar day title layout, whose root LinearLayout is the only view it exposes. That
 * view is reached under two names: through getRoot and through the public field llDayTitle.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.instagram.video.downloader.R;

public final class LayoutCalendarDayTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDayTitle;

  private LayoutCalendarDayTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDayTitle) {
    this.rootView = rootView;
    this.llDayTitle = llDayTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarDayTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarDayTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params;
    // attaching with a null parent would throw.
    View root = inflater.inflate(R.layout.layout_calendar_day_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarDayTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llDayTitle is the root itself, not a child lookup, so bind searches no ids and succeeds on
    // any LinearLayout root.
    LinearLayout llDayTitle = (LinearLayout) rootView;

    return new LayoutCalendarDayTitleBinding((LinearLayout) rootView, llDayTitle);
  }
}
