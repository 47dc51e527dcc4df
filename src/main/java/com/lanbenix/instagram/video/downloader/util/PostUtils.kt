/*
 * Builds Android share intents for downloaded media files and launches them through a system
 * chooser. Each public method calls one of two private builders: a single path becomes an
 * ACTION_SEND intent, and a list becomes ACTION_SEND_MULTIPLE unless it holds exactly one item.
 * Both builders turn paths into Uris. When nothing usable is left, they call onFileNotFound and
 * return null, and the public callers start an activity only for a non-null intent. The repost
 * variants also pin the intent to one package before wrapping it in the chooser.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import java.io.File

object PostUtils {

    private fun getIntentShareMedia(
        context: Context, mediaPath: String, mediaType: Int, onFileNotFound: () -> Unit
    ): Intent? {
        // A missing file ends the share here: the callback runs, and the null result makes the
        // public callers skip startActivity.
        if (!isExistFile(mediaPath, context)) {
            onFileNotFound.invoke()
            return null
        }
        // From Android Q upward the stored path is parsed directly as a URI string. Older versions
        // expose the file through this FileProvider authority, which must match the provider
        // declared for the app.
        val mediaUri = if (AppUtils.isAndroid_Q_AndAbove()) {
            Uri.parse(mediaPath)
        } else {
            FileProvider.getUriForFile(
                context, "com.lanbenix.instagram.video.downloader.provider", File(mediaPath))
        }
        val type = if (MediaType.getMediaTypeFromCode(mediaType).isVideo()) {
            "video/*"
        } else {
            "image/*"
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = type
        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return shareIntent
    }

    private fun getIntentSharePost(
        context: Context, mediaList: List<Media>, onFileNotFound: () -> Unit
    ): Intent? {
        // A list with exactly one element goes through the single-media path, so it gets
        // ACTION_SEND and a specific MIME type; empty and longer lists fall through.
        if (mediaList.singleOrNull() != null) {
            return getIntentShareMedia(context, mediaList[0].filePath, mediaList[0].mediaType) {
                onFileNotFound.invoke()
            }
        }
        val mediaUriList = if (AppUtils.isAndroid_Q_AndAbove()) {
            val mediaUriList = ArrayList<Uri>()
            mediaList.forEach {
                // Entries whose file fails isExistFile are dropped silently, so three items with
                // one missing yield an intent carrying two URIs.
                if (isExistFile(it.filePath, context)) {
                    val uri = Uri.parse(it.filePath)
                    mediaUriList.add(uri)
                }
            }
            mediaUriList
        } else {
            val mediaUriList = ArrayList<Uri>()
            mediaList.forEach {
                if (isExistFile(it.filePath, context)) {
                    val uri: Uri = FileProvider.getUriForFile(
                        context, "com.lanbenix.instagram.video.downloader.provider", File(it.filePath)
                    )
                    mediaUriList.add(uri)
                }
            }
            mediaUriList
        }
        // The callback fires only when no entry survived, which includes an empty input list; the
        // wildcard type below covers lists mixing images and videos.
        if (mediaUriList.isEmpty()) {
            onFileNotFound.invoke()
            return null
        }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.type = "*/*"
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUriList)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return shareIntent
    }

    fun sharePost(context: Context, mediaList: List<Media>, onFileNotFound: () -> Unit) {
        val intent = getIntentSharePost(context, mediaList, onFileNotFound)
        if (intent != null) {
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(R.string.share_post)
                )
            )
        }
    }

    fun shareMedia(
        context: Context, mediaPath: String, mediaType: Int, onFileNotFound: () -> Unit
    ) {
        val intent = getIntentShareMedia(context, mediaPath, mediaType, onFileNotFound)
        if (intent != null) {
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(R.string.share_media)
                )
            )
        }
    }

    fun repostMedia(
        context: Context, mediaPath: String, mediaType: Int, onFileNotFound: () -> Unit
    ) {
        val intent = getIntentShareMedia(context, mediaPath, mediaType, onFileNotFound)
        if (intent != null) {
            // Restricting the intent to one package limits the chooser to that app's share
            // targets.
            intent.setPackage("com.instagram.android")
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(R.string.repost)
                )
            )
        }
    }

    fun repost(context: Context, mediaList: List<Media>, onFileNotFound: () -> Unit) {
        val intent = getIntentSharePost(context, mediaList, onFileNotFound)
        if (intent != null) {
            intent.setPackage("com.instagram.android")
            context.startActivity(
                Intent.createChooser(
                    intent, context.getString(R.string.repost)
                )
            )
        }
    }


}
