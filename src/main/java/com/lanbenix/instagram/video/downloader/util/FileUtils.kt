/*
 * Handles where downloaded media, thumbnails and temp files live on disk, and moves finished
 * downloads into the shared MediaStore collections. On Android Q and above, getFolderSavePath
 * points downloads at an app cache folder. copyFileToExternal then inserts a pending MediaStore
 * row, streams the bytes through writeFile, clears the pending flag and deletes the cache copy.
 * Below Q, files go straight into a folder under external storage. Deletion turns content URIs
 * into MediaStore IDs and builds an IN selection; when the platform refuses, it hands a consent
 * IntentSenderRequest back to the caller.
 */
package com.lanbenix.instagram.video.downloader.util

import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.IntentSenderRequest
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Creates the folder under the external storage root if it is missing. The result of mkdirs is not
 * checked, so the returned File may not exist.
 */
fun getFolderDownloader(folderName: String): File {
    val folder = File(Environment.getExternalStorageDirectory(), folderName)
    if (!folder.exists()) {
        folder.mkdirs()
    }
    return folder
}

fun getFolderThumb(context: Context): File {
    val folder = File(context.filesDir, "Thumbs_Video_Downloader_For_Instagram")
    if (!folder.exists()) {
        folder.mkdirs()
    }
    return folder
}

/**
 * A given short code always maps to the same path, e.g. "abc" gives
 * Thumbs_Video_Downloader_For_Instagram/abc.webp, so saving again overwrites the earlier
 * thumbnail.
 */
fun createThumbnailFile(context: Context, shortCode: String): File {
    return File(getFolderThumb(context), "$shortCode.webp")
}

/**
 * The folder sits under cacheDir, which the system may clear when space runs low.
 */
fun getFolderTemp(context: Context, folderName: String): File {
    val mediaStorageDir = File(context.cacheDir, folderName)
    if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs()
    }
    return mediaStorageDir
}

fun getFolderSavePath(
    context: Context,
    folderName: String = "Video_Downloader_For_Instagram"
): String {
    // With the default name this is <cacheDir>/Video_Downloader_For_Instagram on Q and above, and
    // the same name under the external storage root below Q.
    return if (AppUtils.isAndroid_Q_AndAbove())
        getFolderTemp(context, folderName).absolutePath
    else
        getFolderDownloader(folderName).absolutePath
}

/**
 * Publishes src into Movies/<folderName> or Pictures/<folderName> and reports through callback.
 * The finally block deletes src whatever the outcome, so callers must not reuse it after the call.
 */
fun copyFileToExternal(
    context: Context,
    src: File,
    folderName: String,
    isVideo: Boolean,
    callback: CallbackSaveExternal
) {
    // Missing or zero-byte files fail here, before the try, so they are not deleted.
    if (!src.exists() || src.length() == 0L) {
        callback.onFailed()
        return
    }

    var inputStream: FileInputStream? = null
    try {
        inputStream = FileInputStream(src)
        val contentResolver = context.contentResolver
        val values = ContentValues()

        // Keeps the dot, e.g. "/x/clip.mp4" gives ".mp4". A file name with no dot makes substring
        // throw, which lands in the catch and reports failure.
        val extension = src.name.substring(src.name.lastIndexOf("."))

        val uri = if (isVideo) {
            values.put(MediaStore.Video.Media.DISPLAY_NAME, createVideoFileName() + extension)
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            values.put(
                MediaStore.Video.Media.RELATIVE_PATH,
                Environment.DIRECTORY_MOVIES + File.separator + folderName
            )
            // IS_PENDING 1 hides the row from other apps while its bytes are still being written,
            // until the update below sets it to 0.
            values.put(MediaStore.Video.Media.IS_PENDING, 1)
            val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            contentResolver.insert(collection, values)
        } else {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, createImageFileName() + extension)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + folderName
            )
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            contentResolver.insert(collection, values)
        }
        // insert returns null when the provider rejects the row; failure is then reported and
        // nothing is written.
        if (uri != null) {
            writeFile(inputStream, contentResolver, uri)
            inputStream.close()

            // Clearing the values first means the update changes only IS_PENDING, which publishes
            // the finished file.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            context.contentResolver.update(uri, values, null, null)

            // Success passes the new content URI as a string plus the cache file's name, not the
            // generated display name.
            callback.onSuccess(uri.toString(), src.name)
        } else {
            callback.onFailed()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callback.onFailed()
    } finally {
        // Runs on every path, including exceptions, so the stream and the cache copy are always
        // released.
        inputStream?.close()
        deleteFileInternal(src)
    }
}

private fun writeFile(
    inputStream: FileInputStream,
    contentResolver: ContentResolver,
    uri: Uri
) {
    // Copies in 8 KiB chunks and writes only the c bytes each read returned; -1 marks end of
    // stream. If openOutputStream returns null, the block is skipped and nothing is written, with
    // no error raised.
    contentResolver.openOutputStream(uri, "w")?.use { fos ->
        val buf = ByteArray(8192)
        while (true) {
            val c: Int = inputStream.read(buf)
            if (c == -1)
                break
            fos.write(buf, 0, c)
        }
        fos.close()
    }
}

fun deleteFileInternal(file: File) {
    if (file.exists()) {
        file.delete()
    }
}

/**
 * Deletes the MediaStore rows behind mediaPaths, and acts only on Q and above. Images and videos
 * are tried separately, so a refusal for one still lets the other run, and each refusal can invoke
 * deleteSenderCallback.
 */
fun deleteFileExternal(
    context: Context,
    postShortCode: String,
    mediaPaths: List<String>,
    deleteSenderCallback: (Pair<IntentSenderRequest, String>) -> Unit
) {
    val contentResolver = context.contentResolver
    val mediaIds = getMediaIDsFromPath(contentResolver, mediaPaths)
    val mediaImageIDs = mediaIds.first
    val mediaVideoIDs = mediaIds.second

    val photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // For example, IDs 12 and 15 give "_id IN (12,15)". The IDs come from Longs, so only digits
    // and commas enter the SQL.
    val photoSelection = "${MediaStore.Images.Media._ID} IN ($mediaImageIDs)"
    val videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val videoSelection = "${MediaStore.Video.Media._ID} IN ($mediaVideoIDs)"

    if (!AppUtils.isAndroid_Q_AndAbove())
        return

    // An empty ID string would produce "IN ()", so that collection is skipped.
    if (mediaImageIDs.isNotEmpty()) {
        try {
            // Try to delete the images directly.
            val mediaImageRows = context.contentResolver.delete(
                photoUri,
                photoSelection,
                null
            )
            Log.d("DELETED_ROW", "deleted images: $mediaImageRows")
        } catch (securityException: SecurityException) {
            // Handle exception for devices running Android 10 (API level 29) or higher
            handleRecoverableSecurityException(
                postShortCode = postShortCode,
                securityException = securityException,
                deleteSenderCallback = deleteSenderCallback
            )
        }
    }

    if (mediaVideoIDs.isNotEmpty()) {
        try {
            // Try to delete the videos directly.
            val mediaVideosRows = context.contentResolver.delete(
                videoUri,
                videoSelection,
                null
            )
            Log.d("DELETE_FILE", "deleted videos: $mediaVideosRows")
        } catch (securityException: SecurityException) {
            // Handle exception for devices running Android 10 (API level 29) or higher
            handleRecoverableSecurityException(
                postShortCode = postShortCode,
                securityException = securityException,
                deleteSenderCallback = deleteSenderCallback
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            // The video delete also catches IllegalArgumentException and only logs it; the image
            // delete does not catch it, so there it reaches the caller.
            Log.d("DELETE_FILE", illegalArgumentException.message.toString())
        }
    }
}

/**
 * Takes the system's consent intent from the exception's user action and passes it, paired with
 * the post short code, to the caller to launch. This function deletes nothing itself.
 */
fun handleRecoverableSecurityException(
    postShortCode: String,
    securityException: SecurityException,
    deleteSenderCallback: (Pair<IntentSenderRequest, String>) -> Unit
) {
    if (AppUtils.isAndroid_Q_AndAbove()) {
        val recoverableSecurityException = securityException as RecoverableSecurityException
        val intentSender =
            recoverableSecurityException.userAction.actionIntent.intentSender
        try {
            val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
            deleteSenderCallback.invoke(Pair(intentSenderRequest, postShortCode))
        } catch (sendIntentException: IntentSender.SendIntentException) {
            sendIntentException.printStackTrace()
        }
    } else {
        securityException.printStackTrace()
    }
}

/**
 * Sorts each path by substring: one containing "video" is looked up as a video, "image" as an
 * image, both means both lookups, neither means it is ignored. A URI with no matching row adds ID
 * 0. Returns (imageIds, videoIds) as comma strings, e.g. "3,7" and "".
 */
fun getMediaIDsFromPath(
    contentResolver: ContentResolver,
    imagePathToDelete: List<String>
): Pair<String, String> {
    val mediaImageIdsList = arrayListOf<Long>()
    val mediaVideoIdsList = arrayListOf<Long>()
    imagePathToDelete.forEach {
        // Convert the String to a URI for this path.
        val fileUri = Uri.parse(it)

        // Grab the media ID for this video.
        if (it.contains("video")) {
            val mediaId = getMediaIdFor(
                PostType.SINGLE_VIDEO,
                contentResolver,
                fileUri
            )
            mediaVideoIdsList.add(mediaId)
        }

        if (it.contains("image")) {
            // Grab the media ID for this image.
            val mediaId = getMediaIdFor(
                PostType.SINGLE_IMAGE,
                contentResolver,
                fileUri
            )
            mediaImageIdsList.add(mediaId)
        }
    }

    // Convert the list of media IDs into a comma separated String.
    return Pair(mediaImageIdsList.joinToString(","), mediaVideoIdsList.joinToString(","))
}

/**
 * Queries fileUri itself, not a collection with a selection, and reads _ID from the first row.
 * Returns 0 when the cursor is null or empty, or for any other PostType.
 */
fun getMediaIdFor(
    mediaType: PostType,
    contentResolver: ContentResolver,
    fileUri: Uri
): Long {
    var mediaId: Long = 0

    // Based on the media type then set the appropriate query and column index to get our
    // media ID.
    when (mediaType) {
        PostType.SINGLE_IMAGE -> {
            // Set up the query projection.
            val projection = arrayOf(MediaStore.Images.Media._ID)

            // Query the content resolver for this media ID based off its file path.
            val cursor = contentResolver.query(fileUri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Get the column index for the ID column.
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)

                // Set the media id from this column.
                mediaId = cursor.getLong(idColumn)
            }

            // Close the cursor.
            cursor?.close()
        }
        PostType.SINGLE_VIDEO -> {
            // Set up the query projection.
            val projection = arrayOf(MediaStore.Video.Media._ID)

            // Query the content resolver for this media ID based off its file path.
            val cursor = contentResolver.query(fileUri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Get the column index for the ID column.
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)

                // Set the media id from this column.
                mediaId = cursor.getLong(idColumn)
            }

            // Close the cursor.
            cursor?.close()
        }
        else -> {
            // Just return 0 as the default mediaId.
        }
    }

    return mediaId
}

/**
 * On Q and above, path is read as a content URI and resolved through the DATA column to a
 * filesystem path, which must still exist on disk. Below Q, path is checked directly as a file. An
 * IllegalArgumentException counts as absent.
 */
fun isExistFile(path: String, context: Context): Boolean {
    return try {
        if (AppUtils.isAndroid_Q_AndAbove()) {
            val uri = Uri.parse(path)
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null)
            val exist: Boolean
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                val realPath: String? = if (cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)
                exist = if (realPath != null) File(realPath).exists() else false
            } else
                exist = false
            cursor?.close()
            exist
        } else {
            File(path).exists()
        }
    } catch (e: IllegalArgumentException) {
        false
    }
}

/**
 * Resolves the same way as isExistFile but returns the path, or "" when the row, its DATA value or
 * the file is missing. Below Q the input comes back unchanged and unchecked.
 */
fun getFilePath(path: String, context: Context): String {
    if (AppUtils.isAndroid_Q_AndAbove()) {
        val uri = Uri.parse(path)
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null)
        var result: String? = null
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            result = if (cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)
            if (result != null && File(result).exists()) {
                cursor.close()
                return result
            }
        }
        cursor?.close()
        return ""
    } else {
        return path
    }
}

/**
 * Audio goes to the external storage folder on every Android version, with a random name such as
 * Audio_<uuid>.mp3.
 */
fun newAudioFile(): File {
    return File(getFolderDownloader("Video_Downloader_For_Instagram"), createAudioFileName())
}

fun createAudioFileName(): String {
    return "Audio_" + UUID.randomUUID().toString() + ".mp3"
}

/**
 * Image and video names carry no extension; copyFileToExternal appends the source file's.
 */
fun createImageFileName(): String {
    return "Image_" + UUID.randomUUID().toString()
}

fun createVideoFileName(): String {
    return "Video_" + UUID.randomUUID().toString()
}

/**
 * Asks the media scanner to index the file at path so that gallery apps can list it.
 */
fun scanNewMedia(context: Context, path: String) {
    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
        data = Uri.fromFile(File(path))
    }
    context.sendBroadcast(mediaScanIntent)
}

/**
 * Compresses to lossy WebP at quality 80. Once compress runs, the bitmap is recycled even if it
 * returned false, so callers cannot draw it afterwards. A recycled input, a false compress or an
 * IOException returns false and deletes outputFile, so no partial thumbnail remains.
 */
fun bitmapToFile(bitmap: Bitmap, outputFile: File): Boolean {
    val saved = try {
        FileOutputStream(outputFile).use { fos ->
            val compressFormat = if (AppUtils.isAndroid_R_AndAbove()) {
                Bitmap.CompressFormat.WEBP_LOSSY
            } else {
                @Suppress("DEPRECATION")
                Bitmap.CompressFormat.WEBP
            }
            if (!bitmap.isRecycled) {
                val written = bitmap.compress(compressFormat, 80, fos)
                fos.flush()
                fos.close()
                bitmap.recycle()
                written
            } else {
                false
            }
        }
    } catch (exception: IOException) {
        exception.printStackTrace()
        false
    }
    if (!saved) {
        outputFile.delete()
    }
    return saved
}

/**
 * Exactly one of onSuccess, which receives the absolute thumbnail path, or onFailed is invoked.
 */
fun savePostThumbnailToFile(
    context: Context,
    bitmapImage: Bitmap,
    shortCode: String,
    onSuccess: (String) -> Unit,
    onFailed: () -> Unit
) {
    val thumbFile = createThumbnailFile(context, shortCode)
    if (bitmapToFile(bitmapImage, thumbFile)) {
        onSuccess.invoke(thumbFile.absolutePath)
    } else {
        onFailed.invoke()
    }
}
