/*
 * Exposes the favourite users stored in the local database as LiveData and refreshes their profile
 * details from a remote request. updateUsersInfo starts one request per user in the given list.
 * Each successful response overwrites that user's avatar, full name and user name, and the user is
 * written back through the database helper. Every subscription is registered with addDisposables.
 * Removing a favourite clears the flag and saves the user rather than deleting the row.
 */
package com.lanbenix.instagram.video.downloader.ui.favourite

import android.util.Log
import androidx.lifecycle.LiveData
import com.lanbenix.instagram.video.downloader.api.user.UserRequestManager
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.user.v1.UserSimpleInfoResponse
import com.lanbenix.instagram.video.downloader.util.CookieUtils

class FavouriteViewModel(private val input: BaseInput.FavouriteInput) : BaseViewModel(input) {
    private val dbHelper = AppDBHelper(input.application)
    private val userRequestManager = UserRequestManager()
    /**
     * The LiveData is obtained once, at construction, so screens observe this field instead of
     * querying again.
     */
    val listFavouriteUser: LiveData<List<User>> = dbHelper.getFavouriteUsers()

    fun updateUsersInfo(listUser: List<User>) {
        listUser.forEach {
            getRemoteUserInfo(it)
        }
    }

    private fun getRemoteUserInfo(user: User) {
        // Errors are only logged, so a failed request leaves that stored user unchanged while the
        // other requests carry on.
        addDisposables(
            userRequestManager.getUserSimpleInfoByUserId(
                input.application,
                user.userId.toString(),
                CookieUtils.getCookie()
            )
                .observeOnUiThread()
                .doOnSubscribe { }
                .subscribe({ remoteUserInfo ->
                    updateUserInfo(user, remoteUserInfo)
                }, {
                    Log.e("ERROR", it.message.toString())
                })
        )
    }

    fun removeFavouriteUser(user: User) {
        // The user is updated, not deleted, so only the favourite flag changes in storage.
        user.isFavorite = false
        dbHelper.updateUser(user)
    }

    private fun updateUserInfo(user: User, remoteUserInfo: UserSimpleInfoResponse) {
        user.avatar = remoteUserInfo.userInfo.avatar
        // A null full name is stored as an empty string, while avatar and user name are copied as
        // received.
        user.fullName = remoteUserInfo.userInfo.fullName ?: ""
        user.userName = remoteUserInfo.userInfo.username
        dbHelper.updateUser(user)
    }
}
