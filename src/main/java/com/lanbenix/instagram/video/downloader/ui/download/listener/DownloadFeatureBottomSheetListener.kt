/*
 * Callbacks a download item's bottom sheet invokes: share, audio extraction, repost and delete get
 * the whole post, while the two copy actions get only text.
 */
package com.lanbenix.instagram.video.downloader.ui.download.listener

import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia

interface DownloadFeatureBottomSheetListener {
    fun itemShareListener(post: PostAndUserWithMedia)
    fun itemExtractAudioListener(post: PostAndUserWithMedia)
    fun itemCopyTextListener(caption: String)
    fun itemCopyHashtagListener(hashTags: String)
    fun itemRepostListener(post: PostAndUserWithMedia)
    fun itemDeleteListener(post: PostAndUserWithMedia)
}
