/*
 * Drives the Home tab's paste-and-download flow in MainActivity, with links taken from the
 * clipboard or shared by intent. Results are checked through AppDBHelper rows, saved files,
 * toasts, the browser tab and AppHost.server's request log. pasteAndDownload wraps the link in
 * extra text and asserts that pasting kept only the link. runDownload waits for the service to be
 * queued before running it, because the download starts asynchronously. The cases cover a
 * carousel, a reel pasted twice, an unknown shortcode, a post that needs login, and a link shared
 * from another app.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import com.lanbenix.instagram.video.downloader.widget.RequireLoginBottomSheetDialog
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
        // The clip holds "look <link>", so the paste must pull out just the URL.
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, "look $link"))
        findViewById<View>(R.id.btn_paste_link).performClick()
        assertEquals(link, findViewById<EditText>(R.id.edt_link).text.toString())
        findViewById<View>(R.id.btn_download).performClick()
    }

    /** Waits for the app to start its DownloadService, then runs it to its end. */
    private fun runDownload() {
        // Waits up to 10 seconds for a queued service. Running it earlier would find nothing to
        // run.
        DownloadHost.idleUntil(10_000) { shadowOf(app).peekNextStartedService() != null }
        DownloadHost.runNextDownloadService()
    }

    @Test
    fun pastedCarouselLinkEndsInFilesAndRows() {
        val main = AppHost.launch(MainActivity::class.java).get()
        // The query string stays in the pasted link, yet the post is stored under CAROUSEL1 alone.
        main.pasteAndDownload("https://www.instagram.com/p/CAROUSEL1/?igsh=abc")
        runDownload()

        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("CAROUSEL1") }!!
        assertEquals("alice", saved.user.userName)
        // Sorted first, so the check does not depend on the order items were saved.
        assertEquals(listOf("20011", "20012", "20013"), saved.mediaList.map { it.mediaId }.sorted())
        val files = saved.mediaList.map { File(getFilePath(it.filePath, app)) }
        assertTrue(files.all { it.length() > 0 })
        // Three distinct paths, meaning each media item wrote its own file.
        assertEquals(3, files.distinct().size)
        // The toolbar's downloaded icon marks the new download once the fly-to-toolbar animation ends.
        AppHost.idle(2500)
        val icon = main.findViewById<Toolbar>(R.id.toolbar_main).menu.findItem(R.id.item_downloaded_contents).icon!!
        // createdFromResId shows the icon was replaced with ic_downloaded.
        assertEquals(R.drawable.ic_downloaded, shadowOf(icon).createdFromResId)
    }

    @Test
    fun secondPasteOfADownloadedReelEndsInAlreadyDownloadedToast() {
        AppHost.logIn()
        val main = AppHost.launch(MainActivity::class.java).get()
        main.pasteAndDownload("https://www.instagram.com/reel/REEL1/")
        runDownload()
        assertEquals(1, AppHost.db { AppDBHelper(app).getPostWithMedia("REEL1") }!!.mediaList.size)

        // The request count is noted before the second paste, so drop(requests) leaves only the
        // requests made after it.
        val requests = AppHost.server.requests.size
        main.pasteAndDownload("https://www.instagram.com/reel/REEL1/")
        AppHost.idle()
        assertEquals(main.getString(R.string.post_already_downloaded), ShadowToast.getTextOfLatestToast())
        // No GET for the reel is made, so the repeat is detected from the saved row.
        assertTrue(AppHost.server.requests.drop(requests).none { it.startsWith("GET /reel/REEL1/") })
    }

    @Test
    fun unknownShortcodeOpensTheBrowserTabWithPrivateToast() {
        AppHost.logIn()
        val main = AppHost.launch(MainActivity::class.java).get()
        val link = "https://www.instagram.com/p/UNKNOWN1/"
        main.pasteAndDownload(link)
        // Pager index 1 is the Browser tab, the second of the tabs StartTest checks.
        DownloadHost.idleUntil(10_000) { main.findViewById<ViewPager2>(R.id.vp2_main).currentItem == 1 }
        // Idles so the toast has appeared and the WebView has been told to load before the checks.
        AppHost.idle(1500)
        assertEquals(main.getString(R.string.private_account_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(link, shadowOf(main.findViewById<WebView>(R.id.webview_instagram)).lastLoadedUrl)
    }

    @Test
    fun postNeedingLoginOpensTheLoginSheetWhichLeadsToTheBrowser() {
        val main = AppHost.launch(MainActivity::class.java).get()
        main.pasteAndDownload("https://www.instagram.com/p/PRIVATE1/")
        var sheet: RequireLoginBottomSheetDialog? = null
        DownloadHost.idleUntil(10_000) {
            // Polls the fragments on each round and keeps the sheet found, for use after the wait.
            sheet = main.supportFragmentManager.fragments.filterIsInstance<RequireLoginBottomSheetDialog>().firstOrNull()
            sheet != null
        }
        sheet!!.requireView().findViewById<View>(R.id.btn_instagram_login).performClick()
        AppHost.idle()
        // The login button switches the pager to the browser tab.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp2_main).currentItem)
    }

    @Test
    fun sharedLinkAsksThenDownloads() {
        val share = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "https://www.instagram.com/p/PHOTO1/")
        val controller = AppHost.launch(MainActivity::class.java, share)
        // Window focus is given before idling; the ConfirmDialog is looked for only after that.
        controller.windowFocusChanged(true)
        AppHost.idle()
        // single() requires exactly one ConfirmDialog.
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_yes).performClick()
        runDownload()
        assertEquals(1, AppHost.db { AppDBHelper(app).getPostWithMedia("PHOTO1") }!!.mediaList.size)
    }
}
