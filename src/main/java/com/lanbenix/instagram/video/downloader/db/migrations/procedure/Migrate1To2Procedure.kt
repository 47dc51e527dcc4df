/*
 * Declares a single callback that receives a Context when data moves from version 1 to version 2.
 */
package com.lanbenix.instagram.video.downloader.db.migrations.procedure

import android.content.Context

interface Migrate1To2Procedure {
    fun on1To2Migration(context: Context)
}
