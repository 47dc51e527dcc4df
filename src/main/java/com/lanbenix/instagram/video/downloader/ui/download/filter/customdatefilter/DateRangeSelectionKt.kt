/*
 * Turns a preset range choice into a pair of start and end millisecond values from TimeUtils, and
 * checks whether a calendar selection has both ends. The presets are measured back from today and
 * end at today's last millisecond, except YESTERDAY, which covers only that one day.
 */
@file:JvmName("DateRangeSelectionKt")

package com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter

import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import java.time.LocalDate

fun CalendarDateSelection.isFullySelected() = startDate != null && endDate != null

fun getTimeRangeFrom(selection: DateRangeSelection): Pair<Long, Long> {
    // Shared end bound: the last millisecond of today.
    val now = TimeUtils.getLastMillisecondOfDay(LocalDate.now())
    return when(selection){
        DateRangeSelection.TODAY -> {
            val startOfDay = TimeUtils.getFirstMillisecondOfDay(LocalDate.now())
            Pair(startOfDay, now)
        }
        DateRangeSelection.YESTERDAY -> {
            // The day to use comes from TimeUtils.getLocalDateMinus with the entry's dateCount,
            // here 1.
            val yesterday = TimeUtils.getLocalDateMinus(DateRangeSelection.YESTERDAY.dateCount)
            val startOfDay = TimeUtils.getFirstMillisecondOfDay(yesterday)
            Pair(startOfDay,TimeUtils.getLastMillisecondOfDay(yesterday))
        }
        DateRangeSelection.LAST_7_DAYS->{
            // If getLocalDateMinus(7) is seven days before today, the range runs from that day's
            // first millisecond through today, which is eight calendar days.
            val last7Day = TimeUtils.getLocalDateMinus(DateRangeSelection.LAST_7_DAYS.dateCount)
            val startOfDay = TimeUtils.getFirstMillisecondOfDay(last7Day)
            Pair(startOfDay,now)
        }
        DateRangeSelection.LAST_30_DAYS->{
            val last7Day = TimeUtils.getLocalDateMinus(DateRangeSelection.LAST_30_DAYS.dateCount)
            val startOfDay = TimeUtils.getFirstMillisecondOfDay(last7Day)
            Pair(startOfDay,now)
        }
        DateRangeSelection.LAST_12_MONTHS->{
            val last7Day = TimeUtils.getLocalDateMinus(DateRangeSelection.LAST_12_MONTHS.dateCount)
            val startOfDay = TimeUtils.getFirstMillisecondOfDay(last7Day)
            Pair(startOfDay,now)
        }

        else -> {
            // ALL and CUSTOM_RANGE land here, so the range starts at 0 and covers everything up to
            // the end of today. A custom range is not computed by this function.
            Pair(0L,now)
        }
    }
}
