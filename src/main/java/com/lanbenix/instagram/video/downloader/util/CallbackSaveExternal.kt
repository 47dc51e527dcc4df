/*
 * Callback pair for an external save: onSuccess receives the saved path and name, and onFailed
 * carries no details.
 */
package com.lanbenix.instagram.video.downloader.util

interface CallbackSaveExternal {
    fun onSuccess(path: String, name: String)
    fun onFailed()
}
