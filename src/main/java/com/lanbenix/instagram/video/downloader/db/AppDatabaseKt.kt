/*
 * Holds the schema version that AppDatabase passes to its @Database annotation.
 */
@file:JvmName("AppDatabaseKt")

package com.lanbenix.instagram.video.downloader.db

const val DATABASE_VERSION = 2
