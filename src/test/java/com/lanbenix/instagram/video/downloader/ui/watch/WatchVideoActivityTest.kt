package com.lanbenix.instagram.video.downloader.ui.watch

import android.content.Intent
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WatchVideoActivityTest {
    @Before
    fun setUp() = AppHost.setUp()

    @Test
    fun videoPlaysItsUrlAndTheSpeedMenuSetsThePlayersSpeed() {
        val url = AppHost.server.baseUrl + "media/video.mp4"
        val video = MediaExt(url, MediaType.VIDEO_TYPE.code, url, AppHost.server.baseUrl + "media/VIDEO1.png", "2003", DownloadState.NOT_DOWNLOADED)
        val intent = Intent(app, WatchVideoActivity::class.java)
            .putExtra("video_key", video).putExtra("post_shortcode_key", "VIDEO1").putExtra("file_path", url)
        val screen = AppHost.launch(WatchVideoActivity::class.java, intent).get()
        val player = screen.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())

        screen.findViewById<View>(R.id.tv_change_speed).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_2_0x).performClick()
        assertEquals(2f, player.playbackParameters.speed)
    }
}
