/*
 * Shows a non-cancelable dialog with a month-paged calendar for picking a start and end date,
 * built on the kizitonwose calendar view. The dialog keeps the selection in currentSelection,
 * while AppDateBinder works out each new selection from a day tap and hands it back through
 * onDateClicked. Each change is written to the two date fields and reported through onSelecting,
 * and the final result goes out through onSelected only when Apply or Cancel closes the dialog.
 * Callers should build it with newInstance, which is the only place onSelected is set.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.databinding.DialogCalendarFilterBinding
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.core.yearMonth
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

class DateRangeCalendarDialog : DialogFragment() {

    /**
     * Receives the result on Apply (current selection, true) or Cancel (empty selection, false).
     */
    private var onSelected: ((CalendarDateSelection, needToFilter: Boolean) -> Unit)? = null
    var onSelecting: ((CalendarDateSelection) -> Unit)? = null

    /**
     * Inflated on first access, which is in onCreateView, so every later use gets the same
     * binding.
     */
    private val binding by lazy {
        DialogCalendarFilterBinding.inflate(layoutInflater)
    }

    /**
     * Can be set before showing; initCalendar hands it to the day binder so a preset range is
     * drawn on open.
     */
    var currentSelection = CalendarDateSelection()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With back and outside taps disabled, Apply and Cancel are the only ways out, so
        // onSelected fires on every close.
        isCancelable = false
        // initViews must run first because it installs the AppDateBinder that the reset button
        // casts dayBinder to.
        initViews()
        initListeners()
    }

    private fun initViews() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        initCalendar()
    }

    private fun initListeners() = with(binding) {
        calendar.monthScrollListener = {
            tvMonthTitle.text = it.yearMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
        }
        btnNextMonth.setOnClickListener {
            // Steps from the first visible month, so each tap moves one month from what is on
            // screen; nothing happens if no month is visible.
            calendar.findFirstVisibleMonth()?.let {
                calendar.smoothScrollToMonth(it.yearMonth.nextMonth)
            }
        }
        btnPreviousMonth.setOnClickListener {
            calendar.findFirstVisibleMonth()?.let {
                calendar.smoothScrollToMonth(it.yearMonth.previousMonth)
            }
        }
        btnApply.setOnClickListener {
            onSelected?.invoke(currentSelection, true)
            dismiss()
        }
        btnCancel.setOnClickListener {
            onSelected?.invoke(CalendarDateSelection(), false)
            dismiss()
        }
        btnResetCalendar.setOnClickListener {
            (calendar.dayBinder as? AppDateBinder)?.apply {
                CalendarDateSelection().also { newSelection ->
                    setSelection(newSelection)
                    currentSelection = newSelection
                    setDateSelectionView(newSelection)
                    onSelecting?.invoke(newSelection)
                }
                // Redraws every cell so the cleared range no longer shows as highlighted.
                calendar.notifyCalendarChanged()
            }
        }
    }

    private fun initCalendar() {
        val currentMonth = YearMonth.now()
        // The calendar can scroll 100 months back and 100 months forward from the current month.
        val startMonth = currentMonth.minusMonths(100)
        val endMonth = currentMonth.plusMonths(100)
        val firstDayOfWeek = firstDayOfWeekFromLocale()

        initDayTitle()

        with(binding.calendar) {
            // On a tap, scroll to the tapped date's month, redraw the cells, update the date
            // fields and store and report the new selection.
            val dayBinder = AppDateBinder(onDateClicked = { date, selection ->
                smoothScrollToMonth(date.yearMonth)
                notifyCalendarChanged()
                setDateSelectionView(selection)
                currentSelection = selection
                onSelecting?.invoke(selection)
            }).apply {
                setSelection(currentSelection)
            }
            this.dayBinder = dayBinder

            // setup runs after dayBinder is assigned so the first drawn cells already use the
            // binder and its selection.
            setup(startMonth, endMonth, firstDayOfWeek)
            scrollToMonth(currentMonth)
        }
    }

    private fun initDayTitle() {
        // Every child must be a TextView, and there can be no more children than daysOfWeek()
        // returns. The n-th child gets the short name of the n-th weekday, starting from the
        // locale's first day as the grid does.
        binding.dayTitle.llDayTitle.children.map { it as TextView }
            .forEachIndexed { index, textView ->
                textView.text =
                    daysOfWeek()[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
            }
    }

    @SuppressLint("SetTextI18n")
    internal fun setDateSelectionView(selection: CalendarDateSelection) {
        with(binding) {
            val startDate = selection.startDate
            val endDate = selection.endDate
            // No start date clears both fields, a start date alone fills only the start field, and
            // both dates fill both fields.
            if (startDate == null) {
                etStartDate.setText("")
                etEndDate.setText("")
                return
            }

            etStartDate.setText(TimeUtils.getDateStringFromLocalDate(startDate))

            if (endDate == null) {
                etEndDate.setText("")
                return
            }

            etEndDate.setText(TimeUtils.getDateStringFromLocalDate(endDate))
        }
    }

    companion object {
        const val TAG = "DateFilterDialog_Tag"

        fun newInstance(
            onDateRangeSelected: (CalendarDateSelection, needToFilter: Boolean) -> Unit,
            onDateRangeSelecting: (CalendarDateSelection) -> Unit
        ): DateRangeCalendarDialog {
            val dialog = DateRangeCalendarDialog()
            dialog.onSelected = onDateRangeSelected
            dialog.onSelecting = onDateRangeSelecting
            return dialog
        }
    }
}
