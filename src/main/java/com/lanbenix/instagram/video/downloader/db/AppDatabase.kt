/*
 * Defines the Room database over the Post, Media and User tables, each reached through its own
 * DAO, and hands out one process-wide instance from getDatabase. The instance is built on the
 * first call under double-checked locking, and the companion also holds a shared four-thread
 * executor.
 */
package com.lanbenix.instagram.video.downloader.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lanbenix.instagram.video.downloader.db.callback.AppDatabaseCallback
import com.lanbenix.instagram.video.downloader.db.dao.MediaDao
import com.lanbenix.instagram.video.downloader.db.dao.PostDao
import com.lanbenix.instagram.video.downloader.db.dao.UserDao
import com.lanbenix.instagram.video.downloader.db.migrations.Migration1To2
import com.lanbenix.instagram.video.downloader.model.Media
import com.lanbenix.instagram.video.downloader.model.Post
import com.lanbenix.instagram.video.downloader.model.User
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@Database(
    entities = [Post::class, Media::class, User::class],
    version = DATABASE_VERSION,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val userDao: UserDao
    abstract val postDao: PostDao
    abstract val mediaDao: MediaDao

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees the fully built instance that
         * another thread wrote.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        val executorService: ExecutorService = Executors.newFixedThreadPool(4)
        private val MIGRATION_1_2 = Migration1To2()

        fun getDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(AppDatabase::class.java) {
                    // Room uses MIGRATION_1_2 for a 1-to-2 upgrade; for any version change with no
                    // registered path, the destructive fallback drops and recreates the tables,
                    // losing stored rows.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context,
                        AppDatabase::class.java,
                        "database.db"
                    )
                        .addMigrations(MIGRATION_1_2)
                        .addCallback(AppDatabaseCallback(context))
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE!!
        }
    }
}
