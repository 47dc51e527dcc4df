/*
 * Room callback that, after the base onOpen, reads the opened database's version and
 * baseConfig.databaseVersion on every open.
 */
package com.lanbenix.instagram.video.downloader.db.callback

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanbenix.instagram.video.downloader.extension.baseConfig

class AppDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        db.version
        context.baseConfig.databaseVersion
    }
}
