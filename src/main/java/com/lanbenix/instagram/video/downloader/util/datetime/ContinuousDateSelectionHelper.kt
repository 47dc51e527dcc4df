package com.lanbenix.instagram.video.downloader.util.datetime

import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.CalendarDateSelection
import java.time.LocalDate
import java.time.YearMonth

/**
 * Range selection over the month calendar. In-dates are the previous month's days at the start of
 * a month's grid, out-dates the next month's days at its end.
 */
object ContinuousDateSelectionHelper {

    /**
     * The first click sets the start. The next click on or after it sets the end, and one before
     * it moves the start. A click on a complete range starts a new one.
     */
    fun getSelection(clickedDate: LocalDate, selection: CalendarDateSelection): CalendarDateSelection {
        val (startDate, endDate) = selection
        return when {
            startDate == null || endDate != null -> CalendarDateSelection(clickedDate, null)
            clickedDate.isBefore(startDate) -> CalendarDateSelection(clickedDate, null)
            else -> CalendarDateSelection(startDate, clickedDate)
        }
    }

    /** A start with no end covers only the start date. */
    fun isSelectionContainsToday(today: LocalDate, selection: CalendarDateSelection): Boolean {
        val startDate = selection.startDate ?: return false
        val endDate = selection.endDate ?: return startDate == today
        return today in startDate..endDate
    }

    /**
     * True when the range covers the in-date and runs on into the month whose grid shows it, so
     * the range is drawn without a gap.
     */
    fun isInDateBetweenSelection(inDate: LocalDate, startDate: LocalDate, endDate: LocalDate): Boolean {
        val firstDayOfShownMonth = YearMonth.from(inDate).plusMonths(1).atDay(1)
        return !inDate.isBefore(startDate) && !endDate.isBefore(firstDayOfShownMonth)
    }

    fun isStartSelectionInDate(inDate: LocalDate, startDate: LocalDate): Boolean = inDate == startDate

    /**
     * True when the range covers the out-date and already runs in the month whose grid shows it.
     */
    fun isOutDateBetweenSelection(outDate: LocalDate, startDate: LocalDate, endDate: LocalDate): Boolean {
        val lastDayOfShownMonth = YearMonth.from(outDate).minusMonths(1).atEndOfMonth()
        return !outDate.isAfter(endDate) && !startDate.isAfter(lastDayOfShownMonth)
    }

    fun isEndSelectionOutDate(outDate: LocalDate, endDate: LocalDate): Boolean = outDate == endDate
}
