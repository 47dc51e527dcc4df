/*
 * Draws each day cell of a month calendar used to pick a date range that may not pass today, and
 * turns taps into a new selection. The calendar library calls create once per cell container and
 * bind each time a day is shown in it. bind goes through bindDay, which first sorts days into
 * future, past and today, then by month, in-date or out-date position, and last by where the day
 * lies against the selection's start and end. The selection is shared state: setSelection replaces
 * it from outside, and a tap on today or an earlier day replaces it with the helper's result
 * before passing it to onDateClicked.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemCalendarDayBinding
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.util.datetime.ContinuousDateSelectionHelper
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer
import java.time.LocalDate

internal class AppDateBinder(
    private val onDateClicked: (LocalDate, CalendarDateSelection) -> Unit
) : MonthDayBinder<AppDateBinder.DateViewContainer> {

    /**
     * Read by every bind; assigning it alone does not restyle cells that are already bound.
     */
    private var selection = CalendarDateSelection()
    /**
     * Fixed when the binder is created; every future/past comparison and the tap check use this
     * value, not the current clock.
     */
    private val today: LocalDate = LocalDate.now()

    fun setSelection(dateSelect: CalendarDateSelection) {
        selection = dateSelect
    }

    override fun bind(container: DateViewContainer, data: CalendarDay) {
        // Stored so the container's click listener knows its day; it must be set before any tap,
        // since day is lateinit.
        container.day = data
        bindDay(data, container.binding)
    }

    override fun create(view: View): DateViewContainer = DateViewContainer(view)

    private fun bindDay(
        data: CalendarDay,
        binding: ItemCalendarDayBinding
    ) {
        val date = data.date
        val tvCalendarDay = binding.tvCalendarDay
        // In-dates and out-dates are cells from the neighbouring months that fill out the grid.
        val isMonthDate = data.position == DayPosition.MonthDate

        tvCalendarDay.text = date.dayOfMonth.toString()

        when {
            // Future days are shown grey with no range background and are never drawn as selected,
            // even when inside the selection.
            date.isAfter(today) -> {
                bindDateAfterToday(binding)
            }

            // Today also takes this branch when the helper reports that the selection contains it,
            // so it can be drawn as part of the range; otherwise it falls to the plain today
            // marker.
            date.isBefore(today) || ContinuousDateSelectionHelper.isSelectionContainsToday(
                today,
                selection
            ) -> {
                bindDateBeforeToday(data, binding, isMonthDate)
            }

            else -> {
                binding.continuousBackgroundView.visibility = View.GONE
                highlightToday(tvCalendarDay)
            }
        }
    }

    private fun bindDateBeforeToday(
        data: CalendarDay,
        binding: ItemCalendarDayBinding,
        isMonthDate: Boolean
    ) {
        val date = data.date
        val tvCalendarDay = binding.tvCalendarDay
        val continuousBackgroundView = binding.continuousBackgroundView

        // Reset first because containers are reused; applyBackground makes it visible again only
        // for days drawn as part of a range.
        continuousBackgroundView.visibility = View.GONE

        // Neighbour-month days get the grey default, which the range branches below may then
        // override.
        if (!isMonthDate) {
            setNormalInAndOutDay(tvCalendarDay)
        }

        when (data.position) {
            DayPosition.MonthDate -> {
                bindMonthDate(date, tvCalendarDay, continuousBackgroundView)
            }

            DayPosition.InDate -> {
                // In-dates before the start, or any in-date when no start is chosen, keep the grey
                // default.
                selection.startDate?.let { startDate ->
                    if (date >= startDate) {
                        bindInDate(date, tvCalendarDay, continuousBackgroundView)
                    }
                }
            }


            DayPosition.OutDate -> {
                selection.endDate?.let { endDate ->
                    if (date <= endDate) {
                        bindOutDate(date, tvCalendarDay, continuousBackgroundView)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Order matters: a start with no end is a single selected day, and the start and end checks
     * come before the today check, so today inside a range is drawn as an endpoint or middle day.
     * Example: with start on the 3rd and end on the 7th, the 5th fails the first two cases and
     * matches the between case.
     */
    private fun bindMonthDate(date: LocalDate, view: TextView, continuousBgView: View) {
        val (startDate, endDate) = selection
        when {
            startDate == date && endDate == null -> {
                highlightSelectedDate(view)
            }

            date == startDate -> {
                highlightSelectedStartDate(view, continuousBgView)
            }

            // Strict bounds leave the endpoints to their own cases.
            startDate != null && endDate != null && date > startDate && date < endDate -> {
                highlightBetweenDates(view, continuousBgView)
            }

            date == endDate -> {
                highlightSelectedEndDate(view, continuousBgView)
            }

            date == today -> {
                highlightSelectedDate(view)
            }

            else -> {
                setNormalMonthDay(view)
            }
        }
    }

    /**
     * Needs both ends set; with only a start chosen, in-dates keep the grey default.
     */
    private fun bindInDate(date: LocalDate, view: TextView, continuousBgView: View) {
        selection.startDate?.let { start ->
            selection.endDate?.let { end ->
                if (ContinuousDateSelectionHelper.isInDateBetweenSelection(date, start, end)) {
                    if (ContinuousDateSelectionHelper.isStartSelectionInDate(date, start)) {
                        highlightSelectedStartDate(view, continuousBgView)
                    } else {
                        highlightInAndOutBetweenDates(view)
                        applyBackground(continuousBgView, R.drawable.bg_range_between_date)
                    }
                }
            }
        }
    }

    private fun bindOutDate(date: LocalDate, view: TextView, continuousBgView: View) {
        selection.startDate?.let { start ->
            selection.endDate?.let { end ->
                if (ContinuousDateSelectionHelper.isOutDateBetweenSelection(date, start, end)) {
                    if (ContinuousDateSelectionHelper.isEndSelectionOutDate(date, end)) {
                        highlightSelectedEndDate(view, continuousBgView)
                    } else {
                        highlightInAndOutBetweenDates(view)
                        applyBackground(continuousBgView, R.drawable.bg_range_between_date)
                    }
                }
            }
        }
    }

    private fun bindDateAfterToday(binding: ItemCalendarDayBinding) {
        val view = binding.continuousBackgroundView
        view.visibility = View.GONE

        val tvCalendarDay = binding.tvCalendarDay
        tvCalendarDay.setTextColor(getColor(tvCalendarDay, R.color.secondary_grey_4))
        tvCalendarDay.background = null
    }

    private fun highlightSelectedDate(textView: TextView) {
        textView.setTextColor(getColor(textView, R.color.color_white))
        applyBackground(textView, R.drawable.bg_selected_date)
    }

    private fun highlightSelectedStartDate(textView: TextView, continuousBgView: View) {
        textView.setTextColor(getColor(textView, R.color.color_white))
        applyBackground(textView, R.drawable.bg_selected_start_date)
    }

    private fun highlightSelectedEndDate(textView: TextView, continuousBgView: View) {
        textView.setTextColor(getColor(textView, R.color.color_white))
        applyBackground(textView, R.drawable.bg_selected_end_date)
    }

    private fun highlightBetweenDates(textView: TextView, continuousBgView: View) {
        textView.setTextColor(getColor(textView, R.color.primary_dark_blue))
        // Cleared so a reused cell keeps no endpoint shape; the range look comes from the separate
        // background view.
        textView.background = null

        applyBackground(continuousBgView, R.drawable.bg_range_between_date)
    }

    private fun highlightInAndOutBetweenDates(textView: TextView) {
        textView.setTextColor(getColor(textView, R.color.secondary_grey_2))
        textView.background = null
    }

    private fun highlightToday(textView: TextView) {
        textView.setTextColor(getColor(textView, R.color.secondary_grey_1))
        textView.setBackgroundResource(R.drawable.bg_today)
    }

    private fun setNormalMonthDay(textView: TextView) {
        textView.setTextColor(getColor(textView, R.color.primary_dark_blue))
        textView.background = null
    }

    private fun setNormalInAndOutDay(textView: TextView) {
        textView.setTextColor(getColor(textView, R.color.secondary_grey_2))
        textView.background = null
    }

    private fun getColor(view: View, @ColorRes colorRes: Int): Int {
        return view.context.getColor(colorRes)
    }

    private fun applyBackground(view: View, @DrawableRes resourceId: Int) {
        // Visibility is restored here because the bindDay paths hide the range view before
        // styling.
        view.visibility = View.VISIBLE
        view.setBackgroundResource(resourceId)
    }

    inner class DateViewContainer(view: View) : ViewContainer(view) {
        lateinit var day: CalendarDay
        val binding = ItemCalendarDayBinding.bind(view)

        init {
            view.setOnClickListener {
                // Only today or earlier can be picked; a later day only shows a toast and leaves
                // the selection unchanged.
                if (day.date == today || day.date.isBefore(today)) {
                    // Updated before the callback, so the callback and later binds see the same
                    // new value.
                    selection =
                        ContinuousDateSelectionHelper.getSelection(day.date, selection)
                    onDateClicked(day.date, selection)
                } else {
                    view.context.showToast(view.context.getString(R.string.can_not_select_date_after_today))
                }
            }
        }
    }
}
