/*
 * Sorts epoch-millisecond timestamps into calendar windows (today, yesterday, the past week, the
 * previous calendar month and the past 30 days), using the device's default time zone. It also
 * converts and formats LocalDate values. Each window check rebuilds its bounds from the current
 * date on every call, using the private day-boundary helpers, and then tests membership with the
 * isDateBetween extension.
 */
package com.lanbenix.instagram.video.downloader.util.datetime

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Both ends are inclusive. When startDay is greater than endDate the range is empty and the result
 * is false.
 */
fun Long.isDateBetween(startDay: Long, endDate: Long): Boolean {
    return if (this in startDay..endDate) {
        true
    } else false
}


object DateTimeChecker {
    /**
     * The upper bound is the current instant, so a timestamp later today than now does not count.
     */
    fun isToday(milliseconds: Long): Boolean {
        return milliseconds.isDateBetween(
            getFirstMillisecondOfToday(), System.currentTimeMillis()
        )
    }

    fun isYesterday(milliseconds: Long): Boolean {
        return milliseconds.isDateBetween(
            getFirstMillisecondOfDaysAgo(1),
            getLastMillisecondOfDaysAgo(1)
        )
    }

    /**
     * The window runs from midnight seven days ago through the last millisecond of today, so it
     * covers eight calendar dates.
     */
    fun isLastWeek(milliseconds: Long): Boolean {
        return milliseconds.isDateBetween(
            getFirstMillisecondOfDaysAgo(7),
            getLastMillisecondOfDaysAgo(0)
        )
    }

    /**
     * This compares local dates, not instants. A value qualifies when its date is on or after the
     * first day of the previous month and before the first day of this month.
     */
    fun isLastMonth(milliseconds: Long): Boolean {
        val eventDate =
            Instant.ofEpochMilli(milliseconds).atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now()
        val firstDayOfLastMonth = YearMonth.from(today.minusMonths(1)).atDay(1)
        val firstDayOfThisMonth = YearMonth.from(today).atDay(1)

        return !eventDate.isBefore(firstDayOfLastMonth) && eventDate.isBefore(firstDayOfThisMonth)
    }

    fun isLast30Days(milliseconds: Long): Boolean {
        return milliseconds.isDateBetween(
            getFirstMillisecondOfDaysAgo(30),
            getLastMillisecondOfDaysAgo(0)
        )
    }


    private fun getFirstMillisecondOfToday(): Long {
        return LocalDateTime.of(LocalDate.now(), LocalTime.MIN).atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
    }

    private fun getFirstMillisecondOfDaysAgo(dayCount: Long): Long {
        return LocalDateTime.of(LocalDate.now().minusDays(dayCount), LocalTime.MIN)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    /**
     * LocalTime.MAX is 23:59:59.999999999, and converting to epoch milliseconds truncates it to
     * the day's final millisecond.
     */
    private fun getLastMillisecondOfDaysAgo(dayCount: Long): Long {
        return LocalDateTime.of(LocalDate.now().minusDays(dayCount), LocalTime.MAX)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    fun getMillisecondsFromLocalDate(localDate: LocalDate, endOfDay: Boolean): Long {
        val localTime = if (endOfDay) {
            LocalTime.MAX
        } else {
            LocalTime.MIN
        }

        return LocalDateTime.of(localDate, localTime).atZone(ZoneId.systemDefault()).toInstant()
            .toEpochMilli()
    }

    fun formatLocalDate(localDate: LocalDate): String {
        val formatter = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH)
        return localDate.format(formatter)
    }
}
