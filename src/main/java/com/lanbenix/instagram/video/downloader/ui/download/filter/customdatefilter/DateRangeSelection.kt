/*
 * Lists the preset date-range choices for filtering, each with a display title, a flag for showing
 * a range and a day count.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter

enum class DateRangeSelection(val title: String, val isShowRange: Boolean = true, val dateCount: Long) {
    ALL("All", false,-1),
    TODAY("Today", false, 0),
    YESTERDAY("Yesterday", false, 1),
    LAST_7_DAYS("Last 7 days", true, 7),
    LAST_30_DAYS("Last 30 days", true, 30),
    LAST_12_MONTHS("Last 12 months",true, 365),
    /**
     * ALL and CUSTOM_RANGE have negative counts, and getTimeRangeFrom never uses either count as a
     * day offset.
     */
    CUSTOM_RANGE("Custom",true,-2);

    fun isCustomRange() = this == CUSTOM_RANGE
}
