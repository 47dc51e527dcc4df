/*
 * Robolectric tests of the video watch screen, each run between AppHost.setUp and
 * AppHost.endScreens. The first test launches WatchVideoActivity with a MediaExt that is not
 * downloaded and whose path is the test server's video URL. It checks that the ExoPlayer item
 * plays that URL, then picks 2.0x from the speed popup and expects a playback speed of 2. The
 * second test downloads the same video through DownloadUtils and the download service, then
 * reopens the screen on the saved local file. It waits for the extract-audio menu item to show,
 * triggers it, and waits until the database holds an audio-extract post with media.
 */
package com.lanbenix.instagram.video.downloader.ui.watch

import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.ui.PlayerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.model.MediaType
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.dto.PostType
import com.lanbenix.instagram.video.downloader.model.dto.URLFile
import com.lanbenix.instagram.video.downloader.model.dto.DownloadState
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.details.post.model.MediaExt
import com.lanbenix.instagram.video.downloader.util.DownloadUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WatchVideoActivityTest {
    @Before
    fun setUp() = AppHost.setUp()

    @After
    fun tearDown() = AppHost.endScreens()

    @Test
    fun videoPlaysItsUrlAndTheSpeedMenuSetsThePlayersSpeed() {
        val url = AppHost.server.baseUrl + "media/video.mp4"
        // Arguments follow the order used for the saved media further down (path, type, source,
        // thumbnail, id, state), so the remote URL stands as both the path and the source.
        val video = MediaExt(url, MediaType.VIDEO_TYPE.code, url, AppHost.server.baseUrl + "media/VIDEO1.png", "2003", DownloadState.NOT_DOWNLOADED)
        val intent = Intent(app, WatchVideoActivity::class.java)
            .putExtra("video_key", video).putExtra("post_shortcode_key", "VIDEO1").putExtra("file_path", url)
        val screen = AppHost.launch(WatchVideoActivity::class.java, intent).get()
        val player = screen.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())

        screen.findViewById<View>(R.id.tv_change_speed).performClick()
        // The speed choices live in a PopupWindow, and Robolectric's shadow application returns
        // the one shown last, so this step relies on the click having just opened it.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_2_0x).performClick()
        assertEquals(2f, player.playbackParameters.speed)
    }

    @Test
    fun downloadedVideoWithSoundOffersItsMenuAndExtractAudioEndsInTheAudioRow() {
        // The device reads the file: the stand-in's video.mp4 has a sound track.
        val bytes = File("stubs/server/media/video.mp4").readBytes()
        // Robolectric keys metadata by data source. This maps a descriptor to "video.mp4" only
        // when the fake media store opened it on bytes equal to the server's video.mp4, and to fd
        // plus offset otherwise, so the has-audio entry set next reaches only the downloaded copy.
        DataSource.setFileDescriptorTransform { fd, offset ->
            DownloadHost.FakeMediaStore.opened[fd]?.takeIf { it.readBytes().contentEquals(bytes) }?.let { "video.mp4" } ?: "$fd$offset"
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("video.mp4"), METADATA_KEY_HAS_AUDIO, "yes")
        val url = AppHost.server.baseUrl + "media/video.mp4"
        DownloadUtils.startDownload(app, "VIDEO1", PostType.SINGLE_VIDEO.code, "Waves", url,
            arrayListOf(URLFile("2003", url, url, true)), 1, User("alice", 1001L, "Alice Walker", "", 0L))
        DownloadHost.runNextDownloadService()
        // single() throws unless exactly one media row was saved, which matches the one URLFile
        // passed to the download.
        val saved = AppHost.db { it.postDao.getPostWithMedia("VIDEO1") }!!.mediaList.single()
        // Gives the saved file's URI an AAC track at 44,100 Hz with two channels and three bytes
        // of samples, for the extraction step to read.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, Uri.parse(saved.filePath), null),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), byteArrayOf(1, 2, 3))

        // As a downloaded post's viewer opens its video: the local file.
        val video = MediaExt(saved.filePath, saved.mediaType, saved.sourceUrl, saved.thumbnailUrl, saved.mediaId, DownloadState.DOWNLOADED)
        val screen = AppHost.launch(WatchVideoActivity::class.java, Intent(app, WatchVideoActivity::class.java)
            .putExtra("video_key", video).putExtra("post_shortcode_key", "VIDEO1").putExtra("file_path", saved.filePath)).get()
        assertEquals(saved.filePath, screen.findViewById<PlayerView>(R.id.player_view).player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        val menu = screen.findViewById<Toolbar>(R.id.toolbar_watch).menu
        // findItem gives null while the item is absent, so the safe call keeps the condition false
        // until the item exists and is visible.
        DownloadHost.idleUntil(5_000) { menu.findItem(R.id.menu_extract_audio)?.isVisible == true }
        menu.performIdentifierAction(R.id.menu_extract_audio, 0)
        // No assertion follows: the test's outcome rests on this wait, which ends once any post of
        // the audio-extract type has at least one media row.
        DownloadHost.idleUntil(10_000) {
            AppHost.db { it.postDao.getListPostWithMedia() }.any { it.post.postType == PostType.AUDIO_EXTRACT_TYPE.code && it.mediaList.isNotEmpty() }
        }
    }
}
