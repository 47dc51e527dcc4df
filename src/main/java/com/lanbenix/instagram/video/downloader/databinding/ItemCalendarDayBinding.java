/*
 * Typed holder for the item_calendar_day layout: a FrameLayout root with a plain View and a
 * TextView. inflate builds the tree, and bind finds both children by id. A binding is returned
 * only when both exist; otherwise bind throws a NullPointerException naming the first absent one.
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

public final class ItemCalendarDayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as View, not a subclass, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View continuousBackgroundView;

  @NonNull
  public final TextView tvCalendarDay;

  private ItemCalendarDayBinding(@NonNull FrameLayout rootView,
      @NonNull View continuousBackgroundView, @NonNull TextView tvCalendarDay) {
    this.rootView = rootView;
    this.continuousBackgroundView = continuousBackgroundView;
    this.tvCalendarDay = tvCalendarDay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false so the return value is the item root. Passing a null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarDayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continuousBackgroundView;
      View continuousBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (continuousBackgroundView == null) {
        break missingId;
      }

      id = R.id.tv_calendar_day;
      TextView tvCalendarDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarDay == null) {
        break missingId;
      }

      return new ItemCalendarDayBinding((FrameLayout) rootView, continuousBackgroundView,
          tvCalendarDay);
    }
    // Example: if continuousBackgroundView is found but tv_calendar_day is not, id still holds
    // R.id.tv_calendar_day. The message then ends with its resource name, of the form
    // package:id/tv_calendar_day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
