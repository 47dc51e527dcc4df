/*
 * Backs the downloaded-posts screen by turning stored posts into a paged list that is filtered by
 * the selected chips, tagged with live download state and split by date headers. performFilters
 * cancels any earlier collection, publishes each new PagingData into postPaging (null while a
 * reload starts) and is first run from init. Deletion runs on IO: it resets the browser preview
 * caches, clears the extracted flag for audio posts, deletes the post rows and then removes media
 * files. On Android Q and above, file removal goes through deleteFileExternal, whose callback data
 * is exposed through permissionNeededForDeleteMedia. Audio extraction chains RxJava steps and
 * reports the result with toasts.
 */
package com.lanbenix.instagram.video.downloader.ui.download

import android.os.Handler
import android.os.Looper
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.extension.addTo
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.showToast
import com.lanbenix.instagram.video.downloader.helper.BaseConfig
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.ui.download.filter.FilterChip
import com.lanbenix.instagram.video.downloader.ui.download.filter.FilterType
import com.lanbenix.instagram.video.downloader.ui.download.filter.customdatefilter.CalendarDateSelection
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.lanbenix.instagram.video.downloader.util.VideoUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserDynamicPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.datetime.DateTimeChecker
import com.lanbenix.instagram.video.downloader.util.datetime.TimeUtils
import com.lanbenix.instagram.video.downloader.util.datetime.isDateBetween
import com.lanbenix.instagram.video.downloader.util.deleteFileExternal
import com.lanbenix.instagram.video.downloader.util.deleteFileInternal
import com.lanbenix.instagram.video.downloader.util.getFilePath
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class DownloadViewModel(private val input: BaseInput.DownloadInput) : BaseViewModel(input) {

    private val dbHelper = AppDBHelper(input.application)

    /**
     * Emits the IntentSenderRequest and string handed back by deleteFileExternal; postValue is
     * used because it is set from executor threads.
     */
    private val _permissionNeededForDeleteMedia =
        MutableLiveData<Pair<IntentSenderRequest, String>>()

    fun permissionNeededForDeleteMedia(): LiveData<Pair<IntentSenderRequest, String>> =
        _permissionNeededForDeleteMedia


    /**
     * Maps a post shortCode to the media file paths still to delete externally; reads and writes
     * go through synchronized on this map because different threads fill it and read it.
     */
    private val imagePathsToDelete = hashMapOf<String, List<String>>()

    /**
     * Null means no result yet or a reload is in progress; clearPreviousFilterResults resets it to
     * null before each new query.
     */
    private val _postDownloadedPagingStateFlow =
        MutableStateFlow<PagingData<DownloadedPostItem>?>(null)
    val postPaging: MutableStateFlow<PagingData<DownloadedPostItem>?>
        get() = _postDownloadedPagingStateFlow

    // region filter
    val filterChips: List<FilterChip> = FilterChip.values().toList()

    /**
     * Custom range used by filterByCustomDay; while either end is null the custom filter lets
     * every post through.
     */
    var customDateRangeFilter: CalendarDateSelection = CalendarDateSelection()

    /**
     * Read as each item is mapped, so a change only shows on items mapped afterwards, for example
     * after performFilters runs again.
     */
    var haveAllPostSelected: Boolean = false

    private fun loadPostDownloaded(filtersToApply: List<FilterChip>): Flow<PagingData<DownloadedPostItem>> =
        with(filtersToApply) {
            // For date, name and post type only the first selected chip of that type counts, while
            // media type below uses every selected chip.
            val postDateFilter = firstOrNull { it.type == FilterType.BY_DATE }

            val customDateFilter = firstOrNull { it == FilterChip.Custom }

            val postNameFilter = firstOrNull { it.type == FilterType.BY_NAME }

            val postTypeFilter = firstOrNull { it.type == FilterType.BY_POST_TYPE }

            val mediaTypeFilterList = filter { it.type == FilterType.BY_MEDIA_TYPE }

            // A insta_post contain multiple media ( video,image, audio )
            // We filter those video that postContainsMedia which media type is permitted
            // If user want to download posts contains video and image, then all post contain video, image will be allowed
            val filterByMediaTypeToApply: MutableList<(PostWithUser) -> Boolean> =
                mutableListOf<(PostWithUser) -> Boolean>()
                    .apply {
                        mediaTypeFilterList.forEach { filterChip ->
                            add { postWithUser ->
                                filterChip.filter(postWithUser.post)
                            }
                        }
                    }
            // The name chip is applied in the database pager query; every other filter runs in
            // memory on each loaded page.
            dbHelper
                .getPostDownloadedPager(postNameFilter)
                .flow
                .map { pagingData ->
                    pagingData
                        // filter by Date
                        .filter { postDateFilter?.filter?.invoke(it.post) ?: true }
                        // filter by Custom date
                        .filter { customDateFilter == null || it.post.downloadedAt.filterByCustomDay() }
                        // filter by Post type
                        .filter { postTypeFilter?.filter?.invoke(it.post) ?: true }
                        // filter by Media type
                        .filter { postContainsMedia ->
                            return@filter filterByMediaTypeToApply.isEmpty() || filterByMediaTypeToApply.any { it.invoke(postContainsMedia) }
                        }
                        .map {
                            it.apply {
                                val shortCode = it.post.shortCode

                                // Pending is checked before downloading, and a post the cache
                                // knows in neither state is shown as downloaded.
                                downloadState = when {
                                    DownloadingPostCache.isPostPending(shortCode) -> DownloadState.PENDING
                                    DownloadingPostCache.isPostDownloading(shortCode) -> DownloadState.DOWNLOADING
                                    else -> DownloadState.DOWNLOADED
                                }
                                isSelected = haveAllPostSelected
                            }
                            DownloadedPostItem.Body(it)
                        }
                        .insertSeparators { before, after ->
                            if (shouldSeparate(
                                    before,
                                    after
                                )
                            ) DownloadedPostItem.Header(after?.post?.post?.downloadedAt ?: 0) else null
                        }
                }
                .flowOn(Dispatchers.IO)
        }

    /**
     * Holds the running collection so the next performFilters call can cancel it.
     */
    private var getDownloadedPostsPagingJob: Job? = null

    fun performFilters() {
        // Cancels the old collection first so two collectors never write to the state flow at
        // once.
        clearPreviousFilterResults()
        val filtersToApply: List<FilterChip> = filterChips.filter { it.isSelected }
        // collectLatest keeps the coroutine alive for as long as the pager emits, so it ends only
        // when it is cancelled.
        getDownloadedPostsPagingJob = viewModelScope.launch(Dispatchers.IO) {
            loadPostDownloaded(filtersToApply)
                .cachedIn(viewModelScope)
                .collectLatest {
                    _postDownloadedPagingStateFlow.value = it
                }
        }
    }

    /**
     * Example: before on one day and after on the next give different formatDate strings, so this
     * returns true; two posts from the same day return false.
     */
    private fun shouldSeparate(before: DownloadedPostItem.Body?, after: DownloadedPostItem.Body?): Boolean {
        return after != null && (
                before == null
                        || TimeUtils.formatDate(after.post.post.downloadedAt) != TimeUtils.formatDate(before.post.post.downloadedAt)
                )
    }

    private fun clearPreviousFilterResults() {
        // Does nothing when no job exists, for example on the first call from init.
        getDownloadedPostsPagingJob?.apply {
            cancel()
            getDownloadedPostsPagingJob = null
            _postDownloadedPagingStateFlow.value = null
        }
    }

    /**
     * This block must stay below the property declarations it uses; placed earlier, the later
     * getDownloadedPostsPagingJob = null initializer would overwrite the job started here.
     */
    init {
        // Selects the first chip by default so the first load has a filter applied.
        filterChips.first().isSelected = true
        mRated.value = BaseConfig.newInstance(input.application).isRate
        performFilters()
    }

    // endregion

    suspend fun getMediaByPostId(postId: Long) = withContext(Dispatchers.IO) {
        dbHelper.getMediaByPostId(postId)
    }

    // region process post
    fun deletePosts(listUserWithPost: List<PostWithUser>) {
        viewModelScope.launch(Dispatchers.IO) {
            listUserWithPost.forEach { postWithUser ->
                val postEntity = postWithUser.post
                val userEntity = postWithUser.user
                // Posts with no media are skipped here but are still deleted from the database
                // below.
                getMediaByPostId(postEntity.id)?.let { listMedia ->
                    BrowserHighlightPreviewCache.updateMediaDownloadState(listMedia.map { media -> media.mediaId }, DownloadState.NOT_DOWNLOADED)
                    BrowserPostPreviewCache.updateMediaDownloadState(postEntity.shortCode, listMedia.map { media -> media.mediaId }, DownloadState.NOT_DOWNLOADED)
                    BrowserDynamicPreviewCache.updateMediaDownloadState(
                        userEntity.userName,
                        listMedia.map { it.mediaId },
                        DownloadState.NOT_DOWNLOADED
                    )
                    // For an audio-extract post, the first media id with the audio suffix removed
                    // gives the source video id, so "123_audio" becomes "123"; that video is then
                    // marked not extracted so it can be extracted again.
                    val isAudioExtracted = postEntity.postType == PostType.AUDIO_EXTRACT_TYPE.code
                    if (isAudioExtracted) {
                        listMedia.firstOrNull()?.also { audio ->
                            val videoId = audio.mediaId.replace("_audio", "")
                            dbHelper.updateExtracted(videoId, false)
                        }
                    }

                    deleteFileInternal(File(postEntity.thumbnailUrl))
                }

            }
            dbHelper.deletePost(listUserWithPost.map { it.post })
            listUserWithPost.forEach { post ->
                deleteMediaFromDevice(post)
            }
        }
    }

    /**
     * Looks the post up by shortCode on the database executor; if no post matches, nothing
     * happens.
     */
    fun deletePostDownloading(shortCode: String) {
        AppDatabase.executorService.execute {
            dbHelper.getPostWithUser(shortCode)?.also {
                deletePosts(listOf(it))
            }
        }
    }

    /**
     * Runs in its own coroutine per post, separate from the row deletion in deletePosts.
     */
    private fun deleteMediaFromDevice(post: PostWithUser) {
        viewModelScope.launch(Dispatchers.IO) {
            getMediaByPostId(post.post.id)?.also { listMedia ->
                if (AppUtils.isAndroid_Q_AndAbove()) {
                    val shortCode = post.post.shortCode
                    synchronized(imagePathsToDelete) {
                        imagePathsToDelete[shortCode] = listMedia.map { it.filePath }
                    }
                    removeExternalPostMedias(shortCode)
                } else {
                    listMedia.forEach { media ->
                        val file = File(media.filePath)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    fun removeExternalPostMedias(shortCode: String) {
        AppDatabase.executorService.execute {
            // A shortCode with no stored paths passes an empty list.
            deleteFileExternal(
                input.application,
                shortCode,
                synchronized(imagePathsToDelete) { imagePathsToDelete[shortCode] } ?: arrayListOf()
            ) { deleteData ->
                _permissionNeededForDeleteMedia.postValue(deleteData)
            }
        }
    }


    /**
     * Uses only the first media item and returns an empty string when the post has no media or
     * getFilePath yields null.
     */
    suspend fun checkAudioFilePath(post: PostWithUser): String {
        return withContext(Dispatchers.IO) {
            val media = getMediaByPostId(post.post.id)?.firstOrNull()
            if (media != null) {
                getFilePath(media.filePath, input.application) ?: ""
            } else {
                ""
            }
        }
    }

    fun extractAudioFromVideo(post: PostWithUser) {
        viewModelScope.launch(Dispatchers.IO) {
            val mediaList = getMediaByPostId(post.post.id) ?: return@launch
            // singleOrNull stops for posts with zero or several media items, so only single-media
            // posts are handled.
            val videoSource =
                mediaList.singleOrNull() ?: return@launch
            val mediaType = MediaType.getMediaTypeFromCode(videoSource.mediaType)
            if (mediaType.isVideoWithSound()) {
                // A video already marked extracted only shows a toast, posted to the main looper
                // because this coroutine runs on IO.
                if (videoSource.isExtracted) {
                    Handler(Looper.getMainLooper()).post {
                        input.application.showToast(input.application.getString(R.string.message_extracted_audio))
                    }
                    return@launch
                }

                // Extracts the audio track, stores it as new media through insertNewAudio, then
                // marks the source video extracted and saves it before switching to the UI thread
                // for the toasts.
                VideoUtils.extractAudioFromVideo(
                    input.application,
                    videoSource.filePath
                ).flatMap { audioPath ->
                    VideoUtils.insertNewAudio(
                        videoSource,
                        post.post,
                        audioPath,
                        dbHelper
                    )
                }.map { result ->
                    videoSource.isExtracted = true
                    dbHelper.updateMedia(videoSource)
                    result
                }.observeOnUiThread().doOnSuccess {
                    input.application.showToast(input.application.getString(R.string.audio_extract_success))
                }.doOnError {
                    input.application.showToast(input.application.getString(R.string.extract_fail))
                }.subscribe({ }, { }).addTo(subscription)
            }
        }
    }

    //endregion

    private fun Long.filterByCustomDay(): Boolean {
        val startDate = customDateRangeFilter.startDate
        val endDate = customDateRangeFilter.endDate
        if (startDate == null || endDate == null) return true
        // Converts the start date to the start of its day and the end date to the end of its day,
        // so both boundary days are included.
        return isDateBetween(
            DateTimeChecker.getMillisecondsFromLocalDate(startDate, endOfDay = false),
            DateTimeChecker.getMillisecondsFromLocalDate(endDate, endOfDay = true)
        )

    }

}
