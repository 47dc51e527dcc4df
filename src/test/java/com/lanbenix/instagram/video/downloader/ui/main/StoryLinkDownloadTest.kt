/*
 * Tests story links pasted on the Home tab. Logged in, the story is downloaded, and its media row
 * and file must exist and be listed under alice's stories; a second paste only shows the
 * already-downloaded toast. Logged out, a login toast appears and no request naming alice reaches
 * AppHost.server. This pasteAndDownload copies the bare link and does not check the pasted text.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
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
class StoryLinkDownloadTest {
    @Before
    fun setUp() = AppHost.setUp()

    private fun MainActivity.pasteAndDownload(link: String) {
        // The clip is the bare link, with no surrounding text.
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, link))
        findViewById<View>(R.id.btn_paste_link).performClick()
        findViewById<View>(R.id.btn_download).performClick()
    }

    @Test
    fun storyLinkEndsInItsFileThenInAlreadyDownloadedToast() {
        AppHost.logIn()
        val main = AppHost.launch(MainActivity::class.java).get()
        main.pasteAndDownload("https://www.instagram.com/stories/alice/3102/")
        // The download starts asynchronously, so the test waits for the queued service before
        // running it.
        DownloadHost.idleUntil(10_000) { shadowOf(app).peekNextStartedService() != null }
        DownloadHost.runNextDownloadService()

        // Looks up the media by its id, 3102; the !! fails the test if it is missing.
        val media = AppHost.db { AppDBHelper(app).isMediaExist("3102") }!!
        assertTrue(File(getFilePath(media.filePath, app)).length() > 0)
        val stories = AppHost.db { AppDBHelper(app).getAllStoriesByUser("alice") }!!
        // The ids across all of alice's story posts, flattened, must be exactly 3102.
        assertEquals(listOf("3102"), stories.posts.flatMap { it.medias.map { m -> m.mediaId } })

        main.pasteAndDownload("https://www.instagram.com/stories/alice/3102/")
        AppHost.idle()
        assertEquals(main.getString(R.string.post_already_downloaded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storyLinkLoggedOutAsksToLogIn() {
        val main = AppHost.launch(MainActivity::class.java).get()
        // Counted before the paste, so only later requests are checked.
        val asked = AppHost.server.requests.size
        main.pasteAndDownload("https://www.instagram.com/stories/alice/3102/")
        AppHost.idle()
        assertEquals(main.getString(R.string.you_need_to_login_to_download_private_posts_and_stories),
            ShadowToast.getTextOfLatestToast())
        // No request after the paste mentions alice, so the story is never fetched.
        assertTrue(AppHost.server.requests.drop(asked).none { it.contains("alice") })
    }
}
