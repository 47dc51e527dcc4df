package com.lanbenix.instagram.video.downloader.ui.details.post.postdetails

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.api.postdetails.PostDetailsRequestManager
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.model.remote.postdetails.toMediaPagingItem
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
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
class PostDetailsActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    @Test
    fun postFromAProfileShowsItsMediaAndCaptionAndDownloadSavesIt() {
        // The profile hands the screen the post as its paging item, built from the API's answer.
        val post = PostDetailsRequestManager().getAuthorizedPostDetail(app, CookieUtils.getCookie(), "CAROUSEL1", "p")
            .blockingGet().items!!.first().toMediaPagingItem()
        val intent = Intent(app, PostDetailsActivity::class.java)
            .putExtra("post_shortcode_key", "CAROUSEL1")
            .putExtra("user_key", User("alice", 1001L, "Alice Walker", "", 0L))
            .putExtra("post", post)
        val screen = AppHost.launch(PostDetailsActivity::class.java, intent).get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewpager)
        // CAROUSEL1 has three media, one page each.
        DownloadHost.idleUntil(5_000) { pager.adapter!!.itemCount == 3 }
        assertTrue(screen.findViewById<TextView>(R.id.tv_caption).text.startsWith("Beach day #sea #sun"))
        assertEquals("alice", screen.findViewById<TextView>(R.id.tv_user_name).text.toString())

        screen.findViewById<View>(R.id.btn_download_post_media).performClick()
        // Runs the download service to completion, so the database row below is already written.
        DownloadHost.runNextDownloadService()
        val saved = AppHost.db { it.postDao.getPostWithMedia("CAROUSEL1") }!!
        assertEquals(3, saved.mediaList.size)
        // Each of the three media has a written, non-empty file.
        assertTrue(saved.mediaList.all { File(getFilePath(it.filePath, app)!!).length() > 0 })

        // Downloaded, its menu copies the hashtags and opens the post in Instagram.
        val menu = screen.findViewById<Toolbar>(R.id.tool_bar).menu
        // The menu items appear only once the screen knows the post is downloaded, so the test
        // waits for one of them.
        DownloadHost.idleUntil(5_000) { menu.findItem(R.id.item_copy_hashtag)?.isVisible == true }
        // performIdentifierAction runs the screen's menu handler as a tap would.
        menu.performIdentifierAction(R.id.item_copy_hashtag, 0)
        // The copied text holds the hashtags of the caption "Beach day #sea #sun".
        assertEquals("#sea #sun", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        menu.performIdentifierAction(R.id.item_instagram, 0)
        // The started intent carries the post's Instagram address as its data.
        assertEquals("https://www.instagram.com/p/CAROUSEL1/", shadowOf(screen).nextStartedActivity.dataString)
    }
}
