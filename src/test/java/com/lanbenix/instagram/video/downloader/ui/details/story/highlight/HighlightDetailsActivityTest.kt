/*
 * Opens a highlight's item list, picks one item, and checks that the viewer opens on it and that
 * download saves that item's file. The highlight is fetched from AppHost's server with
 * StoryHighlightRequestManager. Each later screen is launched from the intent the previous screen
 * fired, read back through its Robolectric shadow, so the screens are linked only by intents and
 * their extras. setUp resets AppHost and then logs in, so CookieUtils.getCookie() has a session
 * when the request is built.
 */
package com.lanbenix.instagram.video.downloader.ui.details.story.highlight

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.story.highlight.StoryHighlightRequestManager
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.highlight.StoryHighlightActivity
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.getFilePath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HighlightDetailsActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        // Every test in this class starts logged in. The highlight request below sends the cookie
        // returned after this login.
        AppHost.logIn()
    }

    @Test
    fun highlightItemOpensTheViewerWhichShowsItsItemsAndDownloadSavesTheCurrentOne() {
        // The profile's highlight row hands its highlight to the highlight's item list.
        val highlight = StoryHighlightRequestManager().getStoryHighlightByUser(app, CookieUtils.getCookie(), "1001")
            .blockingGet().data.dataUser!!.highlightReel.edges.first().node
        // Its user id 1001 matches the id the highlight was requested for, and it is passed as the
        // owner under "user_key".
        val alice = User("alice", 1001L, "Alice Walker", "", 0L)
        // get() returns the created activity; the node and owner go in as the extras the list
        // screen is started with.
        val list = AppHost.launch(StoryHighlightActivity::class.java, Intent(app, StoryHighlightActivity::class.java)
            .putExtra("highlight_key", highlight).putExtra("user_key", alice)).get()
        val items = list.findViewById<RecyclerView>(R.id.rv_highlight_stories)
        // idleUntil polls for up to 5 seconds until three rows are bound. Clicking before then
        // would find no child at index 1.
        DownloadHost.idleUntil(5_000) { items.childCount == 3 }
        // Clicking the row at index 1 is why the viewer is later expected to open at position 1.
        items.getChildAt(1).performClick()

        // nextStartedActivity takes the intent the list fired, so the viewer gets exactly the
        // extras the click put on it.
        val screen = AppHost.launch(HighlightDetailsActivity::class.java, shadowOf(list).nextStartedActivity).get()
        val pager = screen.findViewById<ViewPager2>(R.id.vp2_post_detail)
        DownloadHost.idleUntil(5_000) { pager.adapter!!.itemCount == 3 }
        assertEquals(1, pager.currentItem)

        screen.findViewById<View>(R.id.btn_download_post_media).performClick()
        // The story's post row is created first (its thumbnail saved), then the download starts.
        DownloadHost.idleUntil(10_000) { shadowOf(app).peekNextStartedService() != null }
        // Runs the queued download service to its end before the database is read.
        DownloadHost.runNextDownloadService()
        val saved = AppHost.db { it.postDao.getListPostWithMedia() }.single().mediaList.single()
        // single() requires exactly one saved post with one media item. The part of its mediaId
        // before '_' tells which of the three items was saved.
        assertEquals("3202", saved.mediaId.substringBefore('_'))
        // A non-empty file shows that bytes were written, not only a database row.
        assertTrue(File(getFilePath(saved.filePath, app)!!).length() > 0)
    }
}
