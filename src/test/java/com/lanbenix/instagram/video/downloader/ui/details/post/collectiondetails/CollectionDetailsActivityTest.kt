/*
 * Opens CollectionDetailsActivity the way the saved list does, by clicking the first saved row and
 * launching the intent Robolectric recorded, then downloads the post and compares the saved
 * database row with what the screen showed. The post's shortcode travels in the intent extra
 * "post_shortcode_key", which the test reuses to read the row back.
 */
package com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.testing.AppHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost
import com.lanbenix.instagram.video.downloader.testing.DownloadHost.app
import com.lanbenix.instagram.video.downloader.ui.collection.CollectionActivity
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
class CollectionDetailsActivityTest {
    @Before
    fun setUp() {
        AppHost.setUp()
        AppHost.logIn()
    }

    @Test
    fun savedPostOpensTheViewerWhichShowsItsMediaAndDownloadSavesIt() {
        val collection = AppHost.launch(CollectionActivity::class.java).get()
        val saved = collection.findViewById<RecyclerView>(R.id.rc_collection)
        // Rows are laid out only after the saved posts load, so clicking before this would find no
        // child.
        DownloadHost.idleUntil(5_000) { saved.childCount > 0 }
        saved.getChildAt(0).performClick()

        val opened = shadowOf(collection).nextStartedActivity
        val screen = AppHost.launch(CollectionDetailsActivity::class.java, opened).get()
        val pager = screen.findViewById<ViewPager2>(R.id.viewpager)
        DownloadHost.idleUntil(5_000) { pager.adapter!!.itemCount > 0 }

        screen.findViewById<View>(R.id.btn_download_post_media).performClick()
        // The download runs to completion here, so the database row queried next is already
        // written.
        DownloadHost.runNextDownloadService()
        val post = AppHost.db { it.postDao.getPostWithMedia(opened.getStringExtra("post_shortcode_key")) }!!
        // startsWith allows the caption view to hold more text after the post's caption.
        assertTrue(screen.findViewById<TextView>(R.id.tv_caption).text.startsWith(post.post.caption))
        // Every page the pager shows has a saved media row.
        assertEquals(pager.adapter!!.itemCount, post.mediaList.size)
        assertTrue(post.mediaList.all { File(getFilePath(it.filePath, app)!!).length() > 0 })
    }
}
