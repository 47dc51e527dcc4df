/*
 * Gates a storage-writing action behind the WRITE_EXTERNAL_STORAGE runtime permission, using
 * PermissionsDispatcher annotations. Subclasses call checkPermissionWrite and implement
 * permissionGranted. On Android Q and above the request is skipped and permissionGranted runs at
 * once. Below Q, the generated WithPermissionCheck function asks the system and may first show a
 * rationale dialog whose Yes proceeds the request. On a permanent denial it instead offers a
 * dialog that opens the app's settings page. Only the latest dialog is referenced, and onStop
 * dismisses it.
 */
package com.lanbenix.instagram.video.downloader.base

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.viewbinding.ViewBinding
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BasePermissionActivity<T : ViewBinding, V : BaseViewModel> :
    BaseActivity<T, V>() {
    private var requestPermissionDialog: ConfirmDialog? = null

    fun checkPermissionWrite() {
        if (AppUtils.isAndroid_Q_AndAbove()) {
            permissionGranted()
        } else {
            // Generated from the @NeedsPermission method: it runs
            // checkPermissionWriteAndroidQUnder if the permission is already held, and otherwise
            // shows the rationale or requests the permission.
            checkPermissionWriteAndroidQUnderWithPermissionCheck()
        }
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun checkPermissionWriteAndroidQUnder() {
        permissionGranted()
    }

    @OnShowRationale(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun showRationaleForWriteExternal(request: PermissionRequest) {
        // Choosing No does nothing, so the request is neither proceeded nor cancelled and the user
        // sees no further prompt.
        showPermissionRationale { request.proceed() }
    }

    @OnNeverAskAgain(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun onNeverAskAgain() {
        showDialogToSettingApp()
    }

    abstract fun permissionGranted()

    private fun showPermissionRationale(
        onClickYesListener: () -> Unit
    ) {
        val title = getString(R.string.necessary_permission)
        val message =
            getString(R.string.request_permission_message)
        val yes = getString(R.string.yes)
        val no = getString(R.string.no)
        requestPermissionDialog = ConfirmDialog.newInstance(title, message, yes, no,
            positiveCallback = {
                onClickYesListener()
            }, negativeCallback = {
            }
        )
        requestPermissionDialog?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, "PERMISSION_DIALOG")
            }
        }
    }

    private fun showDialogToSettingApp() {
        val title = getString(R.string.necessary_permission)
        val message = "${getString(R.string.request_permission_message)}." +
                " ${getString(R.string.Go_to_settings)}"
        val yes = getString(R.string.yes)
        val no = getString(R.string.cancel)
        requestPermissionDialog = ConfirmDialog.newInstance(title, message, yes, no,
            positiveCallback = {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts(
                    "package", this@BasePermissionActivity.packageName, null
                )
                intent.data = uri
                this@BasePermissionActivity.startActivity(intent)
            }, negativeCallback = {
            }
        )
        requestPermissionDialog?.let {
            if (!it.isAdded) {
                it.show(supportFragmentManager, "PERMISSION_DIALOG")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        requestPermissionDialog?.let {
            if (it.isAdded) {
                // By onStop the activity state may already be saved, so this dismiss variant is
                // used to avoid the exception a normal dismiss could throw.
                it.dismissAllowingStateLoss()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which calls the granted or never-ask-again
        // handler for the matching request code.
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }
}
