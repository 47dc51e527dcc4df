/*
 * Seeds a downloaded post by calling DownloadUtils.startDownload directly and running the service,
 * deletes its file, then opens the post from DownloadActivity and checks that the details screen
 * flags the missing file and that confirming downloads it again byte for byte. The post row and
 * its media row stay in the database throughout; only the file on disk goes.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.download.DownloadActivity
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.widget.ConfirmDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DownloadDetailsActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    @Test
    fun downloadedPostShowsItsFileAndAGoneFileIsDownloadedAgain() {
        val image = AppHost.server.baseUrl + "media/2002_1.png"
        DownloadUtils.startDownload(app, "PHOTO1", PostType.SINGLE_IMAGE.code, "Morning #coffee", image,
            arrayListOf(URLFile("2002", image, image, false)), 1, User("alice", 1001L, "Alice Walker", "", 0L))
        DownloadHost.runNextDownloadService()
        val file = File(getFilePath(AppHost.db { it.postDao.getPostWithMedia("PHOTO1") }!!.mediaList.single().filePath, app)!!)
        // delete returning true also proves the first download wrote the file.
        assertTrue(file.delete())

        val library = AppHost.launch(DownloadActivity::class.java).get()
        val list = library.findViewById<RecyclerView>(R.id.rc_downloaded)
        // The first child holding a caption view is taken, so children without one are skipped.
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.tv_caption) != null } }
        DownloadHost.idleUntil(5_000) { row() != null }
        row()!!.performClick()
        val screen = AppHost.launch(DownloadDetailsActivity::class.java, shadowOf(library).nextStartedActivity).get()
        // ViewPager2's first child is its internal RecyclerView, whose children are the pages.
        val pages = screen.findViewById<ViewPager2>(R.id.viewpager).getChildAt(0) as RecyclerView
        // The warning button shows because the page's file is gone; waiting for exactly one page
        // matches the single media item.
        DownloadHost.idleUntil(5_000) { pages.childCount == 1 && pages.getChildAt(0).findViewById<View>(R.id.btn_warning).isShown }
        assertTrue(screen.findViewById<TextView>(R.id.tv_caption).text.startsWith("Morning #coffee"))

        pages.getChildAt(0).findViewById<View>(R.id.btn_warning).performClick()
        AppHost.idle(200)
        (screen.supportFragmentManager.findFragmentByTag("CONFIRM_DIALOG") as ConfirmDialog).requireView()
            .findViewById<View>(R.id.btn_yes).performClick()
        // peek leaves the started service in place for runNextDownloadService to take.
        DownloadHost.idleUntil(5_000) { shadowOf(app).peekNextStartedService() != null }
        DownloadHost.runNextDownloadService()
        val again = File(getFilePath(AppHost.db { it.postDao.getPostWithMedia("PHOTO1") }!!.mediaList.single().filePath, app)!!)
        // The new file must equal the server's bytes fetched directly, not merely exist.
        assertArrayEquals(URL(image).readBytes(), again.readBytes())
    }
}
