/*
 * Wraps the app database's user, post and media DAOs behind the DBHelper interface. Most writes
 * are queued on the shared executorService from AppDatabase and report nothing back, while
 * LiveData and PagingSource reads come straight from the DAOs and plain reads run on the caller's
 * thread. The Single and Completable methods can be chained. For example,
 * createPostForBatchDownload inserts the user, makes or reuses a local thumbnail, copies the post
 * with that user id and path, then inserts or updates it and calls back on the UI thread.
 * insertMedia stores media other than audio extracts only once their post row exists.
 */
package com.lanbenix.instagram.video.downloader.db

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.lanbenix.instagram.video.downloader.db.AppDatabase.Companion.executorService
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.ui.download.filter.FilterChip
import com.lanbenix.instagram.video.downloader.util.isExistFile
import com.lanbenix.instagram.video.downloader.util.savePostThumbnailToFile
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingMediaCache
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.util.cache.PostHasMediaFail
import com.lanbenix.instagram.video.downloader.util.cache.UpdatePostHasMediaDownloadFailedCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException

class AppDBHelper(application: Application) : DBHelper {
    /**
     * Every method below reaches storage only through this database's DAOs.
     */
    private val appDatabase: AppDatabase = AppDatabase.getDatabase(application)

    /**
     * Emits the local row id of the user whose userId matches, not the userId itself. The lookup
     * and the insert or refresh run together on one executor task, so the Single completes on that
     * executor thread.
     */
    override fun insertUser(user: User): Single<Long> {
        return Single.create { emitter ->
            executorService.execute {
                val userExist = getUserByUserId(user.userId)
                if (userExist == null) {
                    // Another thread may store the same user between the lookup and the insert,
                    // which is then ignored (-1): that stored user's id is handed on.
                    emitter.onSuccess(
                        appDatabase.userDao.insert(
                            user.userName,
                            user.userId,
                            user.fullName,
                            user.avatar,
                            user.lastVisitedTime,
                            user.isFavorite
                        ).takeIf { it != -1L } ?: getUserByUserId(user.userId)!!.id
                    )
                } else {
                    // The id is emitted before the refresh is queued as a second executor task, so
                    // a subscriber that reads the row at once may still see the old name, avatar
                    // or visit time.
                    emitter.onSuccess(userExist.id)
                    // existing user: refresh user name, full name, avatar and last visited time
                    updateUserInformation(user)
                }
            }
        }
    }

    /**
     * Fire-and-forget, like the other executor-only writers here: the caller gets no result, no
     * completion signal and no error.
     */
    override fun insertAllUser(users: List<User>) {
        executorService.execute {
            appDatabase.userDao.insertAll(users)
        }
    }

    override fun updateUser(user: User) {
        executorService.execute {
            appDatabase.userDao.update(user)
        }
    }

    /**
     * Matches the row by userId rather than by row id and writes only these five fields, so
     * isFavorite and the row id keep their stored values.
     */
    override fun updateUserInformation(user: User) {
        executorService.execute {
            appDatabase.userDao.updateByUserId(
                user.userId,
                user.userName,
                user.fullName,
                user.avatar,
                user.lastVisitedTime
            )
        }
    }

    override fun deleteUser(user: User) {
        executorService.execute {
            appDatabase.userDao.delete(user)
        }
    }

    /**
     * Runs synchronously on the caller's thread and yields whatever the DAO's isUserExist returns
     * for this username, with null meaning no match.
     */
    override fun getLocalUserByUsername(username: String): User? {
        return appDatabase.userDao.isUserExist(username)
    }

    override fun getAllUser(): LiveData<List<User>> {
        return appDatabase.userDao.allUser
    }

    override fun getLast8User(): LiveData<List<User>> {
        return appDatabase.userDao.last8Users
    }

    override fun getFavouriteUsers(): LiveData<List<User>> {
        return appDatabase.userDao.favouriteUsers
    }

    override fun getUserByUserName(username: String): LiveData<User?> {
        return appDatabase.userDao.getUserByUserName(username)
    }

    /**
     * Synchronous; insertUser calls it from inside its executor task, both before inserting and to
     * recover the id after an ignored insert.
     */
    override fun getUserByUserId(userId: Long): User? {
        return appDatabase.userDao.getUserByUserId(userId)
    }

    /**
     * Emits the post's row id through one of three paths: a forced insert for one special
     * shortCode, an insert when id is 0, or an update of the existing row. Example: a post with id
     * 12 that is not a carousel and has stored media is saved with the carousel code, and 12 is
     * emitted.
     */
    override fun insertPost(post: Post): Single<Long> {
        return Single.create { emitter ->
            executorService.execute {
                // A post with exactly this shortCode always takes the insert path, whatever its
                // id.
                if (post.shortCode == "_FA") {
                    emitter.onSuccess(
                        appDatabase.postDao.insert(
                            post
                        )
                    )
                } else {
                    val postId = post.id
                    // An id of 0 marks a post with no row yet, so the DAO's insert result becomes
                    // the emitted id.
                    if (postId == 0L) {
                        emitter.onSuccess(appDatabase.postDao.insert(post))
                    } else {
                        // a post that already has stored media is treated as a carousel
                        if (post.postType != PostType.CAROUSEL.code) {
                            val mediaList = appDatabase.mediaDao.getMediaByPostId(post.id)
                            if (mediaList != null && mediaList.isNotEmpty()) {
                                post.postType = PostType.CAROUSEL.code
                            }
                        }
                        // The update finds the row by post.id. The emitted value is that same id,
                        // not a count of changed rows.
                        appDatabase.postDao.update(post)
                        emitter.onSuccess(postId)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other Single builders here, this body runs on the subscribing thread rather than
     * the executor. A post counts as downloaded only when its stored media count equals
     * totalMediaCount. For example, totalMediaCount 3 with 2 media rows gives false, and an
     * unknown shortCode also gives false.
     */
    override fun checkPostDownloadedByShortCode(shortCode: String): Single<Boolean> {
        return Single.create { emitter ->
            getPostByShortCode(shortCode)?.let {
                val mediaList = getMediaByPostId(it.id)
                val isDownloaded = (mediaList != null && mediaList.size == it.totalMediaCount)
                emitter.onSuccess(isDownloaded)
                return@create
            }

            emitter.onSuccess(false)
        }
    }

    /**
     * Steps run in order: user insert gives userId; thumbnail gives its path; copy builds the
     * post; insertPost stores it. Failures at any step are only printed, and onPostCreated is then
     * not called. The returned Disposable is the caller's handle for cancelling the chain.
     */
    override fun createPostForBatchDownload(context: Context, user: User, post: Post, onPostCreated: () -> Unit): Disposable {
        return insertUser(user)
            .flatMap { userId ->
                createLocalPostThumbnail(context, post)
                    .flatMap { pair ->
                        Single.create<Pair<Long, String>> { emitter ->
                            emitter.onSuccess(Pair(userId, pair.first))
                        }
                    }
            }
            .flatMap { pair -> copyPostForBatchDownload(post, pair) }
            .flatMap { post -> insertPost(post) }
            .observeOnUiThread()
            .subscribe({ onPostCreated.invoke() }, { it.printStackTrace() })
    }

    /**
     * Builds a fresh Post from the source post, the resolved user id, the thumbnail path and the
     * current time. It reuses the stored row id for the same shortCode so that insertPost updates
     * that row. Example: shortCode already stored as id 7 gives a copy with id 7, which is
     * updated; with no stored post the id is 0 and the copy is inserted.
     */
    private fun copyPostForBatchDownload(post: Post, result: Pair<Long, String>): Single<Post> {
        return Single.create { emitter ->
            executorService.execute {
                val oldPost = getPostByShortCode(post.shortCode)
                val userId = result.first
                val thumb = result.second
                val copyPost = Post(
                    userId,
                    post.caption,
                    post.shortCode,
                    post.postType,
                    thumb,
                    post.contentType,
                    System.currentTimeMillis(),
                    post.totalMediaCount,
                    false,
                    oldPost?.id ?: 0
                )

                emitter.onSuccess(copyPost)
            }
        }
    }

    /**
     * Checks only that a post row exists for the shortCode, without comparing media counts as
     * checkPostDownloadedByShortCode does.
     */
    override fun isPostDownloaded(shortCode: String): Boolean {
        return appDatabase.postDao.getPostByShortCode(shortCode) != null
    }

    override fun getPostByShortCode(shortCode: String): Post? {
        return appDatabase.postDao.getPostByShortCode(shortCode)
    }

    override fun getPagingPost(): PagingSource<Int, PostWithUser> {
        return appDatabase.postDao.pagingPost
    }

    /**
     * isDescendant true selects the descending name order, false the ascending one.
     */
    override fun getSortByNamePagingPost(isDescendant: Boolean): PagingSource<Int, PostWithUser> {
        return if (isDescendant) {
            appDatabase.postDao.pagingPostByNameDesc
        } else {
            appDatabase.postDao.pagingPostByNameAsc
        }
    }

    override fun getPost(shortCode: String): LiveData<PostAndUserWithMedia> {
        return appDatabase.postDao.getPost(shortCode)
    }

    override fun insertAllPost(listPost: List<Post>) {
        executorService.execute {
            appDatabase.postDao.insertAll(listPost)
        }
    }

    override fun updatePost(post: Post) {
        executorService.execute {
            appDatabase.postDao.update(post)
        }
    }

    override fun updatePostThumbnail(postId: Long, thumbnail: String) {
        executorService.execute {
            appDatabase.postDao.updatePostThumbnail(postId, thumbnail)
        }
    }

    override fun updatePostHasMediaDownloadFailed(postId: Long, isFailed: Boolean) {
        executorService.execute {
            appDatabase.postDao.updatePostHasMediaDownloadFailed(postId, isFailed)
        }
    }

    /**
     * Same update as the overload above, but the row is found by shortCode instead of post id.
     */
    override fun updatePostHasMediaDownloadFailed(shortCode: String, isFailed: Boolean) {
        executorService.execute {
            appDatabase.postDao.updatePostHasMediaDownloadFailed(shortCode, isFailed)
        }
    }

    /**
     * Marks a post as failed when any of its stored media files is missing. Example: 4 media rows
     * with 3 existing files gives true. The body runs on the subscribing thread, and an unknown
     * shortCode just completes.
     */
    fun checkForPostHasMediaDownloadFailedAndUpdate(
        context: Context,
        shortCode: String,
        isDownloadingCheck: Boolean = false
    ): Completable {
        return Completable.create { emitter ->
            // Signal completion right away while the post or its media is still downloading
            if (DownloadingPostCache.isPostDownloading(shortCode) || DownloadingMediaCache.isMediaDownloadingByShortCode(shortCode)) {
                emitter.onComplete()
                return@create
            }

            getPostWithMedia(shortCode)?.let {
                // Checks each media row's filePath on storage, using context for the lookup.
                val fileExistCount = it.mediaList.count { data -> isExistFile(data.filePath, context) }
                val isPostHasMediaDownloadFailed = fileExistCount != it.mediaList.size

                // When isDownloadingCheck is true, the result goes to the cache and the RxBus
                // event; otherwise it is written to the post row.
                if (isDownloadingCheck) {
                    // cache the result and notify listeners instead of writing it to the database
                    UpdatePostHasMediaDownloadFailedCache.cache(PostHasMediaFail(shortCode, isPostHasMediaDownloadFailed))
                    RxBus.publish(RxEvent.EventUpdatePostDownloadHasMediaFailed(shortCode, isPostHasMediaDownloadFailed))
                } else {
                    // Only queued on the executor, so the Completable may finish before the row is
                    // written.
                    updatePostHasMediaDownloadFailed(shortCode, isPostHasMediaDownloadFailed)
                }

                emitter.onComplete()
            } ?: emitter.onComplete()
        }
    }

    override fun deletePost(post: List<Post>) {
        executorService.execute {
            appDatabase.postDao.delete(post)
        }
    }

    override fun getAllPost(): LiveData<List<Post>> {
        return appDatabase.postDao.allPost
    }

    override fun getAllDownloadedPost(): List<Post> {
        return appDatabase.postDao.allDownloadedPost
    }

    /**
     * Audio-extract media are inserted directly, with no post check. Other media need an existing
     * post row and are matched by their mediaId string: a match is updated in place and its row id
     * emitted, otherwise a new row id is emitted. When the post is missing, the Single fails with
     * IllegalStateException.
     */
    override fun insertMedia(media: Media): Single<Long> {
        return Single.create { emitter ->
            executorService.execute {
                if (media.mediaType == MediaType.AUDIO_EXTRACT_TYPE.code) {
                    val id = appDatabase.mediaDao.insert(media)
                    emitter.onSuccess(id)
                    return@execute
                }

                if (appDatabase.postDao.isPostExist(media.postId)) {
                    val mediaExist = appDatabase.mediaDao.isMediaExist(media.mediaId)
                    if (mediaExist != null) {
                        // Copies the stored row id into the caller's media object so that the
                        // update targets the existing row. The caller's object keeps that id
                        // afterwards.
                        media.id = mediaExist.id
                        appDatabase.mediaDao.update(media)
                        emitter.onSuccess(mediaExist.id)
                    } else {
                        emitter.onSuccess(appDatabase.mediaDao.insert(media))
                    }
                } else {
                    emitter.onError(IllegalStateException("Insert media fail"))
                }
            }
        }
    }

    override fun insertAllMedia(media: List<Media>) {
        executorService.execute {
            appDatabase.mediaDao.insertAll(media)
        }
    }

    override fun updateMedia(media: Media) {
        executorService.execute {
            appDatabase.mediaDao.update(media)
        }
    }

    override fun updateMediaSourceUrl(sourceUrl: String, mediaId: String) {
        executorService.execute {
            appDatabase.mediaDao.updateMediaSourceUrl(sourceUrl, mediaId)
        }
    }

    override fun updateExtracted(mediaId: String, isExtracted: Boolean) {
        executorService.execute {
            // The DAO takes the flag as an integer, so true is written as 1 and false as 0.
            appDatabase.mediaDao.updateExtracted(mediaId, if (isExtracted) 1 else 0)
        }
    }

    override fun deleteMedia(media: Media) {
        executorService.execute {
            appDatabase.mediaDao.delete(media)
        }
    }

    /**
     * Synchronous on the caller's thread, unlike the LiveData queries below.
     */
    override fun getMediaByPostId(postId: Long): List<Media> {
        return appDatabase.mediaDao.getMediaByPostId(postId)
    }

    override fun getAllPostWithMedia(): LiveData<List<PostAndUserWithMedia>> {
        return appDatabase.postDao.getAllPostWithMedia()
    }

    /**
     * Plain-list twin of getAllPostWithMedia, returned synchronously with no observation.
     */
    override fun getListPostWithMedia(): List<PostAndUserWithMedia> {
        return appDatabase.postDao.getListPostWithMedia()
    }

    override fun getAllDownloadedPostWithMedia(): LiveData<List<PostAndUserWithMedia>> {
        return appDatabase.postDao.getAllDownloadedPostWithMedia()
    }

    /**
     * Plain-list twin of getAllDownloadedPostWithMedia, also synchronous.
     */
    override fun getListDownloadedPostWithMedia(): List<PostAndUserWithMedia> {
        return appDatabase.postDao.getListDownloadedPostWithMedia()
    }

    override fun getPostWithMediaByPostShortCode(shortCode: String): LiveData<PostAndUserWithMedia> {
        return appDatabase.postDao.getPostWithMediaByPostShortCode(shortCode)
    }

    override fun getAllPostIsStoriesByUser(username: String): LiveData<UserWithPostAndMedia?> {
        return appDatabase.postDao.getAllPostIsStoriesByUser(username)
    }

    override fun getAllStoriesByUser(userName: String): UserWithPostAndMedia? {
        return appDatabase.postDao.getAllStoriesByUser(userName)
    }

    override fun isMediaExist(mediaId: String): Media? {
        return appDatabase.mediaDao.isMediaExist(mediaId)
    }

    override fun getPostWithMedia(shortCode: String): PostAndUserWithMedia? {
        return appDatabase.postDao.getPostWithMedia(shortCode)
    }

    override fun getPostWithUser(shortCode: String): PostWithUser? {
        return appDatabase.postDao.getPostWithUser(shortCode)
    }

    /**
     * Pages hold 20 items, the first load asks for 50, and a further load starts when 28 items
     * remain ahead. The factory lambda runs each time the Pager needs a new PagingSource. A null
     * filter uses the default order, ZtoA uses descending name order, and any other chip uses
     * ascending.
     */
    fun getPostDownloadedPager(filterByName: FilterChip?) = Pager(
        PagingConfig(
            pageSize = 20,
            prefetchDistance = 28,
            enablePlaceholders = false,
            initialLoadSize = 50
        )
    ) {
        filterByName?.let {
            val isDescendant = (filterByName == FilterChip.ZtoA)
            getSortByNamePagingPost(isDescendant)
        } ?: getPagingPost()
    }

    /**
     * Emits a pair of thumbnail path and row id. A stored post whose thumbnail file still exists
     * gives its own path and id. Otherwise the remote thumbnail is fetched as a 200 by 200 bitmap,
     * skipping Glide's disk and memory caches, saved under the shortCode, and paired with id 0.
     */
    fun createLocalPostThumbnail(context: Context, postTemp: Post): Single<Pair<String, Long>> {
        return Single.create { e ->
            val oldPost = getPostByShortCode(postTemp.shortCode)
            // reuse the stored thumbnail file if it still exists, otherwise download and save a new one
            if (oldPost != null && File(oldPost.thumbnailUrl).exists()) {
                // In this branch, thumbnailUrl already holds a local file path, as the exists
                // check confirms.
                e.onSuccess(Pair(oldPost.thumbnailUrl, oldPost.id))
            } else {
                Glide.with(context)
                    .asBitmap()
                    .override(200, 200)
                    .load(postTemp.thumbnailUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Id 0 in the pair means the thumbnail was saved anew;
                            // createPostForBatchDownload uses only the path. A failed save ends
                            // the Single with FileNotFoundException.
                            savePostThumbnailToFile(context, resource, postTemp.shortCode, { url ->
                                e.onSuccess(Pair(url, 0))
                            }, {
                                e.onError(FileNotFoundException())
                            })
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        // A failed bitmap load ends the Single with an error, which aborts the
                        // batch-download chain that depends on it.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            e.onError(IllegalStateException("Load thumbnail fail"))
                        }
                    })
            }
        }
    }
}
