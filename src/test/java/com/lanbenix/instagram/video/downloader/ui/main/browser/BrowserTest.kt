/*
 * Exercises MainActivity's browser tab by calling the WebAppInterface bridge that page scripts
 * would call, taken from the tab's WebView through its shadow. Bridge calls lead to
 * MediaDownloadBottomSheet, whose download button queues a service that runNextDownloadService
 * finishes. Results are checked in AppDBHelper and BrowserPostPreviewCache. On story and highlight
 * pages, the app asks the page for its position with evaluateJavascript, and the test answers
 * through the callback the shadow stored. Other cases cover the logged-out dialog, a private user
 * page opened through RxBus with the history buttons, and logout from the drawer.
 */
package com.lanbenix.instagram.video.downloader.ui.main.browser

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.db.AppDBHelper
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.ui.main.browser.download.MediaDownloadBottomSheet
import com.lanbenix.instagram.video.downloader.util.cache.BrowserPostPreviewCache
import com.lanbenix.instagram.video.downloader.util.getFilePath
import com.lanbenix.instagram.video.downloader.web.WebAppInterface
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.widget.ExitConfirmDialog
import com.lanbenix.instagram.video.downloader.widget.LoggedOutAlertDialog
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
class BrowserTest {
    /**
     * Its shortcode, CAROUSEL1, is the key used for the database and cache lookups.
     */
    private val postUrl = "https://www.instagram.com/p/CAROUSEL1/"
    /**
     * The profile JSON passed to the bridge on every call.
     */
    private val profile = """{"headUrl":"","userName":"alice","userId":0,"describe":"Beach day"}"""

    @Before
    fun setUp() = AppHost.setUp()

    private fun launchMain() = AppHost.launch(MainActivity::class.java).get()

    /** The browser tab of a started MainActivity, and the bridge its page scripts call. */
    private fun openBrowser(main: MainActivity): WebAppInterface {
        // Index 1 is the browser tab. The idle lets its fragment create the WebView and register
        // the bridge.
        main.findViewById<ViewPager2>(R.id.vp2_main).currentItem = 1
        AppHost.idle(200)
        val web = main.supportFragmentManager.fragments.first { it is FragmentBrowserMain }.requireView()
            .findViewById<WebView>(R.id.webview_instagram)
        // The bridge registered under WebAppInterface.NAME. The cast fails if that name holds
        // another object.
        return shadowOf(web).getJavascriptInterface(WebAppInterface.NAME) as WebAppInterface
    }

    /**
     * Null when no sheet is showing, whether it was never shown or has been dismissed.
     */
    private fun FragmentActivity.sheet() =
        supportFragmentManager.fragments.filterIsInstance<MediaDownloadBottomSheet>().firstOrNull()

    @Test
    fun postPageBridgeCallsEndInTheSheetAndSavedFiles() {
        AppHost.logIn()
        val main = launchMain()
        val bridge = openBrowser(main)
        // The page script's Download button on a post page.
        bridge.startReceiveData(postUrl, profile, 3, 1)
        var view: View? = null
        // Waits until the sheet lists all three carousel items.
        DownloadHost.idleUntil(10_000) {
            view = main.sheet()?.view
            (view?.findViewById<RecyclerView>(R.id.rv_select_media)?.adapter?.itemCount ?: 0) == 3
        }
        val toggle = view!!.findViewById<TextView>(R.id.tv_select_deselect)
        val download = view!!.findViewById<TextView>(R.id.btn_download)
        // The first toggle clears the selection, so download is disabled. The second selects all
        // three again, and the label shows the count 3.
        toggle.performClick()
        assertFalse(download.isEnabled)
        toggle.performClick()
        assertEquals(main.getString(R.string.download_count).format(3), download.text.toString())
        download.performClick()
        // Runs the queued download to its end.
        DownloadHost.runNextDownloadService()

        // The sheet closes after the download.
        DownloadHost.idleUntil(2_000) { main.sheet() == null }
        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("CAROUSEL1") }!!
        assertEquals(3, saved.mediaList.size)
        assertTrue(saved.mediaList.all { File(getFilePath(it.filePath, app)).length() > 0 })
        // Every cached preview item is marked DOWNLOADED.
        assertTrue(BrowserPostPreviewCache.getPostPreview("CAROUSEL1")!!.previewMedia
            .all { it.downloadState == DownloadState.DOWNLOADED })
        // Reload forgets the post previews.
        main.findViewById<View>(R.id.btn_reload_page).performClick()
        assertFalse(BrowserPostPreviewCache.isPostCached("CAROUSEL1"))
    }

    @Test
    fun highlightPageDownloadsTheStoryShown() {
        AppHost.logIn()
        val main = launchMain()
        val bridge = openBrowser(main)
        bridge.startReceiveData("https://www.instagram.com/stories/highlights/17800001/", profile, 3, 3)
        // The page script answers the app's getHighlightPosition(): the second of three stories.
        val web = main.findViewById<WebView>(R.id.webview_instagram)
        AppHost.idle(100)
        // Confirms the app asked the page for the highlight position before the test answers.
        assertEquals("javascript:getHighlightPosition()", shadowOf(web).lastEvaluatedJavascript)
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("""{"currentStoryPos":1,"mediaCount":3}""")
        var view: View? = null
        // Waits for the story list, which fills only after the position answer.
        DownloadHost.idleUntil(10_000) {
            view = main.sheet()?.view
            (view?.findViewById<RecyclerView>(R.id.rv_select_story_media)?.adapter?.itemCount ?: 0) == 3
        }
        view!!.findViewById<View>(R.id.btn_download).performClick()
        DownloadHost.runNextDownloadService()

        // The highlight id is the stored shortcode. Only 3202, the story shown, is saved.
        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia("17800001") }!!
        assertEquals(listOf("3202"), saved.mediaList.map { it.mediaId })
        assertTrue(File(getFilePath(saved.mediaList.single().filePath, app)).length() > 0)
    }

    @Test
    fun storyPageDownloadsTheStoryShown() {
        AppHost.logIn()
        val main = launchMain()
        // The page shows the second of alice's two stories.
        openBrowser(main).startReceiveData("https://www.instagram.com/stories/alice/3102/", profile, 2, 2)
        val web = main.findViewById<WebView>(R.id.webview_instagram)
        AppHost.idle(100)
        // Position 1 of 2 is the second story, 3102.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("""{"currentStoryPos":1,"mediaCount":2}""")
        var view: View? = null
        DownloadHost.idleUntil(10_000) {
            view = main.sheet()?.view
            (view?.findViewById<RecyclerView>(R.id.rv_select_story_media)?.adapter?.itemCount ?: 0) == 2
        }
        view!!.findViewById<View>(R.id.btn_download).performClick()
        DownloadHost.runNextDownloadService()

        // A 24-hour story is kept per owner and day.
        val code = AppHost.db { AppDBHelper(app).getAllDownloadedPost() }.single().shortCode
        assertTrue(code.startsWith("1001_"))
        val saved = AppHost.db { AppDBHelper(app).getPostWithMedia(code) }!!
        assertEquals(listOf("3102"), saved.mediaList.map { it.mediaId })
    }

    @Test
    fun postPageLoggedOutEndsInTheLoggedOutDialog() {
        val main = launchMain()
        openBrowser(main).startReceiveData("https://www.instagram.com/p/PHOTO1/", profile, 1, 1)
        // Logged out, no sheet opens; the app shows LoggedOutAlertDialog.
        AppHost.idle(300)
        assertTrue(main.sheet() == null)
        assertTrue(main.supportFragmentManager.fragments.any { it is LoggedOutAlertDialog })
    }

    @Test
    fun aPrivateUserPageOpensInTheBrowserAndTheButtonsMoveThroughItsHistory() {
        val main = launchMain()
        openBrowser(main)
        // Goes back to Home first, so the switch to the browser tab can only come from the event.
        main.findViewById<ViewPager2>(R.id.vp2_main).currentItem = 0
        val web = main.findViewById<WebView>(R.id.webview_instagram)
        // The event carries only the user name; the page URL is built from it.
        RxBus.publish(RxEvent.EventLoadPrivateUserPage("bob"))
        // Idles long enough for the tab switch and the page load to happen.
        AppHost.idle(1_200)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp2_main).currentItem)
        assertEquals("https://www.instagram.com/bob/", web.url)

        // The two pages the WebView has shown, the second now finished.
        shadowOf(web).pushEntryToHistory("https://www.instagram.com/")
        shadowOf(web).pushEntryToHistory("https://www.instagram.com/bob/")
        // A progress of 100 is what makes the test expect the buttons to be updated. Back is
        // enabled because history holds an earlier page; forward is disabled at the last entry.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        val back = main.findViewById<View>(R.id.btn_previous_page)
        val forward = main.findViewById<View>(R.id.btn_forward_page)
        assertTrue(back.isEnabled)
        assertFalse(forward.isEnabled)
        back.performClick()
        // The shadow counts goBack calls. Forward becomes enabled after going back.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(forward.isEnabled)
        forward.performClick()
        assertEquals(1, shadowOf(web).goForwardInvocations)
    }

    @Test
    fun drawerLogoutClearsTheSessionAndReloadsTheBrowser() {
        AppHost.logIn()
        val main = launchMain()
        openBrowser(main)
        val web = main.findViewById<WebView>(R.id.webview_instagram)
        val logout = main.findViewById<View>(R.id.tv_logout)
        // Logout is visible while logged in.
        assertEquals(View.VISIBLE, logout.visibility)
        // The first page finished loading.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        val progress = main.findViewById<View>(R.id.progress_bar_instagram)
        assertEquals(View.GONE, progress.visibility)

        logout.performClick()
        AppHost.idle(200)
        // The logout confirmation is an ExitConfirmDialog. single() requires exactly one.
        main.supportFragmentManager.fragments.filterIsInstance<ExitConfirmDialog>().single()
            .requireView().findViewById<View>(R.id.btn_yes).performClick()
        AppHost.idle(200)

        // The session is cleared after the confirmation.
        assertFalse(CookieUtils.isLogged())
        assertEquals(View.GONE, logout.visibility)
        // The page loads again.
        assertEquals(View.VISIBLE, progress.visibility)
    }
}
