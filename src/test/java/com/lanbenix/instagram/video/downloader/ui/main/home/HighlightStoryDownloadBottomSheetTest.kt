/*
 * Robolectric tests for the bottom sheet that opens when a highlight link is pasted on the Home
 * tab and downloaded. Each test logs in and reaches the sheet's view through openSheet. It then
 * waits on the carousel adapter until the three highlight items have loaded, and goes on to check
 * selection, downloading, reopening or retrying. Saved results are read back through AppDBHelper
 * and from the files on disk.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.base.RequestAdapter
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.extension.getBaseConfig
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HighlightStoryDownloadBottomSheetTest {
    /**
     * The query parameter names one story of the highlight, and the first test expects that story
     * to be chosen when the sheet opens.
     */
    private val link = "https://www.instagram.com/stories/highlights/17800001/?story_media_id=3202"

    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    /** Pastes the highlight link on the Home tab, taps download and gives back the sheet's view. */
    private fun MainActivity.openSheet(link: String = this@HighlightStoryDownloadBottomSheetTest.link): View {
        // The link goes through the system clipboard because the paste button reads it from there.
        // Pressing download then fetches the highlight and shows the sheet.
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, link))
        findViewById<View>(R.id.btn_paste_link).performClick()
        findViewById<View>(R.id.btn_download).performClick()
        // Lets the fragment transaction and first layout finish, so the sheet's view exists before
        // it is looked up.
        AppHost.idle(200)
        // last() picks the newest sheet, which matters when openSheet runs a second time on the
        // same activity.
        return supportFragmentManager.fragments.filterIsInstance<HighlightStoryDownloadBottomSheet>().last().requireView()
    }

    private fun View.carousel() = findViewById<DiscreteScrollView>(R.id.rv_select_story_media)

    @Test
    fun highlightLinkListsItsItemsAndDownloadsTheChosenOnes() {
        val main = AppHost.launch(MainActivity::class.java).get()
        val sheet = main.openSheet()
        // The sheet loads asynchronously. Three is the number of items in the highlight, 3201 to
        // 3203, as the saved rows confirm further down.
        DownloadHost.idleUntil(10_000) { sheet.carousel().adapter!!.itemCount == 3 }
        AppHost.idle(200)
        val download = sheet.findViewById<Button>(R.id.btn_download)
        val selectAll = sheet.findViewById<TextView>(R.id.tv_select_deselect)
        // The linked item is chosen and centred; the carousel snaps to another and reports it.
        assertEquals(main.getString(R.string.download_count, 1), download.text)
        val pager = sheet.findViewById<ViewPager2>(R.id.vp_select_media)
        // Index 1 is the middle of the three items, where the linked story 3202 sits. Scrolling
        // the carousel to index 2 must move the pager with it.
        assertEquals(1, pager.currentItem)
        sheet.carousel().smoothScrollToPosition(2)
        AppHost.idle()
        assertEquals(2, pager.currentItem)

        // Select-all toggles. The first click chooses all three items, the second clears the
        // choice and disables download, and the third chooses all again before downloading.
        selectAll.performClick()
        assertEquals(main.getString(R.string.download_count, 3), download.text)
        selectAll.performClick()
        assertFalse(download.isEnabled)
        selectAll.performClick()
        download.performClick()
        // Runs the queued download service so that the rows and files exist before the database is
        // read.
        DownloadHost.runNextDownloadService()

        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("17800001") }!!
        assertEquals(listOf("3201", "3202", "3203"), saved.mediaList.map { it.mediaId }.sorted())
        // Each saved file must have content, not merely be listed.
        assertTrue(saved.mediaList.all { File(getFilePath(it.filePath, app)).length() > 0 })

        // Opened again, every item shows as downloaded and nothing is left to choose.
        val again = main.openSheet()
        DownloadHost.idleUntil(10_000) { again.carousel().adapter!!.itemCount == 3 }
        assertFalse(again.findViewById<View>(R.id.btn_download).isShown)
    }

    @Test
    fun linkWithoutItsStoryOffersToSelectAll() {
        val main = AppHost.launch(MainActivity::class.java).get()
        // Without story_media_id nothing is chosen up front, so the toggle offers select all
        // rather than deselect.
        val sheet = main.openSheet("https://www.instagram.com/stories/highlights/17800001/")
        DownloadHost.idleUntil(10_000) { sheet.carousel().adapter!!.itemCount == 3 }
        assertEquals(main.getString(R.string.select_all), sheet.findViewById<TextView>(R.id.tv_select_deselect).text.toString())
    }

    @Test
    fun failedLoadShowsRetryWhichLoadsAgain() {
        // Points the app at a base URL that cannot be reached, so the first load fails and the
        // load_fail view appears. The test clears RequestAdapter after each base URL change,
        // before the next request is made.
        app.getBaseConfig().baseUrl = "http://127.0.0.1:9/"
        RequestAdapter().clear()
        val sheet = AppHost.launch(MainActivity::class.java).get().openSheet()
        val failed = sheet.findViewById<View>(R.id.load_fail)
        DownloadHost.idleUntil(10_000) { failed.isShown }

        // The test server's URL is restored before retry is pressed, so the second load succeeds
        // and the failure view must be hidden again.
        app.getBaseConfig().baseUrl = AppHost.server.baseUrl
        RequestAdapter().clear()
        sheet.findViewById<View>(R.id.btn_try_again).performClick()
        DownloadHost.idleUntil(10_000) { sheet.carousel().adapter!!.itemCount == 3 }
        assertFalse(failed.isShown)
    }
}
