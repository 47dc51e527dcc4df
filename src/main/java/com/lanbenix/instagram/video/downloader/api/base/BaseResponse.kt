/*
 * Sealed request state: success with optional data, loading, or error with a message; the `out`
 * variance lets the Nothing-typed cases fit any BaseResponse<T>.
 */
package com.lanbenix.instagram.video.downloader.api.base

sealed class BaseResponse<out T> {
    data class Success<out T>(val data: T? = null) : BaseResponse<T>()
    data class Loading(val nothing: Void? = null) : BaseResponse<Nothing>()
    data class Error(val msg: String?) : BaseResponse<Nothing>()
}
