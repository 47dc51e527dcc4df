/*
 * Binds the dialog_calendar_filter layout to a holder with fifteen public views. They cover a
 * calendar widget, month navigation images, three text-view actions, two pairs of date input
 * layout and edit text, two LinearLayout containers, and a nested binding for the day title block.
 * inflate creates the layout and passes it to bind. bind finds each child by id in a fixed order,
 * casts the root to FrameLayout, and builds the nested binding by calling
 * LayoutCalendarDayTitleBinding.bind on the found day_title view. If any lookup returns null, bind
 * throws a NullPointerException that carries that view's resource name, so the constructor only
 * ever receives views that were found.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.kizitonwose.calendar.view.CalendarView;

public final class DialogCalendarFilterBinding implements ViewBinding {
  /**
   * This is the same object as csBottomSheet, since both are taken from the view passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPreviousMonth;

  @NonNull
  public final TextView btnResetCalendar;

  @NonNull
  public final CalendarView calendar;

  /**
   * This is not a child view: bind fills it with the root view itself, so it and getRoot always
   * refer to one object.
   */
  @NonNull
  public final FrameLayout csBottomSheet;

  /**
   * This holds a binding object built from the view found under day_title, not a plain View, so
   * the block's own children are reached through it.
   */
  @NonNull
  public final LayoutCalendarDayTitleBinding dayTitle;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final LinearLayout llMonthHeader;

  @NonNull
  public final LinearLayout llStartEndDate;

  @NonNull
  public final TextInputLayout tipEndDate;

  @NonNull
  public final TextInputLayout tipStartDate;

  @NonNull
  public final TextView tvMonthTitle;

  private DialogCalendarFilterBinding(@NonNull FrameLayout rootView, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull ImageView btnNextMonth,
      @NonNull ImageView btnPreviousMonth, @NonNull TextView btnResetCalendar,
      @NonNull CalendarView calendar, @NonNull FrameLayout csBottomSheet,
      @NonNull LayoutCalendarDayTitleBinding dayTitle, @NonNull TextInputEditText etEndDate,
      @NonNull TextInputEditText etStartDate, @NonNull LinearLayout llMonthHeader,
      @NonNull LinearLayout llStartEndDate, @NonNull TextInputLayout tipEndDate,
      @NonNull TextInputLayout tipStartDate, @NonNull TextView tvMonthTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnNextMonth = btnNextMonth;
    this.btnPreviousMonth = btnPreviousMonth;
    this.btnResetCalendar = btnResetCalendar;
    this.calendar = calendar;
    this.csBottomSheet = csBottomSheet;
    this.dayTitle = dayTitle;
    this.etEndDate = etEndDate;
    this.etStartDate = etStartDate;
    this.llMonthHeader = llMonthHeader;
    this.llStartEndDate = llStartEndDate;
    this.tipEndDate = tipEndDate;
    this.tipStartDate = tipStartDate;
    this.tvMonthTitle = tvMonthTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a container, so nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. If it were, it would return the parent, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.dialog_calendar_filter, parent, false);
    // Callers that pass true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarFilterBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block jumps to the throw below, with id set to the lookup that
    // failed. For example, if et_end_date is absent, all earlier lookups succeed and the message
    // names et_end_date.
    missingId: {
      id = R.id.btn_apply;
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_previous_month;
      ImageView btnPreviousMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousMonth == null) {
        break missingId;
      }

      id = R.id.btn_reset_calendar;
      TextView btnResetCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnResetCalendar == null) {
        break missingId;
      }

      id = R.id.calendar;
      CalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // The root is cast here, after the calendar lookup and before the day_title lookup. A root
      // that is not a FrameLayout therefore throws ClassCastException before any later id is
      // checked.
      FrameLayout csBottomSheet = (FrameLayout) rootView;

      id = R.id.day_title;
      // This is found as a plain View because only its id matters here. Its own children are
      // resolved by the nested bind on the next step.
      View dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayTitle == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws for the day
      // title block propagates out of this method before the date fields are checked.
      LayoutCalendarDayTitleBinding binddayTitle = LayoutCalendarDayTitleBinding.bind(dayTitle);

      id = R.id.et_end_date;
      TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.et_start_date;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.ll_month_header;
      LinearLayout llMonthHeader = ViewBindings.findChildViewById(rootView, id);
      if (llMonthHeader == null) {
        break missingId;
      }

      id = R.id.ll_start_end_date;
      LinearLayout llStartEndDate = ViewBindings.findChildViewById(rootView, id);
      if (llStartEndDate == null) {
        break missingId;
      }

      id = R.id.tip_end_date;
      TextInputLayout tipEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tipEndDate == null) {
        break missingId;
      }

      id = R.id.tip_start_date;
      TextInputLayout tipStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tipStartDate == null) {
        break missingId;
      }

      id = R.id.tv_month_title;
      TextView tvMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthTitle == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field; it is the same object as
      // csBottomSheet.
      return new DialogCalendarFilterBinding((FrameLayout) rootView, btnApply, btnCancel,
          btnNextMonth, btnPreviousMonth, btnResetCalendar, calendar, csBottomSheet, binddayTitle,
          etEndDate, etStartDate, llMonthHeader, llStartEndDate, tipEndDate, tipStartDate,
          tvMonthTitle);
    }
    // This runs only after a break; it converts the failing integer id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
