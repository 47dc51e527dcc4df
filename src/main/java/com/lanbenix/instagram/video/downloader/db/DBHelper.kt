/*
 * Declares the data-access contract over users, posts and media, grouped by table and then by the
 * joined post, user and media reads. Methods that return LiveData or PagingSource give results to
 * observe. Plain returns hand back one result synchronously. Inserts come back as RxJava Singles,
 * and batch post creation comes back as a Disposable.
 */
package com.lanbenix.instagram.video.downloader.db

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

interface DBHelper {
    fun getAllUser(): LiveData<List<User>>
    /**
     * Synchronous and nullable, with null meaning no stored user; getUserByUserName below is the
     * observable form of a name lookup.
     */
    fun getLocalUserByUsername(username: String): User?
    fun getLast8User(): LiveData<List<User>>
    fun getFavouriteUsers(): LiveData<List<User>>
    fun getUserByUserName(username: String): LiveData<User?>
    fun getUserByUserId(userId: Long): User?
    fun insertUser(user: User): Single<Long>
    fun updateUser(user: User)
    fun updateUserInformation(user: User)
    fun deleteUser(user: User)
    fun insertAllUser(users: List<User>)

    fun getAllPost(): LiveData<List<Post>>
    fun getPost(shortCode: String): LiveData<PostAndUserWithMedia>
    fun getPostByShortCode(shortCode: String): Post?
    fun getPostWithUser(shortCode: String): PostWithUser?
    fun getPostWithMedia(shortCode: String): PostAndUserWithMedia?
    fun getPostWithMediaByPostShortCode(shortCode: String): LiveData<PostAndUserWithMedia>
    fun insertPost(post: Post): Single<Long>
    /**
     * The caller keeps the returned Disposable to cancel the work; onPostCreated is the only
     * completion signal, since no value comes back.
     */
    fun createPostForBatchDownload(context: Context, user: User, post: Post, onPostCreated: () -> Unit): Disposable
    fun updatePost(post: Post)
    /**
     * Overloaded with the next line: one keys the post by row id and the other by shortCode, so
     * pick by which identifier the caller holds.
     */
    fun updatePostHasMediaDownloadFailed(postId: Long, isFailed: Boolean)
    fun updatePostHasMediaDownloadFailed(shortCode: String, isFailed: Boolean)
    fun updatePostThumbnail(postId: Long, thumbnail: String)
    fun deletePost(post: List<Post>)
    fun insertAllPost(listPost: List<Post>)

    fun insertMedia(media: Media): Single<Long>
    fun updateMedia(media: Media)
    /**
     * Returns the row itself rather than a Boolean; null means absent.
     */
    fun isMediaExist(mediaId: String): Media?
    fun updateExtracted(mediaId: String, isExtracted: Boolean)
    fun deleteMedia(media: Media)
    fun getMediaByPostId(postId: Long): List<Media>
    fun updateMediaSourceUrl(sourceUrl: String, mediaId: String)
    fun insertAllMedia(media: List<Media>)

    fun getAllPostWithMedia(): LiveData<List<PostAndUserWithMedia>>
    /**
     * Each list method here is a one-shot snapshot of the LiveData method just above it.
     */
    fun getListPostWithMedia(): List<PostAndUserWithMedia>
    fun getAllDownloadedPostWithMedia(): LiveData<List<PostAndUserWithMedia>>
    fun getListDownloadedPostWithMedia(): List<PostAndUserWithMedia>
    fun getAllPostIsStoriesByUser(username: String): LiveData<UserWithPostAndMedia?>
    fun getAllStoriesByUser(userName: String): UserWithPostAndMedia?
    fun checkPostDownloadedByShortCode(shortCode: String): Single<Boolean>
    fun getAllDownloadedPost(): List<Post>
    fun isPostDownloaded(shortCode: String): Boolean
    fun getPagingPost(): PagingSource<Int, PostWithUser>
    fun getSortByNamePagingPost(isDescendant: Boolean): PagingSource<Int, PostWithUser>
}
