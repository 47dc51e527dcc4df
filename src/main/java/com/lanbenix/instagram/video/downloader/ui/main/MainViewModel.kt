/*
 * Holds the main screen's state and drives its network, database and download work. RxJava
 * requests from the request managers are mapped into BaseResponse Loading, Success or Error values
 * on private MutableLiveData fields, which are exposed as read-only properties. Post details go to
 * one of two places: _currentPostDetailToDownload, which also saves them for download, or
 * _postDetail, which getPostDetails merges with the downloaded-post row from the database. Story
 * and highlight responses are turned into ListStoryDetails on AppDatabase.executorService and
 * posted into the shared _storyDetailsItem. Login state is read from the WebView CookieManager at
 * construction and again on every user-change event.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.CookieManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.BaseResponse
import com.lanbenix.instagram.video.downloader.api.collection.CollectionRequestManager
import com.lanbenix.instagram.video.downloader.api.post.PostRequestManager
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.api.story.StoryRequestManager
import com.lanbenix.instagram.video.downloader.api.story.highlight.StoryHighlightRequestManager
import com.lanbenix.instagram.video.downloader.api.user.UserRequestManager
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.UserHasNotify
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.CollectionResponse
import com.lanbenix.instagram.video.downloader.model.remote.post.PostResponse
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.PostDetailResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.StoryResponse
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryItem
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.model.remote.story.dynamicstory.DynamicStoryResponse
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaResponse
import com.lanbenix.instagram.video.downloader.model.remote.user.hash.UserResponse
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostDetailsItem
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails
import com.lanbenix.instagram.video.downloader.ui.details.story.model.StoryOwner
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.SharedPreferenceLiveData
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.retriever.post.APostDownloadDetailsRetriever
import com.lanbenix.instagram.video.downloader.util.retriever.post.PostBrowserDetailsRetriever
import com.lanbenix.instagram.video.downloader.util.retriever.post.UPostDownloadDetailsRetriever
import com.lanbenix.instagram.video.downloader.util.retriever.story.DynamicStoryDetailRetriever
import com.lanbenix.instagram.video.downloader.util.retriever.story.HighlightStoryDetailRetriever
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer
import com.lanbenix.instagram.video.downloader.util.transform.story.HighlightTransformer

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kotlin.Pair
import kotlin.collections.firstOrNull
import kotlin.text.contains

/**
 * Each method that starts an Rx request hands its Disposable to the base class through
 * addDisposables or subscription. One-shot outcomes go to caller lambdas, and lasting screen state
 * goes to the LiveData fields.
 */
class MainViewModel(internal val input: BaseInput.MainInput) : BaseViewModel(input) {

    /**
     * Serves single-post detail lookups, in both the cookie-authorized and the cookie-less form.
     * The similarly named postRequestManager below fetches a user's post list instead.
     */
    private val postRequestManage = PostDetailsRequestManager()
    private val storyRequestManager = StoryRequestManager()
    private val highlightRequestManager = StoryHighlightRequestManager()
    private val userRequestManager = UserRequestManager()
    private val postRequestManager = PostRequestManager()
    private val collectionRequestManager = CollectionRequestManager()
    /**
     * The pending collection fetch. It is kept so debounceGetCollectionData can remove it from the
     * main-looper handler before scheduling a new one.
     */
    private var collectionDataRunnable: Runnable? = null
    private val collectionDataHandler = Handler(Looper.getMainLooper())
    /**
     * Marks the batch started by the latest getUserPostAndStory call. Results from an earlier
     * batch compare unequal by reference and are dropped.
     */
    private lateinit var listUserHasNotify: ArrayList<UserHasNotify>
    /**
     * Last item built by getPostDetails. It is returned again when an emission builds nothing new,
     * and only resetCurrentPostDetail clears it.
     */
    private var postDetailsItem: PostDetailsItem? = null
    /**
     * Plain flag that the screen sets and reads back; nothing in this class derives it.
     */
    private var browserCanBack = false

    private val dbHelper = AppDBHelper(input.application)

    /**
     * Tied to the "show_saved" preference key; init also assigns the config's isShowSaved value to
     * it.
     */
    private val _isShowSaved =
        SharedPreferenceLiveData<Boolean>(input.application.getBaseConfig().prefs, "show_saved")
    val isShowSaved: LiveData<Boolean>
        get() = _isShowSaved

    /**
     * Exposes the mutable holder itself, so observers see each republication of the list built by
     * getUserPostAndStory.
     */
    val userWithPostAndStory: MutableLiveData<List<UserHasNotify>>
        get() = _listUserHasNotify
    /**
     * Database-backed list of recent users, requested once when the view model is built.
     */
    val listFrequentlyVisited: LiveData<List<User>> = dbHelper.getLast8User()
    private val _currentPostDetailToDownload = MutableLiveData<BaseResponse<PostDetailResponse>>()
    private val _postDetail = MutableLiveData<BaseResponse<PostDetailResponse>>()
    private val _dynamicStoryDetail = MutableLiveData<BaseResponse<DynamicStoryResponse>>()
    private val _highlightStoryDetail = MutableLiveData<BaseResponse<HighlightMediaResponse>>()
    private val _collectionData = MutableLiveData<BaseResponse<CollectionResponse>>()
    private val _listUserHasNotify = MutableLiveData<List<UserHasNotify>>()
    private val _isLogged = MutableLiveData<Boolean>()
    private val _isShowProgressBar = MutableLiveData<Boolean>()
    /**
     * Starts as true, so the screen treats the network as reachable until setInternetConnected
     * reports otherwise.
     */
    private val _isInternetConnected = MutableLiveData<Boolean>(true)
    private val _currentUrl = MutableLiveData<String>()
    val currentUrl : LiveData<String> get() = _currentUrl
    /**
     * Returns an empty string while no URL has been set.
     */
    fun getCurrentUrlValue() = currentUrl.value ?: ""
    /**
     * Assigned in init, because this val has no initializer.
     */
    val listPostDownloaded: LiveData<List<PostAndUserWithMedia>>
    fun setCurrentUrl(url: String){
        _currentUrl.value = url
    }
    /**
     * Returns the mutable holder, so callers may also write to it directly.
     */
    fun isInternetConnected() : MutableLiveData<Boolean> = _isInternetConnected
    fun setInternetConnected(isConnected: Boolean){
        _isInternetConnected.value = isConnected
    }
    fun getIsShowProgressBar() : MutableLiveData<Boolean> = _isShowProgressBar
    fun setShowProgressBar(show: Boolean){
        _isShowProgressBar.value = show
    }
    val logged : LiveData<Boolean>
        get() = _isLogged
    fun getLoggedValue() = logged.value ?: false
    val collection: LiveData<BaseResponse<CollectionResponse>>
        get() = _collectionData
    val currentPostDetail: LiveData<BaseResponse<PostDetailResponse>>
        get() = _currentPostDetailToDownload

    private val _hasUnseenDownloadPost = MutableLiveData<Boolean>()
    fun hasUnseenDownloadPost(): LiveData<Boolean> = _hasUnseenDownloadPost
    /**
     * A missing value counts as false.
     */
    fun hasUnseenDownloadPostValue() = _hasUnseenDownloadPost.value ?: false
    val postDetail: LiveData<BaseResponse<PostDetailResponse>>
        get() = _postDetail

    val dynamicStoryDetail: LiveData<BaseResponse<DynamicStoryResponse>>
        get() = _dynamicStoryDetail

    val highlightStoryDetail: LiveData<BaseResponse<HighlightMediaResponse>>
        get() = _highlightStoryDetail

    /**
     * Shared output of both getHighlightStoryDetails and getDynamicStoryDetails. Each response
     * emission clears it before a background retriever posts the new details.
     */
    internal var _storyDetailsItem = MutableLiveData<ListStoryDetails>()

    /**
     * Seeds the rating, saved-items and progress state from the stored config and reads the login
     * cookie once. It then re-reads the cookie on every EventUserChange published through RxBus.
     */
    init {
        mRated.value = input.application.getBaseConfig().isRate
        val temp = input.application.getBaseConfig().isShowSaved
        _isShowSaved.value = temp
        setLogged()
        _isShowProgressBar.value = false
        val disposable = RxBus.listen(RxEvent.EventUserChange::class.java).observeOnUiThread().subscribe {
            setLogged()
        }
        addDisposables(disposable)
        listPostDownloaded = dbHelper.getAllPostWithMedia()
    }

    /**
     * Clears the cached item as well as _postDetail, so getPostDetails cannot return the previous
     * post when the next one opens.
     */
    fun resetCurrentPostDetail() {
        postDetailsItem = null
        _postDetail.value = null
    }

    fun resetCurrentStoryDetail() {
        _storyDetailsItem.value = null
    }

    fun resetDynamicStoryDetail() {
        _dynamicStoryDetail.value = null
    }

    fun setUnseenDownloadPost(hasPost: Boolean){
        _hasUnseenDownloadPost.value = hasPost
    }
    /**
     * Checks each user for recent posts or a current story and publishes one UserHasNotify per
     * user as results arrive. A user gets true when the post list or the story reel is non-empty;
     * for example, zero posts and two reel entries gives true. Entries appear in completion order,
     * not input order. An empty input list publishes nothing and leaves the previous value.
     */
    fun getUserPostAndStory(listUser: List<User>) {
        val currentList = ArrayList<UserHasNotify>()
        listUserHasNotify = currentList
        for (user in listUser) {
            // Both Singles are built per user and zipped, so each user gets one result only after
            // both requests settle.
            val single1 = getUserPost(user.userId)
            val single2 = getUserStory(user.userId)
            val disposable =
                Single.zip(single1, single2) { t1, t2 ->
                    t1?.isNotEmpty() ?: false || (t2.reel.isNotEmpty())
                }.observeOnUiThread()
                    .subscribe({
                        // A newer call replaces listUserHasNotify, so callbacks from an older
                        // batch fail this identity check and never mix into the new list.
                        if (currentList === listUserHasNotify) {
                            currentList.add(UserHasNotify(user.userName, it))
                            // The same list instance is published again after each addition.
                            _listUserHasNotify.value = currentList
                        }
                    }, {
                        it.printStackTrace()
                    })
            addDisposables(disposable)
        }
    }

    /**
     * Wraps the story request in a Single that hides the request's error: the error is logged and
     * the Single succeeds with a default StoryResponse. A failed story request therefore counts as
     * no story rather than failing the zip.
     */
    private fun getUserStory(userId: Long): Single<StoryResponse> =
        Single.create {
            val disposable =
                storyRequestManager.getCurrentStoryByUser(
                    input.application,
                    CookieUtils.getCookie(),
                    userId.toString()
                )
                    .observeOnUiThread()
                    .subscribe({ item ->
                        it.onSuccess(item)
                    }, { error ->
                        error.printStackTrace()
                        it.onSuccess(StoryResponse())
                    })
            addDisposables(disposable)
        }

    /**
     * Same pattern for the user's recent posts: only the edges list is passed on, and a failed
     * request yields an empty list.
     */
    private fun getUserPost(userId: Long): Single<List<PostResponse.Edge>> =
        Single.create {
            val disposable =
                postRequestManager.getPostsByUser(
                    input.application,
                    CookieUtils.getCookie(),
                    userId.toString(), 4, ""
                )
                    .observeOnUiThread()
                    .subscribe({ item ->
                        it.onSuccess(item.data.dataUser.postMedia.edges)
                    }, { error ->
                        error.printStackTrace()
                        it.onSuccess(listOf())
                    })
            addDisposables(disposable)
        }

    /**
     * Looks up the media id in the database on AppDatabase.executorService, off the caller's
     * thread. Exactly one of the two callbacks is then passed to AppUtils.runMainThread; a null
     * lookup result means the media is not stored.
     */
    fun checkMediaExist(
        mediaId: String,
        onNotExists: () -> Unit,
        onAlreadyExists: () -> Unit
    ) {
        AppDatabase.executorService.execute {
            if (dbHelper.isMediaExist(mediaId) == null) {

                AppUtils.runMainThread { onNotExists() }
            } else {

                AppUtils.runMainThread { onAlreadyExists() }
            }
        }
    }

    /**
     * Resolves the username, fetches that user's dynamic story and starts a download only for the
     * item whose id equals storyId. The callback runs only when that download was started. A
     * missing user id or an unmatched storyId ends silently, while a request failure shows the
     * download_fail toast.
     */
    fun getUserInfoAndDownloadDynamicStory(
        userName: String,
        storyId: String,
        onDownloadCallback: () -> Unit
    ) {
        subscription.add(
            callApiGetDynamicStory(userName).observeOnUiThread().doOnSubscribe {
            }
                .subscribe({ it ->
                    val items = it.reel?.items ?: listOf()
                    val user = it.reel?.user

                    if (user?.id?.toString()?.isNotEmpty() == true) {
                        val item = items.find { item -> item.id == storyId }

                        if (item != null) {
                            handleStartDownloadDynamicStoryFromUrl(item)
                            onDownloadCallback()
                        }
                    }
                }, {
                    it.printStackTrace()
                    input.application.showToast(R.string.download_fail)
                })
        )
    }

    /**
     * Saves the story's owner, builds a single URLFile and hands it to DownloadUtils with the
     * DYNAMIC_STORY content type. For a video, the file URL is the first video resource and the
     * thumbnail is the first display candidate. For an image, both come from that first candidate.
     * A missing resource leaves the URL empty rather than throwing.
     */
    internal fun handleStartDownloadDynamicStoryFromUrl(dynamicStoryItem: DynamicStoryItem) {
        val user = DynamicStoryDetailRetriever.transformDynamicStoryToUser(dynamicStoryItem)
        saveUser(user)
        val isVideo = dynamicStoryItem.mediaType == MediaType.VIDEO_TYPE.code

        val downloadUrl = dynamicStoryItem.displayResources.candidates.firstOrNull()?.url ?: ""
        val videoUrl : String = if(isVideo)dynamicStoryItem.videoResources?.firstOrNull()?.url?: ""
        else dynamicStoryItem.displayResources.candidates.firstOrNull()?.url ?: ""
        val file = URLFile(
            mediaId = dynamicStoryItem.id,
            url = videoUrl,
            thumbnailUrl = downloadUrl,
            isVideo = isVideo,
        )
        // The download id joins the user id and the converted takenAt with an underscore; user id
        // 42 gives "42_" followed by that number.
        val id = dynamicStoryItem.user.id.toString() + "_" + TimeUtils.getUnixTimestampOfFirstMillisecond(
            dynamicStoryItem.takenAt
        )
        DownloadUtils.startDownload(
            input.application,
            id,
            dynamicStoryItem.mediaType,
            "",
            downloadUrl,
            arrayListOf(file),
            1,
            user,
            ContentType.DYNAMIC_STORY.code
        )
    }

    /**
     * Checks the database by short code. If the post is already stored, it shows a toast and hides
     * the progress bar; otherwise it requests the detail for download. The callback receives the
     * stored flag right after that choice, before any detail request finishes.
     */
    fun downloadPostByShortCode(
        shortCode: String,
        mediaType: String,
        onDownloadCallback: (Boolean) -> Unit
    ) {

        val disposable = dbHelper.checkPostDownloadedByShortCode(shortCode)
            .observeOnUiThread()
            .subscribe {
                if (it) {
                    input.application.showToast(R.string.post_already_downloaded)
                    setShowProgressBar(false)
                } else {
                    // Passing false sends the result to currentPostDetail and saves it for
                    // download.
                    getApiPostDetail(shortCode, mediaType, false)
                }
                onDownloadCallback(it)
            }

        addDisposables(disposable)
    }

    /**
     * Publishes Loading on subscribe and then Success or Error into dynamicStoryDetail, which
     * getDynamicStoryDetails maps into story details.
     */
    fun getUserByUserNameToLoadDynamicStory(userName: String) {
        subscription.add(
            callApiGetDynamicStory(userName).observeOnUiThread().doOnSubscribe {
                _dynamicStoryDetail.value = BaseResponse.Loading()
            }
                .subscribe({
                    _dynamicStoryDetail.value = BaseResponse.Success(it)
                }, {
                    _dynamicStoryDetail.value = BaseResponse.Error(it.message)
                })
        )
    }

    /**
     * Chains two requests: the username is resolved to a user id, which is then used for the
     * dynamic-story request. A failure in the first request skips the second and errors the whole
     * Single.
     */
    private fun callApiGetDynamicStory(userName: String) =
        userRequestManager.getUserByUsername(input.application, CookieUtils.getCookie(), userName)
            .flatMap { response: UserResponse ->
                val id = response.graphql.userData?.id ?: ""
                storyRequestManager.getDynamicStoryByUser(
                    input.application,
                    id, CookieUtils.getCookie()
                )
            }

    /**
     * The highlight id is sent with a "highlight:" prefix, so id 123 is requested as
     * "highlight:123".
     */
    private fun callApiGetHighlightStoryById(highlightId: String) =
        highlightRequestManager.getHighlightMedia(
            input.application,
            "highlight:$highlightId", CookieUtils.getCookie()
        )

    /**
     * Same Loading, Success and Error flow as the dynamic story, feeding highlightStoryDetail and,
     * through it, getHighlightStoryDetails.
     */
    fun getHighlightStoryById(highlightId: String) {
        subscription.add(
            callApiGetHighlightStoryById(highlightId).observeOnUiThread().doOnSubscribe {
                _highlightStoryDetail.value = BaseResponse.Loading()
            }
                .subscribe({
                    _highlightStoryDetail.value = BaseResponse.Success(it)
                }, {
                    _highlightStoryDetail.value = BaseResponse.Error(it.message)
                })
        )
    }

    /**
     * Fetches the highlight and converts it in one chain to the owner's profile plus its preview
     * media. Any failure, including a reel without a user, reaches onError with the exception
     * message or an empty string.
     */
    fun downloadHighlightStoryMedia(
        highlightId: String,
        mediaId: String,
        onSuccess: (Pair<UserSimpleProfile, List<PreviewDownloadMedia>>) -> Unit,
        onError: (String) -> Unit
    ) {
        val disposable = callApiGetHighlightStoryById(highlightId).flatMap {
            handleHighlightResponse(it, highlightId, mediaId)
        }
            .observeOnUiThread()
            .subscribe({
                onSuccess(it)
            }, {
                onError(it.message ?: "")
            })

        addDisposables(disposable)
    }

    /**
     * Uses only the first reel. The transformer receives the database helper, both ids and
     * possibly null items, so how mediaId is applied is decided there.
     */
    private fun handleHighlightResponse(
        highlightResponse: HighlightMediaResponse,
        highlightId: String, mediaId: String
    ): Single<Pair<UserSimpleProfile, List<PreviewDownloadMedia>>> =
        Single.create {
            val reel = highlightResponse.reel.firstOrNull()
            val user = reel?.user
            val items = reel?.items

            if (user != null) {
                val userSimpleProfile = HighlightTransformer.transformUserSimpleProfile(user, highlightId)
                val listItem =
                    HighlightTransformer.transformListPreviewDownloadMedia(dbHelper, highlightId, mediaId, user, items)

                it.onSuccess(
                    Pair(userSimpleProfile, listItem)
                )
            } else {
                it.onError(IllegalStateException("Highlight has no reel user"))
            }
        }

    /**
     * Maps each highlightStoryDetail emission to the shared _storyDetailsItem, clearing the
     * previous details first. Only a Success with at least one reel starts
     * HighlightStoryDetailRetriever on the executor, and its result arrives through postValue.
     * Loading, Error and empty responses leave the details cleared. The same LiveData object is
     * returned in every case, so switchMap keeps a single source.
     */
    fun getHighlightStoryDetails(highlightId: String): LiveData<ListStoryDetails> =
        _highlightStoryDetail.switchMap {
            resetCurrentStoryDetail()
            when (it) {
                is BaseResponse.Success -> {

                    val reel = it.data?.reel?.firstOrNull()

                    if (reel != null) {
                        val user = reel.user
                        val items = reel.items
                        val storyOwner = StoryOwner(
                            user.userName,
                            user.id,
                            user.fullName,
                            user.profilePicUrl
                        )

                        // Details are built off the main thread and posted back to the LiveData
                        AppDatabase.executorService.execute {
                            HighlightStoryDetailRetriever.retrieveHighlightStoryDetail(
                                highlightId,
                                storyOwner,
                                dbHelper,
                                items
                            ) { detail -> _storyDetailsItem.postValue(detail) }
                        }

                        _storyDetailsItem
                    } else {
                        _storyDetailsItem
                    }
                }
                else -> _storyDetailsItem
            }
        }

    /**
     * Mirrors getHighlightStoryDetails for the single dynamic reel. Items are converted with
     * toMediaPagingItem before the retriever runs, and storyId and userName are passed through to
     * it.
     */
    fun getDynamicStoryDetails(storyId: String,userName: String): LiveData<ListStoryDetails> =
        _dynamicStoryDetail.switchMap {
            resetCurrentStoryDetail()
            when (it) {
                is BaseResponse.Success -> {

                    val reel = it.data?.reel

                    if (reel != null) {
                        val user = reel.user
                        val items = reel.items
                        val storyOwner = StoryOwner(
                            user.userName,
                            user.id,
                            user.fullName,
                            user.profilePicUrl
                        )
                        AppDatabase.executorService.execute {
                            DynamicStoryDetailRetriever.retrieveDynamicStoryDetails(
                                storyId,userName,
                                storyOwner,
                                dbHelper,
                                items.map { item -> item.toMediaPagingItem() }
                            ) { detail -> _storyDetailsItem.postValue(detail) }
                        }

                        _storyDetailsItem
                    } else {
                        _storyDetailsItem
                    }
                }
                else -> _storyDetailsItem
            }
        }

    /**
     * Combines the latest postDetail response with the database row for shortCode. A stored row
     * wins: user, caption and type come from the database, and the download state comes from
     * DownloadingPostCache or defaults to DOWNLOADED. Media and a timestamp are added only when
     * the API response is a Success. Without a row, a Success response alone builds the item.
     */
    fun getPostDetails(shortCode: String): LiveData<PostDetailsItem?> =
        AppUtils.CombinedLiveData<BaseResponse<PostDetailResponse>, PostAndUserWithMedia, PostDetailsItem?>(
            source1 = postDetail,
            source2 = dbHelper.getPostWithMediaByPostShortCode(shortCode),
        ) { t1: BaseResponse<PostDetailResponse>?, t2: PostAndUserWithMedia? ->
            if (t2 != null) {
                //retrieve data in downloaded database first
                val user = UserExt(
                    userName = t2.user.userName,
                    userId = t2.user.userId,
                    fullName = t2.user.fullName,
                    avatar = t2.user.avatar
                )
                // timeStamp starts at 0 and stays there unless a successful response supplies it
                // below.
                val post = PostExt(
                    caption = t2.post.caption,
                    shortCode = t2.post.shortCode,
                    downloadState = DownloadingPostCache.getPost(shortCode)?.downloadState
                        ?: DownloadState.DOWNLOADED,
                    postType = t2.post.postType,
                    thumbnailUrl = t2.post.thumbnailUrl,
                    contentType = t2.post.contentType,
                    timeStamp = 0L,
                )
                val listMedia = mutableListOf<MediaExt>().apply {
                    if (t1 is BaseResponse.Success) {
                        t1.data?.let {
                            val temp = PostBrowserDetailsRetriever.getListMediaFromResponse(it, t2)
                            addAll(temp)
                            when (it) {
                                is PostDetailResponse.APostDetailResponse -> {
                                    // Only the first item's takenAt is used.
                                    it.items?.let { items ->
                                        val item = items.firstOrNull()

                                        if (item != null) {
                                            post.timeStamp = item.takenAt
                                        }
                                    }
                                }

                                is PostDetailResponse.UPostDetailResponse -> {
                                    val shortCodeMedia = it.graphQL.shortCodeMedia
                                    if (shortCodeMedia != null) {
                                        post.timeStamp = shortCodeMedia.timeStamp
                                    }
                                }
                            }
                        }
                    }
                }
                postDetailsItem = PostDetailsItem(
                    user = user,
                    post = post,
                    listMedia = listMedia
                )
            } else {
                //then fall back to api
                if (t1 is BaseResponse.Success) {
                    t1.data?.let {
                        val list = PostBrowserDetailsRetriever.getListMediaFromResponse(it, null)
                        val user = PostTransformer.transformToUserExt(it)
                        val post = PostTransformer.transformToPostExt(it, shortCode)
                        postDetailsItem = PostDetailsItem(
                            user = user,
                            post = post,
                            listMedia = list
                        )
                    }
                }
            }
            // When neither branch builds a new item, the cached item from an earlier emission is
            // returned, or null after a reset.
            postDetailsItem
        }

    /**
     * Chooses the endpoint by cookie. A non-empty cookie uses the authorized request. A browser
     * request without a cookie puts Error("401") into postDetail and starts nothing. Any other
     * case uses the unauthorized request, which always writes to currentPostDetail.
     */
    fun getApiPostDetail(shortCode: String, mediaType: String, isFromBrowser: Boolean) {
        val cookie = CookieUtils.getCookie()
        val disposable = when {
            cookie.isNotEmpty() -> {
                getAuthorizedPostDetail(
                    cookie,
                    shortCode,
                    mediaType,
                    isFromBrowser
                )
            }
            isFromBrowser -> {
                _postDetail.value = BaseResponse.Error("401")
                return
            }
            else -> {
                getUnauthorizedPostDetail(shortCode)
            }
        }
        addDisposables(disposable)
    }

    /**
     * Results are delivered with postValue, which LiveData accepts from any thread, and a success
     * is also saved for download. No Loading state is published on this path.
     */
    private fun getUnauthorizedPostDetail(shortCode: String): Disposable =
        postRequestManage.getUnauthorizedPostDetail(input.application, shortCode)
            .observeOnIOThread()
            .subscribe({
                _currentPostDetailToDownload.postValue(BaseResponse.Success(it))
                savePostDetailData(it)
            }, {
                _currentPostDetailToDownload.postValue(BaseResponse.Error(it.message))
            })

    /**
     * isFromBrowser picks the target LiveData: postDetail for browsing, which is never saved, or
     * currentPostDetail, whose successful responses are saved for download. Loading is posted when
     * the request is subscribed.
     */
    private fun getAuthorizedPostDetail(
        cookie: String,
        shortCode: String,
        mediaType: String,
        isFromBrowser: Boolean
    ): Disposable {

        val data = if (isFromBrowser) {
            _postDetail
        } else {
            _currentPostDetailToDownload
        }
        return postRequestManage.getAuthorizedPostDetail(
            input.application,
            cookie,
            shortCode, mediaType
        )
            .observeOnIOThread()
            .doOnSubscribe {
                data.postValue(BaseResponse.Loading())
            }
            .subscribe({
                data.postValue(BaseResponse.Success(it))
                if (!isFromBrowser) {
                    savePostDetailData(it)
                }
            }, {
                data.postValue(BaseResponse.Error(it.message))
            })
    }

    /**
     * Insert results and errors are both ignored by the empty handlers.
     */
    fun saveUser(user: User) {
        val disposable =
            dbHelper.insertUser(user).observeOnUiThread().subscribe(
                {},
                {}
            )
        addDisposables(disposable)
    }

    /**
     * Dispatches on the response subtype to the matching retriever, passing the application along.
     */
    internal fun savePostDetailData(data: PostDetailResponse) {
        val application = input.application
        when (data) {
            is PostDetailResponse.APostDetailResponse -> {
                APostDownloadDetailsRetriever.saveAPostDetailData(application, data)
            }
            is PostDetailResponse.UPostDetailResponse -> {
                UPostDownloadDetailsRetriever.saveUPostDetailData(application, data)
            }
        }
    }

    /**
     * Logged in means the WebView CookieManager holds cookies and the cookie string for the site's
     * root page contains "sessionid". No cookies, a null or empty cookie string, or a string
     * without that name all give false.
     */
    fun setLogged() {
        val cookieManager = CookieManager.getInstance()
        _isLogged.value =
            if (cookieManager.hasCookies()) {
                val sessionCheck = cookieManager.getCookie("https://www.instagram.com/")
                if (sessionCheck.isNullOrEmpty())
                    false
                else
                    sessionCheck.contains("sessionid")
            } else {
                false
            }
    }

    /**
     * Fetches saved collections with the current cookie and publishes Loading, Success or Error
     * into collection; errors are also logged.
     */
    private fun getCollectionData() {
        val disposable = collectionRequestManager.getCollection(
            input.application, CookieUtils.getCookie()
        )
            .observeOnUiThread()
            .doOnSubscribe {
                _collectionData.value = BaseResponse.Loading()
            }
            .subscribe({ it ->
                _collectionData.value = BaseResponse.Success(it)
            }, {
                Log.e("error", it.message.toString())
                _collectionData.value = BaseResponse.Error(it.message)
            })
        addDisposables(disposable)
    }

    /**
     * Does nothing while the saved-items setting is off. Otherwise it cancels any pending fetch
     * and posts a new one 2000 ms later on the main looper, so calls at 0 ms and 1500 ms produce a
     * single fetch at 3500 ms.
     */
    fun debounceGetCollectionData() {
        if(!input.application.getBaseConfig().isShowSaved) return

        collectionDataRunnable?.let { collectionDataHandler.removeCallbacks(it) }

        collectionDataRunnable = Runnable {
            getCollectionData()
        }

        collectionDataHandler.postDelayed(collectionDataRunnable!!, 2000L)
    }

    fun setBrowserCanBack(isCanBack: Boolean) {
        browserCanBack = isCanBack
    }

    fun getBrowserCanBack() = browserCanBack
}
