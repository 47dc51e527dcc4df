/*
 * Holds a date range whose start or end may be missing.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.LazyThreadSafetyMode

data class CalendarDateSelection(
    val startDate: LocalDate? = null,
    val endDate: LocalDate? = null,
) {
    /**
     * Example: start on the 1st and end on the 5th gives 4; null unless both are set.
     */
    val daysBetween: Long? by lazy(LazyThreadSafetyMode.NONE) {
        if (startDate != null && endDate != null) {
            ChronoUnit.DAYS.between(startDate, endDate)
        } else {
            null
        }
    }
}
