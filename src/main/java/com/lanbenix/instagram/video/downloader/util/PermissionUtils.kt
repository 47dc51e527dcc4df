/*
 * Reports whether external writes are allowed: on Q and above it always returns true; below Q it
 * checks the WRITE_EXTERNAL_STORAGE grant.
 */
package com.lanbenix.instagram.video.downloader.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun checkWritePermission(context: Context): Boolean {
        return if (AppUtils.isAndroid_Q_AndAbove()) true else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
