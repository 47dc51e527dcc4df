/*
 * Turns durations and timestamps into display strings and day boundaries. Durations in
 * milliseconds or seconds become clock-style text, with the format chosen by length. Unix second
 * timestamps become local midnight, a formatted date-time or relative text. Millisecond timestamps
 * become either relative text or a localized date depending on their age, or a today/yesterday
 * label decided by DateTimeChecker. getFirstMillisecondOfDay and getLastMillisecondOfDay work in
 * UTC, while the other conversions use the default time zone.
 */
package com.lanbenix.instagram.video.downloader.util.datetime

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.lanbenix.instagram.video.downloader.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.ocpsoft.prettytime.PrettyTime

object TimeUtils {
    /**
     * One hour is 3,600,000 ms, one day is 86,400,000 ms and one minute is 60,000 ms.
     */
    private const val HOUR: Long = 1000 * 60 * 60
    private const val DAY = 24 * HOUR
    private const val MINUTE: Long = 1000 * 60

    /**
     * Each branch subtracts the larger units already shown. For example, 3,725,000 ms gives 1 h,
     * then 62 − 60 = 2 min, then 3725 − 3720 = 5 s, shown as 01:02:05. Likewise 125,000 ms gives
     * 02:05 and 9,000 ms gives 00:09. Sub-second remainders are dropped.
     */
    fun getTimeFromMilli(milli: Long): String {
        return when {
            isWholeHour(milli) -> {
                val hours = TimeUnit.MILLISECONDS.toHours(milli)
                val minutes = (TimeUnit.MILLISECONDS.toMinutes(milli) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milli)))
                val seconds = (TimeUnit.MILLISECONDS.toSeconds(milli) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)))
                String.format(HOUR_FORMAT, hours, minutes, seconds)
            }

            // The hour count is zero here, so the subtraction leaves the full minute total.
            isWholeMinute(milli) -> {
                val minutes = (TimeUnit.MILLISECONDS.toMinutes(milli) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milli)))
                val seconds = (TimeUnit.MILLISECONDS.toSeconds(milli) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)))
                String.format(MINUTE_FORMAT, minutes, seconds)
            }

            isLessThenAMinute(milli) -> {
                val seconds = (TimeUnit.MILLISECONDS.toSeconds(milli) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milli)))
                String.format(SECOND_FORMAT, seconds)
            }

            else -> EMPTY_TIME
        }
    }

    fun getTimeFromSecond(second: Float): String {
        // Fractional milliseconds are truncated, so 1.9999 s becomes 1999 ms and shows as 00:01.
        return getTimeFromMilli((second.times(1000).toLong()))
    }

    private fun convertUnixTimestampToMilliseconds(timestamp: Long): Long {
        return timestamp * 1000
    }

    /**
     * Takes and returns Unix seconds. The Calendar resets the clock fields to local midnight in
     * the default time zone, and the final division turns the zeroed milliseconds back into
     * seconds.
     */
    fun getUnixTimestampOfFirstMillisecond(timestamp: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp * 1000
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis / 1000
    }

    fun convertUnixTimestampToDate(timestamp: Long): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(Date(timestamp * 1000))
    }

    /**
     * PrettyTime is built here without a locale argument, unlike in getStringPrettyTime.
     */
    fun getPrettyTimeFromUnixTimeStamp(timestamp: Long): String {
        val prettyTime = PrettyTime()
        return prettyTime.format(Date(convertUnixTimestampToMilliseconds(timestamp)))
    }

    fun getStringFromSecond(second: Long): String {
        return getStringFromMillisecond(second * 1000)
    }

    fun getStringFromMillisecond(milli: Long): String {
        // Prefers the first per-app locale set through AppCompatDelegate and falls back to the
        // device default. Only the language code is kept, so any region is lost when the Locale is
        // rebuilt.
        val languageCode = if (!AppCompatDelegate.getApplicationLocales().isEmpty) {
            val locale = AppCompatDelegate.getApplicationLocales()[0]
            locale?.language ?: Locale.getDefault().language
        } else Locale.getDefault().language
        val locale = Locale(languageCode)
        val date = Date(milli)
        // A timestamp older than 30 days (2,592,000,000 ms) gets a long localized date. Anything
        // newer, including a future timestamp whose difference is negative, gets relative text.
        return if (System.currentTimeMillis() - milli > 30 * DAY) {
            getStringDateFormat(date, locale)
        } else getStringPrettyTime(date, locale)
    }

    private fun getStringDateFormat(date: Date, locale: Locale): String {
        val dateFormat = DateFormat.getDateInstance(
            DateFormat.LONG,
            locale
        )
        return dateFormat.format(date)
    }

    private fun getStringPrettyTime(date: Date, locale: Locale): String {
        val prettyTime = PrettyTime(locale)
        return prettyTime.format(date)
    }

    fun getDateStringFromLocalDate(date: LocalDate): String {
        // Uses the default locale and a two-digit day, unlike DateTimeChecker.formatLocalDate.
        val formatter = DateTimeFormatter.ofPattern("MMM dd, yyyy")
        return date.format(formatter)
    }

    /**
     * Treats the date as a UTC day, so the result equals local midnight only where the default
     * offset is zero.
     */
    fun getFirstMillisecondOfDay(date: LocalDate): Long {
        val dateTime = LocalDateTime.of(date, LocalTime.MIN)
        return dateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    fun getLastMillisecondOfDay(date: LocalDate): Long {
        val dateTime = LocalDateTime.of(date, LocalTime.MAX)
        return dateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
    }

    fun getLocalDateMinus(days: Long): LocalDate {
        return LocalDate.now().minusDays(days)
    }

    fun convertMillisToLocalDate(millisecond: Long): LocalDate {
        return Instant.ofEpochMilli(millisecond)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
    }

    fun formatDate(timeInMillis: Long): String {
        // The Long is boxed to a Number, which DateFormat formats as epoch milliseconds.
        return SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(timeInMillis)
    }

    /**
     * Checks today first, then yesterday, and both add a string-resource label before the medium
     * date. Any other value, including one later than now, gets the medium date alone.
     */
    fun getDateFormatOn(timeInMillis: Long, context: Context): String {
        return if (DateTimeChecker.isToday(timeInMillis)) {
            getTodayFormat(timeInMillis, context)
        } else if (DateTimeChecker.isYesterday(timeInMillis)) {
            getYesterdayFormat(timeInMillis, context)
        } else {
            SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(timeInMillis)
        }
    }

    private fun getTodayFormat(timeInMillis: Long, context: Context): String {
        return String.format(
            "%s %s",
            context.getString(R.string.today_format),
            SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(timeInMillis)
        )
    }

    private fun getYesterdayFormat(timeInMillis: Long, context: Context): String {
        return String.format(
            "%s %s",
            context.getString(R.string.yesterday_format),
            SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(timeInMillis)
        )
    }

    /**
     * Together with isWholeHour and isWholeMinute, this splits every value into non-overlapping
     * ranges: below one minute, one minute up to one hour, and one hour or more.
     */
    private fun isLessThenAMinute(timeInMilliseconds: Long): Boolean {
        return timeInMilliseconds < MINUTE
    }

    private fun isWholeHour(timeInMilliseconds: Long): Boolean {
        return timeInMilliseconds >= HOUR
    }

    private fun isWholeMinute(timeInMilliseconds: Long): Boolean {
        return timeInMilliseconds >= MINUTE && timeInMilliseconds < HOUR
    }

    private const val EMPTY_TIME = "00:00"
    private const val HOUR_FORMAT = "%02d:%02d:%02d"
    private const val MINUTE_FORMAT = "%02d:%02d"
    private const val SECOND_FORMAT = "00:%02d"
}
