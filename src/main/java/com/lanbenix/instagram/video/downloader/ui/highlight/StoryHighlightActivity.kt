package com.lanbenix.instagram.video.downloader.ui.highlight

import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.MediaDownload
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.highlightmedia.HighlightMediaItem
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.cache.BrowserHighlightPreviewCache
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StoryHighlightActivity : ComponentActivity() {
    private suspend fun downloadHighlightStoryMedia(
        mediaItemsToDownload: List<HighlightMediaItem>,
        highlightShortCode: String
    ) {
        // Batches of 20 or more items show the large-batch indicator until the loop finishes.
        if (mediaItemsToDownload.size >= 20) {
            viewModel.setShowLargeBatchDownload(true)
        }

        mediaItemsToDownload.forEach { highlightItem ->
            highlightItem.downloadState = DownloadState.DOWNLOADING
            // The state is set first so that updatePending, run on the main thread, sees
            // DOWNLOADING.
            withContext(Dispatchers.Main) {
                updatePending(highlightItem)
            }

            val mediaType = highlightItem.mediaType
            val mediaLink = if (mediaType != MediaType.VIDEO_TYPE.code) {
                // Prefer the tallest candidate, otherwise fall back to the first one
                highlightItem.displayResources.candidates.maxByOrNull {
                    it.height
                }?.url ?: highlightItem.displayResources.candidates.firstOrNull()?.url.orEmpty()
            } else {
                // Videos use the first video resource; with none, the link becomes an empty
                // string.
                highlightItem.videoResources?.firstOrNull()?.url.orEmpty()
            }

            DownloadUtils.startDownloadMedia(
                activity = this@StoryHighlightActivity,
                mediaDownload = MediaDownload(
                    type = mediaType,
                    mediaLink = mediaLink,
                    thumbnailLink = getThumbnailFrom(highlightItem),
                    id = highlightItem.pk
                ),
                dir = highlightShortCode
            )
        }

        // Clears the large-batch flag after every item has been started, including batches under
        // 20 where it was never set.
        viewModel.setShowLargeBatchDownload(false)
        // Every item is marked DOWNLOADED here once the loop has handed it to startDownloadMedia;
        // no per-item result is checked.
        BrowserHighlightPreviewCache.updateMediaDownloadState(
            ids = mediaItemsToDownload.map { it.pk },
            downloadState = DownloadState.DOWNLOADED
        )
    }

    private class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
    }

    private class ViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }

    private class ViewModelCreationExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        /**
         * A supplied extras producer takes precedence; otherwise the activity's default extras are
         * used.
         */
        override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }

    private class LargeBatchDownloadCollector(private val activity: StoryHighlightActivity) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // true shows the large-batch dialog and false hides it.
            activity.toggleLargeBatchDownloadingDialog(value)
        }
    }

    private class FunctionObserver(private val function: (Any) -> Unit) : Observer<Any> {
        override fun onChanged(value: Any) = function(value)
    }
}
