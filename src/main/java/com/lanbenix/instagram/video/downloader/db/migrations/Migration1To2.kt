package com.lanbenix.instagram.video.downloader.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 2 added the post's content type (stories and highlights beside posts), the post's
 * failed-media flag and the media's extracted-audio flag. Existing rows get the entities'
 * defaults: a plain post, no failed media, not extracted.
 */
class Migration1To2 : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE Post ADD COLUMN content_type INTEGER NOT NULL DEFAULT 1")
        db.execSQL("ALTER TABLE Post ADD COLUMN has_media_download_failed INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE Media ADD COLUMN is_extracted INTEGER NOT NULL DEFAULT 0")
    }
}
