package com.lanbenix.instagram.video.downloader.extension

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Reads the string as HTML (legacy mode, as the one-argument Html.fromHtml did).
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
