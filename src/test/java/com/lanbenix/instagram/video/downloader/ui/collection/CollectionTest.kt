package com.lanbenix.instagram.video.downloader.ui.collection

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.common.INSTAGRAM_URL
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.testing.PageScript
import com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails.CollectionDetailsActivity
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.web.WebAppInterface
import com.lanbenix.instagram.video.downloader.util.cache.DownloadingPostCache
import com.lanbenix.instagram.video.downloader.widget.LargeBatchDownloadingDialog
import com.lanbenix.instagram.video.downloader.widget.LoginDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        // AppHost.setUp does not touch this cache, so it is cleared here to start each test with
        // no post held as downloading.
        DownloadingPostCache.clearCache()
    }

    /** The saved posts' grid, scrolled to its top. */
    private fun CollectionActivity.list() = findViewById<RecyclerView>(R.id.rc_collection).also {
        // Scrolling to the top and idling lays out the first rows, so
        // findViewHolderForAdapterPosition(0) or (1) finds a holder rather than null.
        it.scrollToPosition(0)
        AppHost.idle(100)
    }

    /** The pull gesture's end: Robolectric's touch slop and animations keep the gesture itself from finishing. */
    private fun SwipeRefreshLayout.pull() =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun savedPostsPageByCursorAndAnItemOpensItsDetails() {
        // Cookies set before launch mean the screen finds a session at creation and loads saved
        // posts instead of showing the login layout.
        AppHost.logIn()
        val activity = AppHost.launch(CollectionActivity::class.java).get()
        // 20 saved posts: the stand-in's first page holds 15, the rest comes by the cursor.
        DownloadHost.idleUntil(10_000) { activity.collectionAdapter.itemCount == 20 }
        // The first request carries an empty max_id; the second must carry the first page's
        // cursor, 15, which proves the remaining 5 of the 20 came by paging.
        assertTrue(AppHost.server.requests.any { it.contains("feed/saved/posts/?max_id=15") })

        // Pull to refresh loads the first page again.
        fun firstPages() = AppHost.server.requests.count { it.endsWith("feed/saved/posts/?max_id=") }
        // At least one first-page request, from the launch, is already logged; counting them lets
        // the wait below see a new one.
        val before = firstPages()
        // Brings the top rows into layout so position 1 can be clicked after the refresh.
        activity.list()
        activity.findViewById<SwipeRefreshLayout>(R.id.sw_refresh).pull()
        // A new request alone is not enough, since the click below needs refreshed rows bound, so
        // the wait also asks for at least the first page's 15 items.
        DownloadHost.idleUntil(5_000) { firstPages() > before && activity.collectionAdapter.itemCount >= 15 }
        // Position 1 is the post PHOTO1, as the extra checked below shows.
        activity.list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric records the started activity instead of showing it; this pops the intent so
        // it can be launched by hand.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CollectionDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("PHOTO1", next.getStringExtra("post_shortcode_key"))
        val details = AppHost.launch(CollectionDetailsActivity::class.java, next).get()
        // PHOTO1 is a single image, so the pager holds one page.
        assertEquals(1, details.findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount)

        // Back leaves through the interstitial ad.
        activity.onBackPressed()
        // Finishing is polled rather than asserted at once because it follows work that runs on
        // the looper.
        DownloadHost.idleUntil(5_000) { activity.isFinishing }
    }

    @Test
    fun aChosenPostDownloads() {
        AppHost.logIn()
        val activity = AppHost.launch(CollectionActivity::class.java).get()
        // More than one item makes position 1 exist before the long press.
        DownloadHost.idleUntil(10_000) { activity.collectionAdapter.itemCount > 1 }
        // A long press starts select mode with that post chosen.
        activity.list().findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        activity.findViewById<View>(R.id.btn_download_collection).performClick()
        // The view model hands the posts to the download service off the main thread.
        DownloadHost.idleUntil { shadowOf(app).peekNextStartedService() != null }
        // Runs the started service to completion, so the database and file checks below see its
        // results.
        DownloadHost.runNextDownloadService()
        // Lets the service's completion updates reach the screen's list before its states are
        // read.
        AppHost.idle(200)

        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("PHOTO1") }!!
        // The stored path resolves to a file written through the fake MediaStore; a length above
        // zero shows the bytes arrived.
        assertTrue(File(getFilePath(saved.mediaList.single().filePath, app)).length() > 0)
        assertEquals(DownloadState.DOWNLOADED, activity.listCollection[1].downloadState)
        // Position 0 was not chosen, so it stays undownloaded; only the long-pressed post is
        // fetched.
        assertFalse(activity.listCollection[0].downloadState.isDownloaded())
    }

    @Test
    fun twentyChosenPostsShowThePleaseWaitDialogUntilQueued() {
        AppHost.logIn()
        val activity = AppHost.launch(CollectionActivity::class.java).get()
        // Waiting for all 20 makes both pages present before choosing each of them.
        DownloadHost.idleUntil(10_000) { activity.collectionAdapter.itemCount == 20 }
        val list = activity.list()
        // The long press enters select mode, so the clicks in the loop below choose posts instead
        // of opening their details.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        for (i in 1 until 20) {
            // Scrolling first makes the row's holder exist; the wait below covers the list being
            // laid out again.
            list.scrollToPosition(i)
            // The native ad slot may hide meanwhile, laying the list out again.
            DownloadHost.idleUntil(2_000) { list.findViewHolderForAdapterPosition(i) != null }
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        activity.findViewById<View>(R.id.btn_download_collection).performClick()

        fun dialog() = activity.supportFragmentManager.findFragmentByTag(LargeBatchDownloadingDialog.TAG)
        // Twenty chosen posts make the screen show LargeBatchDownloadingDialog; this wait sees it
        // appear and the next sees it go once the posts are queued.
        DownloadHost.idleUntil(5_000) { dialog()?.isAdded == true }
        DownloadHost.idleUntil(5_000) { dialog()?.isAdded != true }
        // The service is never run here, so every queued post is still PENDING.
        assertTrue(activity.listCollection.all { it.downloadState == DownloadState.PENDING })
        // The screen keeps the dialog and shows it again for its next large batch.
        activity.toggleLargeBatchDownloadingDialog(true)
        DownloadHost.idleUntil(5_000) { dialog()?.isAdded == true }
    }

    @Test
    fun loggedOutShowsTheLoginLayoutUntilTheLoginDialogReachesHome() = logInThroughTheDialog(rotated = false)

    @Test
    fun aLoginDialogRecreatedByARotationStillLogsIn() = logInThroughTheDialog(rotated = true)

    private fun logInThroughTheDialog(rotated: Boolean) {
        // No AppHost.logIn here, so the cookie jar holds no session and the screen starts logged
        // out.
        val screen = AppHost.launch(CollectionActivity::class.java)
        var activity = screen.get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.not_logged_in).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_collection).visibility)

        // The login button opens LoginDialog; the idle lets its fragment transaction commit.
        activity.findViewById<View>(R.id.btn_instagram_login).performClick()
        AppHost.idle(200)
        // recreate rebuilds the activity as a rotation does; the fragment manager restores the
        // dialog into the new activity, which is why the lookup below uses the new instance.
        if (rotated) activity = screen.recreate().get().also { AppHost.idle(200) }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<LoginDialog>().single()
        val web = dialog.requireView().findViewById<WebView>(R.id.webview_instagram)
        // Sign-in finishes on a full load of Instagram's home page, leaving its cookies; the page
        // script the app injects then runs in that page.
        AppHost.logIn()
        // Calling the WebView client by hand stands in for the page load that Robolectric's
        // WebView never performs.
        shadowOf(web).webViewClient.onPageFinished(web, INSTAGRAM_URL)
        // The bridge the app registered under WebAppInterface.NAME is fetched from the shadow
        // WebView and given to the script as window.INS_ADAPTATION_HOLDER.
        PageScript.run("detect_ins.js", INSTAGRAM_URL, shadowOf(web).getJavascriptInterface(WebAppInterface.NAME))
        // Items in the adapter show that the login the script reported led the screen to load
        // saved posts.
        DownloadHost.idleUntil(10_000) { activity.collectionAdapter.itemCount > 0 }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.not_logged_in).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_collection).visibility)
        // The dialog has been dismissed once login reached home.
        assertFalse(dialog.isAdded)
    }
}
