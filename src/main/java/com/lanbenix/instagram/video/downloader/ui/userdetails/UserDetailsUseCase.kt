/*
 * Loads a user's profile for the details screen, reading the local copy from the database as
 * LiveData and fetching the remote copy through two chained requests. The first request looks up
 * simple info by user id, and the second fetches the full user by the username it returns.
 * Progress and results reach observers as Loading, Success or Error on remoteUser. A successful
 * load writes fresh fields back to the database and then calls the caller's callback. The
 * subscription goes into the caller's CompositeDisposable, so disposing it there cancels an
 * in-flight load.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.api.user.UserRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.user.hash.UserResponse
import com.lanbenix.instagram.video.downloader.model.remote.user.v1.UserSimpleInfo
import com.lanbenix.instagram.video.downloader.model.remote.user.v1.UserSimpleInfoResponse
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
    private val user: User?
) {

    private val userRequestManager = UserRequestManager()

    private val _userSimpleInfo = MutableLiveData<UserSimpleInfo>()
    val userSimpleInfo: LiveData<UserSimpleInfo>
        get() = _userSimpleInfo

    private val _remoteUser = MutableLiveData<BaseResponse<UserResponse>>()
    val remoteUser: LiveData<BaseResponse<UserResponse>>
        get() = _remoteUser

    private var _localUser: LiveData<User?>
    val localUser: LiveData<User?>
        get() = _localUser

    private var isRemoteUserLoaded = false

    init {
        // When no user was given, the query still runs, using the fallback name.
        _localUser = dbHelper.getUserByUserName(user?.userName ?: "")
    }

    fun getRemoteUserByUsername(onGetRemoteUserSucceededCallback: (user: UserResponse) -> Unit) {
        // Skips the request once an earlier load succeeded or when no user was supplied; callers
        // can clear the flag through setIsRemoteUserLoaded to force a reload.
        if (isRemoteUserLoaded || user == null)
            return

        subscription.add(
            userRequestManager.getUserSimpleInfoByUserId(
                context,
                user.userId.toString(),
                CookieUtils.getCookie()
            )
                .flatMap { res -> getUpdatedRemoteUserInfo(res) }
                .observeOnIOThread()
                .doOnSubscribe {
                    // Posted at subscription, before the first request runs, so observers see
                    // Loading before Success or Error.
                    _remoteUser.postValue(BaseResponse.Loading())
                }
                .subscribe(
                    { res ->
                        val userData = res.graphql.userData
                        // A response whose graphql userData is null is reported as an Error, and
                        // the stored user is left unchanged.
                        if (userData != null) {
                            _remoteUser.postValue(BaseResponse.Success(res))
                            // Mutates the constructor's User in place with the new name, avatar
                            // and full name, and stamps the visit time before persisting it.
                            user.apply {
                                userName = userData.username
                                avatar = userData.profilePicUrl
                                fullName = userData.fullName
                                lastVisitedTime = System.currentTimeMillis()
                            }
                            dbHelper.updateUserInformation(user)
                            // The flag is set before the callback runs, so a callback that calls
                            // getRemoteUserByUsername again returns at once.
                            setIsRemoteUserLoaded(true)
                            onGetRemoteUserSucceededCallback(res)
                        } else {
                            _remoteUser.postValue(BaseResponse.Error("No User Data"))
                        }
                    },
                    { error ->
                        _remoteUser.postValue(BaseResponse.Error(error.message))
                    }
                )
        )
    }

    /**
     * Runs inside flatMap between the two requests. It publishes the simple info, saves a new User
     * built from it, and returns the by-username request.
     */
    private fun getUpdatedRemoteUserInfo(simpleUserResponse: UserSimpleInfoResponse): Single<UserResponse> {
        val username = simpleUserResponse.userInfo.username
        _userSimpleInfo.postValue(simpleUserResponse.userInfo)
        val user = User(
            username,
            simpleUserResponse.userInfo.id,
            simpleUserResponse.userInfo.fullName ?: "",
            simpleUserResponse.userInfo.avatar,
            System.currentTimeMillis()
        )
        // An empty avatar skips the save, so a response without a picture does not replace the
        // stored record.
        if (simpleUserResponse.userInfo.avatar.length > 0) {
            dbHelper.updateUserInformation(user)
        }
        // Uses the username returned for the id rather than the one held in the constructor's
        // User.
        return userRequestManager.getUserByUsername(
            context,
            CookieUtils.getCookie(),
            username
        )
    }

    fun setIsRemoteUserLoaded(isLoaded: Boolean) {
        this.isRemoteUserLoaded = isLoaded
    }

    /**
     * Calls updateUser, a different database call from the updateUserInformation used on the
     * loading path.
     */
    fun updateDbUser(user: User) {
        dbHelper.updateUser(user)
    }
}
