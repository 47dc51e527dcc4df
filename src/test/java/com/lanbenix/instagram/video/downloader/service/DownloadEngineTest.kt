/*
 * Runs the download pipeline against the stub Instagram server and checks its results. The first
 * test queues a two-item carousel, runs the queued download service, and checks the single
 * task-end event, the stored post, user and media rows, the files on disk and the notification
 * channel. The second fires eight inserts of one new user at once and expects all of them to
 * return the id of the single stored row.
 */
package com.lanbenix.instagram.video.downloader.service

import android.app.NotificationManager
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.db.AppDatabase
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostProgressDownload
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.getFilePath
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.instagram.InstagramServer
import java.io.File
import java.net.URL
import java.util.concurrent.Callable

@RunWith(RobolectricTestRunner::class)
class DownloadEngineTest {
    private val server = InstagramServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun carouselOfImageAndVideoEndsInFilesRowsAndTaskEnd() {
        DownloadHost.setUp()
        // Subscribed before the download starts, so the end event cannot be missed.
        val ends = RxBus.listen(RxEvent.EventDownloadTaskEnd::class.java).test()
        val image = "${server.baseUrl}media/m1.png"
        val video = "${server.baseUrl}media/video.mp4"
        // One image item and one video item. Both use the image URL as their second argument, and
        // the video item is the one marked true.
        val files = arrayListOf(URLFile("m1", image, image, false), URLFile("m2", video, image, true))
        DownloadUtils.startDownload(
            app, "C0de", PostType.CAROUSEL.code, "caption", image, files, 2, User("someone", 42L, "Some One", "", 0L)
        )
        // Runs the service started by startDownload, so the work has finished when this returns.
        DownloadHost.runNextDownloadService()

        // assertValue requires exactly one event, carrying the post code and the 2 of 2 count.
        ends.assertValue(RxEvent.EventDownloadTaskEnd(PostProgressDownload("C0de", 2, 2)))
        // The read runs on the database's own executor; get() blocks until it is done and rethrows
        // any failure.
        val saved = AppDatabase.executorService.submit(Callable { AppDBHelper(app).getPostWithMedia("C0de") }).get()!!
        assertEquals("someone", saved.user.userName)
        assertFalse(saved.post.hasMediaDownloadFailed)
        assertTrue(File(saved.post.thumbnailUrl).isFile)
        // Stored paths are resolved through getFilePath before the files are opened.
        val onDisk = saved.mediaList.associate { it.mediaId to File(getFilePath(it.filePath, app)) }
        assertArrayEquals(URL(image).readBytes(), onDisk["m1"]!!.readBytes())
        // The server's video is the file under stubs/server/media, so the saved copy must match it
        // byte for byte.
        assertArrayEquals(File("stubs/server/media/video.mp4").readBytes(), onDisk["m2"]!!.readBytes())
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("download"))
    }

    @Test
    fun aNewUserStoredByManyDownloadsAtOnceGivesEachTheStoredRow() {
        // The posts of one user, downloaded together, each store that user on the database's pool.
        val user = User("dora", 1004L, "Dora", "", 0L)
        // Eight insert singles are subscribed together by merge; toList collects one id per
        // insert.
        val ids = Single.merge((1..8).map { AppDBHelper(app).insertUser(user) }).toList().blockingGet()
        // The single stored row for user id 1004, read on the database executor.
        val stored = AppDatabase.executorService.submit(Callable { AppDBHelper(app).getUserByUserId(1004L) }).get()!!
        // A single distinct value equal to the stored id shows that no concurrent insert created a
        // second row or returned a different id.
        assertEquals(listOf(stored.id), ids.distinct())
    }
}
