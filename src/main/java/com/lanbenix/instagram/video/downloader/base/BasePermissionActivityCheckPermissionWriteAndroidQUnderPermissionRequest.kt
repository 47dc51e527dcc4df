/*
 * Carries a pending write-permission request from the rationale dialog. It holds the activity
 * weakly so the pending request does not keep it alive, and proceed asks the system only if the
 * activity still exists.
 */
package com.lanbenix.instagram.video.downloader.base

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class BasePermissionActivityCheckPermissionWriteAndroidQUnderPermissionRequest<T : ViewBinding, V : BaseViewModel>(target: BasePermissionActivity<T, V>) : PermissionRequest {
    private val weakTarget: WeakReference<BasePermissionActivity<T, V>> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target as Activity, PERMISSION_CHECKPERMISSIONWRITEANDROIDQUNDER, 0)
    }

    override fun cancel() {
    }
}
