/*
 * Context helpers for toasts, shared configuration access, and reading top and bottom system
 * insets on both newer and older Android releases.
 */
package com.lanbenix.instagram.video.downloader.extension

import android.content.Context
import android.view.WindowInsets
import android.widget.Toast
import androidx.core.view.WindowInsetsCompat
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import com.lanbenix.instagram.video.downloader.util.AppUtils

/**
 * A null receiver makes the call a no-op instead of a crash.
 */
fun Context?.showToast(mes: String, length: Int = Toast.LENGTH_SHORT) {
    this?.let {
        Toast.makeText(this, mes, length).show()
    }
}

fun Context?.showToast(mes: Int, length: Int = Toast.LENGTH_SHORT) {
    this?.let {
        Toast.makeText(this, mes, length).show()
    }
}



/**
 * Calls BaseConfig.newInstance on every access; the property below goes through this call too.
 */
fun Context.getBaseConfig(): BaseConfig = BaseConfig.newInstance(this)

val Context.baseConfig: BaseConfig
    @JvmName("baseConfig") get() = getBaseConfig()

/**
 * Top status bar inset via the typed getter on TIRAMISU and above, else the older whole-window top
 * inset.
 */
fun WindowInsetsCompat.systemWindowInsetTop(): Int = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
    getInsets(WindowInsets.Type.statusBars()).top
} else {
    systemWindowInsetTop
}

/**
 * Same split as above, for the bottom navigation bar inset.
 */
fun WindowInsetsCompat.systemWindowInsetBottom(): Int = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
    getInsets(WindowInsets.Type.navigationBars()).bottom
} else {
    systemWindowInsetBottom
}
