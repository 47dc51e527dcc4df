/*
 * Exposes one SharedPreferences entry as LiveData: while observed, it mirrors the raw stored value
 * under key, cast unchecked to T, and a missing key yields null.
 */
package com.lanbenix.instagram.video.downloader.util

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

class SharedPreferenceLiveData<T>(
    private val sharedPreferences: SharedPreferences, private val key: String
) : MutableLiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == this.key) {
            @Suppress("UNCHECKED_CAST") value = sharedPreferences.all[this.key] as T
        }
    }

    override fun onActive() {
        super.onActive()
        // Reloads before registering, so a change made while inactive still reaches observers on
        // reactivation.
        @Suppress("UNCHECKED_CAST") value = sharedPreferences.all[key] as T
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
