/*
 * Plays and downloads a reel in ReelDetailActivity. The reel is fetched from the test server
 * through PostDetailsRequestManager with the logged-in cookie, turned into a paging item and
 * passed to the screen as the reel extra. The test then drives the player controls and the
 * download button, and compares the saved file byte for byte with the served video.
 */
package com.lanbenix.instagram.video.downloader.ui.reel_detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.util.CookieUtils
import com.lanbenix.instagram.video.downloader.util.getFilePath
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReelDetailActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    @After
    fun tearDown() = AppHost.endScreens()

    @Test
    fun reelPlaysPausesAndMutesAndDownloadSavesIt() {
        // blockingGet waits for the request on the test thread, so the reel exists before the
        // screen starts.
        val reel = PostDetailsRequestManager().getAuthorizedPostDetail(app, CookieUtils.getCookie(), "REEL1", "reel")
            .blockingGet().items!!.first().toMediaPagingItem()
        val screen = AppHost.launch(ReelDetailActivity::class.java, Intent(app, ReelDetailActivity::class.java).putExtra("reel", reel)).get()
        val player = screen.findViewById<PlayerView>(R.id.player_view).player!!
        // The player must be loaded with the reel's own video URL.
        assertEquals(reel.videoUrl, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(screen.findViewById<TextView>(R.id.tv_caption).text.startsWith("My first reel #reels"))

        // The first tap starts playback, so the screen opens paused; the second tap pauses it
        // again.
        screen.findViewById<View>(R.id.btn_play_or_pause).performClick()
        assertTrue(player.playWhenReady)
        screen.findViewById<View>(R.id.btn_play_or_pause).performClick()
        assertFalse(player.playWhenReady)
        screen.findViewById<View>(R.id.iv_toggle_volume).performClick()
        // Muting sets the player's volume to zero.
        assertEquals(0f, player.volume)

        screen.findViewById<View>(R.id.btn_download).performClick()
        DownloadHost.runNextDownloadService()
        val saved = AppHost.db { it.postDao.getPostWithMedia("REEL1") }!!.mediaList.single()
        // The served file and the saved file must match byte for byte, which shows the whole video
        // was written.
        assertArrayEquals(File("stubs/server/media/video.mp4").readBytes(), File(getFilePath(saved.filePath, app)!!).readBytes())
    }
}
