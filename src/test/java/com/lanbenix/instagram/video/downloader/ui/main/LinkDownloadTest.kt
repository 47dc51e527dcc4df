package com.lanbenix.instagram.video.downloader.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.util.getFilePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LinkDownloadTest {
    @Before
    fun setUp() = AppHost.setUp()

    /** Copies [link], taps paste and download on the Home tab, as the user does. */
    private fun MainActivity.pasteAndDownload(link: String) {
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, "look $link"))
        findViewById<android.view.View>(R.id.btn_paste_link).performClick()
        assertEquals(link, findViewById<EditText>(R.id.edt_link).text.toString())
        findViewById<android.view.View>(R.id.btn_download).performClick()
    }

    /** Waits for the app to start its DownloadService, then runs it to its end. */
    private fun runDownload() {
        DownloadHost.idleUntil(10_000) { shadowOf(app).peekNextStartedService() != null }
        DownloadHost.runNextDownloadService()
    }

    @Test
    fun pastedCarouselLinkEndsInFilesAndRows() {
        val main = AppHost.launch(MainActivity::class.java).get()
        main.pasteAndDownload("https://www.instagram.com/p/CAROUSEL1/?igsh=abc")
        runDownload()

        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("CAROUSEL1") }!!
        assertEquals("alice", saved.user.userName)
        assertEquals(listOf("20011", "20012", "20013"), saved.mediaList.map { it.mediaId }.sorted())
        val files = saved.mediaList.map { File(getFilePath(it.filePath, app)) }
        assertTrue(files.all { it.length() > 0 })
        assertEquals(3, files.distinct().size)
        // The toolbar's downloaded icon marks the new download once the fly-to-toolbar animation ends.
        AppHost.idle(2500)
        val icon = main.findViewById<Toolbar>(R.id.toolbar_main).menu.findItem(R.id.item_downloaded_contents).icon!!
        assertEquals(R.drawable.ic_downloaded, shadowOf(icon).createdFromResId)
    }
}
