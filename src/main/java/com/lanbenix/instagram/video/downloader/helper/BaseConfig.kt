package com.lanbenix.instagram.video.downloader.helper

import android.content.Context
import android.content.SharedPreferences
import com.lanbenix.instagram.video.downloader.common.DEFAULT_TASKS_DOWNLOAD
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_URL
import com.lanbenix.instagram.video.downloader.common.KEY_BASE_URL
import com.lanbenix.instagram.video.downloader.common.KEY_DB_VERSION
import com.lanbenix.instagram.video.downloader.common.KEY_DOWNLOAD_ONLY_WIFI
import com.lanbenix.instagram.video.downloader.common.KEY_LAST_SHOW_RATE_TIME
import com.lanbenix.instagram.video.downloader.common.KEY_RATED
import com.lanbenix.instagram.video.downloader.common.KEY_SHOW_SAVED
import com.lanbenix.instagram.video.downloader.common.KEY_USER_AGENT
import com.lanbenix.instagram.video.downloader.common.MAX_DOWNLOAD_TASKS
import com.lanbenix.instagram.video.downloader.common.PREFS_KEY
import com.lanbenix.instagram.video.downloader.db.DATABASE_VERSION

/**
 * App settings, read and written straight through to the "Prefs" shared preferences file, so
 * every instance sees the same values.
 */
class BaseConfig(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE)

    var isRate: Boolean
        get() = prefs.getBoolean(KEY_RATED, false)
        set(value) = prefs.edit().putBoolean(KEY_RATED, value).apply()

    /**
     * When the rate dialog was last shown, in epoch millis; 0 if never.
     */
    var lastShowRateTime: Long
        get() = prefs.getLong(KEY_LAST_SHOW_RATE_TIME, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_SHOW_RATE_TIME, value).apply()

    /**
     * Whether Home shows the saved-collection preview. MainViewModel also observes this key.
     */
    var isShowSaved: Boolean
        get() = prefs.getBoolean(KEY_SHOW_SAVED, true)
        set(value) = prefs.edit().putBoolean(KEY_SHOW_SAVED, value).apply()

    /**
     * "" means the default: the WebView keeps its own agent and the API client uses its fallback.
     */
    val userAgent: String
        get() = prefs.getString(KEY_USER_AGENT, "") ?: ""

    /**
     * Root the API client resolves its relative paths against; ends with "/".
     */
    var baseUrl: String
        get() = prefs.getString(KEY_BASE_URL, INSTAGRAM_URL) ?: INSTAGRAM_URL
        set(value) = prefs.edit().putString(KEY_BASE_URL, value).apply()

    var maxDownloadTasks: Int
        get() = prefs.getInt(MAX_DOWNLOAD_TASKS, DEFAULT_TASKS_DOWNLOAD)
        set(value) = prefs.edit().putInt(MAX_DOWNLOAD_TASKS, value).apply()

    var isDownloadOnlyByWifi: Boolean
        get() = prefs.getBoolean(KEY_DOWNLOAD_ONLY_WIFI, false)
        set(value) = prefs.edit().putBoolean(KEY_DOWNLOAD_ONLY_WIFI, value).apply()

    /**
     * The stored schema version; the current one when none was stored.
     */
    val databaseVersion: Int
        get() = prefs.getInt(KEY_DB_VERSION, DATABASE_VERSION)

    companion object {
        fun newInstance(context: Context) = BaseConfig(context)
    }
}
