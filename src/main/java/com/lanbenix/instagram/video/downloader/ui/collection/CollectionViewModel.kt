package com.lanbenix.instagram.video.downloader.ui.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.collection.CollectionRequestManager
import com.lanbenix.instagram.video.downloader.api.collection.paging.GetCollectionRepositoryImpl
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.MediaItem
import com.lanbenix.instagram.video.downloader.model.remote.authorized.collection.Post
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

class CollectionViewModel(private val input: BaseInput.CollectionInput) : BaseViewModel(input) {
    private val dbHelper = AppDBHelper(input.application)
    private val collectionRequestManager = CollectionRequestManager()

    private val _isLogged = MutableLiveData<Boolean>()
    val isLogged: LiveData<Boolean> = _isLogged

    private val _showLargeBatchDownload = MutableStateFlow(false)
    val flowShowLargeBatchDownload: StateFlow<Boolean>
        get() = _showLargeBatchDownload

    private val _collectionPagingStateFlow = MutableStateFlow<PagingData<Post>?>(null)
    val collectionPagingState: MutableStateFlow<PagingData<Post>?>
        get() = _collectionPagingStateFlow

    var isSelectState = false

    init {
        // Reads the login state once at start. The RxBus subscription then refreshes it on the UI
        // thread, since setting LiveData.value requires the main thread.
        _isLogged.value = CookieUtils.isLogged()
        addDisposables(
            RxBus
                .listen(RxEvent.EventUserChange::class.java)
                .observeOnUiThread()
                .subscribe { _isLogged.value = CookieUtils.isLogged() },
        )
        getPagingCollection()
    }

    fun getPagingCollection() {
        viewModelScope.launch {
            // cachedIn keeps loaded pages in viewModelScope so collectors share them.
            // collectLatest drops the handling of an older PagingData when a newer one arrives.
            GetCollectionRepositoryImpl()
                .getCollection(input.application, collectionRequestManager, dbHelper)
                .cachedIn(viewModelScope)
                .collectLatest {
                    _collectionPagingStateFlow.value = it
                }
        }
    }

    private val _isInternetConnected = MutableLiveData(false)

    fun setInternetConnected(isConnected: Boolean) {
        _isInternetConnected.value = isConnected
    }

    val isInternetConnected: MutableLiveData<Boolean>
        get() = _isInternetConnected

    /**
     * Starts downloads for every post in posts with isSelected set. updateUi receives each
     * selected post's index in posts once it is marked pending.
     */
    fun downloadSelectedPosts(posts: List<Post>, updateUi: (Int) -> Unit) {
        val selectedPosts = posts.filter { it.isSelected }
        viewModelScope.launch(Dispatchers.Default) {
            // A batch of 20 or more selected posts raises the large-batch flag. It is cleared only
            // after every post has been handed to DownloadUtils.
            if (selectedPosts.size >= 20) {
                _showLargeBatchDownload.value = true
            }
            for (selectedPost in selectedPosts) {
                selectedPost.downloadState = DownloadState.PENDING
                // indexOf gives the post's position in the full list, because updateUi works with
                // adapter positions and selectedPosts is a filtered subset.
                val pos = posts.indexOf(selectedPost)
                // The UI callback must run on Main, while this loop runs on Default.
                withContext(Dispatchers.Main) { updateUi(pos) }
            }

            // One flag for the whole batch, so any number of failing posts shows a single toast
            // after the loop.
            var error = false
            selectedPosts.forEach { data ->
                val post = data.media
                val (listUrl, thumbnail) = getCollectionURLFiles(data, post.mediaType)

                // no downloadable file was found for this post
                if (listUrl.isEmpty()) {
                    error = true
                    return@forEach
                }

                val user = User(
                    post.user.username,
                    post.user.pk,
                    post.user.fullName,
                    post.user.avatar,
                    System.currentTimeMillis(),
                )
                DownloadUtils.startDownload(
                    context = input.application,
                    shortCode = post.shortCode,
                    postType = post.mediaType,
                    caption = post.caption?.text ?: "",
                    thumbnailUrl = thumbnail,
                    listUrl = listUrl,
                    totalMediaCount = listUrl.size,
                    user = user,
                )
            }
            _showLargeBatchDownload.value = false

            if (error) {
                withContext(Dispatchers.Main) {
                    input.application.showToast(
                        input.application.getString(R.string.error_while_downloading),
                    )
                }
            }
        }
    }

    private fun getCollectionURLFiles(data: Post, mediaType: Int): Pair<ArrayList<URLFile>, String> {
        val listUrl = arrayListOf<URLFile>()
        // The image-style thumbnail is the default. Video replaces it with the tallest candidate,
        // and a carousel replaces it through the callback. An unknown mediaType leaves listUrl
        // empty.
        var thumbnail = data.media.imageVersion?.candidates?.let { getThumbnail(it, false) } ?: ""

        when (mediaType) {
            // 1st case: below is the case we have only 1 URL video file to be downloaded
            PostType.SINGLE_VIDEO.code -> {
                thumbnail = data.media.imageVersion?.candidates?.let { getThumbnail(it, true) } ?: ""
                getCollectionVideoTypeURLFile(data, listUrl, thumbnail)
            }

            // 2nd case: below is the case we have only 1 URL image file to be downloaded
            PostType.SINGLE_IMAGE.code -> getCollectionImageTypeURLFile(data, listUrl, thumbnail)

            // 3rd case: below is the case if we gotta download multiple URL files of image or/and video at once
            PostType.CAROUSEL.code -> getCollectionCarouselTypeURLFile(data, listUrl) { thumbnail = it }
        }

        return Pair(listUrl, thumbnail)
    }

    /***
     * Below is the case for downloading 1 file of an image.
     * 1. Get the highest resolution of the data
     * 2. Add the url of the image with the highest resolution into listUrl (to later download)
     */
    private fun getCollectionImageTypeURLFile(data: Post, listUrl: ArrayList<URLFile>, thumbnail: String) {
        data.media.imageVersion?.let {
            // With no candidates, nothing is added and the post is reported as an error.
            if (it.candidates.isEmpty()) return
            (
                it.candidates
                    .maxByOrNull { it.width }
                    ?.url ?: it.candidates.first().url
                ).let { url ->
                listUrl.add(
                    URLFile(
                        URLUtils.getDetailMediaIdFrom(data.media.id),
                        url,
                        thumbnail,
                        false,
                    ),
                )
            }
        }
    }

    /***
     * Below is the case for downloading 1 file of a video.
     * Add the url of the first video version into listUrl (to later download)
     */
    private fun getCollectionVideoTypeURLFile(data: Post, listUrl: ArrayList<URLFile>, thumbnail: String) {
        data.media.videoVersion?.let {
            // An empty video list adds nothing, so the post is reported as an error.
            if (it.isEmpty()) return
            listUrl.add(
                URLFile(
                    URLUtils.getDetailMediaIdFrom(data.media.id),
                    it.first().url,
                    thumbnail,
                    true,
                ),
            )
        }
    }

    /***
     * Below is the case for downloading multiple files (video or/and image) at the same time (1 post multiple files)
     * 1. Try to get the first thumbnail of the post
     * 2. For each file in this post, loop through and append the video/image url to 'listUrl'
     */
    private fun getCollectionCarouselTypeURLFile(
        data: Post,
        listUrl: ArrayList<URLFile>,
        postThumbnailRetrieveCallback: (String) -> Unit,
    ) {
        // The first carousel item's type decides how the post-level thumbnail is chosen for the
        // whole post.
        val isVideo = data.media.listMedia?.let {
            // An empty or null listMedia ends the function with listUrl left empty, which makes
            // the caller count the post as an error.
            if (it.isEmpty()) return
            it.first()
        }?.let { MediaType.getMediaTypeFromCode(it.mediaType).isVideo() } ?: return

        // get thumbnail (video takes biggest thumbnail, image takes appropriate thumbnail)
        postThumbnailRetrieveCallback(
            getThumbnail(data.media.listMedia!!.first().imageVersion.candidates, isVideo) ?: "",
        )

        // get the url link of each item
        data.media.listMedia?.forEach { av ->
            val thumbnail = av.imageVersion.candidates

            if (MediaType.getMediaTypeFromCode(av.mediaType).isVideo()) {
                getCollectionCarouselVideoTypeURLFile(av, listUrl, thumbnail)
            } else {
                // An image with no candidates is skipped, and the loop goes on with the next item.
                if (av.imageVersion.candidates.isEmpty()) return@forEach
                getCollectionCarouselImageTypeURLFile(av, listUrl, thumbnail)
            }
        }
    }

    /**
     * Get the highest resolution of the image data
     */
    private fun getCollectionCarouselImageTypeURLFile(
        data: MediaItem,
        listUrl: ArrayList<URLFile>,
        thumbnail: List<MediaItem.Candidate>?,
    ) {
        (
            data.imageVersion.candidates
                .maxByOrNull { it.height }
                ?.url ?: data.imageVersion.candidates.firstOrNull()?.url
            )?.let {
            listUrl.add(
                URLFile(
                    URLUtils.getDetailMediaIdFrom(data.id),
                    it,
                    getThumbnail(thumbnail, false) ?: "",
                    false,
                ),
            )
        }
    }

    /**
     * Get the first video version of the video data
     */
    private fun getCollectionCarouselVideoTypeURLFile(
        data: MediaItem,
        listUrl: ArrayList<URLFile>,
        thumbnail: List<MediaItem.Candidate>?,
    ) {
        // A null or empty videoVersion adds nothing for this carousel item, and the loop goes on.
        data.videoVersion?.let { videoVersions ->
            if (videoVersions.isEmpty()) return
            listUrl.add(
                URLFile(
                    URLUtils.getDetailMediaIdFrom(data.id),
                    videoVersions.first().url,
                    getThumbnail(thumbnail, true) ?: "",
                    true,
                ),
            )
        }
    }

    /**
     * Video: the tallest candidate. Image: a 750-wide candidate (square ones preferred), else the tallest one.
     */
    private fun getThumbnail(resources: List<MediaItem.Candidate>?, isVideo: Boolean): String? {
        if (resources == null) return null
        if (isVideo) {
            return resources.maxByOrNull { it.height }?.url
        } else {
            val square = resources.filter { it.width == it.height }
            val validResource = square.ifEmpty { resources }

            // Example: candidates 1080x1080, 750x750 and 750x938 narrow to the two squares, and
            // 750x750 is picked. With no 750-wide match, the tallest of all candidates is used,
            // not just the tallest square.
            return validResource.find { it.width == 750 }?.url
                ?: resources.maxByOrNull { it.height }?.url
        }
    }

    /**
     * Returns false until a value has been set.
     */
    fun isLoggedValue() = isLogged.value ?: false

    /**
     * Returns false until setInternetConnected has been called.
     */
    fun isNetworkConnectValue() = _isInternetConnected.value ?: false
}
