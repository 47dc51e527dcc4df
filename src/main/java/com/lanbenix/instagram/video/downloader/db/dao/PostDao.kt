/*
 * Room DAO for the post table and the relations built on it: posts alone, posts with their user,
 * and posts with user and media. Observable reads come back as LiveData or PagingSource, and the
 * rest run synchronously on the caller's thread. @Transaction on the relation queries reads the
 * post rows and their related rows in one transaction.
 */
package com.lanbenix.instagram.video.downloader.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.PostAndUserWithMedia
import com.lanbenix.instagram.video.downloader.model.PostWithUser
import com.lanbenix.instagram.video.downloader.model.UserWithPostAndMedia

@Dao
interface PostDao {
    @get:Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    val allPost: LiveData<List<Post>>

    /**
     * There is no ORDER BY, so row order is whatever SQLite returns, and every post is included.
     */
    @get:Query("SELECT * FROM post")
    val allDownloadedPost: List<Post>

    @Query("SELECT * FROM post WHERE shortCode = :shortCode")
    fun getPost(shortCode: String?): LiveData<PostAndUserWithMedia>

    /**
     * Same newest-first order as allPost. Room invalidates the source when the post table
     * changes.
     */
    @get:Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    val pagingPost: PagingSource<Int, PostWithUser>

    /**
     * The INNER JOIN drops posts whose user_id matches no user.id; only post columns are selected,
     * so the user's id columns do not clash. The descending twin below works the same way.
     */
    @get:Query("SELECT post.* FROM post INNER JOIN user ON post.user_id = user.id ORDER BY user_name ASC")
    val pagingPostByNameAsc: PagingSource<Int, PostWithUser>

    @get:Query("SELECT post.* FROM post INNER JOIN user ON post.user_id = user.id ORDER BY user_name DESC")
    val pagingPostByNameDesc: PagingSource<Int, PostWithUser>

    @Transaction
    @Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    fun getAllPostWithMedia(): LiveData<List<PostAndUserWithMedia>>

    @Transaction
    @Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    fun getListPostWithMedia(): List<PostAndUserWithMedia>

    /**
     * Same query as getAllPostWithMedia, so it returns every post, newest first;
     * getListDownloadedPostWithMedia mirrors getListPostWithMedia in the same way.
     */
    @Transaction
    @Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    fun getAllDownloadedPostWithMedia(): LiveData<List<PostAndUserWithMedia>>

    @Transaction
    @Query("SELECT * FROM post ORDER BY downloaded_at DESC")
    fun getListDownloadedPostWithMedia(): List<PostAndUserWithMedia>

    /**
     * LIMIT 1 with a nullable result, which is null when no post has this shortCode.
     */
    @Transaction
    @Query("SELECT * FROM post WHERE shortCode = :shortCode LIMIT 1")
    fun getPostWithMedia(shortCode: String?): PostAndUserWithMedia?

    @Transaction
    @Query("SELECT * FROM post WHERE shortCode = :shortCode LIMIT 1")
    fun getPostWithMediaByPostShortCode(shortCode: String?): LiveData<PostAndUserWithMedia>

    @Transaction
    @Query("SELECT * FROM post WHERE shortCode = :shortCode LIMIT 1")
    fun getPostWithUser(shortCode: String?): PostWithUser?

    @Query("SELECT * FROM post WHERE shortCode = :shortCode")
    fun getPostByShortCode(shortCode: String?): Post?

    @Query("SELECT * FROM post WHERE user_id = :userId")
    fun getPostByUserId(userId: Long): Post?

    @Query("SELECT EXISTS(SELECT * FROM post WHERE id = :postId)")
    fun isPostExist(postId: Long): Boolean

    /**
     * The user with this name when they have a story post (content_type 2 or 3, DYNAMIC_STORY or
     * HIGHLIGHT_STORY; keep the literals in step with ContentType). The posts list holds all of
     * the user's posts. Only user.* is read: post and user both have id and user_id columns.
     */
    @Transaction
    @Query("SELECT user.* FROM post INNER JOIN user ON post.user_id = user.id WHERE post.content_type IN (2,3) AND user.user_name = :userName")
    fun getAllPostIsStoriesByUser(userName: String): LiveData<UserWithPostAndMedia?>

    /**
     * Wider than the story query above, since any content_type except 1 qualifies. The join yields
     * one user row per matching post, and as a single object Room keeps the first.
     */
    @Transaction
    @Query("SELECT user.* FROM post INNER JOIN user ON post.user_id = user.id WHERE post.content_type != 1 AND user.user_name = :userName")
    fun getAllStoriesByUser(userName: String): UserWithPostAndMedia

    /**
     * IGNORE makes a clash on an existing key store nothing and return -1.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insert(post: Post): Long

    @Update(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun update(post: Post)

    /**
     * REPLACE deletes a conflicting row and inserts the new one, unlike the single insert, which
     * keeps the old row.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAll(post: List<Post>)

    @Delete
    fun delete(post: List<Post>)

    /**
     * Overloaded with the next method: this one sets the flag on every post with the shortCode,
     * and the other on the row matching id.
     */
    @Query("UPDATE post SET has_media_download_failed = :isFailed WHERE shortCode = :shortCode")
    fun updatePostHasMediaDownloadFailed(shortCode: String, isFailed: Boolean)

    @Query("UPDATE post SET has_media_download_failed = :isFailed WHERE id = :postId")
    fun updatePostHasMediaDownloadFailed(postId: Long, isFailed: Boolean)

    @Query("UPDATE post SET thumbnail_url = :thumbnail WHERE id = :postId")
    fun updatePostThumbnail(postId: Long, thumbnail: String)
}
