/*
 * Turns a paged media post into a list of download entries, and supplies the post's author as a
 * User. A video post gives one entry from its own videoUrl and thumbnailSource. A non-video post
 * with listMedia gives one entry per child, each with its own id and thumbnail. Otherwise the
 * post's image URL is used. Every entry gets its mediaId from URLUtils.getDetailMediaIdFrom and a
 * flag saying whether it is a video.
 */
package com.lanbenix.instagram.video.downloader.util.transform

import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getImageUrl
import com.lanbenix.instagram.video.downloader.model.dto.paging.getThumbnail
import com.lanbenix.instagram.video.downloader.util.URLUtils

object DataTransformer {

    /**
     * Entries keep the order of the post's media; an empty list means nothing could be downloaded,
     * for example a video post whose videoUrl is null.
     */
    fun getDownloadUrlListFrom(post: MediaPagingItem): ArrayList<URLFile> {
        val urlList = arrayListOf<URLFile>()
        val thumbnail = post.thumbnailSource
        // isVideo is checked first, so a video post never reads listMedia even if listMedia is
        // set.
        if (post.isVideo) {
            val url = post.videoUrl
            if (url != null) {
                val urlFile = URLFile(
                    mediaId = URLUtils.getDetailMediaIdFrom(post.id),
                    url = url,
                    thumbnailUrl = thumbnail,
                    isVideo = true
                )
                urlList.add(urlFile)
            }
        } else {
            // A non-null listMedia is handled child by child, and post-level thumbnailSource is
            // not used here. Children whose videoUrl is null are dropped, so three children with
            // one missing video URL give two entries.
            if (post.listMedia != null) {
                post.listMedia.forEach { media ->
                    if (media.isVideo) {
                        val thumbnailVideo = media.getThumbnail()
                        val urlVideo = media.videoUrl
                        if (urlVideo != null) {
                            val urlFile = URLFile(
                                mediaId = URLUtils.getDetailMediaIdFrom(media.id),
                                url = urlVideo,
                                thumbnailUrl = thumbnailVideo,
                                isVideo = true
                            )
                            urlList.add(urlFile)
                        }
                    } else {
                        // Image children are always added, using displayUrl with no emptiness
                        // check, unlike the single-image branch.
                        val thumbnailImage = media.getThumbnail()
                        val urlFile = URLFile(
                            mediaId = URLUtils.getDetailMediaIdFrom(media.id),
                            url = media.displayUrl,
                            thumbnailUrl = thumbnailImage,
                            isVideo = false
                        )
                        urlList.add(urlFile)
                    }
                }
            } else {
                // A single image is added only when getImageUrl returns a non-empty string.
                val url = post.getImageUrl()
                if (url.isNotEmpty()) {
                    val urlFile = URLFile(
                        mediaId = URLUtils.getDetailMediaIdFrom(post.id),
                        url = url,
                        thumbnailUrl = thumbnail,
                        isVideo = false
                    )
                    urlList.add(urlFile)
                }
            }
        }
        return urlList
    }

    /**
     * A given user is returned unchanged. Otherwise the user is built from the post author, with
     * lastVisitedTime set to the current time.
     */
    fun getUserFrom(post: MediaPagingItem, originalUser: User?): User {
        // A passed-in user keeps its old lastVisitedTime; only a newly built user is stamped with
        // the current time.
        return originalUser ?: User(
            userName = post.user.username,
            userId = post.user.id,
            fullName = post.user.fullName,
            avatar = post.user.avatar,
            lastVisitedTime = System.currentTimeMillis()
        )
    }
}
