package com.lanbenix.instagram.video.downloader.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.showToast

object ClipboardUtils {

    /**
     * Copies quietly; callers show their own toast if they want one.
     */
    fun copyCaption(context: Context, caption: String) {
        copyText(context, caption)
    }

    /**
     * hashtags is the space-separated list from StringUtils.getHashtagsFrom. An empty list copies
     * nothing and says so.
     */
    fun copyHashtags(context: Context, hashtags: String) {
        if (hashtags.isEmpty()) {
            context.showToast(R.string.hashtag_not_found)
        } else {
            copyText(context, hashtags)
            context.showToast(R.string.copied_hasgtags)
        }
    }

    /**
     * The first Instagram link in the clipboard text, e.g. from "Look https://www.instagram.com/p/CODE/",
     * or "" when there is none.
     */
    fun getInstagramLinkFromClipboard(context: Context): String {
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return ""
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)?.coerceToText(context)?.toString() ?: return ""
        return text.split(Regex("\\s+")).firstOrNull { URLUtils.isInstagramUrl(it) && it.contains("://") }.orEmpty()
    }

    private fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }
}
