/*
 * Bundle readers that pick the typed getter on Android 13 (TIRAMISU) and later. On older releases
 * they fall back to the untyped getter. Each returns null when the key is absent.
 */
package com.lanbenix.instagram.video.downloader.extension

import android.os.Bundle
import android.os.Parcelable
import com.lanbenix.instagram.video.downloader.util.AppUtils
import java.io.Serializable

inline fun <reified T : Parcelable> Bundle.parcelableArrayListExtraFromBundle(key: String): ArrayList<T>? = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
    getParcelableArrayList(key, T::class.java)
} else {
    getParcelableArrayList(key)
}

inline fun <reified T : Parcelable> Bundle.parcelableFromBundle(key: String): T? = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
    getParcelable(key, T::class.java)
} else {
    getParcelable(key)
}

inline fun <reified T : Serializable> Bundle.serializableFromBundle(key: String): T? = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
    getSerializable(key, T::class.java)
} else {
    // A safe cast, so a value of the wrong type yields null instead of throwing.
    getSerializable(key) as? T
}
