/*
 * Provides a date-selection callback that accepts any CalendarDateSelection and ignores it without
 * side effects.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.CalendarDateSelection

private object CalendarDateSelectionNoOp : (CalendarDateSelection) -> Unit {

    override fun invoke(calendarDateSelection: CalendarDateSelection) {}
}
