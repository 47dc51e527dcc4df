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
    @get:Query("SELECT * FROM posts ORDER BY time_added DESC")
    val allPost: LiveData<List<Post>>

    /**
     * has_media_downloaded is stored as 0/1.
     */
    @get:Query("SELECT * FROM posts where has_media_downloaded = 1")
    val allDownloadedPost: List<Post>

    @Query("SELECT * FROM posts where short_code = :shortCode")
    fun getPost(shortCode: String?): LiveData<PostAndUserWithMedia>

    /**
     * Same newest-first order as allPost. Room invalidates the source when the posts table
     * changes.
     */
    @get:Query("SELECT * FROM posts ORDER BY time_added DESC")
    val pagingPost: PagingSource<Int, PostWithUser>

    /**
     * SQLite's default BINARY collation sorts uppercase before lowercase, so "Zed" comes before
     * "abe".
     */
    @get:Query("SELECT * FROM posts ORDER BY display_username ASC")
    val pagingPostByNameAsc: PagingSource<Int, PostWithUser>

    @get:Query("SELECT * FROM posts ORDER BY display_username DESC")
    val pagingPostByNameDesc: PagingSource<Int, PostWithUser>

    @get:Transaction
    @get:Query("SELECT * FROM posts ORDER BY time_added DESC")
    val allPostWithMedia: LiveData<List<PostAndUserWithMedia>>

    @get:Transaction
    @get:Query("SELECT * FROM posts ORDER BY time_added DESC")
    val listPostWithMedia: List<PostAndUserWithMedia>

    @get:Transaction
    @get:Query("SELECT * FROM posts where has_media_downloaded = 1 ORDER BY time_added DESC")
    val allDownloadedPostWithMedia: LiveData<List<PostAndUserWithMedia>>

    @get:Transaction
    @get:Query("SELECT * FROM posts where has_media_downloaded = 1 ORDER BY time_added DESC")
    val listDownloadedPostWithMedia: List<PostAndUserWithMedia>

    /**
     * LIMIT 1 yields one row even if several posts share a short code; returns null when none
     * match.
     */
    @Transaction
    @Query("SELECT * FROM posts WHERE short_code = :shortCode LIMIT 1")
    fun getPostWithMedia(shortCode: String?): PostAndUserWithMedia?

    @Transaction
    @Query("SELECT * FROM posts WHERE short_code = :shortCode LIMIT 1")
    fun getPostWithMediaByPostShortCode(shortCode: String?): LiveData<PostAndUserWithMedia>

    /**
     * Returns null when no post has this short code.
     */
    @Transaction
    @Query("SELECT * FROM posts WHERE short_code = :shortCode LIMIT 1")
    fun getPostWithUser(shortCode: String?): PostWithUser?

    @Query("SELECT * FROM posts WHERE short_code = :shortCode")
    fun getPostByShortCode(shortCode: String?): Post?

    @Query("SELECT * FROM posts WHERE user_id = :userId")
    fun getPostByUserId(userId: Long): Post?

    @Query("SELECT * FROM posts WHERE post_id = :postId")
    fun isPostExist(postId: Long): Boolean

    /**
     * Only rows with story_unique_item = 0 and type 2 (REEL_TYPE), newest first. Keep the literal
     * in step with that constant.
     */
    @Transaction
    @Query("SELECT * FROM posts WHERE story_unique_item = 0 AND type = 2 AND display_username = :userName ORDER BY time_added DESC")
    fun getAllPostIsStoriesByUser(userName: String): LiveData<UserWithPostAndMedia?>

    @Transaction
    @Query("SELECT * FROM posts WHERE story_unique_item = 0 AND type = 2 AND display_username = :userName ORDER BY time_added DESC")
    fun getAllStoriesByUser(userName: String): UserWithPostAndMedia

    /**
     * IGNORE returns -1 when the post conflicts with an existing row, leaving that row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insert(post: Post): Long

    @Update(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun update(post: Post)

    /**
     * REPLACE overwrites conflicting posts, unlike insert.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAll(post: List<Post>)

    @Delete
    fun delete(post: List<Post>)

    /**
     * Matches every post with this short code, not only one.
     */
    @Query("UPDATE posts SET has_media_download_failed = :isFailed WHERE short_code = :shortCode")
    fun updatePostHasMediaDownloadFailed(shortCode: String, isFailed: Boolean)

    @Query("UPDATE posts SET has_media_download_failed = :isFailed WHERE post_id = :postId")
    fun updatePostHasMediaDownloadFailed(postId: Long, isFailed: Boolean)

    @Query("UPDATE posts SET thumbnail = :thumbnail WHERE post_id = :postId")
    fun updatePostThumbnail(postId: Long, thumbnail: String)
}
