/*
 * Builds the author, post and media models for the post details screen from one of three sources:
 * an API paging item, a database row, or a fresh authorized request for a tagged post. Apart from
 * loadTaggedPost, every method maps its inputs synchronously and returns the result. The
 * download-state mappers read DownloadingPostCache, so a post that is mid-download shows its
 * cached state whichever source it came from. loadTaggedPost adds its request to the shared
 * CompositeDisposable, so disposing that composite cancels the request, and it delivers results
 * through a callback instead of returning them.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.postdetails

import android.content.Context

import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.observeOnIOThread
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.paging.MediaPagingItem
import com.lanbenix.instagram.video.downloader.model.dto.paging.getImageUrl
import com.lanbenix.instagram.video.downloader.model.dto.paging.getThumbnail
import com.lanbenix.instagram.video.downloader.ui.details.post.base.BaseDetailsUseCase
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.PostExt
import com.lanbenix.instagram.video.downloader.ui.details.post.model.UserExt
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.transform.MediaInfo
import com.lanbenix.instagram.video.downloader.util.transform.post.APostMediaTransformer
import com.lanbenix.instagram.video.downloader.util.transform.post.PostTransformer

import io.reactivex.rxjava3.disposables.CompositeDisposable

class PostDetailsUseCase(
    private val context: Context,
    private val dbHelper: AppDBHelper,
    private val subscription: CompositeDisposable,
) : BaseDetailsUseCase(context, dbHelper, subscription) {

    /**
     * Created once per use case; only loadTaggedPost uses it.
     */
    private val postDetailsRequestManager = PostDetailsRequestManager()

    /**
     * Requests the post by short code with the current cookie and passes the first returned item's
     * author and media to the callback. If the response has no items, or the request errors (the
     * error handler is empty), the callback is never called, so the caller receives nothing.
     */
    fun loadTaggedPost(
        shortCode: String,
        postDb: PostAndUserWithMedia?,
        onLoadedSucceededCallback: (UserExt, ArrayList<MediaExt>) -> Unit
    ) {
        // Adding the subscription to the shared composite ties the request's lifetime to whoever
        // owns and disposes that composite.
        subscription.add(
            postDetailsRequestManager.getAuthorizedPostDetail(
                context,
                CookieUtils.getCookie(),
                shortCode,
                "p"
            ).observeOnIOThread().subscribe({ response ->
                response.items?.firstOrNull()?.let { postItem ->
                    onLoadedSucceededCallback(
                        UserExt(
                            userName = postItem.user.username,
                            userId = postItem.user.id,
                            fullName = postItem.user.fullName,
                            avatar = postItem.user.profilePicUrl,
                        ),
                        APostMediaTransformer.transformToListAuthMediaExt(postItem, postDb) as ArrayList<MediaExt>
                    )
                }
            } /** onError **/ , {}))
    }

    /**
     * Produces one MediaExt per media item, in the API's order: one element for a single image or
     * video, one per child for a carousel. A carousel with null listMedia, or any postType code
     * matching none of the three branches, gives an empty list. dbPost is passed unchanged to
     * every PostTransformer call.
     */
    fun transformToListMediaExt(
        apiPost: MediaPagingItem,
        dbPost: PostAndUserWithMedia?
    ): List<MediaExt> {
        val listMedia = arrayListOf<MediaExt>()
        // Only the two single-media branches use this post-level thumbnail; carousel children use
        // their own thumbnail.
        val thumbnailUrl = apiPost.thumbnailSource

        when (apiPost.postType) {
            PostType.SINGLE_IMAGE.code -> {
                val photoUrl = apiPost.getImageUrl()
                val id = URLUtils.getDetailMediaIdFrom(apiPost.id)
                listMedia.add(
                    PostTransformer.transformToMediaFromApi(
                        MediaInfo(photoUrl, thumbnailUrl, id, MediaType.IMAGE_TYPE),
                        dbPost
                    )
                )
            }
            PostType.SINGLE_VIDEO.code -> {
                // A missing video URL becomes an empty string rather than null before it reaches
                // MediaInfo.
                val videoUrl = apiPost.videoUrl ?: ""
                val id = URLUtils.getDetailMediaIdFrom(apiPost.id)
                listMedia.add(
                    PostTransformer.transformToMediaFromApi(
                        MediaInfo(videoUrl, thumbnailUrl, id, MediaType.VIDEO_TYPE),
                        dbPost
                    )
                )
            }
            PostType.CAROUSEL.code -> {
                apiPost.listMedia?.forEach {
                    // The same isVideo flag picks both the URL here and the MediaType below, so a
                    // child's URL and type always agree.
                    val mediaUrl = if (it.isVideo) {
                        it.videoUrl ?: ""
                    } else {
                        it.displayUrl
                    }

                    val mThumbnail = it.getThumbnail()

                    // The id comes from the child's own id rather than the post's, so each
                    // carousel item gets its own media id.
                    val id = URLUtils.getDetailMediaIdFrom(it.id)

                    listMedia.add(
                        PostTransformer.transformToMediaFromApi(
                            MediaInfo(
                                mediaUrl,
                                mThumbnail,
                                id,
                                if (it.isVideo) MediaType.VIDEO_TYPE else MediaType.IMAGE_TYPE
                            ),
                            dbPost
                        )
                    )
                }
            }
        }

        return listMedia
    }

    /**
     * Always uses the user embedded in the API item and ignores any stored user; the view model
     * takes this path for tagged posts.
     */
    fun transformMediaPagingItemToUserExt(apiPost: MediaPagingItem): UserExt {
        return UserExt(
            userName = apiPost.user.username,
            userId = apiPost.user.id,
            fullName = apiPost.user.fullName,
            avatar = apiPost.user.avatar
        )
    }

    /**
     * Takes every field from the stored user when one exists, and otherwise every field from the
     * API item; the two sources are never mixed.
     */
    fun transformToUserExt(userDb: User?, apiPost: MediaPagingItem): UserExt = if (userDb != null)
        UserExt(
            userName = userDb.userName,
            userId = userDb.userId,
            fullName = userDb.fullName,
            avatar = userDb.avatar
        ) else UserExt(
        userName = apiPost.user.username,
        userId = apiPost.user.id,
        fullName = apiPost.user.fullName,
        avatar = apiPost.user.avatar
    )

    /**
     * Looks up the download state in the cache by shortCode and defaults to NOT_DOWNLOADED when
     * the post is absent. A null caption becomes an empty string, and contentType is always POST.
     */
    fun transformToPostExt(apiCollection: MediaPagingItem, shortCode: String): PostExt {
        val post = DownloadingPostCache.getPost(shortCode)
        val downloadState = post?.downloadState ?: DownloadState.NOT_DOWNLOADED

        return PostExt(
            caption = apiCollection.caption ?: "",
            shortCode = shortCode,
            downloadState = downloadState,
            postType = apiCollection.postType,
            thumbnailUrl = apiCollection.thumbnailSource,
            contentType = ContentType.POST.code,
            timeStamp = apiCollection.takenAt
        )
    }

    fun copyUserFrom(user: User): UserExt = UserExt(
        userId = user.userId,
        userName = user.userName,
        fullName = user.fullName,
        avatar = user.avatar
    )

    /**
     * Uses the opposite default to transformToPostExt: with no cache entry, the state is
     * DOWNLOADED. timeStamp is fixed at 0, and the view model overwrites it from the input post
     * when one is available.
     */
    fun copyPostFrom(post: Post): PostExt {
        val postCache = DownloadingPostCache.getPost(post.shortCode)
        val downloadState = postCache?.downloadState ?: DownloadState.DOWNLOADED

        return PostExt(
            caption = post.caption,
            shortCode = post.shortCode,
            downloadState = downloadState,
            postType = post.postType,
            thumbnailUrl = post.thumbnailUrl,
            contentType = post.contentType,
            timeStamp = 0
        )
    }
}
