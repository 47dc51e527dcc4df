/*
 * Room DAO for the media table: entity insert, update and delete, two single-column updates keyed
 * by media_id, and lookups by media_id or post_id.
 */
package com.lanbenix.instagram.video.downloader.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanbenix.instagram.video.downloader.model.Media

@Dao
interface MediaDao {
    /**
     * With IGNORE, an insert that hits an existing key stores nothing and returns -1 instead of a
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insert(media: Media): Long

    @Update(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun update(media: Media)

    @Delete
    fun delete(media: Media)

    @Query("UPDATE media SET source_url = :sourceUrl WHERE media_id = :mediaId")
    fun updateMediaSourceUrl(sourceUrl: String, mediaId: String)

    /**
     * isExtracted is the column's integer form, 0 or 1, as in FALSE and TRUE.
     */
    @Query("UPDATE media SET is_extracted = :isExtracted WHERE media_id = :mediaId")
    fun updateExtracted(mediaId: String, isExtracted: Int)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAll(media: List<Media>)

    @Query("SELECT * FROM media WHERE media_id = :mediaId")
    fun isMediaExist(mediaId: String): Media?

    @Query("SELECT * FROM media WHERE post_id = :postId")
    fun getMediaByPostId(postId: Long): List<Media>

}
