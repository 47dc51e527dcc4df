/*
 * Backs a user-profile screen: it keeps screen state (private account, login, connectivity, select
 * mode, selection count, large-batch flag) in LiveData and StateFlow, and hands the work for
 * profile, posts, reels, tagged posts, stories and highlights to six use cases. All six are built
 * from the same application, database helper, inherited subscription and input.user. The screen
 * calls debounceLoadRemoteUser; once three seconds pass with no further call, loadRemoteUser
 * fetches the profile, sets the private flag and then starts the posts, reels, tagged and story
 * loads. Work runs on viewModelScope or on a private main-thread scope, and onCleared cancels that
 * scope and any pending debounced load.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getPostType
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.lanbenix.instagram.video.downloader.ui.userdetails.highlight.UserHighlightUseCase
import com.lanbenix.instagram.video.downloader.ui.userdetails.post.UserPostUseCase
import com.lanbenix.instagram.video.downloader.ui.userdetails.reels.UserReelsUseCase
import com.lanbenix.instagram.video.downloader.ui.userdetails.story.UserStoryUseCase
import com.lanbenix.instagram.video.downloader.ui.userdetails.tagged.UserTaggedUseCase
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.transform.DataTransformer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class UserDetailsViewModel(val input: BaseInput.PostsAndStoriesInput) :
    BaseViewModel(input) {

    /**
     * One helper instance is passed to every use case below, so they all share it.
     */
    private val dbHelper = AppDBHelper(input.application)

    private val userDetailsUseCase =
        UserDetailsUseCase(input.application, dbHelper, subscription, input.user)
    private val userHighlightUseCase =
        UserHighlightUseCase(input.application, dbHelper, subscription, input.user)
    private val userPostUseCase =
        UserPostUseCase(input.application, dbHelper, subscription, input.user)
    private val userTaggedUseCase =
        UserTaggedUseCase(input.application, dbHelper, subscription, input.user)
    private val userStoryUseCase =
        UserStoryUseCase(input.application, dbHelper, subscription, input.user)
    private val userReelsUseCase =
        UserReelsUseCase(input.application, dbHelper, subscription, input.user)

    /**
     * Parent of the main-thread scope below. Cancelling it in onCleared stops coroutines in that
     * scope, but it does not unregister a ViewPager callback that was already registered.
     */
    private val viewModelJob = Job()

    private val keepViewPagerPageChangeCallbackAliveUIScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Holds the pending load so a later call can remove it before posting a new one; null until
     * the first debounce call.
     */
    private var getRemoteUserDebounceRunnable: Runnable? = null
    /**
     * Bound to the main looper, so loadRemoteUser always starts on the main thread.
     */
    private val getRemoteUserDebounceHandler = Handler(Looper.getMainLooper())

    // isPrivateUser is remote user
    private val _isPrivateUser = MutableLiveData<Boolean>(false)
    fun isPrivateUser() = _isPrivateUser

    /**
     * Both null and false give false.
     */
    fun isPrivateUserValue(): Boolean = _isPrivateUser.value == true

    fun setIsPrivateUser(isPrivate: Boolean) {
        // postValue may be called from any thread, but the value lands later on the main thread,
        // so isPrivateUserValue called right after can still return the old value.
        _isPrivateUser.postValue(isPrivate)
    }

    private val _isUserLogin = MutableLiveData<Boolean>(true)
    fun isUserLogin() = _isUserLogin

    fun setIsUserLogin(isLogged: Boolean) {
        // setValue must be called on the main thread, as must the other direct setters here.
        _isUserLogin.value = isLogged
    }

    // is connected to the internet or not
    private val _isInternetConnected = MutableLiveData<Boolean>()
    val isInternetConnected: LiveData<Boolean> get() = _isInternetConnected

    fun setInternetConnected(isConnected: Boolean) {
        _isInternetConnected.value = isConnected
    }

    // select post or story for multiple download
    private val _isInSelectMode = MutableLiveData<Boolean>(false)
    val isInSelectMode: LiveData<Boolean> get() = _isInSelectMode

    fun isInSelectModeValue(): Boolean {
        return _isInSelectMode.value == true
    }

    fun toggleSelectMode(isInSelectMode: Boolean) {
        _isInSelectMode.value = isInSelectMode
    }

    // select count
    private val _selectedItemCount = MutableLiveData<Int>(0)
    val selectedItemCount: LiveData<Int> get() = _selectedItemCount

    fun setSelectedItemCount(count: Int) {
        _selectedItemCount.value = count
    }

    fun resetSelectedItemCount() {
        _selectedItemCount.value = 0
    }

    ////////////////// Is Empty //////////////////

    val isPostsEmpty get() = userPostUseCase.isPostsEmpty

    /**
     * The empty-state accessors from here to the tagged ones only forward to each tab's use case,
     * which owns that state; this class keeps no copy.
     */
    fun setPostsEmpty(isEmpty: Boolean) = userPostUseCase.setPostsEmpty(isEmpty)

    fun isPostsEmptyValue() = userPostUseCase.isPostsEmptyValue


    val isStoriesEmpty get() = userStoryUseCase.isStoriesEmpty

    fun setStoriesEmpty(isEmpty: Boolean) = userStoryUseCase.setStoriesEmpty(isEmpty)

    fun isStoriesEmptyValue() = userStoryUseCase.isStoriesEmptyValue()


    val isReelsEmpty get() = userReelsUseCase.isReelsEmpty

    fun setReelsEmpty(isEmpty: Boolean) = userReelsUseCase.setReelsEmpty(isEmpty)

    fun isReelsEmptyValue() = userReelsUseCase.isReelsEmptyValue()

    val isTaggedPostsEmpty get() = userTaggedUseCase.isTaggedPostsEmpty

    fun setTaggedPostEmpty(isEmpty: Boolean) = userTaggedUseCase.setTaggedPostEmpty(isEmpty)

    fun isTaggedPostEmptyValue() = userTaggedUseCase.isTaggedPostEmptyValue

    /**
     * Starts false. A StateFlow keeps only its latest value, so a slow collector sees just the
     * most recent state.
     */
    private val _showLargeBatchDownload = MutableStateFlow<Boolean>(false)
    val flowShowLargeBatchDownload: StateFlow<Boolean> get() = _showLargeBatchDownload

    fun setShowLargeBatchDownload(isShow: Boolean) {
        _showLargeBatchDownload.value = isShow
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below _isUserLogin or
     * it would write to a field that is not yet set.
     */
    init {
        setIsUserLogin(CookieUtils.isLogged())
    }


    ////////////////// User //////////////////

    val localUser get() = userDetailsUseCase.localUser

    val remoteUser get() = userDetailsUseCase.remoteUser

    val userSimpleInfo get() = userDetailsUseCase.userSimpleInfo

    /**
     * Returns the user passed in the input unchanged; it is not refreshed from the remote profile.
     */
    val currentUser get() = input.user

    ////////////////// Reels //////////////////

    val pagingReels: Flow<PagingData<MediaPagingItem>?> get() = userReelsUseCase.reelsPagingStateFlow

    ////////////////// Posts //////////////////

    val pagingPosts: Flow<PagingData<MediaPagingItem>?> get() = userPostUseCase.postPagingStateFlow

    /**
     * Collected by every paging tab. Each tab submits its own list in loadUserDetailsData, so this
     * shared flow emits nothing.
     */
    val submittedPagingData: Flow<PagingData<MediaPagingItem>> = emptyFlow()

    ////////////////// Tagged Posts //////////////////

    val pagingTaggedPosts get() = userTaggedUseCase.pagingTaggedPost

    //////////////// Story ////////////////

    val dynamicStoryResponse get() = userStoryUseCase.dynamicStoryResponse

    val dynamicStory: LiveData<ArrayList<MediaPagingItem>> get() {
        // Each read calls the use case again. When input.user is null, the empty string is passed
        // as the username.
        return userStoryUseCase.getDynamicStory(input.user?.userName ?: "")
    }

    //////////////// Highlights ////////////////

    val highlights: LiveData<ArrayList<HighlightNodeData>> get() = userHighlightUseCase.highlights

    val highlightResponse get() = userHighlightUseCase.highlightResponse

    fun setupViewPagerPageChangeCallback(
        viewPager: ViewPager2,
        changeUICallback: () -> Unit
    ) {
        // register on the main-thread scope that lives until onCleared
        keepViewPagerPageChangeCallbackAliveUIScope.launch {
            // Each call registers another callback, so calling this twice runs onPageSelected
            // twice per page change.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // if still in select mode, auto toggle select mode off
                    toggleSelectMode(false)

                    // Runs after select mode is turned off, so the UI update already sees select
                    // mode as false.
                    changeUICallback.invoke()

                    // toggle select mode off again after a short delay
                    viewModelScope.launch {
                        // Uses viewModelScope, so the 300 ms reset is dropped if the view model is
                        // cleared first.
                        delay(300L)
                        toggleSelectMode(false)
                    }
                }
            })
        }
    }

    /**
     * Returns without changing any state when the response or its graphql.userData is null; in
     * that case none of the tab loads start.
     */
    private fun loadRemoteUser() {
        userDetailsUseCase.getRemoteUserByUsername { it ->
            val userResponse = it ?: return@getRemoteUserByUsername
            val userDataResponse = userResponse.graphql?.userData ?: return@getRemoteUserByUsername

            val isRemoteUserIsPrivate = userDataResponse.isPrivate
            val isOwnerFollowingRemoteUser = userDataResponse.isFollowing

            val isOwnerProfile = isOwnerProfile(userDataResponse.id)

            // The account counts as private only when it is private, not followed and not the
            // logged-in account. For example, private=true, following=false, other account gives
            // true; private=true, following=true gives false.
            setIsPrivateUser(isRemoteUserIsPrivate && !isOwnerFollowingRemoteUser && !isOwnerProfile)

            // The tab loads wait for the profile callback, so they run only after the private flag
            // has been posted.
            loadPostsFromRemoteUser()
            loadReelsFromRemoteUser()
            loadTaggedPostFromRemoteUser()

            loadDynamicStoryByUser()
        }
    }

    /**
     * Each call cancels the previous pending load and restarts the wait. Calls at 0 s and 1 s give
     * a single load at about 4 s.
     */
    fun debounceLoadRemoteUser() {
        val oldRunnable = getRemoteUserDebounceRunnable
        if (oldRunnable != null) {
            getRemoteUserDebounceHandler.removeCallbacks(oldRunnable)
        }
        val newRunnable = Runnable {
            loadRemoteUser()
        }
        getRemoteUserDebounceRunnable = newRunnable
        getRemoteUserDebounceHandler.postDelayed(newRunnable, 3000)
    }

    private fun isOwnerProfile(userId: String?): Boolean {
        // Compares the profile id with the id that CookieUtils returns for the logged-in account.
        return userId == CookieUtils.getUserId()
    }

    fun loadStoryHighlightByUserId() {
        userHighlightUseCase.getStoryHighlightByUserId()
    }

    fun loadPostsFromRemoteUser() {
        // The coroutine's own scope is passed in so that the use case's work is tied to this IO
        // job.
        viewModelScope.launch(Dispatchers.IO) {
            userPostUseCase.getPostsFromRemoteUser(this)
        }
    }

    fun loadDynamicStoryByUser() {
        userStoryUseCase.getDynamicStoryByUser()
    }


    fun loadReelsFromRemoteUser() {
        viewModelScope.launch(Dispatchers.IO) {
            userReelsUseCase.getReelsFromRemoteUser(this)
        }
    }

    fun loadTaggedPostFromRemoteUser() {
        viewModelScope.launch(Dispatchers.IO) {
            userTaggedUseCase.getTaggedPostsFromRemoteUser(this)
        }
    }

    /**
     * Only passes the given User to updateDbUser; no favorite flag is flipped here.
     */
    fun toggleFavoriteUser(user: User) {
        userDetailsUseCase.updateDbUser(user)
    }

    fun createPostForDynamicStoryBatchDownload(
        user: User,
        post: Post,
        onPostCreated: () -> Unit
    ) {
        // Wraps the caller's callback so it runs once the use case has created the post.
        userStoryUseCase.createPostForBatchDownload(user, post) {
            onPostCreated()
        }
    }

    fun loadTaggedPostDetailForDownload(shortCode: String) {
        userTaggedUseCase.loadTaggedPostDetailForDownload(shortCode)
    }

    /**
     * Starts one download per post, saved under contentType. Twenty or more posts raise the
     * large-batch flag until every post has been handed to DownloadUtils.
     */
    fun downloadPosts(posts: List<MediaPagingItem>, contentType: ContentType) {
        // Only sets the flag. For example, 25 posts turn it on, while 5 posts leave its current
        // value as it is.
        if (posts.size >= 20) setShowLargeBatchDownload(true)
        posts.forEach { post ->
            val listURIDownload = DataTransformer.getDownloadUrlListFrom(post)
            DownloadUtils.startDownload(
                input.application,
                post.shortCode,
                post.getPostType().code,
                post.caption.orEmpty(),
                post.thumbnailSource,
                listURIDownload,
                listURIDownload.size,
                DataTransformer.getUserFrom(post, input.user),
                contentType.code
            )
        }
        // Runs in the same call right after the loop, so when downloadPosts itself is on the main
        // thread, a main-thread collector may never see the true value.
        setShowLargeBatchDownload(false)
    }
    override fun onCleared() {
        super.onCleared()
        // Cancels the page-change scope. viewModelScope is cancelled by the framework.
        viewModelJob.cancel()
        // Removes a debounced load that has not run yet, so loadRemoteUser cannot start after the
        // view model is cleared.
        getRemoteUserDebounceRunnable?.let { getRemoteUserDebounceHandler.removeCallbacks(it) }
    }

}
