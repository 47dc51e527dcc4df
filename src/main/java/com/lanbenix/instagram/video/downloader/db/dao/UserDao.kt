/*
 * Room DAO for the user table: observable lists with the most recently visited first, lookups by
 * user_id or user_name, inserts that keep existing rows, and updates either by whole entity or by
 * user_id over chosen columns.
 */
package com.lanbenix.instagram.video.downloader.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanbenix.instagram.video.downloader.model.User

@Dao
interface UserDao {

    @get:Query("SELECT * FROM user ORDER BY last_visited_time DESC")
    val allUser: LiveData<List<User>>

    /**
     * Same order as allUser, cut to the first 8 rows, so it gives the 8 most recently visited
     * users.
     */
    @get:Query("SELECT * FROM user ORDER BY last_visited_time DESC LIMIT 8")
    val last8Users: LiveData<List<User>>

    @get:Query("SELECT * FROM user WHERE is_favorite = 1 ORDER BY last_visited_time DESC")
    val favouriteUsers: LiveData<List<User>>

    /**
     * Matches the user_id column, not the id column that PostDao joins posts on.
     */
    @Query("SELECT * FROM user WHERE user_id = :id")
    fun getUserByUserId(id: Long): User?

    @Query("SELECT * FROM user WHERE user_name = :userName")
    fun getUserByUserName(userName: String?): LiveData<User?>

    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    fun insert(user: User): Long

    /**
     * Columns left out of the list take their table defaults, and OR IGNORE leaves an existing
     * conflicting row untouched.
     */
    @Query(
        "INSERT OR IGNORE INTO user (user_name, user_id, full_name, avatar, last_visited_time, is_favorite) " +
                "VALUES (:userName, :userId, :fullName, :avatar, :lastVisited, :isFavorite)"
    )
    fun insert(
        userName: String,
        userId: Long,
        fullName: String,
        avatar: String,
        lastVisited: Long,
        isFavorite: Boolean
    ): Long

    @Update(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun update(user: User)

    /**
     * REPLACE here, unlike the IGNORE inserts above, overwrites users already stored.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insertAll(users: List<User>)

    @Delete
    fun delete(user: User)

    @Query("DELETE FROM user WHERE user_id = :id")
    fun deleteById(id: Long)

    /**
     * Returns the row, not a Boolean; null means no user has that name, and LIMIT 1 picks one if
     * several share it.
     */
    @Query("SELECT * FROM user WHERE user_name = :userName LIMIT 1")
    fun isUserExist(userName: String?): User?

    @Query(
        "UPDATE user SET user_name = :username, full_name = :fullName, " +
                "avatar = :avatar, last_visited_time = :lastVisited " +
                "WHERE user_id = :userId"
    )
    /**
     * Rewrites name, full name, avatar and last_visited_time for the row with userId. is_favorite is
     * untouched, and null arguments store NULL.
     */
    fun updateByUserId(
        userId: Long,
        username: String?,
        fullName: String?,
        avatar: String?,
        lastVisited: Long
    )
}
