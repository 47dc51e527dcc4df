/*
 * Defines the event types sent on RxBus. RxBus.listen filters by class, so each type here acts as
 * its own channel. The data classes carry keys or progress snapshots and compare by value. The
 * field-less classes only signal that something happened.
 */
package com.lanbenix.instagram.video.downloader.helper

import com.lanbenix.instagram.video.downloader.model.dto.MediaProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import java.time.LocalDate

/**
 * The events sent through [RxBus]. Post events are keyed by shortCode, media events by mediaId.
 */
object RxEvent {
    // Whole-post download progress
    data class EventDownloadPending(val shortCode: String)
    data class EventDownloading(val postDownloadState: PostProgressDownload)
    data class EventDownloadTaskEnd(val postDownloadState: PostProgressDownload)
    /**
     * Carries the post's new failed-media flag along with its shortCode, so listeners can update
     * that one post.
     */
    data class EventUpdatePostDownloadHasMediaFailed(val shortCode: String, val hasMediaFailed: Boolean)
    data class EventUpdateRecentUnseenDownloadedPost(val hasPostDownloaded: Boolean)

    // Single-media download progress
    data class EventMediaDownloadPending(val mediaId: String)
    data class EventMediaDownloading(val mediaDownloading: MediaProgressDownload)
    data class EventMediaDownloadTaskEnd(val mediaDownloading: MediaProgressDownload)

    // Session and browser
    class EventLogout
    /**
     * These field-less classes hold no data; listeners match on the type, so publishing a new
     * instance each time is enough.
     */
    class EventUserChange
    class EventBrowserNeedReload
    class EventPreviousPage
    class EventClipboardChange
    class EventPermissionWriteGranted
    /**
     * Carries the address or username to open, so the browser side needs nothing else from the
     * sender.
     */
    data class EventLoadUrlInBrowser(val url: String)
    data class EventLoadPrivateUserPage(val username: String)

    // Media found by the page script in the browser
    data class EventStartReceivePostMedia(val post: UserSimpleProfile)
    data class EventStartReceiveDynamicStoryMedia(val story: UserSimpleProfile, val count: Int)
    data class EventStartReceiveHighlightStoryMedia(val story: UserSimpleProfile, val storyPos: Int, val count: Int)
    data class EventGetAdMedia(val displayUrl: String, val videoUrl: String)
    class EventDoneGetImages
    /**
     * Each cached-preview event names what to load only by key: a post by shortCode, a dynamic
     * story by username and story id, and a highlight by id and story position.
     */
    data class EventLoadCachedPostPreview(val shortCode: String)
    data class EventLoadCachedDynamicStoryPreview(val username: String, val dynamicStoryId: String)
    data class EventLoadCachedHighlight(val highlightId: String, val storyPos: Int)

    // Downloads screen filter
    data class EventDateRangeSelected(val startDate: LocalDate, val endDate: LocalDate)
}
