package com.lanbenix.instagram.video.downloader.extension

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lanbenix.instagram.video.downloader.R

/**
 * When the caption is longer than maxLines, its last shown line is cut to end in "... more" and
 * tapping "more" runs onClick. A caption that fits is left unchanged. Runs after the next layout,
 * so set the text first.
 */
fun TextView.addLabelAfterCaption(context: Context, onClick: () -> Unit) {
    post {
        val layout = layout ?: return@post
        val lastLine = minOf(lineCount, maxLines) - 1
        if (lastLine < 0 || (lineCount <= maxLines && layout.getEllipsisCount(lastLine) == 0)) return@post
        val label = context.getString(R.string.more)
        val ellipsis = "... "
        val end = (layout.getLineEnd(lastLine) - layout.getEllipsisCount(lastLine) - ellipsis.length - label.length)
            .coerceIn(0, text.length)
        val caption = SpannableStringBuilder(text.subSequence(0, end).trimEnd()).append(ellipsis)
        val start = caption.length
        caption.append(label)
        caption.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, caption.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = caption
        movementMethod = LinkMovementMethod.getInstance()
    }
}
