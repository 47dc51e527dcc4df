/*
 * Converts between pixels and dp by display density. For example, 10f px at density 2.0 gives 5f
 * dp.
 */
package com.lanbenix.instagram.video.downloader.extension

import android.content.Context

fun Float.dpFromPx(context: Context): Float = this / context.resources.displayMetrics.density

fun Float.pxFromDp(context: Context): Float = this * context.resources.displayMetrics.density
