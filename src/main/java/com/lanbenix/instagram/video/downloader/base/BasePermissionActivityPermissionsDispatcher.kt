/*
 * Runs checkPermissionWriteAndroidQUnder on a BasePermissionActivity only once
 * WRITE_EXTERNAL_STORAGE is granted. The check function runs it at once, defers to
 * showRationaleForWriteExternal, or asks the system. The activity must then pass its permission
 * result to onRequestPermissionsResult, which finishes the flow.
 */
package com.lanbenix.instagram.video.downloader.base

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import permissions.dispatcher.PermissionUtils

/**
 * This code links the system request to the matching branch in onRequestPermissionsResult; results
 * with any other code are ignored.
 */
private const val REQUEST_CHECKPERMISSIONWRITEANDROIDQUNDER = 0

internal val PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER =
    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Permission request handling for [BasePermissionActivity].
 */

internal fun <T, V> BasePermissionActivity<T, V>.checkPermissionWriteAndroidQUnderWithPermissionCheck() where T : ViewBinding, V : BaseViewModel {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER)) {
        checkPermissionWriteAndroidQUnder()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER)) {
            showRationaleForWriteExternal(BasePermissionActivityCheckPermissionWriteAndroidQUnderPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER, REQUEST_CHECKPERMISSIONWRITEANDROIDQUNDER)
        }
    }
}

internal fun <T, V> BasePermissionActivity<T, V>.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) where T : ViewBinding, V : BaseViewModel {
    when (requestCode) {
        REQUEST_CHECKPERMISSIONWRITEANDROIDQUNDER -> {
            // A grant runs the guarded action. An empty results array, such as after a cancelled
            // dialog, fails verification and counts as a denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkPermissionWriteAndroidQUnder()
            } else {
                // If the system would no longer show a rationale after a denial, the user has
                // blocked further prompts, so onNeverAskAgain is called. An ordinary denial does
                // nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this,*PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER)) {
                    onNeverAskAgain()
                }
            }
        }
    }
}
