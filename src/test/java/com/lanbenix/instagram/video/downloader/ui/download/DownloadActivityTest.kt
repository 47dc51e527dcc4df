package com.lanbenix.instagram.video.downloader.ui.download

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.download.filter.DownloadFilterBottomSheet
import com.lanbenix.instagram.video.downloader.ui.main.MainActivity
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {
    private val alice = User("alice", 1001L, "Alice Walker", "", 0L)

    @Before
    fun setUp() = AppHost.setUp()

    /** Downloads a single photo or video post from the stand-in server through the engine. */
    private fun download(code: String, video: Boolean, caption: String) {
        val media = AppHost.server.baseUrl + "media/" + if (video) "video.mp4" else "$code.png"
        val thumb = AppHost.server.baseUrl + "media/$code.png"
        val type = if (video) PostType.SINGLE_VIDEO else PostType.SINGLE_IMAGE
        DownloadUtils.startDownload(app, code, type.code, caption, thumb, arrayListOf(URLFile(code, media, thumb, video)), 1, alice)
        DownloadHost.runNextDownloadService()
    }

    /** Opens the library from the main toolbar, as the user does. */
    private fun openLibrary(): DownloadActivity {
        val main = AppHost.launch(MainActivity::class.java).get()
        shadowOf(main).clickMenuItem(R.id.item_downloaded_contents)
        return AppHost.launch(DownloadActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).get()
    }

    private fun DownloadActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.rc_downloaded)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_caption)?.text?.toString() }
    }

    @Test
    fun libraryShowsDownloadedPostsNewestFirstAndAFilterNarrowsThem() {
        download("PHOTO1", false, "Morning #coffee")
        download("VIDEO1", true, "Waves")
        val library = openLibrary()
        DownloadHost.idleUntil(10_000) { library.rows().size == 2 }
        assertEquals(listOf("Waves", "Morning #coffee"), library.rows())

        library.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.item_filter, 0)
        AppHost.idle(200)
        val sheet = library.supportFragmentManager.findFragmentByTag("DOWNLOAD_FILTER_TAG") as DownloadFilterBottomSheet
        val types = sheet.requireView().findViewById<RecyclerView>(R.id.rv_by_media_type_filter)
        (0 until types.childCount).map { types.getChildAt(it).findViewById<TextView>(R.id.tv_chip_title) }
            .first { it.text == library.getString(R.string.photo) }.performClick()
        sheet.requireView().findViewById<TextView>(R.id.btn_apply).performClick()
        DownloadHost.idleUntil(10_000) { library.rows() == listOf("Morning #coffee") }
    }
}
