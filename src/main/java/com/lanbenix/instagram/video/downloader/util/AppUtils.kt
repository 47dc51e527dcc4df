/*
 * Groups app-wide helpers: a LiveData that merges two sources, intents for feedback mail and app
 * sharing, Android version checks, main-thread posting, and the rate dialog. The recent-download
 * flag lives in two cache objects, and the getter and setter here read and write both of them
 * together. The rate dialog is gated by isShowRateAvailable, which compares the current time with
 * a last-shown timestamp kept in baseConfig.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.extension.baseConfig
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.ratemodule.RateDialog

object AppUtils {
    /**
     * Emits combine(latest of source1, latest of source2) whenever either source changes. A side
     * that has not emitted yet is passed as null, so if source1 emits 5 first the result is
     * combine(5, null).
     */
    class CombinedLiveData<T, K, S>(
        source1: LiveData<T>,
        source2: LiveData<K>,
        private val combine: (data1: T?, data2: K?) -> S
    ) : MediatorLiveData<S>() {

        /**
         * Latest values seen from each source, kept so that each emission can be combined with the
         * other side's last value.
         */
        private var data1: T? = null
        private var data2: K? = null

        init {
            // super.addSource is called directly because this class's own addSource override
            // throws.
            super.addSource(source1) {
                data1 = it
                value = combine(data1, data2)
            }
            super.addSource(source2) {
                data2 = it
                value = combine(data1, data2)
            }
        }

        /**
         * Adding or removing sources after construction is rejected, so the pair fixed in the
         * constructor stays the only input.
         */
        override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
            throw UnsupportedOperationException()
        }

        override fun <T : Any?> removeSource(toRemove: LiveData<T>) {
            throw UnsupportedOperationException()
        }
    }

    /**
     * Builds a mailto intent so only email apps resolve it. The subject carries the app name and a
     * fixed version tag, and the body holds the user's text plus the device maker, model and SDK
     * level. Exceptions from startActivity are not caught here, so they reach the caller.
     */
    fun sendFeedback(context: Context, feedback: String) {
        val to = context.getString(R.string.support_email)
        val subject = "Feedback about application " + context.resources.getString(R.string.app_name) + " v2.0.9_209"
        val body = "\n" +
                " " + context.resources.getString(R.string.write_problems_suggestions) + "\n\n " + feedback +
                " \n\n\n From my phone ${Build.MANUFACTURER} ${Build.MODEL} - android ${Build.VERSION.SDK_INT}"

        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))

        context.startActivity(emailIntent)
    }

    fun isAndroid_N_AndAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    /**
     * Raw API levels are compared here instead of the named constants, as the trailing notes show.
     */
    fun isAndroid_O_AndAbove() = Build.VERSION.SDK_INT >= 26   //Build.VERSION_CODES.O
    fun isAndroid_Q_AndAbove() = Build.VERSION.SDK_INT >= 29   //Build.VERSION_CODES.Q
    fun isAndroid_R_AndAbove() = Build.VERSION.SDK_INT >= 30   //Build.VERSION_CODES.R
    fun isAndroid_S_AndAbove() = Build.VERSION.SDK_INT >= 31   //Build.VERSION_CODES.S
    fun isAndroid_TIRAMISU_AndAbove() = Build.VERSION.SDK_INT >= 33   //Build.VERSION_CODES.TIRAMISU


    /**
     * Opens a chooser for a plain-text share of the app name and a store link. Any exception is
     * printed and swallowed, so a failed share shows nothing.
     */
    fun shareApp(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.resources.getString(R.string.app_name)
            )
            val shareMessage =
                context.resources.getString(R.string.message_share_app)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                shareMessage + "https://play.google.com/store/apps/details?id=com.lanbenix.instagram.video.downloader" + "\n"
            )
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.resources.getString(R.string.choose_one)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True while either cache reports content downloading; the setter below writes the same value
     * to both flags.
     */
    fun hasRecentDownloadedContent(): Boolean =
        DownloadingPostCache.hasPostDownloading || DownloadingMediaCache.hasMediaDownloading

    fun setHasRecentDownloadedContent(hasRecentDownloadedContent: Boolean) {
        DownloadingPostCache.hasPostDownloading = hasRecentDownloadedContent
        DownloadingMediaCache.hasMediaDownloading = hasRecentDownloadedContent
    }

    /**
     * True only when more than 10 * 60 * 1000 = 600000 ms (ten minutes) have passed since the last
     * recorded rate prompt; exactly ten minutes still returns false.
     */
    fun isShowRateAvailable(context: Context) =
        System.currentTimeMillis() - context.baseConfig.lastShowRateTime > 10 * 60 * 1000

    /**
     * Always posts to the main looper, even when called on the main thread, so the callback runs
     * later rather than inline.
     */
    fun runMainThread(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            callback.invoke()
        }
    }

    fun runDelay(delay: Long, callback: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            callback.invoke()
        }, delay)
    }

    fun showRateDialog(context: Context, onFeedback: () -> Unit) {
        // A missing font resource falls back to null, and the dialog is still shown with the null
        // typeface passed to every setter.
        val font = try {
            ResourcesCompat.getFont(context, R.font.inter_semi_bold)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            null

        }
        // The feedback lambda handed to the dialog simply runs the caller's onFeedback.
        RateDialog.with(context, "com.lanbenix.instagram.video.downloader", {
            onFeedback()
        })
            .setSecondItemsTextColorStateList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.react_icon_color
                )
            )
            .setSecondItemsIconColorStateList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.react_icon_color
                )
            )
            .setTitleTextColor(ContextCompat.getColor(context, R.color.blue_main))
            .setTitleTypeface(font, Typeface.BOLD)
            .setFirstMessageTypeface(font)
            .setItemsTypeface(font)
            .setComment1Typeface(font)
            .setComment2Typeface(font)
            .setButtonTextColor(Color.WHITE)
            .setButtonTypeface(font)
            .setButtonAllCaps(false)
            .showDialog()
    }
}
